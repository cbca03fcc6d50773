/*
 * Mod entry point: when the loader constructs it, it registers the client config spec from
 * JukeSettings with the mod loading context, before any client code runs.
 */
package com.garrirex.juke;

import com.garrirex.juke.client.JukeSettings;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(JukePlus.MOD_ID)
public final class JukePlus {
    public static final String MOD_ID = "jukeplus";

    public JukePlus() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                JukeSettings.SPEC
        );
    }
}
