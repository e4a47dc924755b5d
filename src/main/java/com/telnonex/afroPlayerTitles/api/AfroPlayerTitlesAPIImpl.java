/*
 * Implements the public API by delegating to two managers. Player queries read the PlayerData that
 * TitleManager returns for the player's UUID. Title metadata is read from config paths of the form
 * titles.<id>.<key>. It holds no state of its own besides the two manager references passed in by
 * the plugin.
 */
package com.telnonex.afroPlayerTitles.api;

import com.telnonex.afroPlayerTitles.data.PlayerData;
import com.telnonex.afroPlayerTitles.managers.ConfigManager;
import com.telnonex.afroPlayerTitles.managers.TitleManager;

import java.util.List;

import org.bukkit.entity.Player;

public class AfroPlayerTitlesAPIImpl implements AfroPlayerTitlesAPI {

    private final TitleManager titleManager;
    private final ConfigManager configManager;

    public AfroPlayerTitlesAPIImpl(TitleManager titleManager, ConfigManager configManager) {
        this.titleManager = titleManager;
        this.configManager = configManager;
    }

    @Override
    public boolean hasTitle(Player player) {
        PlayerData playerData = titleManager.getPlayerData(player.getUniqueId());
        // True only when a current title is selected. Unlocked titles alone do not count.
        return playerData.getCurrentTitle() != null;
    }

    @Override
    public String getCurrentTitle(Player player) {
        PlayerData playerData = titleManager.getPlayerData(player.getUniqueId());
        return playerData.getCurrentTitle();
    }

    @Override
    public List<String> getUnlockedTitles(Player player) {
        PlayerData playerData = titleManager.getPlayerData(player.getUniqueId());
        return playerData.getUnlockedTitles();
    }

    @Override
    public String getTitlePermission(String titleId) {
        // For example, titleId "vip" reads the path titles.vip.permission. An unknown id gives
        // whatever getConfigString returns for a missing path.
        return configManager.getConfigString("titles." + titleId + ".permission");
    }

    @Override
    public String getTitleDisplay(String titleId) {
        // Reads titles.<id>.display directly, whereas the "display" placeholder goes through
        // ConfigManager.getTitles instead.
        return configManager.getConfigString("titles." + titleId + ".display");
    }
}
