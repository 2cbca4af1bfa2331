/*
 * Checks how JavaReportModel turns written text, styled strings, text components and table models
 * into a flat Vector of element descriptors. Each newline becomes its own NewlineElementDescriptor
 * and each tab is replaced by spaces. Fonts and colours of styled input reach the descriptors, and
 * a zoom percent scales the fonts and icons of a styled pane. HTML panes and nulls throw with a
 * localized message and leave the model empty.
 */
package com.selnorio.jreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtLineContent;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.internal.ComponentElementDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class JavaReportModelTest {

    /** Each element as its text, "NL" for a newline, or its class name. */
    private static List<String> texts(JavaReportModel model) {
        // Turns each element into a string so a whole model can be checked with one list equality;
        // any other descriptor shows as its simple class name.
        List<String> result = new ArrayList<String>();
        for (Object o : model.getElements()) {
            result.add(o instanceof NewlineElementDescriptor ? "NL"
                       : o instanceof StringElementDescriptor ? ((StringElementDescriptor) o).getText()
                       : o.getClass().getSimpleName());
        }
        return result;
    }

    @Test
    public void tabsExpandCarriageReturnsDropAndNewlinesBecomeNewlineElements() {
        JavaReportModel model = new JavaReportModel();
        model.setTabSize(2);
        // With tab size 2, the tab after a becomes exactly two spaces (a column stop would give
        // one), the \r is dropped, and each \n, the blank line's too, becomes its own NL.
        model.write("a\tb\r\n\nc");
        assertEquals(List.of("a  b", "NL", "NL", "c"), texts(model));

        JavaReportModel area = new JavaReportModel();
        JTextArea text = new JTextArea("x\ty\nz");
        text.setTabSize(3);
        // The area's tab size 3 gives three spaces after x, and a trailing NL is added although
        // the text has no final newline.
        area.append(text);
        assertEquals(List.of("x   y", "NL", "z", "NL"), texts(area));
    }

    @Test
    public void stylesOfAStringElementReachItsDescriptorAndAreDrawn() {
        JavaReportModel model = new JavaReportModel();
        Font font = new Font("SansSerif", Font.BOLD, 30);
        // Blue on yellow with the last flag set; together with the strike-through set next, the
        // drawn run must show one solid line below the baseline and one above it.
        AtStringElement styled = new AtStringElement("MMMM", font, Color.BLUE, Color.YELLOW, true);
        styled.setStrikeThrough(true);
        model.write(styled);
        model.write("plain");
        Vector elements = model.getElements();
        StringElementDescriptor sed = (StringElementDescriptor) elements.get(0);
        assertSame(font, sed.getFont());
        // A plain string gets the very AtElement.DEFAULT_FONT instance, not a copy.
        assertSame(AtElement.DEFAULT_FONT, ((ElementDescriptor) elements.get(1)).getFont());

        // The image is 2 pixels larger than the run on each side and the run is drawn at 2,2, so
        // its rows lie between 2 and height - 3.
        BufferedImage image = new BufferedImage((int) sed.getWidth() + 4, (int) sed.getHeight() + 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        sed.draw(g, 2, 2);
        int ascent = sed.getFontMetrics().getAscent();
        // 3,3 is inside the run's box but above the glyphs, so it shows the background colour.
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(3, 3));
        // the underline below the baseline and the strike-through above it cross the whole run
        int underline = -1;
        int strike = -1;
        // A row counts only if every pixel from x 3 to width - 4 is blue; a row below ascent + 2
        // (the baseline moved by the draw origin) is the underline, any other is the
        // strike-through, and the last match of each kind wins.
        for (int y = 2; y < image.getHeight() - 2; y++) {
            boolean across = true;
            for (int x = 3; x < image.getWidth() - 3; x++) {
                across &= image.getRGB(x, y) == Color.BLUE.getRGB();
            }
            if (across && y > ascent + 2) {
                underline = y;
            } else if (across) {
                strike = y;
            }
        }
        assertTrue(underline > 0 && strike > 0);

        JavaReportModel styledModel = new JavaReportModel();
        JTextPane pane = new JTextPane();
        StyledDocument doc = pane.getStyledDocument();
        SimpleAttributeSet red = new SimpleAttributeSet();
        StyleConstants.setForeground(red, Color.RED);
        StyleConstants.setFontSize(red, 20);
        SimpleAttributeSet icon = new SimpleAttributeSet();
        StyleConstants.setIcon(icon, new ImageIcon(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB)));
        SimpleAttributeSet button = new SimpleAttributeSet();
        StyleConstants.setComponent(button, new JButton("b"));
        try {
            doc.insertString(0, "big ", red);
            doc.insertString(4, "small", null);
            doc.insertString(9, " ", icon);
            doc.insertString(10, " ", button);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // At 50 percent the font sizes halve: the run set to 20 becomes 10, and the unstyled run
        // becomes half the pane's own font size.
        styledModel.append(pane, 50);
        elements = styledModel.getElements();
        assertEquals(10f, ((ElementDescriptor) elements.get(0)).getFont().getSize2D(), 0f);
        assertEquals(pane.getFont().getSize2D() / 2, ((ElementDescriptor) elements.get(1)).getFont().getSize2D(), 0f);
        // The 8 by 6 icon becomes 4 wide at half size.
        assertEquals(4f, ((IconElementDescriptor) elements.get(2)).getWidth(), 0f);
        // The button becomes a component element, and the pane's text is closed by a newline
        // element.
        assertTrue(elements.get(3) instanceof ComponentElementDescriptor);
        assertTrue(elements.get(4) instanceof NewlineElementDescriptor);
    }

    @Test
    public void aTableModelAppendedToShrinkToFitPrintsInOneStripAcross() throws Exception {
        JavaReportModel model = new JavaReportModel();
        model.append(JavaTablePrinterTest.table(2, 12).getModel(), false, false,
                     new Font("Helvetica", Font.PLAIN, 10), Color.BLACK, Color.WHITE, true);
        Pageable pages = new JavaReportPrinter().getPageable(model);
        // A single page means the columns were not split into strips printed on further pages.
        assertEquals(1, pages.getNumberOfPages());
        // the header and the two rows, once
        assertEquals(3, JavaReportPrinterTest.lines(pages.getPrintable(0)).size());
    }

    @Test
    public void htmlAndNullsAreRefused() {
        JavaReportModel model = new JavaReportModel();
        JEditorPane html = new JEditorPane("text/html", "<b>x</b>");
        // Every lambda writes to the same model, so a refusal that still added an element would
        // fail the isEmpty check at the end.
        Runnable[] refused = {
            () -> model.append(html),
            () -> model.append(html, 50),
            () -> model.write((String) null),
            () -> model.write((AtStringElement) null),
            () -> model.write(new AtStringElement(null)),
            () -> model.append((AtLineContent) null),
        };
        String[] keys = {"REPORT_HTML_NOT_SUPPORTED", "REPORT_HTML_NOT_SUPPORTED", "TRYING_TO_ADD_NULL_OBJECT",
                         "TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE", "TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE",
                         "TRYING_TO_ADD_NULL_OBJECT"};
        // fail(keys[i]) throws an AssertionError, which the RuntimeException catch does not take,
        // and names the key whose input was accepted.
        for (int i = 0; i < refused.length; i++) {
            try {
                refused[i].run();
                fail(keys[i]);
            } catch (RuntimeException e) {
                assertEquals(AtCommonResource.MESSAGE_RESOURCE.getText(keys[i]), e.getMessage());
            }
        }
        // If the resource lookup fell back to returning the key, the message checks above would
        // pass with no text loaded; this rules that out.
        assertFalse(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT").startsWith("TRYING"));
        assertTrue(model.getElements().isEmpty());
    }
}
