/*
 * Describes an image, or an empty spacer, with a fixed box and given alignments. The box size
 * comes from the arguments, not from the image, and draw scales the image into that box. The
 * resizeToFit flag is only stored here and is read through isResizeToFit.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.text.AttributeSet;

/**
 * An image drawn into a box of the given size. With a null image it draws nothing and only takes
 * its room (a spacer).
 */
public class IconElementDescriptor extends ElementDescriptor {
    private boolean resizeToFit;

    public IconElementDescriptor(Image image, int type, Font font, FontMetrics fm, AttributeSet attributes,
                                 int width, int height, int hAlign, int vAlign, boolean resizeToFit) {
        super(image, type, font, fm, attributes);
        this.width = width;
        this.height = height;
        this.horizontalAlignment = hAlign;
        this.verticalAlignment = vAlign;
        this.resizeToFit = resizeToFit;
    }

    /**
     * Whether an image larger than the imageable area is scaled down to it.
     */
    public boolean isResizeToFit() {
        return resizeToFit;
    }

    public void draw(Graphics2D g, float x, float y) {
        if (value != null) {
            // The float position and box are rounded to whole pixels, e.g. x 10.5 and width 99.4
            // draw at 11 with width 99; the image is stretched to that box.
            g.drawImage((Image) value, Math.round(x), Math.round(y), Math.round(width), Math.round(height), null);
        }
    }
}
