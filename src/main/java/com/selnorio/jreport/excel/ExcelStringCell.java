package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtStringElement;

import java.awt.Color;
import java.awt.Font;

import org.apache.poi.hssf.usermodel.HSSFCell;

/**
 * A string element keeping reference to an Excel cell.
 */
public class ExcelStringCell extends AtStringElement {
	/** Excel cell. */
	HSSFCell cell;
	
	/**
	 * Constructs an ExcelStringCell from a string.
	 * @param	cell
	 * @param	text Content
	 */
	public ExcelStringCell(HSSFCell cell, String text) {
		// The cell may be null; the renderer passes null for values that are not sheet cells.
		super(text);
		this.cell = cell;
	}
    
    /**
     * Constructs an ExcelStringCell from a string.
	 * @param	cell
     * @param   text Content for this block of text.    
     * @param   font Font to use with this text block.
     */
    public ExcelStringCell(HSSFCell cell, String text, Font font) {
        // Every constructor keeps the cell reference as given, after the superclass has stored the
        // text and styling.
        super(text, font);
		this.cell = cell;
    }
    
    /**
     * Constructs an ExcelStringCell from a string.
	 * @param	cell
     * @param   text Content for this block of text.    
     * @param   font Font to use with this text block.
     * @param   textColor Color for displaying this text block.
     */
    public ExcelStringCell(HSSFCell cell, String text, Font font, Color textColor) {
        super(text, font, textColor);
		this.cell = cell;
    }
    
    /**
     * Constructs an ExcelStringCell from a string.
	 * @param	cell
     * @param   text Content for this block of text.   
     * @param   font Font to use with this text block.
     * @param   textColor Color for displaying this text block.
     * @param   backgroundColor Background color for the cell containing this text.
     */
    public ExcelStringCell(HSSFCell cell, String text, Font font, Color textColor, Color backgroundColor) {
        super(text, font, textColor, backgroundColor);
		this.cell = cell;
    }
    
    /**
     * Constructs an ExcelStringCell from a string.
	 * @param	cell
     * @param   text Content for this block of text.    
     * @param   font Font to use with this text block.
     * @param   textColor Color for displaying this text block.
     * @param   backgroundColor Background color for the cell containing this text.
     * @param   underlined true for underlined, false otherwise.
     */
	public ExcelStringCell(HSSFCell cell, String text, Font font, Color textColor, Color backgroundColor, boolean underlined) {
		// The underline flag goes to the superclass; strike-through is set separately afterwards
		// by the renderer.
		super(text, font, textColor, backgroundColor, underlined);
		this.cell = cell;
	}

}
