/*
 * Checks the mod's config in the host: the TOML file it writes, how editing and reloading that
 * file feeds EnhancementUtil's statics and the bonus pools, how bad values and unknown bonus names
 * are dropped and written back, and the labels on the in-game config screen. The first test resets
 * the file itself, and defaults() runs after every test so no test leaves edits behind.
 */
package com.qualato.equipmentenhancing;

import static com.qualato.equipmentenhancing.util.BonusType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.toml.TomlFormat;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ConfigTest {
    private final Launcher host = TestHost.client();
    /**
     * The tests read and edit the first config the mod container registers, so it must be the one
     * holding these keys.
     */
    private final Path file = host.container().getConfigs().get(0).getFullPath();

    @AfterEach
    void defaults() throws Exception {
        // Deleting the file before reloading makes the host write a new one from defaults; the
        // first test reads that regenerated file straight after calling this.
        Files.deleteIfExists(file);
        host.reloadConfigs();
    }

    private void edit(String key, String value) throws Exception {
        // Replaces only the value after "key = " on the first matching line, keeping the indent
        // and key through group 1; a key found in several sections changes only in the first, and
        // key goes into the regex unescaped.
        Files.writeString(file, Files.readString(file).replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + value.replace("\"", "\\\"")));
    }

    @Test
    void configFileLoadsEditsAndRefusesBadValues() throws Exception {
        defaults();
        var toml = TomlFormat.instance().createParser().parse(Files.readString(file));
        // Every public static ConfigValue field must appear in the fresh file at its path with its
        // default value; the field name is the failure message.
        for (Field f : Config.class.getFields())
            if (f.get(null) instanceof ModConfigSpec.ConfigValue<?> v) assertEquals(v.getDefault(), toml.get(v.getPath()), f.getName());
        assertEquals(0.9, EnhancementUtil.BASE_SUCCESS_CHANCE);
        assertEquals(List.of(AREA_TILL), getPoolForCategory(EquipmentCategory.HOE));

        edit("baseSuccessChance", "0.5");
        edit("xpCostLevels", "3");
        edit("hoe", "[\"area_till\", \"fortune\"]");
        host.reloadConfigs();
        assertEquals(0.5, EnhancementUtil.BASE_SUCCESS_CHANCE);
        assertEquals(3, EnhancementUtil.ANVIL_COST_LEVELS);
        assertEquals(List.of(AREA_TILL, FORTUNE), getPoolForCategory(EquipmentCategory.HOE));

        // After reload, 11 reads back as 1, the default the config screen shows, and the unknown
        // name is dropped from the hoe list. The valid 0.5 edit survives, and the file lines are
        // rewritten to match.
        edit("xpCostLevels", "11");
        edit("hoe", "[\"area_till\", \"no_such_bonus\"]");
        host.reloadConfigs();
        assertEquals(1, EnhancementUtil.ANVIL_COST_LEVELS);
        assertEquals(List.of(AREA_TILL), getPoolForCategory(EquipmentCategory.HOE));
        assertEquals(0.5, EnhancementUtil.BASE_SUCCESS_CHANCE);
        String text = Files.readString(file);
        assertTrue(text.contains("xpCostLevels = 1\n") && text.contains("hoe = [\"area_till\"]\n") && text.contains("baseSuccessChance = 0.5\n"), text);

        // parseBonusList is private and static, so it is called by reflection with a null
        // receiver; System.err goes to a buffer around the call and is restored in finally, so the
        // skip warning can be checked.
        Method parse = Config.class.getDeclaredMethod("parseBonusList", List.class);
        parse.setAccessible(true);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Names are trimmed and matched regardless of case, order is kept, and an unknown name
            // is skipped rather than failing the whole list.
            assertEquals(List.of(FORTUNE, AREA_TILL), parse.invoke(null, List.of(" Fortune ", "no_such_bonus", "area_till")));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("unknown bonus name 'no_such_bonus' skipped"), log.toString());
    }

    @Test
    void configScreenFromModListShowsTranslatedLabels() {
        Screen screen = host.container().getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(host.container(), null);
        // Built with a null parent and laid out at 427 by 240; GuiGraphics records each draw, and
        // only string draws are kept as label texts.
        screen.init(Minecraft.getInstance(), 427, 240);
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        List<String> texts = g.draws.stream().filter(d -> d.kind().equals("string")).map(GuiGraphics.Draw::text).toList();
        assertTrue(texts.containsAll(List.of("Equipment Enhancing Configuration", "Base Success Chance: 0.9", "Xp Cost Levels: 1",
                "Hoe Bonus Pool: [area_till]")), texts.toString());
        // The exact number of strings drawn at this size, so any added or missing label fails
        // here.
        assertEquals(85, texts.size());
        // A label still containing "configuration." is a raw translation key with no translation
        // behind it.
        assertTrue(texts.stream().noneMatch(t -> t.contains("configuration.")), texts.toString());
        // NeoForge's screen labels one section per first path element.
        for (ModConfigSpec.ConfigValue<?> value : Config.SPEC.getValues()) {
            String section = "equipmentenhancing.configuration." + value.getPath().get(0);
            // Component.translatable gives back the key itself when no translation exists, so each
            // section key must resolve to other text.
            assertNotEquals(section, Component.translatable(section).getString());
        }
    }
}
