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
		PAPER_SIZES.put(new Short((short)9), MediaSizeName.ISO_A4);
		PAPER_SIZES.put(new Short((short)11), MediaSizeName.ISO_A5);
		PAPER_SIZES.put(new Short((short)20), MediaSizeName.NA_NUMBER_10_ENVELOPE);
		// Several codes map to NA_LETTER, so a media size cannot be turned back into a single
		// code.
		PAPER_SIZES.put(new Short((short)28), MediaSizeName.NA_LETTER);
		PAPER_SIZES.put(new Short((short)27), MediaSizeName.NA_LETTER);
		PAPER_SIZES.put(new Short((short)37), MediaSizeName.MONARCH_ENVELOPE);
		PAPER_SIZES.put(new Short((short)7), MediaSizeName.EXECUTIVE);
		PAPER_SIZES.put(new Short((short)5), MediaSizeName.NA_LEGAL);
		PAPER_SIZES.put(new Short((short)1), MediaSizeName.NA_LETTER);
	}
	
	boolean fitToPage = false;
	boolean printBorders = true;
	boolean repeatHeader = false;
	private boolean autoSize = false;
	boolean showPageNumbers = true;
	boolean allowSplit = true;
	/**
	 * Scale and margin start at -1; the setters accept any double without range checks.
	 */
	double scale = -1;
	double margin = -1;
	//
	Color borderColor = SystemColor.BLACK; 
	/**
	 * SystemColor inherits the plain Color constants, so these are ordinary immutable colors that
	 * copies may share.
	 */
	Color backgroundColor = SystemColor.white;
	Color textColor = SystemColor.BLACK; 
	Color headerColor = SystemColor.black;
	int cellPadding = 0;
	int rowHeight = 0;
	/**
	 * Same face and size as the header/footer parser's starting font, Arial 10.
	 */
	Font font = new Font("Arial", Font.PLAIN, 10);
	Stroke borderStroke = new BasicStroke(0.1f);
	Stroke lineStroke = new BasicStroke(1f);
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
	boolean styled = true;
	//
	int copies = 1;
	String title = "Smart JReport";
	int indent = 4;
	boolean visible = true;
	//
	Object source;
	PrintService printService;
	PrintRequestAttributeSet printAttributes;
	
	HSSFHeader excelHeader;
	HSSFFooter excelFooter;
	/**
	 * Defaults to 0; the &N header/footer code inserts this value as it stands.
	 */
	int startPage;
	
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
		Short key = new Short(paperSize);
		return (MediaSizeName)PAPER_SIZES.get(key);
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
		printSettings.printBorders = this.printBorders;
		printSettings.repeatHeader = this.repeatHeader;
		printSettings.autoSize = this.autoSize;
		printSettings.showPageNumbers = this.showPageNumbers;
		printSettings.allowSplit = this.allowSplit;
		printSettings.scale = this.scale;
		printSettings.margin = this.margin;
		//
		printSettings.borderColor = this.borderColor; 
		printSettings.backgroundColor = this.backgroundColor;
		printSettings.textColor = this.textColor; 
		printSettings.headerColor = this.headerColor;
		printSettings.cellPadding = this.cellPadding;
		printSettings.rowHeight = this.rowHeight;
		// Font, colors and strokes are shared by reference; Font, Color and BasicStroke are
		// immutable.
		printSettings.font = this.font;
		printSettings.borderStroke = this.borderStroke;
		printSettings.lineStroke = this.lineStroke;
		//
		printSettings.pageFormat = (PageFormat)this.pageFormat.clone();
		// The listener, source, print service, attributes, header and footer are shared with the
		// original, not duplicated.
		printSettings.pageListener = this.pageListener;
		//
		printSettings.styled = this.styled;
		//
		printSettings.copies = this.copies;
		printSettings.title = this.title;
		printSettings.indent = this.indent;
		printSettings.visible = this.visible;
		//
		printSettings.source = this.source;
		printSettings.printService = this.printService;
		printSettings.printAttributes = this.printAttributes;
		//
		printSettings.excelHeader = this.excelHeader;
		printSettings.excelFooter = this.excelFooter;
		printSettings.startPage = this.startPage;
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
	 * Gets the start page number; it is also
	 * inserted for the &N header/footer code.
	 * 
	 * @return	start page number.
	 */
	public int getStartPage() {
		return startPage;
	}

	/**
	 * Sets the start page number.
	 * 
	 * @param	startPage
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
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
	 * Determines whether borders should be
	 * painted for the main body.  
	 * 
	 * @return	true if borders should be painted, else false.
	 */
	public boolean isPrintBorders() {
		return printBorders;
	}

	/**
	 * Sets whether borders should be
	 * painted for the main body.
	 * 
	 * @param	printBorders
	 */
	public void setPrintBorders(boolean printBorders) {
		this.printBorders = printBorders;
	}

	/**
	 * Determines whether the header is repeated.
	 * 
	 * @return	true if the header is repeated, else false.
	 */
	public boolean isRepeatHeader() {
		return repeatHeader;
	}

	/**
	 * Sets whether the header is repeated.
	 * 
	 * @param	repeatHeader
	 */
	public void setRepeatHeader(boolean repeatHeader) {
		this.repeatHeader = repeatHeader;
	}

	/**
	 * Determines whether page numbers should be shown.
	 * 
	 * @return	true if page numbers should be shown, else false.
	 */
	public boolean isShowPageNumbers() {
		return showPageNumbers;
	}

	/**
	 * Sets whether page numbers should be shown.
	 * 
	 * @param	showPageNumbers
	 */
	public void setShowPageNumbers(boolean showPageNumbers) {
		this.showPageNumbers = showPageNumbers;
	}

	/**
	 * Determines whether splitting is allowed.  
	 * 
	 * @return	true if splitting is allowed, else false.
	 */
	public boolean isAllowSplit() {
		return allowSplit;
	}

	/**
	 * Sets whether splitting is allowed.  
	 * 
	 * @param	allowSplit
	 */
	public void setAllowSplit(boolean allowSplit) {
		this.allowSplit = allowSplit;
	}

	/**
	 * Gets the scale of the report.
	 * The default is -1.
	 * 
	 * @return	scale.
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * Sets the scale of the report.
	 * 
	 * @param	scale
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Gets the margin.
	 * The default is -1.
	 * 
	 * @return	page margin.
	 */
	public double getMargin() {
		return margin;
	}

	/**
	 * Sets the margin.
	 * 
	 * @param	margin
	 */
	public void setMargin(double margin) {
		this.margin = margin;
	}

	/**
	 * Gets the default border color
	 * 
	 * @return	border color.
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * Sets the default border color
	 * 
	 * @param	color
	 */
	public void setBorderColor(Color color) {
		this.borderColor = color;
	}

	/**
	 * Gets the default background color
	 * 
	 * @return	background color.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the default background color
	 * 
	 * @param	color
	 */
	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	/**
	 * Gets the default text color.
	 * 
	 * @return	text color.
	 */
	public Color getTextColor() {
		return textColor;
	}

	/**
	 * Sets the default text color.
	 * 
	 * @param	color
	 */
	public void setTextColor(Color color) {
		this.textColor = color;
	}

	/**
	 * Gets the default header color.
	 * 
	 * @return	header color.
	 */
	public Color getHeaderColor() {
		return headerColor;
	}

	/**
	 * Sets the default header color.
	 * 
	 * @param	headerColor
	 */
	public void setHeaderColor(Color headerColor) {
		this.headerColor = headerColor;
	}

	/**
	 * Gets the default cell padding.
	 * 
	 * @return	cell padding.
	 */
	public int getCellPadding() {
		return cellPadding;
	}

	/**
	 * Sets the default cell padding.
	 * 
	 * @param	cellPadding
	 */
	public void setCellPadding(int cellPadding) {
		this.cellPadding = cellPadding;
	}

	/**
	 * Gets the default row height.
	 * 
	 * @return	row height.
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Sets the default row height.
	 * 
	 * @param	rowHeight
	 */
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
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
	 * Gets the default border stroke.
	 * 
	 * @return	border stroke.
	 */
	public Stroke getBorderStroke() {
		return borderStroke;
	}

	/**
	 * Sets the default border stroke.
	 * 
	 * @param	stroke
	 */
	public void setBorderStroke(Stroke stroke) {
		this.borderStroke = stroke;
	}

	/**
	 * Gets the default line stroke.
	 * 
	 * @return	line stroke.
	 */
	public Stroke getLineStroke() {
		return lineStroke;
	}

	/**
	 * Sets the default line stroke.
	 * 
	 * @param	stroke
	 */
	public void setLineStroke(Stroke stroke) {
		this.lineStroke = stroke;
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
	 * Gets whether this report is styled.
	 * 
	 * @return	true if the report is styled.
	 */
	public boolean isStyled() {
		return styled;
	}

	/**
	 * Sets whether this report is styled.
	 * 
	 * @param	styled
	 */
	public void setStyled(boolean styled) {
		this.styled = styled;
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
	 * Gets title of current report.
	 * 
	 * @return	title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets title of current report.
	 * 
	 * @param	title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the indent.
	 * 
	 * @return	indent.
	 */
	public int getIndent() {
		return indent;
	}

	/**
	 * Sets the indent.
	 * 
	 * @param	indent
	 */
	public void setIndent(int indent) {
		this.indent = indent;
	}

	/**
	 * Gets whether this report is visible.
	 * 
	 * @return	visible.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets whether this report is visible.
	 * 
	 * @param	visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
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
