package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's Font: fixed width, 6 pixels a character; word-wraps at spaces. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(FormattedCharSequence text) {
        return text.text().length() * CHAR_WIDTH;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString().strip();
        while (!rest.isEmpty()) {
            int cut = rest.length() <= max ? rest.length() : rest.lastIndexOf(' ', max);
            if (cut <= 0) {
                cut = max;
            }
            lines.add(new FormattedCharSequence(rest.substring(0, cut).strip()));
            rest = rest.substring(cut).strip();
        }
        return lines;
    }
}
