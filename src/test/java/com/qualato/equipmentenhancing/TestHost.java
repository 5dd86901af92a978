package com.qualato.equipmentenhancing;

import java.nio.file.Path;

import standin.Launcher;

/** Starts the mod once per test JVM the way the stand-in loader does, as a client. */
public final class TestHost {
    public static final Path RUN_DIR = Path.of("target", "test-run");

    private TestHost() {
    }

    public static Launcher client() {
        System.setProperty("standin.runDir", RUN_DIR.toString());
        return Launcher.start("client");
    }
}
