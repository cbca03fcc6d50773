/*
 * Connects the client side of the mod to the game's two event buses. The mod-bus half registers
 * the open key and a resource reload listener. The Forge-bus half reacts to screens, sound starts,
 * ticks and shutdown. Music sounds started by the game are handed to JukeAutomaticMusic, which
 * decides whether to track them. JukeScreen opens either from a small button added to three menu
 * screens or from the key, and in both cases the screen it replaces is passed to it.
 */
package com.garrirex.juke.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.garrirex.juke.JukePlus;
import com.garrirex.juke.client.music.JukeAutomaticMusic;
import com.garrirex.juke.client.music.JukeCustomMusic;
import com.garrirex.juke.client.music.JukeLocalMusic;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.screen.JukeCovers;
import com.garrirex.juke.client.screen.JukeIcons;
import com.garrirex.juke.client.screen.JukeLocalCovers;
import com.garrirex.juke.client.screen.JukeModIcons;
import com.garrirex.juke.client.screen.JukeScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.sound.PlaySoundSourceEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public final class JukeClient {
    /**
     * The default binding is the J key, and the mapping only takes effect once registerKeyMappings
     * hands it to the registration event.
     */
    public static final KeyMapping OPEN_JUKE = new KeyMapping(
            "key.jukeplus.open",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            "key.categories.jukeplus"
    );

    private JukeClient() {
    }

    @Mod.EventBusSubscriber(modid = JukePlus.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(OPEN_JUKE);
        }

        @SubscribeEvent
        public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
            // Runs on each client resource reload: the four caches are emptied first, then custom
            // music is rebuilt from the new resource manager.
            event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
                JukeIcons.clear();
                JukeCovers.clear();
                JukeModIcons.clear();
                JukeLocalCovers.clear();
                JukeCustomMusic.reload(resourceManager);
            });
        }
    }

    @Mod.EventBusSubscriber(modid = JukePlus.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            // The pause flag is only raised here; this handler never lowers it.
            var minecraft = Minecraft.m_91087_();
            // Opening the pause menu in a singleplayer world that is not shared over LAN pauses the game
            if (event.getNewScreen() instanceof PauseScreen
                    && minecraft.m_91091_()
                    && !minecraft.m_91092_().m_6992_()) {
                JukeMusicPlayer.setVanillaPaused(true);
            }
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            Screen screen = event.getScreen();
            // Only the title, pause and sound options screens get the button; every other screen
            // returns untouched.
            if (!(screen instanceof TitleScreen) && !(screen instanceof PauseScreen) && !(screen instanceof SoundOptionsScreen)) {
                return;
            }

            // The button sits 26 left of the screen's f_96543_ value but never left of 4, so 320
            // gives 294 and 20 gives 4; clicking opens JukeScreen with this screen passed in.
            event.addListener(Button.m_253074_(
                            Component.m_237113_("J"),
                            button -> Minecraft.m_91087_().m_91152_(new JukeScreen(screen)))
                    .m_252987_(Math.max(4, screen.f_96543_ - 26), 6, 22, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Open Juke+ music player")))
                    .m_252778_(supplier -> Component.m_237113_("Open Juke+ music player"))
                    .m_253136_());
        }

        /**
         * Streaming and non-streaming sound starts both reach the same entry point, which ignores
         * anything whose source isn't music.
         */
        @SubscribeEvent
        public static void onStreamingMusic(PlayStreamingSourceEvent event) {
            JukeAutomaticMusic.started(event.getSound());
        }

        @SubscribeEvent
        public static void onStaticMusic(PlaySoundSourceEvent event) {
            JukeAutomaticMusic.started(event.getSound());
        }

        /**
         * Gives replay insights a last flush before the game exits.
         */
        @SubscribeEvent
        public static void onGameShuttingDown(GameShuttingDownEvent event) {
            JukeReplayInsights.flush();
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in both START and END phases; keeping only END makes the work
            // below run once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            JukeMusicPlayer.tick();
            // initialize is called on every end-of-tick, not just once.
            JukeLocalMusic.initialize();
            JukeReplayInsights.tick();
            Minecraft minecraft = Minecraft.m_91087_();
            // Loops while m_90859_ returns true: an open JukeScreen gets m_7379_, and any other
            // current screen, or none, is replaced by a new JukeScreen built around it.
            while (OPEN_JUKE.m_90859_()) {
                if (minecraft.f_91080_ instanceof JukeScreen screen) {
                    screen.m_7379_();
                } else {
                    minecraft.m_91152_(new JukeScreen(minecraft.f_91080_));
                }
            }
        }
    }
}
