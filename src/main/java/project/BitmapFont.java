package project;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from a PNG strip of the glyphs for characters 32 to 126, one cell each, all cells
 * as wide, the font's height high.
 */
final class BitmapFont {
    private static final int FIRST = 32;
    private static final int LAST = 126;

    private final Image strip;
    private final int cellWidth;
    private final int height;

    private BitmapFont(final Image strip, final int height) {
        this.strip = strip;
        this.cellWidth = strip.getWidth() / (LAST - FIRST + 1);
        this.height = height;
    }

    static BitmapFont load(final String resource, final int height) throws IOException {
        return new BitmapFont(Image.createImage(resource), height);
    }

    // Lays the text out from x by the anchor's LEFT, RIGHT or HCENTER; y is the top. A character
    // outside the strip is skipped and takes no room.
    final void drawText(final Graphics g, final String text, int x, final int y, final int anchor) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= FIRST && text.charAt(i) <= LAST) {
                width += this.cellWidth;
            }
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c >= FIRST && c <= LAST) {
                g.drawRegion(this.strip, (c - FIRST) * this.cellWidth, 0, this.cellWidth, this.height,
                        Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += this.cellWidth;
            }
        }
    }
}
