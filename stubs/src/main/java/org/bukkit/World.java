// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;

/** A world that only keeps what was spawned or dropped in it. */
public class World {

    private final List<Object> entities = new ArrayList<>();

    /** Spawns an entity; fireworks are the only kind there is. */
    public <T> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new Firework(location));
        entities.add(entity);
        return entity;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        entities.add(item);
    }

    public List<Object> getEntities() {
        return entities;
    }
}
