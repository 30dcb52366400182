package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** Stand-in for Fabric API's HudElementRegistry: HUD elements in order, drawn by the HUD pass. */
public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    /**
     * Ignores both identifiers and appends; Fabric places the element after the one named.
     */
    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ELEMENTS.add(element);
    }

    public static void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker) {
        ELEMENTS.forEach(element -> element.render(gui, deltaTracker));
    }

    public interface HudElement {
        void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker);
    }
}
