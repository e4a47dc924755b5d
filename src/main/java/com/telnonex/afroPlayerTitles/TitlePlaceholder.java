/*
 * Supplies PlaceholderAPI values under the identifier afroplayertitles, such as
 * %afroplayertitles_title%. Each request fetches the player's PlayerData from the plugin's
 * TitleManager by UUID. The switch then returns the raw current title id, a "true"/"false" flag,
 * or the display text found by looking that id up in ConfigManager's title map.
 */
package com.telnonex.afroPlayerTitles;

import com.telnonex.afroPlayerTitles.data.PlayerData;
import com.telnonex.afroPlayerTitles.managers.ConfigManager;
import com.telnonex.afroPlayerTitles.managers.TitleManager;

import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TitlePlaceholder extends PlaceholderExpansion {

    private final AfroPlayerTitles plugin;

    public TitlePlaceholder(AfroPlayerTitles plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "afroplayertitles";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        // Returning an empty string rather than null makes PlaceholderAPI replace the placeholder
        // with nothing when there is no player.
        if (player == null) {
            return "";
        }

        TitleManager titleManager = plugin.getTitleManager();
        // Fetched once per request, before the switch, even when the identifier turns out to be
        // unknown.
        PlayerData playerData = titleManager.getPlayerData(player.getUniqueId());
        ConfigManager configManager = plugin.getConfigManager();

        switch (identifier) {
            case "title":
                return playerData.getCurrentTitle() != null ? playerData.getCurrentTitle() : "";
            case "has_title":
                return playerData.getCurrentTitle() != null ? "true" : "false";
            // Resolves the stored id through the config map. An id with no entry, for example one
            // removed from the config, yields an empty string rather than the raw id.
            case "display":
                String currentTitleId = playerData.getCurrentTitle();
                if (currentTitleId == null) {
                    return "";
                }
                Map<String, String> titles = configManager.getTitles();
                String display = titles.get(currentTitleId);
                if (display == null) {
                    return "";
                }
                return display;
            default:
                // Null signals an unknown identifier to PlaceholderAPI, which then leaves the
                // placeholder text unchanged.
                return null;
        }
    }
}
