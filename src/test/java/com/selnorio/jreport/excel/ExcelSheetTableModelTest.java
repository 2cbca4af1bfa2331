/*
 * Checks that ExcelSheetTableModel skips hidden rows and columns and maps the remaining table
 * indexes onto the sheet's. It also checks that, with headings on, row numbers go in a new first
 * column while columns keep their sheet letters.
 */
package com.selnorio.jreport.excel;

import static org.junit.Assert.assertEquals;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Hidden rows and columns are left out of the sheet's table; headings add the row numbers. */
public class ExcelSheetTableModelTest {

    /** Four rows by three columns holding "row,column"; row 2 and column B hidden. */
    private static HSSFSheet sheet() {
        HSSFSheet sheet = new HSSFWorkbook().createSheet("S");
        for (int r = 0; r < 4; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < 3; c++) {
                row.createCell(c).setCellValue(r + "," + c);
            }
        }
        // Zero height hides the second row, index 1.
        sheet.getRow(1).setZeroHeight(true);
        sheet.setColumnHidden(1, true);
        return sheet;
    }

    private static String text(ExcelSheetTableModel model, int row, int column) {
        return ((HSSFCell) model.getValueAt(row, column)).getStringCellValue();
    }

    @Test
    public void hiddenRowsAndColumnsAreLeftOut() {
        ExcelSheetTableModel model = new ExcelSheetTableModel(sheet(), new PrintSettings());
        // Four rows less one hidden is 3, and three columns less B is 2.
        assertEquals(3, model.getRowCount());
        assertEquals(2, model.getColumnCount());
        assertEquals("0,0", text(model, 0, 0));
        // Table row 1 is sheet row 2 and table column 1 is sheet column C, because the hidden ones
        // are skipped.
        assertEquals("2,2", text(model, 1, 1));
        assertEquals("3,0", text(model, 2, 0));
        assertEquals("C", model.getColumnName(1));
    }

    @Test
    public void headingsAddARowNumberColumnAndKeepTheSheetsLetters() {
        PrintSettings settings = new PrintSettings();
        settings.setPrintRowAndColumnHeadings(true);
        ExcelSheetTableModel model = new ExcelSheetTableModel(sheet(), settings);
        // Two shown columns plus the row-number column make 3.
        assertEquals(3, model.getColumnCount());
        assertEquals("", model.getColumnName(0));
        assertEquals("A", model.getColumnName(1));
        assertEquals("C", model.getColumnName(2));
        // Table row 1 is sheet row index 2, numbered one-based as 3.
        assertEquals(Integer.valueOf(3), model.getValueAt(1, 0));
        assertEquals("2,2", text(model, 1, 2));
    }
}
