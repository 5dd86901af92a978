package com.qualato.equipmentenhancing;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Launcher;

/** Starts the mod once per test JVM the way the stand-in loader does, as a client. */
public final class TestHost {
    /** The run folder of this test JVM (configs are written under it). */
    public static final Path RUN_DIR = createRunDir();

    private TestHost() {
    }

    private static Path createRunDir() {
        try {
            return Files.createTempDirectory("equipmentenhancing-run");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Launcher client() {
        System.setProperty("standin.runDir", RUN_DIR.toString());
        return Launcher.start("client");
    }
}
