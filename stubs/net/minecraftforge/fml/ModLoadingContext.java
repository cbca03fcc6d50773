// Stand-in for Forge's ModLoadingContext: the mod being loaded, its configs (read from config/<modid>-<type>.toml) and the mod event bus.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private final EventBus modEventBus = new EventBus();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return activeModId; }

    public void setActiveModId(String modId) { this.activeModId = modId; }

    public EventBus getModEventBus() { return modEventBus; }

    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        registerConfig(type, spec, activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    /** Registers the spec and loads it from its file under the config folder. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
        spec.setPath(FMLPaths.CONFIGDIR.get().resolve(fileName));
        spec.load();
    }
}
