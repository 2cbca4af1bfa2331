package com.selnorio.jreport.excel;

import com.selnorio.common.report.PageHeaderFooterListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;

import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;

/**
 * Settings that direct the way that an Excel workbook is printed,
 * such as the header and footer.
 */
public class PrintSettings implements Serializable {
	// Excel paper size codes mapped to media sizes
	private static final Hashtable PAPER_SIZES = new Hashtable();
	static {
		// Keys are boxed Short, so lookups must use a Short; an Integer with the same value never
		// matches in a Hashtable.
		PAPER_SIZES.put(new Short(HSSFPrintSetup.A4_PAPERSIZE), MediaSizeName.ISO_A4);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.A5_PAPERSIZE), MediaSizeName.ISO_A5);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.ENVELOPE_10_PAPERSIZE), MediaSizeName.NA_NUMBER_10_ENVELOPE);
		// Several codes map to NA_LETTER, so a media size cannot be turned back into a single
		// code.
		PAPER_SIZES.put(new Short(HSSFPrintSetup.ENVELOPE_C5_PAPERSIZE), MediaSizeName.NA_LETTER);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.ENVELOPE_DL_PAPERSIZE), MediaSizeName.NA_LETTER);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.ENVELOPE_MONARCH_PAPERSIZE), MediaSizeName.MONARCH_ENVELOPE);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.EXECUTIVE_PAPERSIZE), MediaSizeName.EXECUTIVE);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.LEGAL_PAPERSIZE), MediaSizeName.NA_LEGAL);
		PAPER_SIZES.put(new Short(HSSFPrintSetup.LETTER_PAPERSIZE), MediaSizeName.NA_LETTER);
	}
	
	boolean fitToPage = false;
	boolean printSheetName = true;
	boolean printRowAndColumnHeadings = false;
	private boolean autoSize = false;
	boolean fitSmallerTableToPageWidth = true;
	boolean printGridLines = true;
	/**
	 * The header and footer heights start at -1; the setters accept any double without range checks.
	 */
	double headerHeight = -1;
	double footerHeight = -1;
	//
	Color rowAndColumnHeaderBorderColor = SystemColor.BLACK; 
	/**
	 * SystemColor inherits the plain Color constants, so these are ordinary immutable colors that
	 * copies may share.
	 */
	Color rowAndColumnHeaderBackgroundColor = SystemColor.white;
	Color rowAndColumnHeaderForegroundColor = SystemColor.BLACK; 
	Color gridLineColor = SystemColor.black;
	int columnHeaderAlignment = 0;
	int rowHeaderAlignment = 0;
	/**
	 * Same face and size as the header/footer parser's starting font, Arial 10.
	 */
	Font font = new Font("Arial", Font.PLAIN, 10);
	Stroke gridLineStroke = new BasicStroke(0.1f);
	Stroke rowAndColumnHeaderBorderStroke = new BasicStroke(1f);
	//
	MediaSizeName paperSize = MediaSizeName.NA_LETTER;
	/**
	 * Kept apart from pageFormat: setPageFormat updates it, but setOrientation never touches
	 * pageFormat.
	 */
	int orientation = PageFormat.PORTRAIT;
	/**
	 * Each instance gets its own PageFormat; copy() clones it rather than sharing it.
	 */
	PageFormat pageFormat = new PageFormat();
	PageHeaderFooterListener pageListener;
	//
	boolean collate = true;
	//
	int copies = 1;
	String jobName = "Smart JReport";
	int pageNumberLocation = 4;
	boolean antialiased = true;
	//
	Object source;
	PrintService printService;
	PrintRequestAttributeSet printAttributes;
	
	HSSFHeader excelHeader;
	HSSFFooter excelFooter;
	/**
	 * Defaults to 0; the &N header/footer code inserts this value as it stands.
	 */
	int pageCount;
	
	// formats for the date and time codes of the header and footer
	DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * copy() passes these formatter instances on, so a change to one formatter's pattern is seen
	 * by every copy.
	 */
	DateFormat timeFormat = new SimpleDateFormat("h:mm:ss a");
	
	/**
	 * Clears the header, footer, source, print service and page listener.
	 */
	public void reset() {
		// Only references to outside objects are dropped; printAttributes and every style and page
		// value stay as they are.
		this.excelHeader = null;
		this.excelFooter = null;
		this.source = null;
		this.printService = null;
		this.pageListener = null;
	}
	  
	/**
	 * Gets the media size for an Excel paper size code.
	 * 
	 * @param	paperSize
	 * @return	media size, or null if the code is not mapped.
	 */
	public static final MediaSizeName paperSizeFor(short paperSize) {
		// Returns null for any code not put into the map above.
		return (MediaSizeName)PAPER_SIZES.get(new Short(paperSize));
	}
	
	/**
	 * Makes a copy of this object; the
	 * orientation keeps its default.
	 * 
	 * @return	a copy of this object.
	 */
	public PrintSettings copy() {
		// orientation is not copied, so the copy keeps PORTRAIT even though its pageFormat is a
		// clone of this one's. The paper size is the fallback for a sheet's unknown paper code.
		PrintSettings printSettings = new PrintSettings();
		printSettings.paperSize = this.paperSize;
		printSettings.fitToPage = this.fitToPage;
		printSettings.printSheetName = this.printSheetName;
		printSettings.printRowAndColumnHeadings = this.printRowAndColumnHeadings;
		printSettings.autoSize = this.autoSize;
		printSettings.fitSmallerTableToPageWidth = this.fitSmallerTableToPageWidth;
		printSettings.printGridLines = this.printGridLines;
		printSettings.headerHeight = this.headerHeight;
		printSettings.footerHeight = this.footerHeight;
		//
		printSettings.rowAndColumnHeaderBorderColor = this.rowAndColumnHeaderBorderColor; 
		printSettings.rowAndColumnHeaderBackgroundColor = this.rowAndColumnHeaderBackgroundColor;
		printSettings.rowAndColumnHeaderForegroundColor = this.rowAndColumnHeaderForegroundColor; 
		printSettings.gridLineColor = this.gridLineColor;
		printSettings.columnHeaderAlignment = this.columnHeaderAlignment;
		printSettings.rowHeaderAlignment = this.rowHeaderAlignment;
		// Font, colors and strokes are shared by reference; Font, Color and BasicStroke are
		// immutable.
		printSettings.font = this.font;
		printSettings.gridLineStroke = this.gridLineStroke;
		printSettings.rowAndColumnHeaderBorderStroke = this.rowAndColumnHeaderBorderStroke;
		//
		printSettings.pageFormat = (PageFormat)this.pageFormat.clone();
		// The listener, source, print service, attributes, header and footer are shared with the
		// original, not duplicated.
		printSettings.pageListener = this.pageListener;
		//
		printSettings.collate = this.collate;
		//
		printSettings.copies = this.copies;
		printSettings.jobName = this.jobName;
		printSettings.pageNumberLocation = this.pageNumberLocation;
		printSettings.antialiased = this.antialiased;
		//
		printSettings.source = this.source;
		printSettings.printService = this.printService;
		printSettings.printAttributes = this.printAttributes;
		//
		printSettings.excelHeader = this.excelHeader;
		printSettings.excelFooter = this.excelFooter;
		printSettings.pageCount = this.pageCount;
		printSettings.dateFormat = this.dateFormat;
		printSettings.timeFormat = this.timeFormat;
		return printSettings; 
	}
	

	/**
	 * Gets the DateFormat to apply when
	 * date insertion escape code is encountered
	 * in either the Header or Footer.
	 * 
	 * @return	date format.
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Sets the DateFormat to apply when
	 * date insertion escape code is encountered
	 * in either the Header or Footer.
	 * 
	 * @param	dateFormat
	 * @see SimpleDateFormat
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}


	/**
	 * Gets the DateFormat to apply when
	 * time insertion escape code is encountered
	 * in either the Header or Footer.
	 * 
	 * @return	time format.
	 */
	public DateFormat getTimeFormat() {
		return timeFormat;
	}

	/**
	 * Sets the DateFormat to apply when
	 * time insertion escape code is encountered
	 * in either the Header or Footer.
	 * 
	 * @param	timeFormat
	 * @see SimpleDateFormat
	 */
	public void setTimeFormat(DateFormat timeFormat) {
		this.timeFormat = timeFormat;
	}

	/**
	 * Gets the page count inserted for the &N header/footer code.
	 * 
	 * @return	page count.
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * Sets the page count inserted for the &N header/footer code.
	 * 
	 * @param	pageCount
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Gets the Excel header.
	 * 
	 * @return	Excel header.
	 */
	public HSSFHeader getExcelHeader() {
		return excelHeader;
	}

	/**
	 * Sets the Excel header.
	 * 
	 * @param	excelHeader
	 */
	public void setExcelHeader(HSSFHeader excelHeader) {
		this.excelHeader = excelHeader;
	}

	/**
	 * Gets the Excel footer.
	 * 
	 * @return	Excel footer.
	 */
	public HSSFFooter getExcelFooter() {
		return excelFooter;
	}

	/**
	 * Sets the Excel footer.
	 * 
	 * @param	excelFooter
	 */
	public void setExcelFooter(HSSFFooter excelFooter) {
		this.excelFooter = excelFooter;
	}

	/**
	 * Gets the paper size.
	 * 
	 * @return	paper size.
	 */
	public MediaSizeName getPaperSize() {
		return paperSize;
	}

	/**
	 * Sets the paper size.
	 * 
	 * @param	paperSize
	 */
	public void setPaperSize(MediaSizeName paperSize) {
		this.paperSize = paperSize;
	}

	/**
	 * Sets the print attribute set.
	 * 
	 * @param	printAttributes
	 */
	public void setPrintAttributes(PrintRequestAttributeSet printAttributes) {
		this.printAttributes = printAttributes;
	}

	/**
	 * Gets the print attribute set.
	 * 
	 * @return	print attribute set.
	 */
	public PrintRequestAttributeSet getPrintAttributes() {
		return printAttributes;
	}

	/**
	 * Gets the print service.
	 * 
	 * @return	printService.
	 */
	public PrintService getPrintService() {
		return printService;
	}

	/**
	 * Sets the print service.
	 * 
	 * @param	printService
	 */
	public void setPrintService(PrintService printService) {
		this.printService = printService;
	}

	/**
	 * Determines whether columns are sized automatically.
	 * 
	 * @return	true if auto sizing is on, else false.
	 */
	public boolean isAutoSize() {
		return autoSize;
	}

	/**
	 * Determines whether the report is fit to the page.
	 * 
	 * @return	true if the report is fit to the page, else false.
	 */
	public boolean isFitToPage() {
		return fitToPage;
	}

	/**
	 * Sets whether the report is fit to the page.
	 * 
	 * @param	fitToPage
	 */
	public void setFitToPage(boolean fitToPage) {
		this.fitToPage = fitToPage;
	}

	/**
	 * Determines whether the sheet name is printed above each page.
	 * 
	 * @return	true if the sheet name is printed, else false.
	 */
	public boolean isPrintSheetName() {
		return printSheetName;
	}

	/**
	 * Sets whether the sheet name is printed above each page.
	 * 
	 * @param	printSheetName
	 */
	public void setPrintSheetName(boolean printSheetName) {
		this.printSheetName = printSheetName;
	}

	/**
	 * Determines whether the row and column headings (A, B, C... and 1, 2, 3...) are printed.
	 * 
	 * @return	true if the headings are printed, else false.
	 */
	public boolean isPrintRowAndColumnHeadings() {
		return printRowAndColumnHeadings;
	}

	/**
	 * Sets whether the row and column headings (A, B, C... and 1, 2, 3...) are printed.
	 * 
	 * @param	printRowAndColumnHeadings
	 */
	public void setPrintRowAndColumnHeadings(boolean printRowAndColumnHeadings) {
		this.printRowAndColumnHeadings = printRowAndColumnHeadings;
	}

	/**
	 * Determines whether tables narrower than the page are scaled to the page width.
	 * 
	 * @return	true if smaller tables are scaled, else false.
	 */
	public boolean isFitSmallerTableToPageWidth() {
		return fitSmallerTableToPageWidth;
	}

	/**
	 * Sets whether tables narrower than the page are scaled to the page width.
	 * 
	 * @param	fitSmallerTableToPageWidth
	 */
	public void setFitSmallerTableToPageWidth(boolean fitSmallerTableToPageWidth) {
		this.fitSmallerTableToPageWidth = fitSmallerTableToPageWidth;
	}

	/**
	 * Determines whether the grid lines are printed.
	 * 
	 * @return	true if the grid lines are printed, else false.
	 */
	public boolean isPrintGridLines() {
		return printGridLines;
	}

	/**
	 * Sets whether the grid lines are printed.
	 * 
	 * @param	printGridLines
	 */
	public void setPrintGridLines(boolean printGridLines) {
		this.printGridLines = printGridLines;
	}

	/**
	 * Gets the header height in points.
	 * The default is -1.
	 * 
	 * @return	header height.
	 */
	public double getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Sets the header height in points.
	 * 
	 * @param	headerHeight
	 */
	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	/**
	 * Gets the footer height in points.
	 * The default is -1.
	 * 
	 * @return	footer height.
	 */
	public double getFooterHeight() {
		return footerHeight;
	}

	/**
	 * Sets the footer height in points.
	 * 
	 * @param	footerHeight
	 */
	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}

	/**
	 * Gets the border color of the row and column headings.
	 * 
	 * @return	heading border color.
	 */
	public Color getRowAndColumnHeaderBorderColor() {
		return rowAndColumnHeaderBorderColor;
	}

	/**
	 * Sets the border color of the row and column headings.
	 * 
	 * @param	rowAndColumnHeaderBorderColor
	 */
	public void setRowAndColumnHeaderBorderColor(Color rowAndColumnHeaderBorderColor) {
		this.rowAndColumnHeaderBorderColor = rowAndColumnHeaderBorderColor;
	}

	/**
	 * Gets the background color of the row and column headings.
	 * 
	 * @return	heading background color.
	 */
	public Color getRowAndColumnHeaderBackgroundColor() {
		return rowAndColumnHeaderBackgroundColor;
	}

	/**
	 * Sets the background color of the row and column headings.
	 * 
	 * @param	rowAndColumnHeaderBackgroundColor
	 */
	public void setRowAndColumnHeaderBackgroundColor(Color rowAndColumnHeaderBackgroundColor) {
		this.rowAndColumnHeaderBackgroundColor = rowAndColumnHeaderBackgroundColor;
	}

	/**
	 * Gets the text color of the row and column headings.
	 * 
	 * @return	heading text color.
	 */
	public Color getRowAndColumnHeaderForegroundColor() {
		return rowAndColumnHeaderForegroundColor;
	}

	/**
	 * Sets the text color of the row and column headings.
	 * 
	 * @param	rowAndColumnHeaderForegroundColor
	 */
	public void setRowAndColumnHeaderForegroundColor(Color rowAndColumnHeaderForegroundColor) {
		this.rowAndColumnHeaderForegroundColor = rowAndColumnHeaderForegroundColor;
	}

	/**
	 * Gets the grid line color.
	 * 
	 * @return	grid line color.
	 */
	public Color getGridLineColor() {
		return gridLineColor;
	}

	/**
	 * Sets the grid line color.
	 * 
	 * @param	gridLineColor
	 */
	public void setGridLineColor(Color gridLineColor) {
		this.gridLineColor = gridLineColor;
	}

	/**
	 * Gets the alignment of the column headings.
	 * 
	 * @return	column heading alignment.
	 */
	public int getColumnHeaderAlignment() {
		return columnHeaderAlignment;
	}

	/**
	 * Sets the alignment of the column headings.
	 * 
	 * @param	columnHeaderAlignment
	 */
	public void setColumnHeaderAlignment(int columnHeaderAlignment) {
		this.columnHeaderAlignment = columnHeaderAlignment;
	}

	/**
	 * Gets the alignment of the row headings.
	 * 
	 * @return	row heading alignment.
	 */
	public int getRowHeaderAlignment() {
		return rowHeaderAlignment;
	}

	/**
	 * Sets the alignment of the row headings.
	 * 
	 * @param	rowHeaderAlignment
	 */
	public void setRowHeaderAlignment(int rowHeaderAlignment) {
		this.rowHeaderAlignment = rowHeaderAlignment;
	}

	/**
	 * Gets the default font.
	 * 
	 * @return	font.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Sets the default font.
	 * 
	 * @param	font
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Gets the grid line stroke.
	 * 
	 * @return	grid line stroke.
	 */
	public Stroke getGridLineStroke() {
		return gridLineStroke;
	}

	/**
	 * Sets the grid line stroke.
	 * 
	 * @param	gridLineStroke
	 */
	public void setGridLineStroke(Stroke gridLineStroke) {
		this.gridLineStroke = gridLineStroke;
	}

	/**
	 * Gets the border stroke of the row and column headings.
	 * 
	 * @return	heading border stroke.
	 */
	public Stroke getRowAndColumnHeaderBorderStroke() {
		return rowAndColumnHeaderBorderStroke;
	}

	/**
	 * Sets the border stroke of the row and column headings.
	 * 
	 * @param	rowAndColumnHeaderBorderStroke
	 */
	public void setRowAndColumnHeaderBorderStroke(Stroke rowAndColumnHeaderBorderStroke) {
		this.rowAndColumnHeaderBorderStroke = rowAndColumnHeaderBorderStroke;
	}

	/**
	 * Gets the default page format.
	 * 
	 * @return	page format.
	 */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/**
	 * Sets the default page format; a non-null
	 * format also sets the orientation.
	 * 
	 * @param	pageFormat
	 */
	public void setPageFormat(PageFormat pageFormat) {
		// Null is accepted; orientation then keeps its previous value, and getPageFormat returns
		// null afterwards.
		this.pageFormat = pageFormat;
		if (pageFormat != null) {
			this.orientation = pageFormat.getOrientation();
		}
	}

	/**
	 * Gets printing orientation.
	 * 
	 * @return	orientation.
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Sets printing orientation.
	 * 
	 * @param	orientation
	 */
	public void setOrientation(int orientation) {
		// Does not update pageFormat, so the two can disagree after this call.
		this.orientation = orientation;
	}

	/**
	 * Gets the page header/footer listener.
	 * 
	 * @return	listener.
	 */
	public PageHeaderFooterListener getPageListener() {
		return pageListener;
	}

	/**
	 * Sets the page header/footer listener.
	 * 
	 * @param	pageListener
	 */
	public void setPageListener(PageHeaderFooterListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Determines whether the copies are collated.
	 * 
	 * @return	true if the copies are collated, else false.
	 */
	public boolean isCollate() {
		return collate;
	}

	/**
	 * Sets whether the copies are collated.
	 * 
	 * @param	collate
	 */
	public void setCollate(boolean collate) {
		this.collate = collate;
	}

	/**
	 * Gets number of copies to print.
	 * 
	 * @return	number of copies.
	 */
	public int getCopies() {
		return copies;
	}

	/**
	 * Sets number of copies to print.
	 * 
	 * @param	copies
	 */
	public void setCopies(int copies) {
		this.copies = copies;
	}

	/**
	 * Gets the print job name.
	 * 
	 * @return	job name.
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * Sets the print job name.
	 * 
	 * @param	jobName
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * Gets the page number location.
	 * 
	 * @return	page number location.
	 */
	public int getPageNumberLocation() {
		return pageNumberLocation;
	}

	/**
	 * Sets the page number location.
	 * 
	 * @param	pageNumberLocation
	 */
	public void setPageNumberLocation(int pageNumberLocation) {
		this.pageNumberLocation = pageNumberLocation;
	}

	/**
	 * Determines whether the pages are drawn antialiased.
	 * 
	 * @return	true if antialiased, else false.
	 */
	public boolean isAntialiased() {
		return antialiased;
	}

	/**
	 * Sets whether the pages are drawn antialiased.
	 * 
	 * @param	antialiased
	 */
	public void setAntialiased(boolean antialiased) {
		this.antialiased = antialiased;
	}

	/**
	 * Gets the source of the report; its text is used
	 * by the file path and file name header/footer codes.
	 *  
	 * @return source.
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Sets the source of the report.
	 * 
	 * @param	source
	 */
	public void setSource(Object source) {
		this.source = source;
	}

}
