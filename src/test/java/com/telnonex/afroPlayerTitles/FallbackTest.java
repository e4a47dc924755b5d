/*
 * Enables the database on a port where nothing listens, then disables and re-enables the plug-in
 * and reads the player's titles back from YAML.
 */
package com.telnonex.afroPlayerTitles;

import static com.telnonex.afroPlayerTitles.TestServer.assertPrints;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database enabled but unreachable, and no PlaceholderAPI: the plug-in warns and keeps player
 * data in YAML files, which outlive a restart.
 */
class FallbackTest {
    @TempDir
    File folder;

    @Test
    void unreachableDatabaseFallsBackToYamlKeptAcrossRestart() throws Exception {
        int port;
        // Takes a free port from the system and closes the socket at once, so a connection to it
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TestServer.editConfig(folder, "enabled: false", "enabled: true", "port: 3306", "port: " + port);
        TestServer server = new TestServer(folder, false);
        assertPrints(server.run("join Steve", "afroplayertitles add Steve vip"),
                "[WARNING] [AfroPlayerTitles] AfroPlayerTitles: Plugin cant connect to database! Player data be save default way in folder 'playerdata'!",
                "[INFO] [AfroPlayerTitles] AfroPlayerTitles plugin enabled!", "[console] [Titles] Title vip added to Steve.");
        server.server.disable(server.plugin);
        String restart = server.run();
        assertPrints(restart, "[INFO] [AfroPlayerTitles] AfroPlayerTitles plugin disabled!");
        // No pool was opened, so disabling logs no pool-closed line.
        assertFalse(restart.contains("pool closed"));
        server.server.enable(server.plugin);
        // Reading vip back after enable shows that the YAML file kept it.
        assertPrints(server.run("api Steve"), "[api] getUnlockedTitles = [newbie, vip]");
        assertTrue(server.playerFile("Steve").exists());
    }
}
