/*
 * Turns a formula cell into the text Excel would show. It evaluates the formula with one
 * HSSFFormulaEvaluator kept per workbook and formats the result with HSSFDataFormatter.
 */
package com.selnorio.jreport.excel;

import org.apache.poi.hssf.record.formula.eval.ErrorEval;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Gives the text that a formula cell shows in Excel: POI evaluates the formula and the result is
 * formatted with the cell's number format. Errors show as Excel writes them (#DIV/0!) and
 * booleans as TRUE or FALSE, like plain boolean cells.
 */
class FormulaResolver {
	private final HSSFDataFormatter formatter = new HSSFDataFormatter();
	/** Kept for the workbook of the last cell, so results computed once are reused. */
	private HSSFFormulaEvaluator evaluator;
	/**
	 * Compared by identity with each cell's workbook; a cell from another workbook gets a fresh
	 * evaluator, so one workbook's cached results never answer for another.
	 */
	private HSSFWorkbook workbook;

	/**
	 * The formula text is read from the cell by the evaluator; a formula POI cannot evaluate
	 * throws.
	 */
	Object resolve(String formula, HSSFCell cell) {
		HSSFWorkbook cellWorkbook = cell.getSheet().getWorkbook();
		if (evaluator == null || workbook != cellWorkbook) {
			workbook = cellWorkbook;
			evaluator = new HSSFFormulaEvaluator(cellWorkbook);
		}
		// evaluateFormulaCell stores the result in the cell, keeps the formula, and returns the
		// type of the result; error and boolean results are then read from that stored value.
		switch (evaluator.evaluateFormulaCell(cell)) {
			case HSSFCell.CELL_TYPE_ERROR:
				return ErrorEval.getText(cell.getErrorCellValue());
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
		}
		// Numbers and strings go to the formatter; given the evaluator, it formats the formula's
		// result rather than its text, using the cell's number format.
		return formatter.formatCellValue(cell, evaluator);
	}
}
