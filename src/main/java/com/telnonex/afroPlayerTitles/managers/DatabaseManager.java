package com.telnonex.afroPlayerTitles.managers;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a player's row of afroplayertitles_data, keyed by the hyphenated uuid.
 */
public class DatabaseManager {
    private final HikariDataSource dataSource;

    public DatabaseManager(HikariDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The player's row as column to value; empty when there is no row or the read fails.
     */
    public Map<String, Object> getData(String uuid) {
        Map<String, Object> data = new HashMap<>();
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM afroplayertitles_data WHERE uuid = ?")) {
            statement.setString(1, uuid);
            try (ResultSet result = statement.executeQuery()) {
                if (result.next()) {
                    ResultSetMetaData meta = result.getMetaData();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        data.put(meta.getColumnLabel(i), result.getObject(i));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Writes one column of the player's row, creating the row when it is missing. The column is
     * one of the table's own names, given by the code; the value goes in as a parameter.
     */
    public void setData(String uuid, String column, Object value) {
        String query = "INSERT INTO afroplayertitles_data (uuid, " + column + ") VALUES (?, ?) ON DUPLICATE KEY UPDATE " + column + " = ?";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, uuid);
            statement.setObject(2, value);
            statement.setObject(3, value);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
