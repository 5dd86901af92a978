// Stand-in for NeoForge's ModConfigSpec (host, not this mod): builder, values and the TOML file they load from.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Stand-in: the values in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Stand-in: gives every value its setting from {@code file}. A missing or unparsable file, or an
     * entry that is missing, out of range or fails its validator, gets the default, and the file is
     * then written again.
     */
    public void load(Path file) {
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ParsingException e) {
                // rewritten with defaults below
            }
        }
        boolean rewrite = read == null;
        for (ConfigValue<?> value : values) {
            rewrite |= !value.accept(read == null ? null : read.get(value.path));
        }
        if (rewrite) {
            CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                out.set(value.path, value.value instanceof List<?> list ? new ArrayList<>(list) : value.value);
                if (!value.comment.isEmpty()) {
                    out.setComment(value.path, String.join("\n", value.comment));
                }
            }
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    TomlFormat.instance().createWriter().write(out, writer);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();
        private String translation;

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, range(min, max), raw ->
                (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                    && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, range(min, max), raw ->
                raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        /** Every element must pass {@code elementValidator}; an empty list is allowed. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, comment, raw ->
                raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? List.copyOf((List<T>) list) : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> range(Object min, Object max) {
            List<String> lines = new ArrayList<>(comment);
            // Always writes both bounds. NeoForge's comment for an int range open at one end reads
            // "Range: > min" when max is Integer.MAX_VALUE, or "Range: < max" when min is
            // Integer.MIN_VALUE.
            lines.add("Range: " + min + " ~ " + max);
            return lines;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            ConfigValue<?> added = value;
            added.translation = translation;
            values.add(added);
            comment = List.of();
            translation = null;
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final List<String> comment;
        private final Function<Object, T> check;
        private String translation;
        private T value;
        private boolean loaded;

        ConfigValue(String path, T defaultValue, List<String> comment, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
        }

        /** The loaded value; throws before the config is loaded. */
        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The dotted path in parts, e.g. [chance, baseSuccessChance]. */
        public List<String> getPath() {
            return List.of(path.split("\\."));
        }

        /** Stand-in: the translation key given to the builder, or null. */
        public String getTranslationKey() {
            return translation;
        }

        /** Takes the raw file value if valid, else the default; answers whether it was valid. */
        boolean accept(Object raw) {
            T ok = raw == null ? null : check.apply(raw);
            value = ok != null ? ok : defaultValue;
            loaded = true;
            return ok != null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, List<String> comment, Function<Object, Integer> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, List<String> comment, Function<Object, Double> check) {
            super(path, defaultValue, comment, check);
        }
    }
}
