/*
 * Checks the header and footer codes for the source's name and folder, the page count, literal
 * ampersands and font, and what the name code gives for a byte-array source.
 */
package com.selnorio.jreport.excel;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.io.File;

import org.junit.Test;

/** The header and footer codes that the date and page tests of the printer leave out. */
public class HeaderFooterParserTest {

    @Test
    public void codesGiveTheSourcesNameAndFolderThePageCountAndTheLastFont() {
        PrintSettings settings = new PrintSettings();
        String folder = File.separator + "books" + File.separator;
        settings.setSource(folder + "q1.xls");
        settings.setPageCount(7);
        HeaderFooterParser parser = new HeaderFooterParser(
                "&\"Courier,Bold Italic\"&14&F in &Z: &P of &N &&", settings, 3);
        // &P takes 3 from the constructor, &N takes 7 from the settings, and && gives one
        // ampersand.
        assertEquals("q1.xls in " + folder + ": 3 of 7 &", parser.getParsedText());
        assertEquals(new Font("Courier", Font.BOLD | Font.ITALIC, 14), parser.getFont());

        settings.setSource(new byte[0]);
        assertEquals("(bytes)", new HeaderFooterParser("&F", settings, 1).getParsedText());
    }
}
