/*
 * Icon element that also keeps the spreadsheet cell its image belongs to; the image and
 * fit-to-page flag go to the parent.
 */
package com.selnorio.jreport.excel;

import com.selnorio.common.report.AtIconElement;

import java.awt.Image;

import org.apache.poi.hssf.usermodel.HSSFCell;

public class ExcelImageElement extends AtIconElement {
	HSSFCell cell;
	public ExcelImageElement(HSSFCell cell, Image image) {
		super(image);
		this.cell = cell;
	}
    public ExcelImageElement(HSSFCell cell, Image image, boolean fitToPage) {
            super(image, fitToPage);
            this.cell = cell;
    }
}
