package com.telnonex.afroPlayerTitles.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes the subcommand, then the online player for add, remove, clear and settitle. Each list
 * is narrowed to what was typed so far, ignoring case.
 */
public class AfroPlayerTitlesTabCompleter implements TabCompleter {
    private static final List<String> SUBCOMMANDS = List.of("add", "remove", "clear", "reload", "menu", "about", "settitle");
    private static final List<String> PLAYER_SUBCOMMANDS = List.of("add", "remove", "clear", "settitle");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = List.of();
        if (args.length == 1) {
            options = SUBCOMMANDS;
        } else if (args.length == 2 && PLAYER_SUBCOMMANDS.contains(args[0].toLowerCase())) {
            options = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        }
        String typed = args[args.length - 1].toLowerCase();
        return options.stream().filter(option -> option.toLowerCase().startsWith(typed)).toList();
    }
}
