/*
 * Draws a client HUD speech bubble that shows server-sent text near the top of the screen for a
 * fixed time, then fades it out. show() stores the text and timestamps, a tick handler expires the
 * bubble or dismisses it on a fresh mouse click outside it, and the render callback draws it and
 * records its on-screen bounds for that click test. These paths share static state, and clear()
 * puts it back to the hidden state.
 */
package dialogues.dialoguesonobjects.client;

import dialogues.dialoguesonobjects.DialoguesOnObjects;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

public final class DialogueBubbleHud {
    /**
     * Time at full opacity; the whole lifetime is this plus the fade, 10450 ms.
     */
    private static final long HOLD_DURATION_MS = 10_000L;
    private static final long FADE_OUT_DURATION_MS = 450L;
    /**
     * For 220 ms after show(), clicks do not dismiss the bubble.
     */
    private static final long CLICK_GUARD_MS = 220L;
    private static final int MAX_TEXT_WIDTH = 280;
    private static final int MIN_BUBBLE_WIDTH = 190;
    private static final int PADDING = 12;
    private static final int TAIL_SIZE = 6;

    private static String activeText = "";
    private static long shownAtMillis;
    private static long hideAtMillis;
    private static boolean wasLeftMouseDown;
    private static boolean wasRightMouseDown;
    private static long clickGuardUntilMillis;
    /**
     * Last drawn bounds in GUI-scaled pixels; -1 means nothing has been drawn yet, and the inside
     * test then reports the mouse as outside.
     */
    private static int bubbleLeft = -1;
    private static int bubbleTop = -1;
    private static int bubbleRight = -1;
    private static int bubbleBottom = -1;

    private DialogueBubbleHud() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!isVisible()) {
                return;
            }

            long now = System.currentTimeMillis();
            if (now >= hideAtMillis) {
                clear();
                return;
            }

            boolean leftDown = isMouseButtonDown(client, GLFW.GLFW_MOUSE_BUTTON_1);
            boolean rightDown = isMouseButtonDown(client, GLFW.GLFW_MOUSE_BUTTON_2);
            // Only a button going from up to down counts, so holding a button down does not keep
            // dismissing.
            boolean newClick = (leftDown && !wasLeftMouseDown) || (rightDown && !wasRightMouseDown);

            if (now >= clickGuardUntilMillis && newClick && !isMouseInsideBubble(client)) {
                clear();
            }

            // Stored every tick, even during the click guard, so a press made inside the guard is
            // not seen as new once the guard ends.
            wasLeftMouseDown = leftDown;
            wasRightMouseDown = rightDown;
        });

        HudElementRegistry.attachElementAfter(
            VanillaHudElements.OVERLAY_MESSAGE,
            DialoguesOnObjects.id("dialogue_bubble_hud"),
            DialogueBubbleHud::render
        );
    }

    public static void show(String text) {
        activeText = text == null ? "" : text;
        shownAtMillis = System.currentTimeMillis();
        // E.g. shown at time t, the bubble is hidden at t + 10450 ms.
        hideAtMillis = shownAtMillis + HOLD_DURATION_MS + FADE_OUT_DURATION_MS;
        clickGuardUntilMillis = shownAtMillis + CLICK_GUARD_MS;

        Minecraft client = Minecraft.getInstance();
        // Seeds the previous button state with the current one so a button already held when the
        // bubble appears is not taken as a new click.
        wasLeftMouseDown = isMouseButtonDown(client, GLFW.GLFW_MOUSE_BUTTON_1);
        wasRightMouseDown = isMouseButtonDown(client, GLFW.GLFW_MOUSE_BUTTON_2);
    }

    private static void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker) {
        if (!isVisible()) {
            return;
        }

        long now = System.currentTimeMillis();
        long fadeStart = shownAtMillis + HOLD_DURATION_MS;
        // Alpha stays 1 until the hold ends, then falls linearly: 225 ms before hideAtMillis gives
        // 225 / 450 = 0.5.
        float alpha = now < fadeStart ? 1.0F : Math.max(0.0F, Math.min(1.0F, (hideAtMillis - now) / (float) FADE_OUT_DURATION_MS));
        if (alpha <= 0.0F) {
            clear();
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        // Wraps the text into lines at most 280 pixels wide.
        List<FormattedCharSequence> lines = font.split(activeText.isBlank() ? CommonComponents.EMPTY : Component.literal(activeText), MAX_TEXT_WIDTH);
        if (lines.isEmpty()) {
            return;
        }

        int lineHeight = font.lineHeight;
        int textWidth = 0;
        for (FormattedCharSequence line : lines) {
            textWidth = Math.max(textWidth, font.width(line));
        }

        // Width is at least 190, e.g. 100-pixel text gives max(190, 124) = 190 and 250-pixel text
        // gives 274.
        int boxWidth = Math.max(MIN_BUBBLE_WIDTH, textWidth + PADDING * 2);
        int boxHeight = lines.size() * lineHeight + PADDING * 2;
        // Centred horizontally, with its top 26 pixels down.
        int x = (gui.guiWidth() - boxWidth) / 2;
        int y = 26;

        int borderColor = withAlpha(0x5A3A1B, alpha);
        int backgroundColor = withAlpha(0xF5E6C8, alpha);
        int textColor = withAlpha(0x2A1A0A, alpha);

        gui.fill(x, y, x + boxWidth, y + boxHeight, backgroundColor);
        gui.outline(x, y, boxWidth, boxHeight, borderColor);

        // The tail is a 12-pixel bar just under the box centre and a 2-pixel stem below it.
        int tailX = x + boxWidth / 2;
        gui.fill(tailX - TAIL_SIZE, y + boxHeight, tailX + TAIL_SIZE, y + boxHeight + 1, borderColor);
        gui.fill(tailX - 1, y + boxHeight + 1, tailX + 1, y + boxHeight + TAIL_SIZE, borderColor);

        int textY = y + PADDING;
        for (FormattedCharSequence line : lines) {
            gui.text(font, line, x + PADDING, textY, textColor, false);
            textY += lineHeight;
        }

        bubbleLeft = x;
        bubbleTop = y;
        bubbleRight = x + boxWidth;
        // The bottom includes the tail, so a click on the tail counts as inside.
        bubbleBottom = y + boxHeight + TAIL_SIZE;
    }

    private static boolean isVisible() {
        // Visible only after show() has set a hide time and while the text is not blank; clear()
        // resets both.
        return hideAtMillis > 0L && !activeText.isBlank();
    }

    private static void clear() {
        activeText = "";
        shownAtMillis = 0L;
        hideAtMillis = 0L;
        wasLeftMouseDown = false;
        wasRightMouseDown = false;
        clickGuardUntilMillis = 0L;
        bubbleLeft = -1;
        bubbleTop = -1;
        bubbleRight = -1;
        bubbleBottom = -1;
    }

    private static boolean isMouseButtonDown(Minecraft client, int mouseButton) {
        return GLFW.glfwGetMouseButton(client.getWindow().handle(), mouseButton) == GLFW.GLFW_PRESS;
    }

    private static boolean isMouseInsideBubble(Minecraft client) {
        if (bubbleLeft < 0 || bubbleTop < 0) {
            return false;
        }

        // Mouse position in GUI-scaled coordinates, the same space as the stored bounds; the test
        // includes every edge.
        int mx = (int) client.mouseHandler.getScaledXPos(client.getWindow());
        int my = (int) client.mouseHandler.getScaledYPos(client.getWindow());
        return mx >= bubbleLeft && mx <= bubbleRight && my >= bubbleTop && my <= bubbleBottom;
    }

    private static int withAlpha(int rgb, float alpha) {
        // Clamps alpha to 0..255 and puts it in the top byte over the low 24 RGB bits, e.g. alpha
        // 0.5 gives 128, so 0x5A3A1B becomes 0x805A3A1B.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255.0F)));
        return (a << 24) | (rgb & 0x00FFFFFF);
    }
}
