package com.briretix.listener;

import com.briretix.BrireTixPlugin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Manages player data lifecycle:
 *
 * JOIN  — load the player's data asynchronously, cache it, then offer the
 *          rankup prompt on the main thread if the player is still online.
 *
 * QUIT  — remove from cache and clear prompt and menu state.
 */
public class PlayerListener implements Listener {

    private final BrireTixPlugin plugin;

    public PlayerListener(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // Needs at least one loaded rank, because getFirstRank returns null when rankups.yml gave
        // none.
        String firstRank = plugin.getRankManager().getFirstRank().getId();

        plugin.getPlayerCache().getOrLoadAsync(uuid, player.getName(), firstRank)
                .thenAccept(data -> {
                    // A failed or empty load skips both caching and the prompt.
                    if (data != null) {
                        plugin.getPlayerCache().put(data);
                        // The callback may finish off the main thread, so the prompt, which sends
                        // chat components, is moved back onto it.
                        Bukkit.getScheduler().runTask(plugin, () -> {
                            // The player may have left while the data was loading.
                            if (player.isOnline()) {
                                plugin.getPromptManager().tryPromptOnJoin(player);
                            }
                        });
                    }
                });
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Cached data is dropped on quit and loaded again on the next join.
        plugin.getPlayerCache().invalidate(uuid);

        plugin.getPromptManager().clear(event.getPlayer());
        plugin.getMenuGui().close(event.getPlayer());
    }
}
