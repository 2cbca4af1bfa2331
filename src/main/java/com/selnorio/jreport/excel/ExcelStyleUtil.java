package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Hashtable;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Helpers for converting Excel styles to AWT fonts and colors.
 */
public class ExcelStyleUtil {
	public static Font defaultFont = new Font("Helvetica", Font.PLAIN, 10);
	public static Color defaultTextColor = SystemColor.black;
	public static Color defaultBackgroundColor = SystemColor.white;
	
	public static Color defaultBorderColor = SystemColor.black;
	
	public static Color defaultFillColor = SystemColor.white;
	/**
	 * Palette lookup table for getPaletteColor, read once when the class loads.
	 */
	private static final Hashtable indexedColors = HSSFColor.getIndexHash();
	
	/**
	 * Maps a Swing horizontal alignment to the header/footer alignment codes
	 * (AtElement.LEFT, CENTER, RIGHT). Unknown values give center.
	 */
	public static int mapAlignment(int swingAlignment) {
		int alignment = AtElement.CENTER;
		switch(swingAlignment) {
			// LEADING and TRAILING are treated as LEFT and RIGHT whatever the component
			// orientation.
			case SwingConstants.LEADING:
			case SwingConstants.LEFT:
				alignment = AtElement.LEFT;
				break;
			case SwingConstants.CENTER:
				alignment = AtElement.CENTER;
				break;
			case SwingConstants.TRAILING:
			case SwingConstants.RIGHT:
				alignment = AtElement.RIGHT;
				break;
		}
		return alignment;
	}
	
	/**
	 * Trim any insignificant zero decimal places. 
	 */
	public static String trimZeroDecimals(String numberString) {
		try {
			if (numberString == null) {
				return null;
			}
			// "12.00" gives "12", ".0" gives "", and "12.50" or "1.05" are returned unchanged.
			int decimalIndex = numberString.indexOf('.');
			if (decimalIndex >= 0) {
				// there is a decimal point
				int lastIndex = numberString.length() - 1;
				int fractionStart = decimalIndex;
				// With nothing after the point, decimalPart is "." itself, so "12." is returned as
				// is.
				if (lastIndex > decimalIndex) {
					fractionStart++;
				}
				String intPart = null;
				if (decimalIndex == 0) {
					intPart = "";
				} else {
					intPart = numberString.substring(0, decimalIndex);
				}
				String decimalPart = numberString.substring(fractionStart);
				boolean containsNonZero = false;
				for (int i = 0; decimalPart != null && i < decimalPart.length(); i++) {
					if (decimalPart.charAt(i) != '0') {
						containsNonZero = true;
						break;
					}
				}
				if (!containsNonZero) {
					// remove the decimal part
					return intPart;
				}
				return numberString;
			}
			return numberString;
		} 
		catch (Throwable t) {
			return numberString;
		}
	}

	public static Font toFont(HSSFFont hssfFont) {
		// Any weight above normal counts as bold; there is no finer weight mapping.
		boolean isBold = (hssfFont.getBoldweight() > HSSFFont.BOLDWEIGHT_NORMAL);
		boolean isItalics = hssfFont.getItalic();
		int fontStyle = Font.PLAIN;
		if (isBold) {
			fontStyle |= Font.BOLD;
		}
		if (isItalics) {
			fontStyle |= Font.ITALIC;
		}
		int fontSize = hssfFont.getFontHeightInPoints();
		if (fontSize == 9) {
			fontSize = 10; //size 9 is drawn as 10
		}
		return new Font(hssfFont.getFontName(), fontStyle, fontSize);
	}
	
	/**
	 * Lookup a Color with given index in Excel Color Table. 
	 * @param index
	 * @param defaultColor Color to use, if no color can be determined for the given index
	 */
	public static Color getPaletteColor(int index, Color defaultColor) {
		// An index not in the palette gives defaultColor, not an exception.
		HSSFColor hssfColor = (HSSFColor)indexedColors.get(new Integer(index));
		if (hssfColor == null) {
			return defaultColor;
		}
		return toColor(hssfColor);
	}
	
	public static final Color toColor(HSSFColor xlsColor) {
		// The triplet holds 0-255 red, green and blue, as Color expects.
		short[] triple = xlsColor.getTriplet();
		return new Color(triple[0], triple[1], triple[2]);

	}
}
