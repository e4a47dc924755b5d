/*
 * Lookup methods that other plugins get from the Bukkit services manager, covering players' titles
 * and each title's configured permission and display text.
 */
package com.telnonex.afroPlayerTitles.api;

import java.util.List;

import org.bukkit.entity.Player;

public interface AfroPlayerTitlesAPI {
    boolean hasTitle(Player player);
    String getCurrentTitle(Player player);
    List<String> getUnlockedTitles(Player player);
    String getTitlePermission(String titleId);
    String getTitleDisplay(String titleId);
}
