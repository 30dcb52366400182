package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's GuiGraphicsExtractor: draws into a picture of the GUI's size, and keeps the texts drawn. */
public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        // Reversed corners give a negative size and draw nothing; Minecraft swaps them.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Ignores the shadow flag; Minecraft draws a shadow when it is true.
     */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        texts.add(text.text());
        graphics.setColor(new Color(color, true));
        graphics.drawString(text.text(), x, y + font.lineHeight - 1);
    }
}
