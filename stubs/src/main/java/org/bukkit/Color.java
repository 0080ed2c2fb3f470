// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit;

public final class Color {

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int red, int green, int blue) {
        // No 0-255 check on the parts here; Bukkit's fromRGB throws on out-of-range values.
        return new Color(red << 16 | green << 8 | blue);
    }
}
