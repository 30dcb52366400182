package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's client: a GLFW window, the open screen, client ticks and the HUD pass. The player is the
 * server's own player, as in a single-player game.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window = new Window(854, 480, 2);
    public ServerPlayer player;
    public Screen screen;

    public Minecraft(ServerPlayer player) {
        this.player = player;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Runs a task on the client; the stand-in host has one thread, so at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        this.screen = screen;
    }

    /** One client tick: GLFW's events are polled, then {@code END_CLIENT_TICK} fires. */
    public void tick() {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One HUD pass, drawn into a picture of the GUI's size. */
    public GuiGraphicsExtractor renderHud() {
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        HudElementRegistry.render(gui, DeltaTracker.ZERO);
        return gui;
    }
}
