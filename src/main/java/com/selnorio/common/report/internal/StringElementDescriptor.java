/*
 * Describes one run of styled text, measured and drawn through its font metrics. LineDescriptor
 * uses the width, ascent, descent and leading to break text and set lines, and the copy
 * constructor makes the pieces of a split run. draw fills the background, then draws the text and
 * its decorations from the style table.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.text.AttributeSet;

/**
 * A run of text in one style. It is measured with its font metrics and drawn with its "Font"
 * style (the same font, zoomed where the printer zooms), so what is laid out is what is drawn.
 * Its box is the ascent plus the descent of the font; the leading is the line gap.
 */
public class StringElementDescriptor extends ElementDescriptor {

    public StringElementDescriptor(String text, int type, Font font, FontMetrics fm,
                                   AttributeSet attributes) {
        super(text, type, font, fm, attributes);
    }

    /**
     * A part of the source's text, with the source's font, metrics, styles and alignment.
     */
    StringElementDescriptor(StringElementDescriptor source, String text) {
        super(text, source.type, source.font, source.fontMetrics, source.attributeSet);
        // The part gets its own style table holding the same values, so styles added later to one
        // piece do not reach the other.
        styles.putAll(source.styles);
        horizontalAlignment = source.horizontalAlignment;
        verticalAlignment = source.verticalAlignment;
    }

    public String getText() {
        return (String) value;
    }

    public float getWidth() {
        return getTextWidth(getText());
    }

    public float getHeight() {
        return getAscent() + getDescent();
    }

    float getTextWidth(String text) {
        // FontMetrics.stringWidth returns whole units, so widths here are integral even though
        // they are kept as float.
        return fontMetrics.stringWidth(text);
    }

    float getAscent() {
        return fontMetrics.getAscent();
    }

    float getDescent() {
        return fontMetrics.getDescent();
    }

    float getLeading() {
        return fontMetrics.getLeading();
    }

    /**
     * Fills the background, draws the text on the baseline, then the underline and the
     * strike-through when those styles are set.
     */
    public void draw(Graphics2D g, float x, float y) {
        String text = getText();
        float w = getWidth();
        Color background = (Color) getStyle("BackgroundColor");
        if (background != null) {
            g.setColor(background);
            // The background covers the whole box from y, ascent plus descent high.
            g.fill(new Rectangle2D.Float(x, y, w, getHeight()));
        }
        Font drawFont = (Font) getStyle("Font");
        // Without a Font style, the metrics' own font is used, the one the width was measured
        // with.
        g.setFont(drawFont != null ? drawFont : fontMetrics.getFont());
        Color foreground = (Color) getStyle("ForegroundColor");
        g.setColor(foreground != null ? foreground : AtElement.DEFAULT_FOREGROUND);
        float baseline = y + getAscent();
        g.drawString(text, x, baseline);
        if (Boolean.TRUE.equals(getStyle("Underline"))) {
            // The underline sits a third of the descent below the baseline, at least 1 unit: a
            // descent of 6 puts it 2 below.
            float uy = baseline + Math.max(1, getDescent() / 3);
            g.draw(new Line2D.Float(x, uy, x + w, uy));
        }
        if (Boolean.TRUE.equals(getStyle("StrikeThrough"))) {
            Color strike = (Color) getStyle("StrikeThroughColor");
            // With no StrikeThroughColor, the line takes the foreground colour set above.
            if (strike != null) {
                g.setColor(strike);
            }
            // The strike sits a third of the ascent above the baseline, e.g. 4 above for an ascent
            // of 12.
            float sy = baseline - getAscent() / 3;
            g.draw(new Line2D.Float(x, sy, x + w, sy));
        }
    }
}
