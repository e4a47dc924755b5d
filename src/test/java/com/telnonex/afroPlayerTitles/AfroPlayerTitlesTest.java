package com.telnonex.afroPlayerTitles;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnonex.afroPlayerTitles.api.AfroPlayerTitlesAPI;
import com.telnonex.afroPlayerTitles.commands.AfroPlayerTitlesTabComopleter;
import com.telnonex.afroPlayerTitles.commands.AfroplayerstitlesCommand;

import java.io.File;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on YAML storage with PlaceholderAPI, on one server.
 */
class AfroPlayerTitlesTest {
    @TempDir
    static File folder;
    static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(folder, true);
    }

    @Test
    void enablesWithEverythingRegistered() {
        assertTrue(new File(folder, "plugins/AfroPlayerTitles/config.yml").exists());
        PluginCommand command = server.plugin.getCommand("afroplayertitles");
        assertInstanceOf(AfroplayerstitlesCommand.class, command.getExecutor());
        assertInstanceOf(AfroPlayerTitlesTabComopleter.class, command.getTabCompleter());
        assertNotNull(server.server.load(AfroPlayerTitlesAPI.class));
        assertTrue(server.run("join Reg", "papi Reg %afroplayertitles_has_title%").contains("[papi] true"));
        assertTrue(new File(folder, "plugins/AfroPlayerTitles/playerdata/" + server.server.getPlayer("Reg").getUniqueId() + ".yml").exists());
    }
}
