// Stand-in for Forge's ModLoadingContext: the mod being loaded, its configs (read from config/<modid>-<type>.toml) and the mod event bus.
package net.minecraftforge.fml;

import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final EventBus modEventBus = new EventBus();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveModId(String modId) { this.activeModId = modId; }

    /** The mod bus (Forge's FMLJavaModLoadingContext.get().getModEventBus()). */
    public EventBus getModEventBus() { return modEventBus; }

    /** Registers the spec and loads it from config/<modid>-<type>.toml. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.setPath(FMLPaths.CONFIGDIR.get().resolve(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
        // Loads at once, whereas Forge reads the file later during mod loading.
        spec.load();
    }
}
