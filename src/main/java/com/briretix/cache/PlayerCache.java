/*
 * Keeps one PlayerData per player UUID in memory, filling misses from the database and creating a
 * fresh record when none is stored. The map is concurrent because getOrLoadAsync runs on a pool
 * thread and refresh stores data from the database future's callback.
 */
package com.briretix.cache;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerCache {

    private final BrireTixPlugin plugin;
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();

    public PlayerCache(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    public PlayerData get(UUID uuid) {
        return cache.get(uuid);
    }

    // Blocks on the database load when the player is not cached yet.
    public PlayerData getOrLoad(UUID uuid, String playerName, String firstRank) {
        // On a miss, the database load is joined; if no row exists, a new record starting at
        // firstRank with both numeric fields at zero is cached and written to the database.
        PlayerData data = cache.get(uuid);
        if (data == null) {
            data = plugin.getDatabaseManager().loadPlayerData(uuid).join();
            if (data == null) {
                data = new PlayerData(uuid, playerName, firstRank, 0, 0L);
                plugin.getDatabaseManager().createPlayerData(uuid, playerName, firstRank);
                cache.put(uuid, data);
            } else {
                cache.put(uuid, data);
            }
        }
        return data;
    }

    public CompletableFuture<PlayerData> getOrLoadAsync(UUID uuid, String playerName, String firstRank) {
        // Runs getOrLoad on the common ForkJoinPool, because no executor is given.
        return CompletableFuture.supplyAsync(() -> getOrLoad(uuid, playerName, firstRank));
    }

    public void refresh(UUID uuid) {
        // The entry is replaced only when a row is found, so a missing row keeps the old cached
        // value.
        plugin.getDatabaseManager().loadPlayerData(uuid).thenAccept(data -> {
            if (data != null) cache.put(uuid, data);
        });
    }

    public void put(PlayerData data) {
        if (data != null) cache.put(data.getUuid(), data);
    }

    public void invalidate(UUID uuid) {
        cache.remove(uuid);
    }

    public void clear() {
        cache.clear();
    }
}
