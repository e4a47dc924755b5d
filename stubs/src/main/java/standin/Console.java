// Stand-in for the console of the Paper 1.20.4 server. main starts the server in the current folder with the jars in
// plugins/ and the PlaceholderAPI stand-in (unless --no-placeholderapi), then runs console lines from standard input
// until "stop" or the end of input: join, quit, perm, as, tab, inv, click, papi, api, or a command the console types.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import standin.inventory.CraftMetaItem;

/**
 * Unlike the Paper console, which treats every line as a command, this one checks its own test
 * words first and reports any exception as one printed line.
 */
public final class Console {
    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        if (!List.of(args).contains("--no-placeholderapi")) {
            server.addPlaceholderApi();
        }
        server.loadPlugins();
        server.enablePlugins();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            console.execute(line);
        }
        server.getOnlinePlayers().forEach(server::quit);
        server.disablePlugins();
    }

    /** Runs one console line. A line ending in a space ends in an empty argument, as when a player types it. */
    public void execute(String line) {
        String[] words = line.stripLeading().split(" +", -1);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "perm" -> server.grant(words[1], words[2]);
                case "as" -> server.dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "tab" -> {
                    boolean asPlayer = words[1].equals("as");
                    List<String> completions = server.tabComplete(asPlayer ? player(words[2]) : server.console,
                            Arrays.copyOfRange(words, asPlayer ? 3 : 1, words.length));
                    server.out.println("[tab] " + String.join(" ", completions));
                }
                case "inv" -> printInventory(player(words[1]));
                case "click" -> server.click(player(words[1]), Integer.parseInt(words[2]));
                case "papi" -> {
                    if (server.getPlugin("PlaceholderAPI") == null) {
                        throw new IllegalArgumentException("PlaceholderAPI is not installed");
                    }
                    server.out.println("[papi] " + PlaceholderAPI.setPlaceholders(player(words[1]), line.strip().split(" +", 3)[2]));
                }
                case "api" -> callServices(player(words[1]), words.length > 2 ? words[2] : null);
                default -> server.dispatch(server.console, line.strip().split(" +"));
            }
        } catch (Exception e) {
            server.out.println("[console] cannot run '" + line + "': " + e);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void printInventory(Player player) {
        InventoryView view = player.getOpenInventory();
        // Here the view is checked for null, but Paper's getOpenInventory never returns null: with
        // nothing open it returns the player's own crafting view.
        if (view == null) {
            server.out.println("[inv] " + player.getName() + " has no inventory open");
            return;
        }
        StandInInventory inventory = (StandInInventory) view.getTopInventory();
        server.out.println("[inv] " + inventory.getTitle().replaceAll("§.", ""));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.out.println("[inv] " + slot + " " + item.getType() + " " + ((CraftMetaItem) item.getItemMeta()).describe());
            }
        }
    }

    /** What another plug-in gets from each registered service: every method that takes a player, or the title. */
    private void callServices(Player player, String title) throws ReflectiveOperationException {
        for (Class<?> type : server.getKnownServices()) {
            Object service = server.load(type);
            Method[] methods = type.getMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                Object argument = method.getParameterCount() != 1 ? null : method.getParameterTypes()[0] == Player.class ? player : title;
                if (argument != null) {
                    server.out.println("[api] " + method.getName() + " = " + method.invoke(service, argument));
                }
            }
        }
    }
}
