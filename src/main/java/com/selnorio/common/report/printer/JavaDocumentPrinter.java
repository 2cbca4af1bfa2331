/*
 * Reads a text component's document into rows of print descriptors. parse walks the root element's
 * children, one row per paragraph. It turns each leaf into an icon, a component or a styled text
 * run, and ends each row with a newline descriptor. The zoom must be set before parse, since fonts
 * and icon sizes are scaled while parsing. getElements returns the rows of the last parse.
 */
package com.selnorio.common.report.printer;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.internal.ComponentElementDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.StringElementDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Turns the document of a text component into rows of descriptors, one row a paragraph, each
 * ended by a newline: text runs in their fonts, scaled by the zoom, and colours, with underline
 * and strike-through; icons, scaled by the zoom; embedded components. Tabs become runs of spaces
 * of the document's tab size (8 when it has none).
 */
public class JavaDocumentPrinter {
    /**
     * Read only by parse and its helpers; changing it afterwards doesn't touch built rows.
     */
    private float zoom = 1;
    /**
     * Null until parse runs; each parse replaces it.
     */
    private ElementDescriptor[][] elements;

    public void setZoomPercent(double percent) {
        // A percentage of 125 gives a zoom of 1.25.
        this.zoom = (float) (percent / 100);
    }

    public void parse(JTextComponent component) {
        Document doc = component.getDocument();
        Integer tabSize = (Integer) doc.getProperty(PlainDocument.tabSizeAttribute);
        // A negative tab size gives an empty string, so tabs vanish. With no tab size, a tab is
        // eight spaces.
        String tab = " ".repeat(tabSize == null ? 8 : Math.max(0, tabSize.intValue()));
        Element root = doc.getDefaultRootElement();
        elements = new ElementDescriptor[root.getElementCount()][];
        for (int p = 0; p < root.getElementCount(); p++) {
            Element paragraph = root.getElement(p);
            Vector row = new Vector();
            // A plain document's lines are leaves themselves.
            int count = paragraph.isLeaf() ? 1 : paragraph.getElementCount();
            for (int i = 0; i < count; i++) {
                addLeaf(component, paragraph.isLeaf() ? paragraph : paragraph.getElement(i), tab, row);
            }
            // The newline takes the component's font, not the paragraph's, scaled by the zoom.
            Font font = AtPrintUtil.getFont(component.getFont(), zoom);
            row.add(new NewlineElementDescriptor("\n", 1, font, AtPrintUtil.getFontMetrics(font), paragraph.getAttributes()));
            elements[p] = (ElementDescriptor[]) row.toArray(new ElementDescriptor[row.size()]);
        }
    }

    private void addLeaf(JTextComponent component, Element leaf, String tab, Vector row) {
        Document doc = component.getDocument();
        AttributeSet attrs = leaf.getAttributes();
        // A styled document gives each run its own font; other documents use the component's font
        // for every run.
        Font font = doc instanceof StyledDocument ? ((StyledDocument) doc).getFont(attrs) : component.getFont();
        font = AtPrintUtil.getFont(font, zoom);
        FontMetrics fm = AtPrintUtil.getFontMetrics(font);
        Icon icon = StyleConstants.getIcon(attrs);
        Component embedded = StyleConstants.getComponent(attrs);
        // An icon leaf yields only the icon, and a component leaf only the component; their text,
        // if any, is not added.
        if (icon != null) {
            row.add(new IconElementDescriptor(toImage(icon, component), 2, font, fm, attrs,
                                              Math.round(icon.getIconWidth() * zoom), Math.round(icon.getIconHeight() * zoom),
                                              AtElement.LEFT, AtElement.BOTTOM, false));
            return;
        }
        if (embedded != null) {
            row.add(new ComponentElementDescriptor(embedded, font, fm, attrs));
            return;
        }
        String text;
        try {
            // The last leaf ends one past the document length, where Swing keeps its closing
            // newline, so the end is clamped to avoid asking beyond the content.
            int end = Math.min(leaf.getEndOffset(), doc.getLength());
            text = doc.getText(leaf.getStartOffset(), end - leaf.getStartOffset());
        } catch (BadLocationException e) {
            // A bad offset here means the document and its elements disagree, and parsing stops.
            throw new IllegalStateException(e);
        }
        // Newlines are dropped, since the row's newline descriptor ends the paragraph. With a tab
        // size of 4, "a\tb" becomes "a" followed by four spaces and "b", not padded to a tab stop.
        text = text.replace("\n", "").replace("\t", tab);
        // Empty runs are skipped, so an empty paragraph becomes only its newline descriptor.
        if (text.isEmpty()) {
            return;
        }
        StringElementDescriptor sed = new StringElementDescriptor(text, 1, font, fm, attrs);
        sed.addStyle("Font", font);
        Color foreground = (Color) attrs.getAttribute(StyleConstants.Foreground);
        // A run with no colour of its own takes the component's foreground.
        sed.addStyle("ForegroundColor", foreground != null ? foreground : component.getForeground());
        // Stored even when null, for a run with no background.
        sed.addStyle("BackgroundColor", attrs.getAttribute(StyleConstants.Background));
        if (StyleConstants.isUnderline(attrs)) {
            sed.addStyle("Underline", Boolean.TRUE);
        }
        if (StyleConstants.isStrikeThrough(attrs)) {
            sed.addStyle("StrikeThrough", Boolean.TRUE);
        }
        row.add(sed);
    }

    private static BufferedImage toImage(Icon icon, Component component) {
        // At least 1 by 1, since BufferedImage rejects a zero size. The image keeps the icon's
        // unscaled size, while the descriptor carries the zoomed size.
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                                                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(component, g, 0, 0);
        g.dispose();
        return image;
    }

    public ElementDescriptor[][] getElements() {
        // The array itself, not a copy, and null before parse.
        return elements;
    }
}
