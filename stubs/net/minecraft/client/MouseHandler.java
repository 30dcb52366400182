package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's MouseHandler. */
public class MouseHandler {
    public double getScaledXPos(Window window) {
        return cursor(window)[0] / window.getGuiScale();
    }

    public double getScaledYPos(Window window) {
        return cursor(window)[1] / window.getGuiScale();
    }

    private static double[] cursor(Window window) {
        double[] x = new double[1];
        double[] y = new double[1];
        // Queries GLFW on each call; Minecraft reads positions stored by callbacks.
        GLFW.glfwGetCursorPos(window.handle(), x, y);
        return new double[] {x[0], y[0]};
    }
}
