package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.jreport.JavaTablePrinter;

import java.awt.print.PageFormat;

import javax.swing.JTable;

/**
 * Table printer for an Excel workbook.
 */
public class TablePagePrinter extends JavaTablePrinter {
	/** Print settings. */
	PrintSettings settings;
	
	/**
	 * Constructs a TablePagePrinter.
	 * 
	 * @param	settings	print settings for this printer.
	 */
	public TablePagePrinter(PrintSettings settings) {
		this.settings = settings;
	}
	  
    /**
     * Factory method for creating an Excel table page.
     */
    protected TablePage createTablePage(
        int startCol,
        int endCol,
        int startRow,
        int endRow,
        boolean printHeader,
        double[] colMaxWidth,
        JTable table,
        int pageNo,
        int pageNumberLocation,
        PageFormat pf,
        boolean headerBold,
        boolean drawCellBorder,
        PageHeaderFooterListener listener,
        double zoom,
        boolean antialiased,
        AtBorderRenderer borderRenderer)        
    {
        // Every page gets this printer's own settings object, not a copy, so later changes to the
        // settings reach pages already built.
        return new ExcelTablePage(
        	this.settings,
        	startCol,
        	endCol,
        	startRow,
        	endRow,
        	printHeader,
        	colMaxWidth, 
        	table,
        	pageNo,
        	pageNumberLocation,
        	pf,
        	headerBold,
        	drawCellBorder,
        	listener,
        	zoom,
        	antialiased,
        	borderRenderer,
        	isUseCellRenderer(), 
        	demoShape);
	}
	  
	/**
	 * Gets whether a row is styled; true whenever
	 * the row and column headings are printed.
	 * 
	 * @return	true if a row is styled.
	 */
	protected boolean isStyled(int rowIndex) {
		// The row index is ignored: either every row is styled or none is, depending only on
		// the headings setting.
		if (settings.isPrintRowAndColumnHeadings()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Releases the references held by the settings.
	 */
	public void close() {
		// Settings may be null if null was passed in. reset clears the shared object itself, so
		// every other holder of these settings loses the same references.
		if (this.settings != null) {
			this.settings.reset();
		}
	}
	
}
