// Stand-in: the Vault permission provider of the stand-in server, kept in memory.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;

/**
 * Keeps granted nodes per player UUID in memory only, and nothing here revokes them.
 */
public class MemoryPermission extends Permission {

    private final Map<UUID, Set<String>> granted = new ConcurrentHashMap<>();

    @Override
    public boolean playerAdd(Player player, String permission) {
        return granted.computeIfAbsent(player.getUniqueId(), uuid -> ConcurrentHashMap.newKeySet()).add(permission);
    }

    public boolean has(UUID player, String permission) {
        return granted.getOrDefault(player, Set.of()).contains(permission);
    }
}
