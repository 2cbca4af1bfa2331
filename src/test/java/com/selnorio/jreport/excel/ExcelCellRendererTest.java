/*
 * Checks how ExcelCellRenderer turns POI cells into labels: the text and colour a built-in data
 * format gives, the value a formula shows, and the alignment, background and font of headings and
 * body cells under PrintSettings. All cells are made in row 0 of one sheet, each in the next free
 * column, so a formula can refer to the cells made before it.
 */
package com.selnorio.jreport.excel;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Numbers, formulas and headings as the sheet's cell renderer shows them. */
public class ExcelCellRendererTest {

    private final HSSFWorkbook workbook = new HSSFWorkbook();
    private final HSSFSheet sheet = workbook.createSheet("S");
    private final HSSFRow row = sheet.createRow(0);
    private final PrintSettings settings = new PrintSettings();
    private final ExcelCellRenderer renderer = new ExcelCellRenderer(workbook, settings);

    private HSSFCell cell(int format) {
        // Cells are only ever added here, left to right, so the count of cells is the next free
        // column: first A1, then B1.
        HSSFCell cell = row.createCell(row.getPhysicalNumberOfCells());
        // Each cell gets a new style, so one cell's format never changes another's.
        HSSFCellStyle style = workbook.createCellStyle();
        style.setDataFormat((short) format);
        cell.setCellStyle(style);
        return cell;
    }

    private HSSFCell number(double value, int format) {
        HSSFCell cell = cell(format);
        cell.setCellValue(value);
        return cell;
    }

    private HSSFCell formula(String formula, int format) {
        HSSFCell cell = cell(format);
        cell.setCellFormula(formula);
        return cell;
    }

    /** Renders the value as Swing asks: row first, then column. */
    private JLabel render(JTable table, Object value, int row, int column) {
        return (JLabel) renderer.getTableCellRendererComponent(table, value, false, false, row, column);
    }

    private void assertShown(String text, Color color, HSSFCell cell) {
        // With no table and row 0, value cells render on their own, in the cell's own column.
        JLabel label = render(null, cell, 0, cell.getColumnIndex());
        assertEquals(text, label.getText());
        assertEquals(color, label.getForeground());
        assertEquals(JLabel.RIGHT, label.getHorizontalAlignment());
    }

    @Test
    public void numbersShowInTheirFormatAndInRedWhereTheFormatsSectionSaysSo() {
        // 8 is "$#,##0.00_);[Red]($#,##0.00)", 39 the same without [Red]
        assertShown("($1,234.50)", Color.red, number(-1234.5, 8));
        assertShown("$1,234.50", Color.black, number(1234.5, 8));
        assertShown("(1,234.50)", Color.black, number(-1234.5, 39));
        assertShown("1234.5", Color.black, number(1234.5, 0));
        assertShown("12", Color.black, number(12, 0));
        assertShown("5/18/03", Color.black, number(37759, 14));
        // a format the workbook defines itself is not known from its index: General
        assertShown("-12", Color.black,
                number(-12, workbook.createDataFormat().getFormat("[Red]0.0000")));
    }

    @Test
    public void formulasShowTheValueExcelShows() {
        // A1 holds 1.5 and B1 holds 2.25, so the formulas below, made from C1 on, see those
        // values.
        number(1.5, 0);
        number(2.25, 0);
        assertShown("3.75", Color.black, formula("SUM(A1:B1)", 0));
        // 3.75 plus 1000 is 1003.75, shown by format 4 with a thousands separator and two
        // decimals.
        assertShown("1,003.75", Color.black, formula("SUM(A1:B1)+1000", 4));
        assertShown("#DIV/0!", Color.black, formula("A1/0", 0));
        // A1 is 1.5, so A1>1 gives TRUE.
        assertShown("TRUE", Color.black, formula("A1>1", 0));
        assertShown("ab", Color.black, formula("\"a\"&\"b\"", 0));
    }

    @Test
    public void headingsTakeTheHeadingStyleAndBodyCellsKeepTheirOwn() {
        settings.setPrintRowAndColumnHeadings(true);
        settings.setColumnHeaderAlignment(JLabel.CENTER);
        settings.setRowHeaderAlignment(JLabel.LEFT);
        settings.setRowAndColumnHeaderBackgroundColor(Color.yellow);
        HSSFCell bold = number(7, 0);
        // With headings on, table column 0 holds row numbers and sheet column A becomes table
        // column 1.
        JTable table = new JTable(new ExcelSheetTableModel(sheet, settings));

        // Row -1 is how a table header asks for a heading, and getColumnName(1) is the letter A.
        JLabel heading = render(table, table.getColumnName(1), -1, 1);
        assertEquals("A", heading.getText());
        assertEquals(JLabel.CENTER, heading.getHorizontalAlignment());
        assertEquals(Color.yellow, heading.getBackground());
        assertEquals(settings.getFont(), heading.getFont());

        // Table cell 0,0 is the row number of sheet row 0, shown one-based as 1.
        JLabel rowNumber = render(table, table.getValueAt(0, 0), 0, 0);
        assertEquals("1", rowNumber.getText());
        assertEquals(JLabel.LEFT, rowNumber.getHorizontalAlignment());
        assertEquals(Color.yellow, rowNumber.getBackground());

        // Body cells hand back the POI cell itself, not its value.
        assertEquals(bold, table.getValueAt(0, 1));
        JLabel body = render(table, bold, 0, 1);
        assertEquals("7", body.getText());
        assertEquals(Color.white, body.getBackground());
        // an empty body cell has the page's fill, not the heading's
        assertEquals(Color.white, render(table, null, 0, 2).getBackground());
    }
}
