// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

    public enum Type { BALL_LARGE }

    private final Builder spec;

    private FireworkEffect(Builder spec) {
        this.spec = spec;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Type type = Type.BALL_LARGE;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color... colors) {
            this.colors.addAll(List.of(colors));
            return this;
        }

        public Builder withFade(Color... colors) {
            this.fadeColors.addAll(List.of(colors));
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * This stub builds an effect with no colour, unlike Bukkit, which throws
         * IllegalArgumentException; the effect also keeps this builder rather than a copy.
         */
        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
