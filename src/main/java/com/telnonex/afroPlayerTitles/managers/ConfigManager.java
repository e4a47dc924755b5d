package com.telnonex.afroPlayerTitles.managers;

import com.telnonex.afroPlayerTitles.AfroPlayerTitles;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Reads the plugin's config.yml, which is written to the data folder on first start. Messages live
 * under "messages.", the database settings under "database.", titles under "titles.<id>.".
 */
public class ConfigManager {
    private final AfroPlayerTitles plugin;

    public ConfigManager(AfroPlayerTitles plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }

    public boolean getDatabaseStatus() {
        return plugin.getConfig().getBoolean("database.enabled");
    }

    public String getDatabaseConfig(String path) {
        return plugin.getConfig().getString("database." + path);
    }

    public String getMessage(String path) {
        return plugin.getConfig().getString("messages." + path);
    }

    public String getConfigString(String path) {
        return plugin.getConfig().getString(path);
    }

    public boolean getConfigBoolean(String path) {
        return plugin.getConfig().getBoolean(path);
    }

    public List<String> getConfigStringList(String path) {
        return plugin.getConfig().getStringList(path);
    }

    public boolean titleConfigExists(String titleId) {
        return plugin.getConfig().contains("titles." + titleId);
    }

    /**
     * Title id to display text, in config order.
     */
    public Map<String, String> getTitles() {
        return getTitleField("display");
    }

    /**
     * Title id to permission, only for the titles that have one.
     */
    public Map<String, String> getTitlePermissions() {
        return getTitleField("permission");
    }

    private Map<String, String> getTitleField(String field) {
        Map<String, String> values = new LinkedHashMap<>();
        ConfigurationSection titles = plugin.getConfig().getConfigurationSection("titles");
        if (titles != null) {
            for (String titleId : titles.getKeys(false)) {
                String value = titles.getString(titleId + "." + field);
                if (value != null) {
                    values.put(titleId, value);
                }
            }
        }
        return values;
    }
}
