// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {

    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    /**
     * Takes any value; Bukkit rejects a negative power.
     */
    public void setPower(int power) {
        this.power = power;
    }
}
