/*
 * Measures string widths with the font metrics AtPrintUtil supplies, and builds the rendering
 * hints used when pages are drawn for print.
 */
package com.selnorio.common.utils;

import com.selnorio.common.report.AtPrintUtil;

import java.awt.Font;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

/**
 * Text measuring and the rendering hints used for printing.
 */
public class GraphicsUtil {

    /**
     * Width of the text in the given font, measured without a component, with the same metrics
     * the pages are laid out with. A null text is 0 wide.
     */
    public static int stringWidth(Font font, String text) {
        if (text == null) {
            return 0;
        }
        return AtPrintUtil.getFontMetrics(font).stringWidth(text);
    }

    /**
     * Print-quality hints: antialiased shapes and text, quality rendering and fractional metrics.
     */
    public static Map getRenderingHints() {
        // A new map is made on each call, so a caller may add or change hints without affecting
        // other callers; the map suits Graphics2D.setRenderingHints.
        Map hints = new HashMap();
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Fractional metrics keep glyph advances unrounded, so text laid out with fractional
        // widths scales evenly.
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        return hints;
    }
}
