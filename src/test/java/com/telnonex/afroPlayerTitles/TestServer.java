package com.telnonex.afroPlayerTitles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Console;
import standin.StandInServer;

/**
 * The stand-in server with the plug-in from the test class path, driven through its console.
 */
final class TestServer {
    final StandInServer server;
    final AfroPlayerTitles plugin;
    private final File folder;
    private final Console console;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    TestServer(File folder, boolean placeholderApi) throws Exception {
        this.folder = folder;
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        if (placeholderApi) {
            server.addPlaceholderApi();
        }
        try (Reader description = new InputStreamReader(getClass().getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8)) {
            plugin = (AfroPlayerTitles) server.load(getClass().getClassLoader(), description);
        }
        server.enablePlugins();
        console = new Console(server);
    }

    /**
     * Runs console lines and returns what they printed, the startup log included the first time.
     */
    String run(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    File playerFile(String name) {
        return new File(folder, "plugins/AfroPlayerTitles/playerdata/" + server.getPlayer(name).getUniqueId() + ".yml");
    }

    static void assertPrints(String output, String... lines) {
        for (String line : lines) {
            assertTrue(output.contains(line + "\n"), () -> "no line '" + line + "' in:\n" + output);
        }
    }

    /**
     * Edits the plug-in's config.yml in the server folder (the shipped one before the first start):
     * each pair of arguments is a text and what replaces it.
     */
    static void editConfig(File folder, String... replacements) throws IOException {
        Path file = folder.toPath().resolve("plugins/AfroPlayerTitles/config.yml");
        String text = Files.exists(file) ? Files.readString(file)
                : new String(TestServer.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
