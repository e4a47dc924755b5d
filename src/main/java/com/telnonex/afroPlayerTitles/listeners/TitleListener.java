/*
 * Reacts to players joining and leaving. On join it may grant the configured default title and
 * optionally make it current. On quit it reads the player's stored data and writes it back. Config
 * flags come from ConfigManager, and all loading and saving goes through TitleManager, which reads
 * storage afresh on every getPlayerData call.
 */
package com.telnonex.afroPlayerTitles.listeners;

import com.telnonex.afroPlayerTitles.AfroPlayerTitles;
import com.telnonex.afroPlayerTitles.data.PlayerData;
import com.telnonex.afroPlayerTitles.managers.ConfigManager;
import com.telnonex.afroPlayerTitles.managers.TitleManager;

import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TitleListener implements Listener {
    private final AfroPlayerTitles plugin;
    private final TitleManager titleManager;
    private final ConfigManager configManager;

    public TitleListener(AfroPlayerTitles plugin) {
        this.plugin = plugin;
        this.titleManager = plugin.getTitleManager();
        this.configManager = plugin.getConfigManager();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // This is loaded before any default title is granted; addTitle saves its own copy, so the data
        // is loaded again before the default is made current.
        PlayerData playerData = titleManager.getPlayerData(event.getPlayer().getUniqueId());
        // updatePlaceholderAPI runs only when a plugin named PlaceholderAPI is loaded, and this is
        // checked on every join.
        if(plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            updatePlaceholderAPI(event.getPlayer());
        }
        // The grant happens only while enable_default_title is on and the unlocked list lacks the
        // id, so a player who already has it gets no second entry on later joins.
        if(configManager.getConfigBoolean("enable_default_title") && !playerData.getUnlockedTitles().contains(configManager.getConfigString("default_title_name"))) {
            if(configManager.titleConfigExists(configManager.getConfigString("default_title_name"))) {
                titleManager.addTitle(event.getPlayer(), configManager.getConfigString("default_title_name"));
                if(configManager.getConfigBoolean("assign_default_title_to_player")) {
                    playerData = titleManager.getPlayerData(event.getPlayer().getUniqueId());
                    playerData.setCurrentTitle(configManager.getConfigString("default_title_name"));
                    titleManager.savePlayerData(event.getPlayer().getUniqueId(), playerData);
                }
            } else {
                plugin.getLogger().log(Level.WARNING, "Cant find title " + configManager.getConfigString("default_title_name") + " in config!");
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Loads from storage and saves the same values back, so in file mode a player with no file
        // gets one written from a fresh PlayerData.
        titleManager.savePlayerData(event.getPlayer().getUniqueId(), titleManager.getPlayerData(event.getPlayer().getUniqueId()));
    }

    private void updatePlaceholderAPI(Player player) {
    }
}
