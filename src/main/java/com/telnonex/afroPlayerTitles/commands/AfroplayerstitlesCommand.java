/*
 * Handles the /afroplayertitles command. With no arguments a player gets the titles GUI; otherwise
 * the first argument, in any case, selects a subcommand. Each admin subcommand checks its own
 * permission node first, then the argument count, then looks up an online target, before calling
 * TitleManager. Every reply is the configured prefix, a space and a configured message. Both
 * pieces go through FormatManager.getMinimessageColors and are then parsed by MiniMessage, and
 * placeholders are replaced before that formatting. The managers are captured in the constructor,
 * so this executor must be created after the plugin's TitleManager and ConfigManager exist.
 */
package com.telnonex.afroPlayerTitles.commands;

import com.telnonex.afroPlayerTitles.AfroPlayerTitles;
import com.telnonex.afroPlayerTitles.data.PlayerData;
import com.telnonex.afroPlayerTitles.managers.ConfigManager;
import com.telnonex.afroPlayerTitles.managers.FormatManager;
import com.telnonex.afroPlayerTitles.managers.TitleManager;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AfroplayerstitlesCommand implements CommandExecutor {

    private final AfroPlayerTitles plugin;
    /**
     * Captured once at construction. Later reloadConfig calls act on this same ConfigManager
     * object, so the reference does not need refreshing.
     */
    private final TitleManager titleManager;
    private final ConfigManager configManager;

    public AfroplayerstitlesCommand(AfroPlayerTitles plugin) {
        this.plugin = plugin;
        this.titleManager = plugin.getTitleManager();
        this.configManager = plugin.getConfigManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare command opens the GUI for players. The console, which has no inventory to show,
        // gets the player_only_command message.
        if (args.length == 0) {
            if (sender instanceof Player player) {
                titleManager.openTitleGUI(player);
            } else {
                sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_only_command"))));
            }
            // Both paths return true, so Bukkit never prints the plugin.yml usage line. Usage
            // hints come from the configured messages instead.
            return true;
        }

        // Only the subcommand name is lowercased, so "ADD" matches "add". Player names and title
        // ids are passed on exactly as typed.
        switch (args[0].toLowerCase()) {
            case "add" -> handleAddCommand(sender, args);
            case "remove" -> handleRemoveCommand(sender, args);
            case "clear" -> handleClearCommand(sender, args);
            case "reload" -> handleReloadCommand(sender);
            case "menu" -> handleMenuCommand(sender);
            case "about" -> handleAboutCommand(sender);
            case "settitle" -> handleSetTitleCommand(sender, args);
            // Any unrecognised subcommand gets the general usage.command message instead of an
            // error.
            default ->
                    sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("usage.command"))));
        }
        return true;
    }

    /**
     * Fixed text built directly in code, not read from the config. No permission is checked, so
     * any sender can run it.
     */
    private void handleAboutCommand(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize(
                "<dark_gray>» <white>Plugin name: <#b56bff>AfroPlayerTitles <newline>" +
                "<dark_gray>» <white>Author: <#b56bff>ExampleAuthor <newline>" +
                "<dark_gray>» <white>Version: <#b56bff>1.5 <newline>" +
                "<dark_gray>» <white>Docs: <#b56bff>https://plugin-docs.example/docs <newline>" +
                "<dark_gray>» <white>Contact discord: <#b56bff>exampleauthor")
        );
    }

    /**
     * Behaves the same as the bare command and requires no permission node.
     */
    private void handleMenuCommand(CommandSender sender) {
        if (sender instanceof Player player) {
            titleManager.openTitleGUI(player);
        } else {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_only_command"))));
        }
    }

    /**
     * Sets a player's selected title directly, using the afroplayertitles.settitle node. args[2]
     * is stored as typed as the current title.
     */
    private void handleSetTitleCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("afroplayertitles.settitle")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
            return;
        }
        // For example, "/afroplayertitles settitle Steve vip" splits into ["settitle", "Steve",
        // "vip"], which has length 3. Any extra arguments are ignored.
        if (args.length < 3) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("usage.set"))));
            return;
        }

        // Bukkit.getPlayer looks among online players only, so an offline name gives null and the
        // player_not_found reply.
        Player target = Bukkit.getPlayer(args[1]);
        String titleId = args[2];

        if (target == null) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_not_found"))));
            return;
        }

        // Fetches the data, changes it, then saves it under the same UUID. The save call is what
        // persists the new current title.
        PlayerData playerData = titleManager.getPlayerData(target.getUniqueId());
        playerData.setCurrentTitle(titleId);
        titleManager.savePlayerData(target.getUniqueId(), playerData);

        // {player} is filled with target.getName(), so the reply shows the resolved player's name,
        // which may differ from what was typed.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.set").replace("{player}", target.getName()).replace("{title}", titleId))));
    }

    /**
     * Grants a title through TitleManager.addTitle after the afroplayertitles.add check, the
     * three-argument check and the online-target check.
     */
    private void handleAddCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("afroplayertitles.add")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
            return;
        }
        if (args.length < 3) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("usage.add"))));
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        String titleId = args[2];

        if (target == null) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_not_found"))));
            return;
        }

        titleManager.addTitle(target, titleId);
        // The confirmation goes out as soon as addTitle returns. Its text comes from title.added
        // with {player} and {title} filled in.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.added").replace("{player}", target.getName()).replace("{title}", titleId))));
    }

    /**
     * Revokes a title through TitleManager.removeTitle. It follows the same order of checks as
     * add, using the afroplayertitles.remove node and the usage.remove hint.
     */
    private void handleRemoveCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("afroplayertitles.remove")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
            return;
        }
        if (args.length < 3) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("usage.remove"))));
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        String titleId = args[2];

        if (target == null) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_not_found"))));
            return;
        }

        titleManager.removeTitle(target, titleId);
        // The title.removed message echoes the typed title id, whatever removeTitle did with it.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.removed").replace("{player}", target.getName()).replace("{title}", titleId))));
    }

    /**
     * Needs only a target name, so two arguments suffice: for example, "clear Steve" has length 2.
     * It uses the afroplayertitles.clear node.
     */
    private void handleClearCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("afroplayertitles.clear")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("usage.clear"))));
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("player_not_found"))));
            return;
        }

        titleManager.clearTitle(target);
        // The title.cleared message has only a {player} placeholder, because no title id is
        // involved.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("title.cleared").replace("{player}", target.getName()))));
    }

    /**
     * Reloads the config after the afroplayertitles.reload check. The confirmation is read after
     * reloadConfig runs, so it uses the newly loaded reload message text.
     */
    private void handleReloadCommand(CommandSender sender) {
        if (!sender.hasPermission("afroplayertitles.reload")) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("no_permission"))));
            return;
        }
        configManager.reloadConfig();
        sender.sendMessage(MiniMessage.miniMessage().deserialize(FormatManager.getMinimessageColors(configManager.getMessage("prefix")) + " " + FormatManager.getMinimessageColors(configManager.getMessage("reload"))));
    }
}
