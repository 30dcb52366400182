package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

/** Stand-in for Fabric API's VanillaHudElements. */
public final class VanillaHudElements {
    public static final Identifier OVERLAY_MESSAGE = Identifier.parse("overlay_message");
}
