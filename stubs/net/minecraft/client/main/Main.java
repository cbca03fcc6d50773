// Stand-in for Minecraft's launcher: starts the client with the mod loaded, then ticks it 20 times a second while running commands read from standard input.
package net.minecraft.client.main;

import com.garrirex.juke.JukePlus;
import com.garrirex.juke.client.JukeClient;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static Minecraft minecraft;
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private static GuiGraphics lastFrame = new GuiGraphics();
    private static int mouseX = -1, mouseY = -1;
    private static volatile boolean quit;

    private Main() {}

    /** Everything the launcher does before its tick loop; returns the client. */
    public static Minecraft start(Path gameDir) {
        minecraft = new Minecraft(gameDir);
        ModLoadingContext.get().setActiveModId(JukePlus.MOD_ID);
        // The launcher sets the active mod id and constructs the mod itself here, while Forge's
        // mod loader creates mod instances during loading.
        new JukePlus();
        ModLoadingContext.get().getModEventBus().register(JukeClient.ModEvents.class);
        MinecraftForge.EVENT_BUS.register(JukeClient.ForgeEvents.class);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        ModLoadingContext.get().getModEventBus().post(keys);
        keyMappings.addAll(keys.getKeyMappings());
        RegisterClientReloadListenersEvent listeners = new RegisterClientReloadListenersEvent();
        ModLoadingContext.get().getModEventBus().post(listeners);
        reloadListeners.addAll(listeners.getListeners());
        reload();
        minecraft.m_91152_(new TitleScreen());
        return minecraft;
    }

    /** One client tick: tick START, queued tasks, tick END, then the current screen is rendered. */
    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.runQueuedTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        GuiGraphics graphics = new GuiGraphics();
        // One frame is rendered per tick here, while Minecraft renders frames separately from its
        // 20-a-second ticks.
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        lastFrame = graphics;
    }

    public static GuiGraphics lastFrame() { return lastFrame; }

    /** Runs one command line and returns what it prints ("" for most). */
    public static String command(String line) {
        String[] word = line.trim().split("\\s+");
        Screen screen = minecraft.f_91080_;
        switch (word[0]) {
            case "look" -> { return look(); }
            case "click" -> {
                mouse(word[1], word[2]);
                if (screen != null) {
                    screen.m_6375_(mouseX, mouseY, 0);
                    screen.m_6348_(mouseX, mouseY, 0);
                }
            }
            case "drag" -> {
                mouse(word[1], word[2]);
                if (screen != null) {
                    int fromX = mouseX, fromY = mouseY;
                    screen.m_6375_(mouseX, mouseY, 0);
                    mouse(word[3], word[4]);
                    screen.m_7979_(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                    screen.m_6348_(mouseX, mouseY, 0);
                }
            }
            case "scroll" -> {
                mouse(word[1], word[2]);
                if (screen != null) screen.m_6050_(mouseX, mouseY, Double.parseDouble(word[3]));
            }
            case "key" -> key(word[1].toUpperCase());
            case "type" -> {
                String text = line.substring(line.indexOf("type") + 5);
                for (char character : text.toCharArray()) if (minecraft.f_91080_ != null) minecraft.f_91080_.charTyped(character, 0);
            }
            case "wait" -> {
                long next = System.nanoTime();
                for (long ticks = Math.round(Double.parseDouble(word[1]) * 20); ticks > 0 && !quit; ticks--) {
                    tick();
                    next += 50_000_000L;
                    sleepUntil(next);
                }
            }
            case "world" -> {
                if (word[1].equals("lan")) {
                    minecraft.m_91092_().setPublished(true);
                } else {
                    boolean join = word[1].equals("join");
                    minecraft.f_91073_ = join ? new ClientLevel() : null;
                    minecraft.setSingleplayerServer(join ? new IntegratedServer() : null);
                    minecraft.m_91152_(join ? null : new TitleScreen());
                }
            }
            case "sound" -> minecraft.m_91152_(new SoundOptionsScreen(screen, minecraft.f_91066_));
            case "pause" -> pause();
            case "music" -> minecraft.m_91397_().startMusic(new ResourceLocation(word[1]));
            case "reload" -> reload();
            case "quit" -> {
                MinecraftForge.EVENT_BUS.post(new GameShuttingDownEvent());
                quit = true;
            }
            default -> { return "unknown command: " + line; }
        }
        return "";
    }

    private static void mouse(String x, String y) {
        mouseX = (int) Double.parseDouble(x);
        mouseY = (int) Double.parseDouble(y);
    }

    /** A key press: to the open screen first, then to the key mappings bound to it. */
    private static void key(String name) {
        int code;
        try {
            code = GLFW.class.getField("GLFW_KEY_" + name).getInt(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("unknown key: " + name);
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null && (screen.keyPressed(code, 0, 0) || screen.m_7222_() instanceof EditBox)) return;
        if (screen == null && code == GLFW.GLFW_KEY_ESCAPE && minecraft.f_91073_ != null) {
            pause();
            return;
        }
        for (KeyMapping mapping : keyMappings) if (mapping.getKey() == code) mapping.click();
    }

    /** The pause menu, as Escape in a world opens it; in singleplayer not open to LAN the sound device pauses. */
    private static void pause() {
        minecraft.m_91152_(new PauseScreen(true));
        if (minecraft.m_91091_() && !minecraft.m_91092_().m_6992_()) minecraft.m_91106_().m_120391_();
    }

    /** The resource reload: the resource manager, then the registered reload listeners. */
    private static void reload() {
        minecraft.reloadResources();
        // The listeners run at once and in order here, while Minecraft's resource reload runs
        // asynchronously behind a loading overlay.
        for (ResourceManagerReloadListener listener : reloadListeners) listener.m_6213_(minecraft.m_91098_());
    }

    /** The current screen, the texts of the last frame and the visible widgets. */
    private static String look() {
        Screen screen = minecraft.f_91080_;
        StringBuilder out = new StringBuilder("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()) + "\ntexts:\n");
        for (GuiGraphics.DrawnText text : lastFrame.texts()) {
            if (!text.text().isBlank()) out.append("  ").append(text.x()).append(',').append(text.y()).append(" \"").append(text.text()).append("\"\n");
        }
        out.append("widgets:\n");
        for (GuiEventListener child : screen == null ? List.<GuiEventListener>of() : screen.children()) {
            if (!(child instanceof AbstractWidget widget) || !widget.f_93624_) continue;
            String label = widget.m_6035_().getString();
            if (label.isEmpty() && widget.getTooltip() != null) label = "(" + widget.getTooltip().getMessage().getString() + ")";
            if (widget instanceof EditBox box) label = "[" + box.m_94155_() + "]" + (box.isFocused() ? " focused" : "");
            Class<?> type = widget.getClass().isAnonymousClass() ? widget.getClass().getSuperclass() : widget.getClass();
            out.append("  ").append(type.getSimpleName()).append(" \"").append(label).append("\" ")
                    .append(widget.m_252754_()).append(',').append(widget.m_252907_()).append(' ')
                    .append(widget.m_5711_()).append('x').append(widget.m_93694_()).append(widget.f_93623_ ? "" : " inactive").append('\n');
        }
        return out.toString();
    }

    private static void sleepUntil(long nanoTime) {
        long left = nanoTime - System.nanoTime();
        if (left > 0) {
            try {
                Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The launcher: the game folder run/, then 20 ticks a second, one command from standard input per tick. */
    public static void main(String[] args) {
        start(Path.of("run"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!quit) {
            tick();
            String line = lines.poll();
            if (line != null) {
                try {
                    String out = command(line);
                    if (!out.isEmpty()) System.out.print(out.endsWith("\n") ? out : out + "\n");
                } catch (RuntimeException exception) {
                    System.out.println(line + ": " + exception);
                }
                System.out.flush();
            }
            next += 50_000_000L;
            sleepUntil(next);
        }
        System.exit(0);
    }
}
