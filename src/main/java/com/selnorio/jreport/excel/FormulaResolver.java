package com.selnorio.jreport.excel;

import org.apache.poi.hssf.usermodel.HSSFCell;

/** SKELETON: compiles only; its issue writes it for real. */
class FormulaResolver {
    Object resolve(String formula, HSSFCell cell) { return null; }
}
