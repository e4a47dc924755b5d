/*
 * Checks that with the database enabled, a player's unlocked and current titles reach the
 * afroplayertitles_data table and are read back after the plug-in is disabled and enabled again.
 * It needs a reachable MySQL-protocol server at localhost, and it opens its own JDBC connection
 * beside the plug-in's to prepare and inspect the row.
 */
package com.telnonex.afroPlayerTitles;

import static com.telnonex.afroPlayerTitles.TestServer.assertPrints;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Player data in afroplayertitles_data on the MariaDB server at localhost, with the database and
 * user that config.yml names (README, .ci/run).
 */
class DatabaseTest {
    @TempDir
    File folder;

    @Test
    void titlesLiveInTheTableAcrossRestart() throws Exception {
        // A name-based UUID of OfflinePlayer:Dana, the offline-mode form, which must equal the
        // uuid the server gives Dana, or the delete and select miss her row.
        String uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Dana".getBytes(StandardCharsets.UTF_8)).toString();
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/afroplayertitles", "afroplayertitles", "afroplayertitles")) {
            // Edited before the server starts, so the shipped config is written with the database
            // turned on.
            TestServer.editConfig(folder, "enabled: false", "enabled: true");
            TestServer server = new TestServer(folder, true);
            // Removes any row left by an earlier run, so Dana starts with only the default title.
            try (PreparedStatement delete = connection.prepareStatement("DELETE FROM afroplayertitles_data WHERE uuid = ?")) {
                delete.setString(1, uuid);
                delete.executeUpdate();
            }
            assertPrints(server.run("join Dana", "afroplayertitles add Dana legend", "as Dana afroplayertitles", "click Dana 2"), "[Dana] [Titles] You selected [Legend].");
            server.server.disable(server.plugin);
            assertPrints(server.run(), "[INFO] [AfroPlayerTitles] Database connection pool closed!");
            server.server.enable(server.plugin);
            assertPrints(server.run("papi Dana %afroplayertitles_title%", "api Dana", "as Dana afroplayertitles", "inv Dana"),
                    "[papi] legend", "[api] getUnlockedTitles = [newbie, legend]", "[inv] 2 DIAMOND [Legend] | Unlocked [model 1001]");
            try (PreparedStatement select = connection.prepareStatement("SELECT current_title, titles FROM afroplayertitles_data WHERE uuid = ?")) {
                select.setString(1, uuid);
                ResultSet row = select.executeQuery();
                assertTrue(row.next());
                assertEquals("legend", row.getString(1));
                assertEquals("newbie,legend", row.getString(2));
            }
        }
    }
}
