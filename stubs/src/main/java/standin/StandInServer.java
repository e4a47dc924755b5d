// Stand-in for the Paper 1.20.4 server: loads plug-ins from their plugin.yml, enables and disables them, and serves
// their players, commands, events, services and inventories. What players and the console receive, and the log,
// is printed as plain text to one stream.
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import standin.inventory.CraftMetaItem;

public class StandInServer implements Server, PluginManager, ServicesManager, ItemFactory {
    private record Subscription(Plugin plugin, Listener listener, Method method) {
    }

    private record Service(Class<?> type, Object provider, Plugin plugin, ServicePriority priority) {
    }

    final PrintStream out;
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", Component.text(message));
        }

        @Override
        public void sendMessage(Component message) {
            print("console", message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    /** Loads every jar in plugins/, each through a class loader of its own, as Paper does. */
    public void loadPlugins() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in whatever order listFiles gives; Paper orders them by depend, softdepend and
        // loadbefore from plugin.yml.
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            try (Reader description = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
                load(loader, description);
            }
        }
    }

    /** Loads the plug-in that the plugin.yml describes: its main class from the loader, and its commands. */
    public JavaPlugin load(ClassLoader loader, Reader description) throws ReflectiveOperationException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(description);
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        // No onLoad step exists here; Paper calls onLoad on each plug-in before enabling any.
        add(plugin, yml.getString("name"), loader);
        ConfigurationSection section = yml.getConfigurationSection("commands");
        for (String command : section == null ? Set.<String>of() : section.getKeys(false)) {
            // Only command names are registered; plugin.yml aliases are ignored and no
            // plug-in-prefixed form is added as in Paper.
            commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command, plugin));
        }
        return plugin;
    }

    /** Adds a plug-in; loader is null for one that the server itself brings, such as the PlaceholderAPI stand-in. */
    public void add(JavaPlugin plugin, String name, ClassLoader loader) {
        plugin.init(this, name, new File(folder, "plugins/" + name), loader);
        plugins.add(plugin);
    }

    /** Adds the PlaceholderAPI stand-in as an installed plug-in. */
    public void addPlaceholderApi() {
        add(new JavaPlugin() { }, "PlaceholderAPI", null);
    }

    public void enablePlugins() {
        plugins.forEach(this::enable);
    }

    public void enable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disable(plugin);
        }
    }

    public void disablePlugins() {
        // Disables in load order; Bukkit disables in reverse order.
        plugins.forEach(this::disable);
    }

    public void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        subscriptions.removeIf(subscription -> subscription.plugin() == plugin);
        services.removeIf(service -> service.plugin() == plugin);
    }

    public Player join(String name) {
        Player player = new StandInPlayer(this, name);
        players.put(name.toLowerCase(Locale.ROOT), player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    public void grant(String name, String permission) {
        permissions.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new HashSet<>()).add(permission);
    }

    boolean hasPermission(String name, String permission) {
        return permissions.getOrDefault(name.toLowerCase(Locale.ROOT), Set.of()).contains(permission);
    }

    void print(String receiver, Component message) {
        for (String line : PlainTextComponentSerializer.plainText().serialize(message).split("\n")) {
            out.println("[" + receiver + "] " + line);
        }
    }

    /** Runs a command line (the command and its arguments) for the sender. */
    public void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The executor is called directly, with none of the plug-in-enabled and permission
            // checks Paper's PluginCommand makes.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tabComplete(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        // With no completer, or one returning null, Paper suggests matching online player names;
        // here the result is empty or that null.
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player clicks a slot of the inventory they have open. */
    public void click(Player player, int slot) {
        if (player.getOpenInventory() == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        // Nothing moves after the event, cancelled or not, whereas Paper carries out a click that
        // is not cancelled.
        callEvent(new InventoryClickEvent(player.getOpenInventory(), slot, InventoryAction.PICKUP_ALL));
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted; Paper requires a multiple of 9 from 9 to 54.
        return new StandInInventory(owner, size, title);
    }

    @Override
    public PlayerProfile createProfile(UUID uuid, String name) {
        Map<String, ProfileProperty> properties = new LinkedHashMap<>();
        return new PlayerProfile() {
            @Override
            public Set<ProfileProperty> getProperties() {
                return new LinkedHashSet<>(properties.values());
            }

            @Override
            public void setProperty(ProfileProperty property) {
                properties.put(property.getName(), property);
            }
        };
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and a disabled plug-in may register; Paper also takes
        // non-public handlers and refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                subscriptions.add(new Subscription(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Subscription subscription : List.copyOf(subscriptions)) {
            // A handler for a supertype also gets its subtypes here; in Paper an event reaches
            // only handlers on its class's own handler list.
            if (subscription.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    subscription.method().invoke(subscription.listener(), event);
                } catch (ReflectiveOperationException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + subscription.plugin().getName(), e.getCause());
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new Service(service, provider, plugin, priority));
    }

    @Override
    public <T> T load(Class<T> service) {
        return services.stream().filter(registered -> registered.type() == service).max(Comparator.comparing(Service::priority))
                .map(registered -> service.cast(registered.provider())).orElse(null);
    }

    @Override
    public Collection<Class<?>> getKnownServices() {
        return services.stream().<Class<?>>map(Service::type).distinct().toList();
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        if (material == Material.AIR) {
            return null;
        }
        // Only player heads get a special meta; Paper has meta types for many more materials.
        return material == Material.PLAYER_HEAD ? new CraftMetaItem.Skull() : new CraftMetaItem();
    }
}
