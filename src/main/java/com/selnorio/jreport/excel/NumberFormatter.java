/*
 * Formats a double with one of Excel's built-in number formats and tells whether that format
 * colours the value red; both methods look the format up by its index and fall back to General.
 */
package com.selnorio.jreport.excel;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

/**
 * Formats a number as Excel shows it under the number format of the given index. Only the
 * index is known here, so a format that the workbook defines itself (index 164 and up) shows
 * as General.
 */
class NumberFormatter {
	private final HSSFDataFormatter formatter = new HSSFDataFormatter();

	/**
	 * True when the section of the format that the value falls in is marked [Red]: the second
	 * section for a negative value, the third for zero when there are that many, else the first.
	 */
	boolean showsInRed(short dataFormat, double value) {
		// Example: "0;[Red]-0" and -3 split into "0" and "[Red]-0". A negative value with two
		// sections picks section 1, so the answer is true, while 0 with only two sections checks
		// section 0.
		String[] sections = formatString(dataFormat).split(";");
		int section = 0;
		if (value < 0 && sections.length > 1) {
			section = 1;
		}
		else if (value == 0 && sections.length > 2) {
			section = 2;
		}
		// Upper-casing first lets [red] match as well as [Red].
		return sections[section].toUpperCase().indexOf("[RED]") >= 0;
	}

	/**
	 * The text of the value in the format, such as "($1,234.50)" for -1234.5 in format 8.
	 */
	Object format(short dataFormat, double value) {
		return formatter.formatRawCellContents(value, dataFormat, formatString(dataFormat));
	}

	private static String formatString(short dataFormat) {
		String format = HSSFDataFormat.getBuiltinFormat(dataFormat);
		return format == null ? "General" : format;
	}
}
