// Stand-in for Minecraft's client: one instance for a game folder holding the screen, options, sound, resources and textures.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;

public class Minecraft {
    private static Minecraft instance;

    /** screen: the open screen, null in game */
    public Screen f_91080_;
    /** level: null until a world is joined */
    public ClientLevel f_91073_;
    /** options */
    public final Options f_91066_;
    public final Font font = new Font();
    private final Path gameDirectory;
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager(resourceManager);
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private IntegratedServer singleplayerServer;
    /**
     * The GUI size is fixed at 854 x 480 here; Minecraft's follows the window and GUI scale.
     */
    private final int guiWidth = 854;
    private final int guiHeight = 480;
    private final Thread clientThread = Thread.currentThread();

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        FMLPaths.setGameDir(gameDirectory);
        this.f_91066_ = new Options(gameDirectory);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    public Path gameDirectory() { return gameDirectory; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getMusicManager */
    public MusicManager m_91397_() { return musicManager; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }

    /** hasSingleplayerServer */
    public boolean m_91091_() { return singleplayerServer != null; }

    /** getSingleplayerServer */
    public IntegratedServer m_91092_() { return singleplayerServer; }

    public void setSingleplayerServer(IntegratedServer server) { this.singleplayerServer = server; }

    /** setScreen: posts ScreenEvent.Opening, closes the old screen and inits the new one at the GUI size */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(f_91080_, screen));
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7522_(null);
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** Runs a task on the client thread: at once when called there, else queued for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /** The resource reload (as F3+T): the resource manager rescans the packs under the game folder, then the sound registry reloads. */
    public void reloadResources() {
        resourceManager.reload(gameDirectory);
        soundManager.m_6213_(resourceManager);
    }

    /** Runs the queued tasks, as the client thread does each tick. */
    public void runQueuedTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
