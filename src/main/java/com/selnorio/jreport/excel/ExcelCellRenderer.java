package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Renders and prints the cells of an Excel sheet.
 */
public class ExcelCellRenderer extends JLabel implements TableCellRenderer, PrintableCell {
	/** Formula resolver. */
	FormulaResolver formulaResolver = new FormulaResolver();
	/** Number formatter. */
    final NumberFormatter numberFormatter = new NumberFormatter();
	/** Print settings. */
	private PrintSettings settings;
	//
	HSSFWorkbook workbook;
	/** Current cell. */
	HSSFCell cell;
    /** Text font. */
	Font font;
    /** Font metrics. */
    FontMetrics fontMetrics;
    /** Text color. */
    Color foregroundColor;
    /** Background color. */
    Color backgroundColor;
    /** Text alignment. */
    int alignment;
    /** Value of this cell. */
    Object value;
    boolean strikeThrough = false;
    boolean underlined = false;
    /** Column of this cell. */
    int column;
    /** Row of this cell. */
    int row;
    
    /**
     * Constructs an ExcelCellRenderer.
	 * 
	 * @param	workbook
	 * @param	settings
     */
    public ExcelCellRenderer(HSSFWorkbook workbook, PrintSettings settings) {
        super();
		this.workbook = workbook;
		this.settings = settings;
    }
        
	/**
	 * Gets cell renderer.
	 *
     * @param table The JTable being rendered.
     * @param value Object being displayed.
     * @param isSelected True if the value is selected.
     * @param hasFocus True if the value is in focus
     * @param row The row for the value.
     * @param column The column for the value.
	 */
    public Component getTableCellRendererComponent(
    	JTable table, 
    	Object value, 
    	boolean isSelected, 
    	boolean hasFocus, 
    	int row,
    	int column) 
    {        	
		// reset and prepare data for rendering
		this.row = row;
		this.column = column;
		// One renderer instance serves every cell, so all state is reset here; otherwise one
		// cell's font or value would carry into the next.
		this.font = ExcelStyleUtil.defaultFont;
		this.fontMetrics = this.getFontMetrics(this.font);
		this.backgroundColor = ExcelStyleUtil.defaultFillColor;
		// Text color starts as the default border color, not a separate text default.
		this.foregroundColor = ExcelStyleUtil.defaultBorderColor;
		this.alignment = JLabel.LEFT;
		this.value = null;
		this.strikeThrough = false;
		this.underlined = false;
		this.cell = null;
		// begin layout
		if (value instanceof HSSFCell) { 
			//
			HSSFCell cell = (HSSFCell)value; 
			this.cell = cell;
			HSSFCellStyle cellStyle = cell.getCellStyle();
			short cellAlignment = cellStyle.getAlignment();
			// Used only when the style's alignment is GENERAL; each cell type below sets its own
			// value.
			int defaultAlignment = HSSFCellStyle.ALIGN_LEFT;
			// The font index is looked up in this renderer's workbook, so the cell must come from
			// that same workbook.
			HSSFFont hssfFont = this.workbook.getFontAt(cellStyle.getFontIndex());
			// resolve font and substyle like bold/underline below
			this.font = ExcelStyleUtil.toFont(hssfFont);
			this.strikeThrough = hssfFont.getStrikeout();
			// get underline style information
			byte underline = hssfFont.getUnderline();
			// Only single and the two accounting styles count; any other underline value, such as
			// double, ends up not underlined.
			if (underline == HSSFFont.U_NONE) {
				this.underlined = false;
			}
            else if (underline == HSSFFont.U_SINGLE) {
				this.underlined = true;
            }
            else if (underline == HSSFFont.U_DOUBLE_ACCOUNTING) {
				this.underlined = true;
            }
            else if (underline == HSSFFont.U_SINGLE_ACCOUNTING) {
				this.underlined = true;
            }
			else {
				this.underlined = false;
			}
			// get background color information
			if (cellStyle.getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND) {
				// Only a solid fill changes the background; other patterns keep the default fill
				// color.
				this.backgroundColor = ExcelStyleUtil.getPaletteColor(
					cellStyle.getFillForegroundColor(),
					ExcelStyleUtil.defaultFillColor);
			}
			// get foreground color information
			this.foregroundColor = ExcelStyleUtil.getPaletteColor(
				hssfFont.getColor(), 
				ExcelStyleUtil.defaultBorderColor);
			// determine cell type and format the cell content accordingly
            switch(cell.getCellType()) {
                case HSSFCell.CELL_TYPE_BLANK:
                    this.value = "";
                    break;
                case HSSFCell.CELL_TYPE_BOOLEAN:
                    if (cell.getBooleanCellValue()) {
                    	this.value = "TRUE";
                    } 
                    else {
                    	this.value = "FALSE";
                    }
                    defaultAlignment = HSSFCellStyle.ALIGN_CENTER;
                    break;
                case HSSFCell.CELL_TYPE_FORMULA:
					try {
						String formula = cell.getCellFormula();
						if (formula != null) {
							// If the resolver throws, value stays null; it is then shown as "" and
							// printed as a null string.
							this.value = this.formulaResolver.resolve(formula, cell);
	                    }
						else {
						    AtDebug.debug("WARNING: case HSSFCell.CELL_TYPE_FORMULA = NULL -- processed to empty string.");
							this.value = "";
						}
					}
                    catch(Throwable error) {
					    AtDebug.debug(error);
                    }
                    defaultAlignment = HSSFCellStyle.ALIGN_RIGHT;
                    break;
                case HSSFCell.CELL_TYPE_NUMERIC:
					short numberFormat = cellStyle.getDataFormat();
					// the number formatter decides whether the value is shown in red
	            	if (this.numberFormatter.showsInRed(numberFormat, cell.getNumericCellValue())) {
						this.foregroundColor = Color.red;
	            	}
	            	double numericValue = cell.getNumericCellValue();
	            	try {
					    this.value = this.numberFormatter.format(numberFormat, numericValue);
	            	}
                    catch(Throwable ignored) {
	            		// Falls back to Java's plain rendering, e.g. 1234.5 becomes "1234.5".
	            		this.value = String.valueOf(numericValue);
                    }
                    defaultAlignment = HSSFCellStyle.ALIGN_RIGHT;
                    break;
                case HSSFCell.CELL_TYPE_STRING:
                    this.value = cell.getRichStringCellValue().getString();
                    defaultAlignment = HSSFCellStyle.ALIGN_LEFT;
                    break;
                default:
                    AtDebug.debug("WARNING: case default -- processed to empty string.");
                    this.value = "";
            }
			// translate Excel alignment style info. to java style alignment info.
            if (cellAlignment == HSSFCellStyle.ALIGN_GENERAL) {
                // After this, GENERAL is replaced by the type's default: booleans center, numbers
                // and formulas go right, text and blanks go left.
                cellAlignment = (short)defaultAlignment;
            }
            switch(cellAlignment) {
			    case HSSFCellStyle.ALIGN_GENERAL:
                    this.alignment = JLabel.LEADING;
                    break;
			    case HSSFCellStyle.ALIGN_LEFT:
                    this.alignment = JLabel.LEFT;
                    break;
			    // specifies cells in the cell range filled with the <i>same</i> text entry repeated
			    case HSSFCellStyle.ALIGN_FILL: 
			    case HSSFCellStyle.ALIGN_JUSTIFY:
	                this.alignment = JLabel.LEFT;
                    break;
			    case HSSFCellStyle.ALIGN_RIGHT: 
            	    this.alignment = JLabel.RIGHT;
                    break;
			    // specifies the cells in the range centered within the width
			    case HSSFCellStyle.ALIGN_CENTER: 
                    this.alignment = JLabel.CENTER;
                    break;
			    // specifies cells in the cell range centered across the columns
			    case HSSFCellStyle.ALIGN_CENTER_SELECTION: 
                    this.alignment = JLabel.CENTER;
                    break;
			    default:
                    this.alignment = JLabel.LEFT;
            }
		}
		else {
			if (value instanceof Integer) {
				this.value = String.valueOf(((Integer)value).intValue());
				// Integers are right-aligned like numeric cells; other non-cell values keep LEFT.
				alignment = JLabel.RIGHT;
            }
            else if (value instanceof String) {
				this.value = value;
            }
			else {
				this.value = "";
			}
			if (this.settings.isPrintRowAndColumnHeadings()) { 			
				if (row == -1) {
					alignment = settings.getColumnHeaderAlignment();
				}
                else if (row >= 0 && this.column == 0) {
					alignment = settings.getRowHeaderAlignment();
				}
				else {
					alignment = settings.getRowHeaderAlignment();
				}
				this.font = settings.getFont();
				this.backgroundColor = settings.getRowAndColumnHeaderBackgroundColor();
				this.foregroundColor = settings.getRowAndColumnHeaderForegroundColor();
			}
			// Body rows always get the default fill, overriding any background taken from the
			// settings above.
			if (row >= 0 && this.column > 0) { 
				this.backgroundColor = ExcelStyleUtil.defaultFillColor;
			}
		}
        // Measured again because the font may have changed since the reset at the top.
        this.fontMetrics = this.getFontMetrics(this.font);
		this.setFont(this.font);
		this.setBackground(this.backgroundColor);
		this.setForeground(this.foregroundColor);
      	this.setHorizontalAlignment(this.alignment);
      	// set value as text
		this.setValueText(this.value);	
        // The same component is returned for every cell, so callers must use it before rendering
        // the next cell.
        return this;
    }
    
    /**
     * Prints debug output on the borders of a cell.
     * 
     * @param row
     * @param column
     * @param value
     * @param cellStyle
     */
    private void printBorders(int row, int column, Object value, HSSFCellStyle cellStyle) {
		// Writes to standard output only; the four sides are reported as none or present.
		short borderTop = cellStyle.getBorderTop();
		short borderLeft = cellStyle.getBorderLeft();
		short borderBottom = cellStyle.getBorderBottom();
		short borderRight = cellStyle.getBorderRight();			
		//
		String borderTopText = this.borderName(borderTop);
		String borderLeftText = this.borderName(borderLeft);
		String borderBottomText = this.borderName(borderBottom);
		String borderRightText = this.borderName(borderRight);
		//
		System.out.println(
			new StringBuffer()
				.append("cell=(")
				.append(row)
				.append(",")
				.append(column)
				.append(") [")
				.append(value)
				.append("] border[")
				.append(borderTopText)
				.append(", ")
				.append(borderLeftText)
				.append(", ")
				.append(borderBottomText)
				.append(", ")
				.append(borderRightText) 
				.append("]")
				.toString()
			);
					
	}
    	
	/**
	 * Gets name of a border.
	 * 
	 * @param	border
	 * @return	name of border.
	 */
	private String borderName(short border) {
		// Every border style other than NONE reads as "HAS BORDER".
		switch (border) {
		case HSSFCellStyle.BORDER_NONE:
			return "BORDER_NONE";
		default:
			return "HAS BORDER";
		}
	}

	/**
	 * Gets this cell's content for printing.
	 * 
     * @param table The JTable being rendered.
     * @param row Row of the cell (-1 for the header).
     * @param col Column of the cell.
     * @param isSelected True if the content is for a selected table.
	 * @param exactCellSize
     * @param scale Scale for this content.
	 * @return	content for printing.
	 */
	public AtElement getContent(
		JTable table, 
		int row, 
		int col,
		boolean isSelected, 
		Rectangle exactCellSize,
		double scale) 
	{	
    	// Built from the state left by the last getTableCellRendererComponent call, so that call
    	// must come first for the same cell.
    	AtElement atElement;
	    if (this.value instanceof String) {
	        atElement = new ExcelStringCell(
	            this.cell,
	            (String)this.value, 
	            this.font, 
	            this.foregroundColor, 
	            this.backgroundColor, 
	            this.underlined);
            ((ExcelStringCell)atElement).setStrikeThrough(this.strikeThrough);
	    }
	    else if (this.value instanceof Image) {
	        atElement = new ExcelImageElement(this.cell, (Image)this.value, true);
	    }
	    else {
	        // Reached for a null value, which gives an element with null text and the font alone.
	        atElement = new ExcelStringCell(this.cell, (String)this.value, this.font);
	    }
        atElement.setAlignment(ExcelStyleUtil.mapAlignment(this.alignment));
        return atElement;
	}

	/**
	 * Gets width for this content.
	 * 
     * @param table The JTable being rendered.
     * @param row Row of the cell (-1 for the header).
     * @param col Column of the cell.
     * @param isSelected True if the content is for a selected table.
	 * @return	width.
	 */
	public int getCellWidth(
		JTable table, 
		int row, 
		int col,
		boolean isSelected) 
	{
	    if (this.value instanceof String) {
	        return GraphicsUtil.stringWidth(this.font, (String)this.value);
	    }
	    else if (this.value instanceof Image) {
	        // Image.getWidth(null) returns -1 while the width is not yet known.
	        return ((Image)this.value).getWidth(null);
	    }
	    else {
	        return GraphicsUtil.stringWidth(this.font, (String)this.value);
	    }
	}

	/**
	 * Gets height for this content.
     * 
     * @param table The JTable being rendered.
     * @param row Row of the cell (-1 for the header).
     * @param col Column of the cell.
     * @param isSelected True if the content is for a selected table.
	 * @return	height.
	 */
	public int getCellHeight(
		JTable table, 
		int row, 
		int col,
		boolean isSelected) 
	{
	    if (this.value instanceof String) {
	        // Uses the metrics of the last rendered cell's font.
	        return this.fontMetrics.getHeight();
	    }
	    else if (this.value instanceof Image) {
	        return ((Image)this.value).getHeight(null);
	    }
	    else {
	        return this.fontMetrics.getHeight();
	    }
	}
	  
	/**
	 * Draws this content; does nothing.
	 * 
	 * @param	graphics
     * @param table The JTable being rendered.
     * @param value Value being drawn.
     * @param row Row of the cell (-1 for the header).
     * @param col Column of the cell.
     * @param isSelected True if the content is for a selected table.
     * @param drawRect Rectangle (suggested) for drawing this content.
     */
	public void draw(
		Graphics graphics, 
		JTable table, 
		Object value, 
		int row,
		int col, 
		boolean isSelected,
		Rectangle drawRect,
		double scale
	) {
	}

	/**
	 * Sets the text of this label from a value.
	 * 
	 * @param	value
	 */
	void setValueText(Object value) {
		if (value instanceof String) {
			this.setText((String)value);
		}
		else {
		    // Null shows as an empty label rather than the text "null".
		    this.setText((value == null) ? "" : value.toString());
        }
	}
	
}
