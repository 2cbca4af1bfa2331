/*
 * Prints one page of a spreadsheet table, then draws the sheet's own cell borders, header and
 * footer over it. While the inherited table drawing runs, the drawCellBorder override draws the
 * grid rectangle and queues each spreadsheet cell with its bounds. draw then walks that queue and
 * strokes each side by the cell style. Last, it lays out the left, center and right header and
 * footer parts in three equal slices. The print settings supply the header and footer heights,
 * grid stroke and color, and header and footer content, and the full constructor reads them at
 * once.
 */
package com.selnorio.jreport.excel;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;

/**
 * Used for printing excel content, draws headers and footers.
 */
public class ExcelTablePage extends TablePage {

	/**
	 * Print settings; the no-arg constructor leaves this null until newInstance copies it in.
	 */
	PrintSettings printContext;
	/**
	 * Cells and their bounds queued during one draw call; cleared before and after each draw.
	 */
	protected final ArrayList cellBorders = new ArrayList();

	/*
	 * Line widths and dash-patterns for various types.
	 */
	private static final float[] dashPattern = { 0.2F };
	/**
	 * Width in points; thin borders use half of it.
	 */
	private static final float baseLineWidth = 1F; // point, 1/72

	/**
	 * Dashes and gaps of 0.2 points each, with a dash phase of 0.3; most border styles below share
	 * this one stroke.
	 */
	final Stroke dashedStroke = new BasicStroke(baseLineWidth,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, baseLineWidth,
			dashPattern, 0.3F);
	final Stroke thinStroke = new BasicStroke(baseLineWidth * 0.5f);
	final Stroke normalStroke = new BasicStroke(baseLineWidth);
	/**
	 * Each of these aliases the dashed stroke, so the named styles do not differ in print.
	 */
	final Stroke mediumDashStroke = dashedStroke;
	final Stroke mediumStroke = dashedStroke;
	final Stroke dashDotStroke = dashedStroke;
	final Stroke mediumDashDotStroke = dashedStroke;
	final Stroke dashDotDotStroke = dashedStroke;
	final Stroke mediumDashDotDotStroke = dashedStroke;
	final Stroke dottedStroke = dashedStroke;
	final Stroke thickStroke = dashedStroke;
	final Stroke doubleStroke = dashedStroke;
	final Stroke slantDashStroke = dashedStroke;
	/**
	 * Null stands for "no border"; drawBorderLine compares against it by identity and draws
	 * nothing.
	 */
	final Stroke noBorderStroke = null;

	/**
	 * No-arg constructor, used by newInstance().
	 */
	public ExcelTablePage() {
		// Leaves the ranges, table and print settings unset; newInstance fills them in.
		super();
	}

	public ExcelTablePage(PrintSettings printContext, int startCol, int endCol,
			int startRow, int endRow, boolean printHeader,
			double[] maxColWidths, JTable table, int pageNumber, int pageNumberLocation, PageFormat pf,
			boolean headerBold, boolean drawCellBorder,
			PageHeaderFooterListener listener, double zoom,
			boolean antialiased,
			AtBorderRenderer borderRenderer,
			boolean useCellRenderer, DemoShape demoShape) {
		// The parent takes useCellRenderer before borderRenderer, the reverse of this
		// constructor's parameter order.
		super(startCol, endCol, startRow, endRow, printHeader,
				maxColWidths, table, pageNumber, pageNumberLocation, pf, headerBold, drawCellBorder,
				listener, zoom, antialiased,
				useCellRenderer, borderRenderer, demoShape);
		this.printContext = printContext;
		// Header and footer heights come from the print settings; drawPageHeader and
		// drawPageFooter skip their text when these are zero or negative.
		super.setHeaderHeight(printContext.getHeaderHeight());
		super.setFooterHeight(printContext.getFooterHeight());
	}

	/**
	 * Copies this page's layout state into a fresh page. Column alignment, column ordering and
	 * line elements are cloned, which is shallow for Hashtable and Vector. Column widths, the
	 * table and the cell box are shared references.
	 */
	public AbstractPage newInstance() {
		ExcelTablePage pg = new ExcelTablePage();
		pg.startRow = this.startRow;
		pg.endRow = this.endRow;
		pg.startCol = this.startCol;
		pg.endCol = this.endCol;
		pg.printHeader = this.printHeader;
		pg.x = this.x;
		pg.y = this.y;
		pg.maxColWidths = this.maxColWidths;
		pg.table = this.table;
		pg.headerBold = this.headerBold;
		pg.drawCellBorder = this.drawCellBorder;
		pg.tableCellBorderRenderer = this.tableCellBorderRenderer;
		if (super.colAlignment != null) {
			pg.colAlignment = (Hashtable) colAlignment.clone();
		}
		if (super.colOrdering != null) {
			pg.colOrdering = (Hashtable) colOrdering.clone();
		}

		pg.fitSmallerTableToPageWidth = this.fitSmallerTableToPageWidth;
		pg.sx = this.sx;
		pg.sy = this.sy;

		pg.isLinesGenerated = this.isLinesGenerated;
		if (lineElements != null) {
			pg.lineElements = (Vector) lineElements.clone();
		}
		pg.cellBbox = this.cellBbox;
		// The parent copies its remaining attributes; the print settings and heights are then set
		// explicitly, because the no-arg constructor had none.
		super.copyAttributes(pg);
		pg.printContext = this.printContext;
		pg.setHeaderHeight(this.getHeaderHeight());
		pg.setFooterHeight(this.getFooterHeight());

		return pg;
	}

	/**
	 * Draws the table, then the collected cell borders, the page header and
	 * the page footer.
	 */
	public void draw(Graphics g) {
		AtDebug
				.debug("TablePage.draw() page#" + this.getPageNumber()
						+ ", zoom=" + this.getZoom());

		// Cleared first so that borders queued by an earlier draw of this page are not drawn
		// again.
		cellBorders.clear();
		// drawCellBorder fills the queue during this table drawing, so the border pass has to come
		// after it.
		super.draw(g);
		// Borders, header and footer are drawn after the table contents, so the contents do not
		// paint over them.
		drawCellBorders((Graphics2D) g);
		drawPageHeader((Graphics2D) g);
		drawPageFooter((Graphics2D) g);

		// free the border cache
		cellBorders.clear();
	}

	/**
	 * Draws the grid border of a cell and remembers Excel cells so their own
	 * borders can be drawn afterwards.
	 */
	protected void drawCellBorder(Graphics2D g2d, double w, double h,
			Object value, int row, int col, boolean isSelected) {

		// The cell rectangle starts at the current drawing position sx, sy; its sizes are
		// truncated to int.
		Rectangle rect = new Rectangle();
		rect.x = sx;
		rect.y = sy;
		rect.width = (int) w;
		rect.height = (int) h;

		PageFormat pf = this.pageFormat;

		// keep the cell from running past the right page margin when the
		// table is spanned to multiple pages
		double pagerightmargin = pf.getWidth() - pf.getImageableX()
				- pf.getImageableWidth();
		// Example: page width 612, imageable x 72 and imageable width 468 give a right margin of
		// 72. With rect.x 500, maxWidth is 40, so a cell 100 wide is cut to 52 (maxWidth + 12).
		double maxWidth = pf.getWidth() - rect.x - pagerightmargin;
		double normalWidth = rect.width;
		if (rect.width > maxWidth) {
			normalWidth = maxWidth + 12;
		}
		rect.width = (int) normalWidth;

		// Graphics state is saved here and restored below, so the cell content drawn afterwards
		// keeps its color, font and stroke.
		Color origColor = g2d.getColor();
		Font origFont = g2d.getFont();
		Stroke origStroke = g2d.getStroke();

		if (this.isDrawCellBorder()) {
			g2d.setStroke(printContext.getGridLineStroke());
			g2d.setColor(printContext.getGridLineColor());
			g2d.draw(rect);
		}
		// Only spreadsheet cells are queued; null or other values get only the grid rectangle.
		if (value instanceof HSSFCell) { //borders are drawn later, after the table
			// A new rectangle is made per call, so each queued entry keeps its own bounds.
			CellBorder cellBorder = new CellBorder((HSSFCell) value, rect);
			cellBorders.add(cellBorder);
		}

		g2d.setColor(origColor);
		g2d.setFont(origFont);
		g2d.setStroke(origStroke);
	}

	/**
	 * Strokes all four sides of each queued cell, using the style's border code and palette color
	 * index. Unknown color indexes fall back to the default border color, and sides with no border
	 * are skipped inside drawBorderLine.
	 */
	protected void drawCellBorders(Graphics2D g2d) {
		for (int i = 0; cellBorders != null && i < cellBorders.size(); i++) {
			CellBorder cb = (CellBorder) cellBorders.get(i);
			Rectangle bounds = cb.bounds;
			HSSFCellStyle style = cb.cell.getCellStyle();

			short topBt = style.getBorderTop();
			short leftBt = style.getBorderLeft();
			short botBt = style.getBorderBottom();
			short rightBt = style.getBorderRight();

			short topBc = style.getTopBorderColor();
			short leftBc = style.getLeftBorderColor();
			short botBc = style.getBottomBorderColor();
			short rightBc = style.getRightBorderColor();

			Stroke topStroke = strokeForBorderStyle(topBt);
			Stroke leftStroke = strokeForBorderStyle(leftBt);
			Stroke botStroke = strokeForBorderStyle(botBt);
			Stroke rightStroke = strokeForBorderStyle(rightBt);

			Color topColor = ExcelStyleUtil.getPaletteColor(topBc, ExcelStyleUtil.defaultBorderColor);
			Color leftColor = ExcelStyleUtil.getPaletteColor(leftBc, ExcelStyleUtil.defaultBorderColor);
			Color botColor = ExcelStyleUtil.getPaletteColor(botBc, ExcelStyleUtil.defaultBorderColor);
			Color rightColor = ExcelStyleUtil.getPaletteColor(rightBc, ExcelStyleUtil.defaultBorderColor);

			drawBorderLine(13, topStroke, topColor,
					bounds, g2d);
			drawBorderLine(10, leftStroke, leftColor,
					bounds, g2d);
			drawBorderLine(14, botStroke, botColor,
					bounds, g2d);
			drawBorderLine(12, rightStroke,
					rightColor, bounds, g2d);

		}

	}

	/**
	 * Orientation codes: 13 top, 10 left, 14 bottom, 12 right.
	 */
	void drawBorderLine(int orientation, Stroke stroke, Color c,
			Rectangle bounds, Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		// Both BORDER_NONE and unrecognized style codes map to null here, so those sides draw
		// nothing.
		if (stroke == noBorderStroke) {
			return;
		}
		g2d.setColor(c);
		g2d.setStroke(stroke);
		Line2D.Double line = null;

		if (orientation == 13) {
			// The top runs from the top-left to the top-right corner; the other sides use the same
			// rectangle corners.
			line = new Line2D.Double(bounds.x, bounds.y, bounds.x
					+ bounds.width, bounds.y);
		} else if (orientation == 10) {
			line = new Line2D.Double(bounds.x, bounds.y, bounds.x, bounds.y
					+ bounds.height);
		} else if (orientation == 14) {
			line = new Line2D.Double(bounds.x, bounds.y + bounds.height,
					bounds.x + bounds.width, bounds.y + bounds.height);
		} else if (orientation == 12) {
			line = new Line2D.Double(bounds.x + bounds.width, bounds.y,
					bounds.x + bounds.width, bounds.y + bounds.height);
		}

		g2d.draw(line);

	}

	/**
	 * Maps an Excel border style code to a stroke; null means no border.
	 */
	Stroke strokeForBorderStyle(short borderStyle) {
		// Thick maps to the full-width solid stroke and thin to the half-width solid stroke. Every
		// other style except none resolves to the shared dashed stroke, and unknown codes give no
		// border.
		switch (borderStyle) {
		case HSSFCellStyle.BORDER_NONE:
			return noBorderStroke;
		case HSSFCellStyle.BORDER_THIN:
			return thinStroke;
		case HSSFCellStyle.BORDER_MEDIUM:
			return mediumStroke;
		case HSSFCellStyle.BORDER_DASHED:
			return dashedStroke;
		case HSSFCellStyle.BORDER_HAIR:
			return dashedStroke;
		case HSSFCellStyle.BORDER_THICK:
			return normalStroke;
		case HSSFCellStyle.BORDER_DOUBLE:
			return doubleStroke;
		case HSSFCellStyle.BORDER_DOTTED:
			return dottedStroke;
		case HSSFCellStyle.BORDER_MEDIUM_DASHED:
			return mediumDashStroke;
		case HSSFCellStyle.BORDER_DASH_DOT:
			return dashDotStroke;
		case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT:
			return mediumDashDotStroke;
		case HSSFCellStyle.BORDER_DASH_DOT_DOT:
			return dashDotDotStroke;
		case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT_DOT:
			return mediumDashDotDotStroke;
		}
		return noBorderStroke;
	}

	void drawPageHeader(Graphics2D g2d) {
		// With no header in the print settings, nothing is drawn.
		HSSFHeader header = printContext.getExcelHeader();
		if (header == null) {
			return; //nothing to do here
		}

		double headerHeight = super.getHeaderHeight();
		// A height of zero or less skips the whole header, even when it has text.
		if (headerHeight <= 0) {
			AtDebug.debug("WARNING! Header height is not large enough. "
					+ "Not printing footer. (header height: " + headerHeight
					+ ")");
			return;
		}

		String leftText = header.getLeft();
		String centerText = header.getCenter();
		String rightText = header.getRight();

		Rectangle bbox = super.getHeaderBBox();
		// Three equal slices; integer division can leave up to two pixels unused at the right. For
		// example, width 500 gives slices 166 wide at x, x+166 and x+332.
		int leftW = bbox.width / 3;
		int centerW = leftW;
		int rightW = leftW;

		int leftX = bbox.x;
		int centerX = leftX + leftW;
		int rightX = centerX + centerW;

		Rectangle leftRect = new Rectangle(leftX, bbox.y, leftW, bbox.height);
		Rectangle centerRect = new Rectangle(centerX, bbox.y, centerW,
				bbox.height);
		Rectangle rightRect = new Rectangle(rightX, bbox.y, rightW,
				bbox.height);

		// All three parts are top aligned (13), with horizontal codes 10, 11 and 12 for left,
		// center and right.
		drawHeaderFooterText(leftText, leftRect,
				10,
				13, g2d);
		drawHeaderFooterText(centerText, centerRect,
				11,
				13, g2d);
		drawHeaderFooterText(rightText, rightRect,
				12,
				13, g2d);
	}

	/**
	 * Same layout as drawPageHeader, but in the footer box and bottom aligned (14).
	 */
	void drawPageFooter(Graphics2D g2d) {
		HSSFFooter footer = this.printContext
				.getExcelFooter();
		if (footer == null) {
			return; //nothing to do here
		}

		double footerHeight = super.getFooterHeight();
		if (footerHeight <= 0) {
			AtDebug.debug("WARNING! Footer height is not large enough. "
					+ "Not printing footer. (footer height: " + footerHeight
					+ ")");
			return;
		}

		String leftText = footer.getLeft();
		String centerText = footer.getCenter();
		String rightText = footer.getRight();

		Rectangle bbox = super.getFooterBBox();
		int leftW = bbox.width / 3;
		int centerW = leftW;
		int rightW = leftW;

		//fixed, equal column widths
		int leftX = bbox.x;
		int centerX = leftX + leftW;
		int rightX = centerX + centerW;

		Rectangle leftRect = new Rectangle(leftX, bbox.y, leftW, bbox.height);
		Rectangle centerRect = new Rectangle(centerX, bbox.y, centerW,
				bbox.height);
		Rectangle rightRect = new Rectangle(rightX, bbox.y, rightW,
				bbox.height);

		drawHeaderFooterText(leftText, leftRect,
				10,
				14, g2d);
		drawHeaderFooterText(centerText, centerRect,
				11,
				14, g2d);
		drawHeaderFooterText(rightText, rightRect,
				12,
				14, g2d);
	}

	/**
	 * hAlign: 10 left, 11 center, 12 right; vAlign: 13 top, 14 bottom.
	 */
	void drawHeaderFooterText(String text, Rectangle rect, int hAlign,
			int vAlign, Graphics2D g2d) {

		// A null or empty part returns before touching the graphics state.
		if (text == null || text.length() == 0) {
			return; //nothing
		}
		Font oldFont = g2d.getFont();
		Stroke oldStroke = g2d.getStroke();
		Color oldColor = g2d.getColor();

		int pageIndex = super.getPageNumber();
		// The parser receives the raw part text, the print settings and this page's number, and
		// yields the string to draw and its font.
		HeaderFooterParser parser = new HeaderFooterParser(text, printContext,
				pageIndex);

		String str = parser.getParsedText();
		// Returns before any graphics state changes, so there is nothing to restore.
		if (str == null || str.equals("")) {
			return; //nothing written - so no need to write
		}
		Font font = parser.getFont();
		FontMetrics fm = AtPrintUtil.getFontMetrics(font);
		// Width and height are measured with the parser's font.
		int strw = GraphicsUtil.stringWidth(font, str);
		int strh = fm.getHeight();

		int y = 0;
		if (vAlign == 13) {
			// Top example: ascent 10 and height 12 give 12/4*3 = 9, so y is rect.y + 19.
			y = rect.y + fm.getAscent() + strh / 4 * 3;
		} else if (vAlign == 14) {
			// Bottom example: descent 3 and height 12 give y = rect.y + rect.height - 6.
			y = rect.y + rect.height
					- (fm.getDescent() + strh / 4);
		}
		int x = 0;
		if (hAlign == 10) {
			// Left and right text keep a 6 pixel inset from their slice edge. Center example:
			// slice x 166, width 166 and text 40 wide give x 229.
			x = rect.x + 6;
		} else if (hAlign == 11) {
			x = rect.x + rect.width / 2 - strw / 2;
		} else if (hAlign == 12) {
			x = rect.x + rect.width
					- (strw + 6);
		}

		//use this font to write header and footer
		if (parser.getFont() != null) {
			// The drawing font falls back to the print settings font when the parser gives none.
			g2d.setFont(parser.getFont());
		} else {
			g2d.setFont(printContext.getFont());
		}
		g2d.drawString(str, x, y);

		g2d.setFont(oldFont);
		g2d.setStroke(oldStroke);
		g2d.setColor(oldColor);
	}

	// debug methods
	private void printCellBorderDebug(int row, int col, Object o,
			HSSFCellStyle style) {

		short topBt = style.getBorderTop();
		short leftBt = style.getBorderLeft();
		short botBt = style.getBorderBottom();
		short rightBt = style.getBorderRight();

		String top = borderStyleName(topBt);
		String left = borderStyleName(leftBt);
		String bottom = borderStyleName(botBt);
		String right = borderStyleName(rightBt);

		String borderTypeStr = top + ", " + left + ", " + bottom + ", " + right;

		// Debug output to standard out.
		System.out.println("cell=(" + row + "," + col + ") [" + o
				+ "] border[" + borderTypeStr + "]");
	}

	private void printPageDebug(PageFormat pageFormat, Rectangle bbox) {
		PageFormat pf = pageFormat;
		double px = pf.getImageableX();
		double py = pf.getImageableY();
		double pw = pf.getImageableWidth();
		double ph = pf.getImageableHeight();

		System.out.println("pf[" + px + "," + py + "," + pw + "," + ph
				+ "] cellBbox=[" + bbox + "]");

	}

	/**
	 * Tells only "no border" apart from any other style.
	 */
	private String borderStyleName(short style) {
		String name = "";
		switch (style) {
		case HSSFCellStyle.BORDER_NONE:
			name = "BORDER_NONE";
			break;
		default:
			name = "HAS BORDER";
		}
		return name;
	}

	/**
	 * Pairs a cell with the rectangle it was drawn in, for the border pass that runs after the
	 * table.
	 */
	class CellBorder {
		HSSFCell cell;
		Rectangle bounds;

		public CellBorder(HSSFCell cell, Rectangle bounds) {
			this.cell = cell;
			this.bounds = bounds;
		}
	}

}
