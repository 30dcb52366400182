package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** Stand-in for Fabric API's {@code HudElementRegistry}: HUD elements in order, drawn by the HUD pass. */
public final class HudElementRegistry {
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.OVERLAY_MESSAGE));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ORDER.add(ORDER.indexOf(after) + 1, id);
        ELEMENTS.put(id, element);
    }

    /** The host's HUD pass: each registered element in order. */
    public static void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker) {
        for (Identifier id : ORDER) {
            HudElement element = ELEMENTS.get(id);
            if (element != null) {
                element.render(gui, deltaTracker);
            }
        }
    }

    public interface HudElement {
        void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker);
    }
}
