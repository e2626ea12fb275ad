// Stand-in for the Bukkit API: one firework burst, made with its builder.
package org.bukkit;

/**
 * Builds even with no colour set, while Bukkit's build throws IllegalStateException when no colour
 * was given.
 */
public record FireworkEffect(Type type, Color color, Color fade, boolean trail, boolean flicker) {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Type type = Type.BALL;
        private Color color, fade;
        private boolean trail, flicker;

        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            this.fade = fade;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(type, color, fade, trail, flicker);
        }
    }
}
