/*
 * Defines the client config as four boolean options, built once in a static block into SPEC, which
 * JukePlus registers.
 */
package com.garrirex.juke.client;

import net.minecraftforge.common.ForgeConfigSpec;

public final class JukeSettings {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue COMPACT;
    public static final ForgeConfigSpec.BooleanValue SHOW_ARTISTS;
    public static final ForgeConfigSpec.BooleanValue STOP_ON_CLOSE;
    public static final ForgeConfigSpec.BooleanValue ANIMATIONS;

    static {
        var builder = new ForgeConfigSpec.Builder();
        COMPACT = builder.define("compactLayout", false);
        SHOW_ARTISTS = builder.define("showArtists", true);
        STOP_ON_CLOSE = builder.define("stopOnClose", false);
        ANIMATIONS = builder.define("animations", true);
        SPEC = builder.build();
    }

    private JukeSettings() {
    }

    /**
     * Flips the value and saves the whole spec right away, so every toggle is persisted
     * immediately.
     */
    public static void toggle(ForgeConfigSpec.BooleanValue value) {
        value.set(!value.get());
        SPEC.save();
    }
}
