/*
 * Runs the plug-in on one server shared by every test, with PlaceholderAPI and the shipped config.
 * Each test feeds console lines to server.run: assertPrints only needs each expected line
 * somewhere in the output, and assertEquals needs the exact output. State carries over between
 * tests in whatever order JUnit picks. Each test therefore joins players under names of its own,
 * and a test that edits config.yml restores it in a finally block and reloads.
 */
package com.telnonex.afroPlayerTitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.telnonex.afroPlayerTitles.TestServer.assertPrints;

import com.telnonex.afroPlayerTitles.api.AfroPlayerTitlesAPI;
import com.telnonex.afroPlayerTitles.commands.AfroPlayerTitlesTabCompleter;
import com.telnonex.afroPlayerTitles.commands.AfroplayerstitlesCommand;
import com.telnonex.afroPlayerTitles.gui.builder.gui.StorageBuilder;

import dev.triumphteam.gui.guis.StorageGui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.kyori.adventure.text.Component;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on YAML storage with PlaceholderAPI, on one server. Each test has players of its own,
 * and one that edits config.yml puts it back.
 */
class AfroPlayerTitlesTest {
    /**
     * Static, so the one server started in start() and every test share this folder.
     */
    @TempDir
    static File folder;
    static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(folder, true);
        // Drains the startup log, so the exact assertEquals checks in later tests see only their
        // own output.
        server.run();
    }

    @Test
    void enablesWithEverythingRegistered() {
        assertTrue(new File(folder, "plugins/AfroPlayerTitles/config.yml").exists());
        PluginCommand command = server.plugin.getCommand("afroplayertitles");
        assertInstanceOf(AfroplayerstitlesCommand.class, command.getExecutor());
        assertInstanceOf(AfroPlayerTitlesTabCompleter.class, command.getTabCompleter());
        assertNotNull(server.server.load(AfroPlayerTitlesAPI.class));
        // has_title is already true for a player who has only joined, because joining assigns the
        // default title; granting it is what writes the player's file here.
        assertPrints(server.run("join Reg", "papi Reg %afroplayertitles_has_title%"), "[papi] true");
        assertTrue(server.playerFile("Reg").exists());
    }

    @Test
    void menuShowsTitlesAndControls() {
        // Menu unlocks crowned and then opens the menu. Titles take slots from 0 in config order,
        // and a locked title shows its own locked item and, where one is set, the permission it
        // needs. The bottom row, slots 36 to 44, holds the page and clear controls.
        assertPrints(server.run("join Menu", "afroplayertitles add Menu crowned", "as Menu afroplayertitles", "inv Menu"),
                "[inv] Titles",
                "[inv] 1 GRAY_DYE [VIP] | Locked | Needs afroplayertitles.title.vip",
                "[inv] 2 COAL [Legend] | Locked [model 1002]",
                "[inv] 3 PLAYER_HEAD [Crowned] | Unlocked [textures eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWExZTJkOWQyZDFmNWQ0YzliOGU3ZjZhNWI0YzNkMmUxZjBhOWI4YzdkNmU1ZjRhM2IyYzFkMGU5ZjhhN2I2YyJ9fX0=]",
                "[inv] 36 BLACK_STAINED_GLASS_PANE  ",
                "[inv] 37 ARROW Previous page",
                "[inv] 40 BARRIER Clear title | Click to remove your title",
                "[inv] 43 ARROW Next page");
        // From the console, both the bare command and menu refuse, so the message is printed
        // twice.
        assertEquals("[console] [Titles] Only players can open the title menu.\n".repeat(2), server.run("afroplayertitles", "afroplayertitles menu"));
    }

    @Test
    void clicksSelectUnlockedPermittedTitlesAndClear() {
        server.run("join Click", "afroplayertitles add Click legend", "afroplayertitles add Click vip", "as Click afroplayertitles");
        // Slot 1 is VIP, which Click has unlocked but lacks the permission for, so the click is
        // refused.
        assertEquals("[Click] [Titles] You do not have permission to do that.\n", server.run("click Click 1"));
        // Slot 3 is Crowned, which Click never unlocked.
        assertEquals("[Click] [Titles] You have not unlocked this title.\n", server.run("click Click 3"));
        // Legend needs no permission, so it is selected and the menu closes.
        assertEquals("[Click] [Titles] You selected [Legend].\n[inv] Click has no inventory open\n", server.run("click Click 2", "inv Click"));
        assertPrints(server.run("api Click"), "[api] getCurrentTitle = legend");
        // The earlier click closed the menu, so it is opened again before VIP is clicked with the
        // permission now granted.
        assertPrints(server.run("perm Click afroplayertitles.title.vip", "as Click afroplayertitles", "click Click 1"), "[Click] [Titles] You selected [VIP].");
        assertPrints(server.run("as Click afroplayertitles", "click Click 40", "api Click"), "[Click] [Titles] Title of Click cleared.", "[api] hasTitle = false");
    }

    @Test
    void moreThan36TitlesTurnPages() throws IOException {
        // Puts t1 to t40 right after the titles key, so they come before the shipped titles in
        // config order.
        StringBuilder titles = new StringBuilder("titles:\n");
        for (int i = 1; i <= 40; i++) {
            titles.append("  t").append(i).append(":\n    display: 'T").append(i).append("'\n");
        }
        TestServer.editConfig(folder, "titles:\n", titles.toString());
        try {
            // A page holds 36 titles in slots 0 to 35, so the first page ends with T36.
            assertPrints(server.run("afroplayertitles reload", "join Pager", "as Pager afroplayertitles", "inv Pager"), "[inv] 35 GRAY_DYE T36 | Locked");
            // Page two starts at the 37th title: T37 to T40 fill slots 0 to 3, and slot 4 gets the
            // 41st, the first shipped title, Newbie, unlocked on join.
            assertPrints(server.run("click Pager 43", "inv Pager"), "[inv] 0 GRAY_DYE T37 | Locked", "[inv] 4 NAME_TAG [Newbie] | Unlocked");
            assertPrints(server.run("click Pager 37", "inv Pager"), "[inv] 0 GRAY_DYE T1 | Locked");
        } finally {
            // Swapping the generated block back for the bare key restores the shipped text, and
            // the reload makes the server read it.
            TestServer.editConfig(folder, titles.toString(), "titles:\n");
            server.run("afroplayertitles reload");
        }
    }

    @Test
    void displayOnlyOwnedAndNoClearItem() throws IOException {
        // Each pair is a text and its replacement: only owned titles are shown, and the clear
        // control is hidden.
        TestServer.editConfig(folder, "display_only_owned: false", "display_only_owned: true", "allow_players_clear_title: true", "allow_players_clear_title: false");
        try {
            String owned = server.run("afroplayertitles reload", "join Owner", "afroplayertitles add Owner vip", "as Owner afroplayertitles", "inv Owner");
            // Owned VIP shows its NAME_TAG item, and the permission line stays even once the title
            // is unlocked.
            assertPrints(owned, "[inv] 1 NAME_TAG [VIP] | Unlocked | Needs afroplayertitles.title.vip");
            assertFalse(owned.contains("[Legend]") || owned.contains("BARRIER"), owned);
            assertPrints(server.run("perm Owner afroplayertitles.show.locked", "as Owner afroplayertitles", "inv Owner"), "[inv] 2 COAL [Legend] | Locked [model 1002]");
        } finally {
            TestServer.editConfig(folder, "display_only_owned: true", "display_only_owned: false", "allow_players_clear_title: false", "allow_players_clear_title: true");
            server.run("afroplayertitles reload");
        }
    }

    @Test
    void addUnlocksTheTitle() {
        // newbie comes first because joining unlocked it before vip was added.
        assertPrints(server.run("join Add", "afroplayertitles add Add vip", "api Add"), "[console] [Titles] Title vip added to Add.", "[api] getUnlockedTitles = [newbie, vip]");
    }

    @Test
    void removeLocksTheTitle() {
        server.run("join Rem", "afroplayertitles add Rem vip");
        assertPrints(server.run("afroplayertitles remove Rem vip", "api Rem"), "[console] [Titles] Title vip removed from Rem.", "[api] getUnlockedTitles = [newbie]");
    }

    @Test
    void clearDropsTheCurrentTitle() {
        assertPrints(server.run("join Clr", "afroplayertitles clear Clr", "api Clr"), "[console] [Titles] Title of Clr cleared.", "[api] hasTitle = false");
    }

    @Test
    void settitleSetsTheCurrentTitle() {
        assertPrints(server.run("join Set", "afroplayertitles settitle Set legend", "api Set"), "[console] [Titles] Title of Set set to legend.", "[api] getCurrentTitle = legend");
    }

    @Test
    void reloadRereadsTheConfig() throws IOException {
        TestServer.editConfig(folder, "Configuration reloaded.", "Settings read again.");
        try {
            // The changed message text proves that reload reads config.yml from disk again.
            assertEquals("[console] [Titles] Settings read again.\n", server.run("afroplayertitles reload"));
        } finally {
            TestServer.editConfig(folder, "Settings read again.", "Configuration reloaded.");
            server.run("afroplayertitles reload");
        }
    }

    @Test
    void aboutNamesTheVersion() {
        assertPrints(server.run("afroplayertitles about"), "[console] » Plugin name: AfroPlayerTitles ", "[console] » Version: 1.5 ");
    }

    @Test
    void errorsAnswerTheirMessages() {
        server.run("join Err");
        assertEquals("[console] [Titles] Usage: /afroplayertitles [menu|add|remove|clear|settitle|reload|about]\n", server.run("afroplayertitles nonsense"));
        assertEquals("[console] [Titles] Usage: /afroplayertitles add <player> <title>\n", server.run("afroplayertitles add Err"));
        assertEquals("[console] [Titles] That player is not online.\n", server.run("afroplayertitles settitle Nobody vip"));
        // Clearing even one's own title needs afroplayertitles.clear.
        assertEquals("[Err] [Titles] You do not have permission to do that.\n", server.run("as Err afroplayertitles clear Err"));
        assertEquals("[Err] [Titles] Title of Err cleared.\n", server.run("perm Err afroplayertitles.clear", "as Err afroplayertitles clear Err"));
    }

    @Test
    void tabCompletesSubcommandsAndPlayers() {
        server.run("join Tabby");
        // SE matches settitle because both sides are lower-cased before the prefix check.
        assertEquals("[tab] settitle\n", server.run("tab afroplayertitles SE"));
        // As a player, the second argument of remove offers online names, and tab matches Tabby
        // ignoring case.
        assertEquals("[tab] Tabby\n", server.run("tab as Tabby afroplayertitles remove tab"));
        // reload takes no player, so the list is empty and the printed line is blank.
        assertEquals("[tab] \n", server.run("tab afroplayertitles reload Tab"));
    }

    @Test
    void joinUnlocksAndAssignsTheDefaultTitleOnce() throws IOException {
        assertPrints(server.run("join Newcomer", "api Newcomer"), "[api] getCurrentTitle = newbie", "[api] getUnlockedTitles = [newbie]");
        String saved = Files.readString(server.playerFile("Newcomer").toPath());
        server.run("quit Newcomer", "join Newcomer");
        // Quitting and joining again leaves the saved file identical, so the default title is not
        // granted a second time.
        assertEquals(saved, Files.readString(server.playerFile("Newcomer").toPath()));
    }

    @Test
    void missingDefaultTitleIsLoggedAndQuitSaves() throws IOException {
        TestServer.editConfig(folder, "default_title_name: newbie", "default_title_name: ghost");
        try {
            // The default title names an id missing from config, which join logs as a warning.
            assertPrints(server.run("afroplayertitles reload", "join Ghost"), "[WARNING] [AfroPlayerTitles] Cant find title ghost in config!");
            File data = server.playerFile("Ghost");
            // With no default to grant, join writes no file; the quit then saves one.
            assertFalse(data.exists());
            server.run("quit Ghost");
            assertTrue(data.exists());
        } finally {
            TestServer.editConfig(folder, "default_title_name: ghost", "default_title_name: newbie");
            server.run("afroplayertitles reload");
        }
    }

    @Test
    void placeholdersGiveTheTitle() {
        String text = "papi Papi [%afroplayertitles_title%] %afroplayertitles_has_title% [%afroplayertitles_display%] %afroplayertitles_other%";
        // title gives the id, and display gives the configured text with its & code untranslated;
        // a parameter the expansion does not answer stays as typed.
        assertPrints(server.run("join Papi", "afroplayertitles settitle Papi vip", text), "[papi] [vip] true [&6[VIP]] %afroplayertitles_other%");
        assertPrints(server.run("afroplayertitles clear Papi", text), "[papi] [] false [] %afroplayertitles_other%");
    }

    @Test
    void serviceApiAnswers() {
        // settitle makes legend current without unlocking it, so the unlocked list is still only
        // newbie; display and permission are asked for vip.
        assertPrints(server.run("join Api", "afroplayertitles settitle Api legend", "api Api vip"), "[api] getCurrentTitle = legend", "[api] getTitleDisplay = &6[VIP]",
                "[api] getTitlePermission = afroplayertitles.title.vip", "[api] getUnlockedTitles = [newbie]", "[api] hasTitle = true");
        assertPrints(server.run("api Api nothing"), "[api] getTitleDisplay = null", "[api] getTitlePermission = null");
    }

    @Test
    void storageBuilderBuildsAStorageGui() {
        StorageGui gui = new StorageBuilder().rows(3).title(Component.text("Chest")).create();
        assertEquals(3, gui.getRows());
        assertEquals("Chest", gui.getTitle());
        assertEquals(27, gui.getInventory().getSize());
    }
}
