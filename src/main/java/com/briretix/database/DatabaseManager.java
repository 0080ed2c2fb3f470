/*
 * Stores each player's rank, prestige and last rankup time in a players table, with every read and
 * write queued as a future on the single database thread. initialize() has to be queued before the
 * other calls so that the table exists. Because the executor runs tasks in order, a load sees
 * every write queued before it. The first statement opens the connection on that thread, and
 * close() shuts it after the queue drains. Failures are logged rather than thrown: a failed load
 * completes with null, and a failed write still completes normally.
 */
package com.briretix.database;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * The player store: one SQLite file in the data folder. Every statement runs
 * on one thread, in the order it was asked for.
 */
public class DatabaseManager {

    private final BrireTixPlugin plugin;
    /**
     * connection() only ever runs in tasks on this one named thread, so the connection field is
     * opened and used from that thread alone until close().
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "BrireTix-Database"));
    private Connection connection;

    public DatabaseManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    public void initialize() {
        update("CREATE TABLE IF NOT EXISTS players (uuid TEXT PRIMARY KEY, name TEXT NOT NULL, "
                + "current_rank TEXT NOT NULL, prestige INTEGER NOT NULL DEFAULT 0, last_rankup_at INTEGER NOT NULL DEFAULT 0)");
    }

    /** The stored data, or null when the player has no row. */
    public CompletableFuture<PlayerData> loadPlayerData(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = connection().prepareStatement(
                    "SELECT name, current_rank, prestige, last_rankup_at FROM players WHERE uuid = ?")) {
                statement.setString(1, uuid.toString());
                ResultSet row = statement.executeQuery();
                // Only the first row is read; uuid is the primary key, so a match gives exactly
                // one row.
                return row.next() ? new PlayerData(uuid, row.getString(1), row.getString(2), row.getInt(3), row.getLong(4)) : null;
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not load player " + uuid, e);
                return null;
            }
        }, executor);
    }

    public CompletableFuture<Void> createPlayerData(UUID uuid, String name, String rank) {
        // INSERT OR IGNORE leaves an existing row as it is, so calling this for a known player
        // keeps their rank and prestige; a new row gets prestige 0 and last_rankup_at 0 from the
        // column defaults.
        return update("INSERT OR IGNORE INTO players (uuid, name, current_rank) VALUES (?, ?, ?)", uuid.toString(), name, rank);
    }

    public CompletableFuture<Void> setRank(UUID uuid, String rank) {
        return update("UPDATE players SET current_rank = ? WHERE uuid = ?", rank, uuid.toString());
    }

    public CompletableFuture<Void> setPrestige(UUID uuid, int prestige) {
        return update("UPDATE players SET prestige = ? WHERE uuid = ?", prestige, uuid.toString());
    }

    public CompletableFuture<Void> setLastRankupAt(UUID uuid, long seconds) {
        return update("UPDATE players SET last_rankup_at = ? WHERE uuid = ?", seconds, uuid.toString());
    }

    public CompletableFuture<Void> resetPlayerData(UUID uuid, String firstRank) {
        return update("UPDATE players SET current_rank = ?, prestige = 0, last_rankup_at = 0 WHERE uuid = ?",
                firstRank, uuid.toString());
    }

    /** Runs what is still pending, then closes the file. */
    public void close() {
        executor.shutdown();
        try {
            executor.awaitTermination(10, TimeUnit.SECONDS);
            if (connection != null) connection.close();
        } catch (InterruptedException | SQLException e) {
            plugin.getLogger().log(Level.WARNING, "Could not close the player store", e);
        }
    }

    private CompletableFuture<Void> update(String sql, Object... values) {
        return CompletableFuture.runAsync(() -> {
            try (PreparedStatement statement = connection().prepareStatement(sql)) {
                for (int i = 0; i < values.length; i++) {
                    // JDBC parameters count from 1, so values[0] binds the first ?; callers must
                    // pass values in placeholder order, e.g. setRank passes rank then uuid to
                    // match "SET current_rank = ? WHERE uuid = ?".
                    statement.setObject(i + 1, values[i]);
                }
                statement.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Player store statement failed: " + sql, e);
            }
        }, executor);
    }

    private Connection connection() throws SQLException {
        if (connection == null) {
            // The database is players.db in the plugin's data folder; SQLite creates the file on
            // first connect if it does not exist.
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "players.db"));
        }
        return connection;
    }
}
