/*
 * Draws one line of trial text over the page's existing drawing, in bold grey 20-point sans-serif,
 * centred across the page with its baseline at half the page height.
 */
package com.selnorio.common.internal;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * The trial text drawn over every page it is handed. A null text draws nothing.
 */
public class DemoShape {

    /** The text drawn on every page; null means none. */
    protected String tString;

    protected DemoShape(String text) {
        this.tString = text;
    }

    /**
     * Draws the text across the middle of the page, in grey over what the page holds.
     */
    public void draw(Graphics g, PageFormat pageFormat) {
        String text = tString;
        if (text == null || g == null || pageFormat == null) {
            return;
        }
        // Drawing on a copy keeps the font and colour changes off the caller's Graphics, and the
        // finally block disposes the copy even if drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setFont(new Font("SansSerif", Font.BOLD, 20));
            g2.setColor(Color.GRAY);
            FontMetrics fm = g2.getFontMetrics();
            // Example: page width 612 and text width 100 give x = 256; text wider than the page
            // gets a negative x.
            int x = (int) ((pageFormat.getWidth() - fm.stringWidth(text)) / 2);
            int y = (int) (pageFormat.getHeight() / 2);
            g2.drawString(text, x, y);
        } finally {
            g2.dispose();
        }
    }
}
