/*
 * Draws the worksheet name in a printed page's header and a page count in its footer, for the
 * spreadsheet printer it is given. drawHeader places the sheet name at the left of the imageable
 * area, just above the bottom of the header box. drawFooter centers "(Page n of m)" across the
 * full page width, one line below the top of the footer box. The two protected text builders
 * supply the strings, so a subclass can change the text without changing where it is placed.
 */
package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.jreport.ExcelDocPrinter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * Page header and footer listener for printed Excel sheets.
 */
public class ExcelHeaderFooterListener implements PageHeaderFooterListener {

    ExcelDocPrinter printer;
    public ExcelHeaderFooterListener(ExcelDocPrinter printer){
    	this.printer = printer;
    }
    /**
     * Empty, so the settings passed here are not used; the drawn text comes only from
     * getPageSheetName and buildPageText.
     */
    public void setPageHeaderAndFooter(PageHeaderFooterRenderer pageHeaderFooterSettings) {
    }

	/**
	 * Draws the sheet name of the current page, if enabled.
	 */
	public void drawHeader(Graphics g, Rectangle headerBBox, int currentPage,
			                  int totalPage, int currentSheet, PageFormat pageFormat, double zoom) {
		FontMetrics fm = AtPrintUtil.getFontMetrics(g.getFont());
		int xStart = (int)pageFormat.getImageableX();
		// The baseline sits a quarter of a line height above the box bottom, e.g. box y 20, height
		// 30 and line height 12 give y 47.
		int yStart = headerBBox.y + headerBBox.height - fm.getHeight()/4;
		String line = getPageSheetName(headerBBox, currentPage, totalPage, currentSheet, pageFormat, zoom);
		g.drawString(line, xStart, yStart);
	}

	public void drawFooter(Graphics g, Rectangle footerBBox, int currentPage,
			                   int totalPage, int currentSheet, PageFormat pageFormat, double zoom) {

		Font font = g.getFont();
		String line = buildPageText(footerBBox, currentPage, totalPage, currentSheet, pageFormat, zoom);
		FontMetrics fm = AtPrintUtil.getFontMetrics(font);
		// Centered on the whole page width, not the imageable width: a page 612 wide and text 100
		// wide give x 256.
		int xStart = (int)(pageFormat.getWidth() - GraphicsUtil.stringWidth(font, line)) / 2;
		int yStart = footerBBox.y + fm.getHeight();
		g.setFont(font);
		g.drawString(line, xStart, yStart);
	}


	protected String buildPageText(Rectangle footerBBox, int currentPage,
            int totalPage, int currentSheet, PageFormat pageFormat, double zoom) {
    	StringBuffer buff = new StringBuffer();
    	buff.append("(Page ").append(currentPage).append(" of ").append(totalPage).append(")");
        return buff.toString();
	}
	
	protected String getPageSheetName(Rectangle headerBBox, int currentPage,
            int totalPage, int currentSheet, PageFormat pageFormat, double zoom) {
		String retVal = "";
		if(printer.isPrintSheetName()) {
			// Pages are 1-based but the map keys are 0-based, so page 3 looks up key 2; a page
			// with no map entry yields null.
			retVal = (String)printer.getPageIndexToWorkSheetMap().get(new Integer(currentPage-1));
		}
    	return retVal;
	}

}
