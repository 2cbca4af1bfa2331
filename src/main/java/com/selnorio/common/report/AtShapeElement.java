/*
 * Gives a line element a printable box, fixed height and draw routine, with its length taken from
 * the element unless fitted to the page width.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.internal.ElementDescriptor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The descriptor of a line element: a one-point rule in the default text colour, in the middle of
 * a box with a little room above and below it.
 */
public class AtShapeElement extends ElementDescriptor {
    private static final float THICKNESS = 1;
    private static final float ROOM = 2;

    public AtShapeElement(AtElement element) {
        super(element, 3, null, null, null);
        this.width = ((AtLineElement) element).getLength();
        // The height is 1 + 2 * 2 = 5, and draw fills the rule from y + 2 to y + 3.
        this.height = THICKNESS + 2 * ROOM;
        this.verticalAlignment = AtElement.MIDDLE;
    }

    /**
     * A line fitted to the width takes the imageable width given, so on a line that already
     * holds something it goes on to the next line.
     */
    public void fitToWidth(float imageableWidth) {
        // Only a line marked fit-to-width changes; any other line keeps its own length.
        if (((AtLineElement) value).isFitToWidth()) {
            width = imageableWidth;
        }
    }

    public void draw(Graphics2D g, float x, float y) {
        g.setColor(AtElement.DEFAULT_FOREGROUND);
        // Only the rule is filled; the room above and below stays unpainted.
        g.fill(new Rectangle2D.Float(x, y + ROOM, width, THICKNESS));
    }
}
