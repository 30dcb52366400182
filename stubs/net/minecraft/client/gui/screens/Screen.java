package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen. */
public abstract class Screen {
    private final Component title;
    private final List<Object> children = new ArrayList<>();
    private Object focused;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    public Component getTitle() {
        return title;
    }

    public List<Object> children() {
        return children;
    }

    public Object getFocused() {
        return focused;
    }

    /**
     * Takes any object and records it only as a child, where Minecraft requires a renderable,
     * narratable listener and also draws it.
     */
    protected <T> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void setInitialFocus(Object widget) {
        focused = widget;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
