/*
 * Stores each player's unlocked titles and current title in one of two places. When the plugin
 * reports the database active, they go through the database manager; otherwise they go to
 * playerdata/<uuid>.yml. It also builds the paginated menu where players pick a title.
 * getPlayerData reads storage anew on every call and returns a fresh PlayerData, so each change
 * follows a load, modify, save order; addTitle, removeTitle, clearTitle and the menu's click
 * actions all save the copy they changed.
 */
package com.telnonex.afroPlayerTitles.managers;

import com.telnonex.afroPlayerTitles.AfroPlayerTitles;
import com.telnonex.afroPlayerTitles.data.PlayerData;
import dev.triumphteam.gui.builder.item.ItemBuilder;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TitleManager {
    private final AfroPlayerTitles plugin;
    private final ConfigManager configManager;
    private final Map<UUID, PlayerData> playerDataMap;
    /**
     * Taken from the plugin once at construction. getDatabaseStatus decides on each save and load
     * whether it is used instead of YAML files.
     */
    private final DatabaseManager databaseManager;

    public TitleManager(AfroPlayerTitles plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.playerDataMap = new HashMap<>();
        this.databaseManager = plugin.getDatabaseManager();
    }

    /**
     * The list is copied into an ArrayList before adding because a list loaded from the database
     * is unmodifiable. An id already present is added again; TitleListener checks contains before
     * calling.
     */
    public void addTitle(Player player, String titleId) {
        PlayerData playerData = getPlayerData(player.getUniqueId());
        List<String> unlockedTitles = new ArrayList<>(playerData.getUnlockedTitles());
        unlockedTitles.add(titleId);
        playerData.setUnlockedTitles(unlockedTitles);
        savePlayerData(player.getUniqueId(), playerData);
    }

    /**
     * List.remove drops only the first matching entry. An absent id leaves the list as it was, but
     * the data is still saved.
     */
    public void removeTitle(Player player, String titleId) {
        PlayerData playerData = getPlayerData(player.getUniqueId());
        List<String> unlockedTitles = new ArrayList<>(playerData.getUnlockedTitles());
        unlockedTitles.remove(titleId);
        playerData.setUnlockedTitles(unlockedTitles);
        savePlayerData(player.getUniqueId(), playerData);
    }
    /**
     * Sets the current title to null; in file mode, YamlConfiguration.set with null removes the
     * currentTitle key.
     */
    public void clearTitle(Player player) {
        PlayerData playerData = getPlayerData(player.getUniqueId());
        playerData.setCurrentTitle(null);
        savePlayerData(player.getUniqueId(), playerData);
    }
    /**
     * Five rows give 45 slots. With a page size of 36, titles fill the first four rows and the
     * fifth row holds controls. Slot indexes are zero-based, so 37, 40 and 43 are the second,
     * fifth and eighth slots of that row.
     */
    public void openTitleGUI(Player player) {
        Map<String, String> titles = configManager.getTitles();
        Map<String, String> titlePermissions = configManager.getTitlePermissions();
        PlayerData playerData = getPlayerData(player.getUniqueId());
        PaginatedGui gui = Gui.paginated()
                .title(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getConfigString("gui_name"))))  // Use config value for GUI name
                .pageSize(36)
                .rows(5)
                .create();

        // Cancels every click by default so items cannot be taken out of the menu.
        gui.setDefaultClickAction(e -> e.setCancelled(true));

        // Fills row 5, using one-based row and column, with blank-named panes. This runs before
        // the buttons are placed, so they overwrite the panes at their slots.
        for(int i = 1; i <= 9; i++) gui.setItem(5, i, ItemBuilder.from(Material.BLACK_STAINED_GLASS_PANE).name(MiniMessage.miniMessage().deserialize(" ")).asGuiItem());

        // The clear button is added only when allow_players_clear_title is true; otherwise slot 40
        // keeps its pane.
        if(configManager.getConfigBoolean("allow_players_clear_title")) {
            ItemStack clearItem = ItemManager.createItem("clear_title_item.material", Material.BARRIER, configManager);
            List<Component> clearLore = new ArrayList<>();
            configManager.getConfigStringList("clear_title_item.lore").forEach((e) -> clearLore.add(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(e)).decoration(TextDecoration.ITALIC, false)));
            Component clearName = MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getConfigString("clear_title_item.display_name")));
            GuiItem clearGuiItem = ItemBuilder.from(clearItem).name(clearName).lore(clearLore).asGuiItem();
            clearGuiItem.setAction(e -> {
                e.setCancelled(true);
                clearTitle(player);
                // The prefix and the message are converted separately and joined by one space.
                // {player} is replaced with the player's name before conversion.
                player.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.cleared").replace("{player}", player.getName()))));
                });
            gui.setItem(40, clearGuiItem);
        }

        ItemStack nextItem = ItemManager.createItem("default_icons.next_page", Material.ARROW, configManager);
        ItemStack prevItem = ItemManager.createItem("default_icons.previous_page", Material.ARROW, configManager);
        gui.setItem(37, ItemBuilder.from(prevItem).name(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("menu.prevoius_page")))).asGuiItem(e -> gui.previous()));
        gui.setItem(43, ItemBuilder.from(nextItem).name(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("menu.next_page")))).asGuiItem(e -> gui.next()));

        for (Map.Entry<String, String> entry : titles.entrySet()) {
            String titleId = entry.getKey();
            String display = entry.getValue();
            // A null permission means the title has no permission requirement, so neither the lore
            // line nor the click check applies.
            String permission = titlePermissions.get(titleId);

            // Computed when the menu is built and captured by the click action, so a title
            // unlocked while the menu is open still reads as locked until the menu is reopened.
            boolean hasTitle = playerData.getUnlockedTitles().contains(titleId);

            List<Component> lore = new ArrayList<>();
            if (hasTitle) {
                lore.add(MiniMessage.miniMessage().deserialize("<reset>" + FormatManager.getMinimessageColors(configManager.getMessage("status.unlocked"))));
            } else {
                lore.add(MiniMessage.miniMessage().deserialize("<reset>" + FormatManager.getMinimessageColors(configManager.getMessage("status.locked"))));
            }
            if (permission != null) {
                lore.add(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("status.permission").replace("{permission}", permission))));
            }

            // Default icons are rebuilt for every title. Only the material of a default is passed
            // on as a fallback. So if default_icons.icon is "PAPER:5" and a title's own icon names
            // an unknown material, that title gets plain paper without model data 5.
            Material defaultUnlockedMaterial = ItemManager.createItem("default_icons.icon", Material.PAPER, configManager).getType();
            ItemStack defaultUnlockedItem = ItemManager.createItem("default_icons.icon", Material.PAPER, configManager);
            Material defaultLockedMaterial = ItemManager.createItem("default_icons.locked_icon", Material.PAPER, configManager).getType();
            ItemStack defaultLockedItem = ItemManager.createItem("default_icons.locked_icon", Material.PAPER, configManager);
            ItemStack item;
            if(hasTitle) {
                // A title without its own icon path uses the full default item, including any
                // texture or model data.
                if(configManager.getConfigString("titles." + titleId + ".icon") != null) {
                    item = ItemManager.createItem("titles." + titleId + ".icon", defaultUnlockedMaterial, configManager);
                } else {
                    item = defaultUnlockedItem;
                }
            } else {
                if(configManager.getConfigString("titles." + titleId + ".locked_icon") != null) {
                    item = ItemManager.createItem("titles." + titleId + ".locked_icon", defaultLockedMaterial, configManager);
                } else {
                    item = defaultLockedItem;
                }
            }
            GuiItem guiItem = ItemBuilder.from(item)
                    .name(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(display)))
                    .lore(lore)
                    .asGuiItem();

            // Checks run in order: a locked title only sends not_unlocked, then any required
            // permission is tested, and only after both is the title made current.
            guiItem.setAction(e -> {
                e.setCancelled(true);
                if (!hasTitle) {
                    player.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.not_unlocked"))));
                    return;
                }

                // The permission is tested only at click time, so a title can be shown and
                // unlocked yet still be refused here.
                if (permission != null && !player.hasPermission(permission)) {
                    player.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
                    return;
                }

                // Loads the data again at click time, so titles added or removed while the menu was
                // open are kept in the unlocked list that is saved.
                PlayerData latestData = getPlayerData(player.getUniqueId());
                latestData.setCurrentTitle(titleId);
                savePlayerData(player.getUniqueId(), latestData);
                player.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.selected").replace("{title}", display))));
                // Closes the menu after a successful choice; the refusals above leave it open.
                player.closeInventory();
            });

            // With display_only_owned on, unlocked titles are always listed and locked ones only
            // for players holding afroplayertitles.show.locked. With it off, every title is
            // listed.
            if (configManager.getConfigBoolean("display_only_owned")) {
                if (playerData.getUnlockedTitles().contains(titleId)) {
                    gui.addItem(guiItem);
                } else {
                    if(player.hasPermission("afroplayertitles.show.locked")) {
                        gui.addItem(guiItem);
                    }
                }
            } else {
                gui.addItem(guiItem);
            }
        }
        gui.open(player);
    }



    /**
     * Has no cache: each call reads storage through loadPlayerData and returns a new object, so
     * changes must be passed to savePlayerData to last.
     */
    public PlayerData getPlayerData(UUID uuid) {
        return loadPlayerData(uuid);
    }

    /**
     * In database mode the unlocked list is stored as one comma-joined string, for example [vip,
     * hero] as "vip,hero", and an empty list as "". Title ids must not contain commas, since
     * loadPlayerData splits on them.
     */
    public void savePlayerData(UUID uuid, PlayerData playerData) {
        if(plugin.getDatabaseStatus()) {
            databaseManager.setData(uuid.toString(), "current_title", playerData.getCurrentTitle());
            List<String> unlockedTitles = playerData.getUnlockedTitles();
            String titlesString = "";
            if(!unlockedTitles.isEmpty()) {
                titlesString = String.join(",", unlockedTitles);
            }
            databaseManager.setData(uuid.toString(), "titles", titlesString);
        } else {
            // In file mode the folder is created if absent and the existing file is loaded first,
            // so keys other than the two written here are kept.
            File playerDataFolder = new File(plugin.getDataFolder(), "playerdata");
            if (!playerDataFolder.exists()) {
                playerDataFolder.mkdirs();
            }

            File playerFile = new File(playerDataFolder, uuid.toString() + ".yml");
            YamlConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);

            playerConfig.set("currentTitle", playerData.getCurrentTitle());
            playerConfig.set("unlockedTitles", playerData.getUnlockedTitles());

            // A failed write is logged and not rethrown, so callers cannot tell that the data was
            // not saved.
            try {
                playerConfig.save(playerFile);
            } catch (IOException e) {
                plugin.getLogger().severe("Cannot save player: " + uuid);
                e.printStackTrace();
            }
        }
    }

    /**
     * Database mode reads the stored values. When no data comes back, or reading it throws, the
     * player's YAML file is read instead for this call. A missing file, in any mode, gives a new
     * PlayerData.
     */
    public PlayerData loadPlayerData(UUID uuid) {
        PlayerData playerData = new PlayerData();
        if(plugin.getDatabaseStatus()) {
            Map<String, Object> data = databaseManager.getData(uuid.toString());
            try {
                if(data == null || data.isEmpty()) {
                    plugin.getLogger().log(Level.SEVERE, "Couldnt find data in database, disabling database connection!");
                    File playerDataFolder = new File(plugin.getDataFolder(), "playerdata");
                    File playerFile = new File(playerDataFolder, uuid.toString() + ".yml");
                    if (!playerFile.exists()) {
                        return new PlayerData();
                    }
                    YamlConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);

                    playerData.setCurrentTitle(playerConfig.getString("currentTitle"));
                    playerData.setUnlockedTitles(playerConfig.getStringList("unlockedTitles"));
                    return playerData;
                }
                // A value that is not a String throws ClassCastException here, which sends the
                // load to the YAML fallback below.
                String titlesString = (String) data.get("titles"); // Get the String value
                // Stream.toList is unmodifiable. A stored "" is an empty list, not one empty entry.
                List<String> titles = (titlesString != null && !titlesString.isEmpty()) ? Arrays.stream(titlesString.split(",")).toList() : new ArrayList<>();
                String currentTitle = (String) data.get("current_title");
                playerData.setCurrentTitle(currentTitle);
                playerData.setUnlockedTitles(titles);
                return playerData;
            } catch (Exception e) {
                e.printStackTrace();

                File playerDataFolder = new File(plugin.getDataFolder(), "playerdata");
                File playerFile = new File(playerDataFolder, uuid.toString() + ".yml");

                if (!playerFile.exists()) {
                    return new PlayerData();
                }

                YamlConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
                playerData.setCurrentTitle(playerConfig.getString("currentTitle"));
                playerData.setUnlockedTitles(playerConfig.getStringList("unlockedTitles"));
                return playerData;
            }
        }
        // Reached only when the database is off, since every database branch above returns.
        File playerDataFolder = new File(plugin.getDataFolder(), "playerdata");
        File playerFile = new File(playerDataFolder, uuid.toString() + ".yml");

        if (!playerFile.exists()) {
            return new PlayerData();
        }

        YamlConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
        // getString gives null when currentTitle is absent, and getStringList gives an empty list
        // when unlockedTitles is absent.
        playerData.setCurrentTitle(playerConfig.getString("currentTitle"));
        playerData.setUnlockedTitles(playerConfig.getStringList("unlockedTitles"));
        return playerData;
    }
}
