/*
 * Starts the plugin and wires its parts together. On enable it loads the config and, only if the
 * database is switched on, builds a MySQL connection pool and makes sure the data table exists.
 * Next it creates the title manager, the command executor, the tab completer, the PlaceholderAPI
 * expansion (when that plugin is present), the event listener and the public API service. The
 * order matters: the title manager is built after the database attempt, so databaseConnected and
 * databaseManager are settled when it gets the plugin. The command executor reads getTitleManager
 * in its constructor, so it must come after titleManager is set. On disable the pool is closed if
 * one was created.
 */
package com.telnonex.afroPlayerTitles;

import com.telnonex.afroPlayerTitles.api.AfroPlayerTitlesAPI;
import com.telnonex.afroPlayerTitles.api.AfroPlayerTitlesAPIImpl;
import com.telnonex.afroPlayerTitles.commands.AfroPlayerTitlesTabCompleter;
import com.telnonex.afroPlayerTitles.commands.AfroplayerstitlesCommand;
import com.telnonex.afroPlayerTitles.listeners.TitleListener;
import com.telnonex.afroPlayerTitles.managers.ConfigManager;
import com.telnonex.afroPlayerTitles.managers.DatabaseManager;
import com.telnonex.afroPlayerTitles.managers.TitleManager;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class AfroPlayerTitles extends JavaPlugin {

    private TitleManager titleManager;
    private ConfigManager configManager;
    /**
     * Starts false and is set true only after the pool starts and the CREATE TABLE statement
     * succeeds. getDatabaseStatus unboxes it.
     */
    public Boolean databaseConnected = false;
    /**
     * Stays null when the database is disabled. It is assigned before the table statement runs, so
     * a failure there leaves it non-null while databaseConnected stays false.
     */
    private DatabaseManager databaseManager;
    private static Connection connection;
    /**
     * Kept so onDisable can close the pool. It stays null when the database is disabled or when
     * the HikariDataSource constructor throws.
     */
    private HikariDataSource dataSource;
    private AfroPlayerTitlesAPI api;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);

        // The pool is built only when the database is enabled in config. An SQLException, or a pool
        // that fails to start, leaves databaseConnected false, and the warning tells the admin data
        // goes to the 'playerdata' folder.
        if (configManager.getDatabaseStatus()) {
            try {
                String host = configManager.getDatabaseConfig("mysql.host");
                String username = configManager.getDatabaseConfig("mysql.username");
                String password = configManager.getDatabaseConfig("mysql.password");
                String database = configManager.getDatabaseConfig("mysql.database");
                String port = configManager.getDatabaseConfig("mysql.port");

                HikariConfig config = new HikariConfig();
                config.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + database);
                config.setUsername(username);
                config.setPassword(password);
                // The pool holds at most 20 connections and keeps at least 2 idle. Idle
                // connections above that minimum are retired after 30000 ms (30 seconds).
                config.setMaximumPoolSize(20);
                config.setMinimumIdle(2);
                config.setIdleTimeout(30000);

                dataSource = new HikariDataSource(config);
                databaseManager = new DatabaseManager(dataSource);

                // Try-with-resources returns the connection to the pool and closes the statement
                // even if executeUpdate throws.
                try (Connection connection = dataSource.getConnection();
                     Statement statement = connection.createStatement()) {
                    // IF NOT EXISTS lets this run on every start. uuid fits the 36-character text
                    // form of a UUID. d_o_u is refreshed by MySQL whenever the row is updated.
                    String createTableQuery = "CREATE TABLE IF NOT EXISTS afroplayertitles_data (uuid VARCHAR(36) PRIMARY KEY, current_title TEXT, titles TEXT, d_o_c TIMESTAMP DEFAULT CURRENT_TIMESTAMP, d_o_u TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP)";
                    statement.executeUpdate(createTableQuery);
                }

                databaseConnected = true;
            } catch (SQLException | HikariPool.PoolInitializationException e) {
                e.printStackTrace();
                getLogger().log(Level.WARNING,"AfroPlayerTitles: Plugin cant connect to database! Player data be save default way in folder 'playerdata'!");
            }
        }

        // Built after the database block so that the database outcome is already fixed when the
        // manager is created.
        titleManager = new TitleManager(this);

        // getCommand returns null unless the command is declared in plugin.yml, so that
        // declaration is required here.
        getCommand("afroplayertitles").setExecutor(new AfroplayerstitlesCommand(this));
        getCommand("afroplayertitles").setTabCompleter(new AfroPlayerTitlesTabCompleter());

        // The expansion class is only touched when PlaceholderAPI is loaded, which keeps it an
        // optional dependency.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new TitlePlaceholder(this).register();
        }

        getServer().getPluginManager().registerEvents(new TitleListener(this), this);

        // The API is built from the same managers the plugin uses. Registering it with the
        // services manager lets other plugins look it up by the AfroPlayerTitlesAPI interface.
        api = new AfroPlayerTitlesAPIImpl(titleManager, configManager);
        getServer().getServicesManager().register(AfroPlayerTitlesAPI.class, api, this, ServicePriority.Normal);

        getLogger().log(Level.INFO,"AfroPlayerTitles plugin enabled!");
    }

    @Override
    public void onDisable() {
        // Null when the database is off or the pool failed to start, so there is nothing to close
        // then.
        if (dataSource != null) {
            dataSource.close();
            getLogger().log(Level.INFO,"Database connection pool closed!");
        }

        getLogger().log(Level.INFO,"AfroPlayerTitles plugin disabled!");
    }

    /**
     * Returns null if called before onEnable has run.
     */
    public AfroPlayerTitlesAPI getApi() {
        return api;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public TitleManager getTitleManager() {
        return titleManager;
    }

    public boolean getDatabaseStatus() {
        return databaseConnected;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
