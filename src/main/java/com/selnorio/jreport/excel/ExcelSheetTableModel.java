package com.selnorio.jreport.excel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Represents a sheet in the excel spreadsheet as a table model.
 * With repeat header on, column 0 holds the row numbers.
 */
public class ExcelSheetTableModel extends AbstractTableModel {
	private HSSFSheet sheet;
	
	private PrintSettings printSettings;
	
	//column labels, built once on first use
	private static Hashtable columnLabels;
	
	private int maxColumn = 0; //number of columns (last cell index + 1)
	
	private ArrayList hiddenColumns = new ArrayList();
	
	private ArrayList hiddenRows = new ArrayList();
	
	private int rowLimit = -1; //limit of rows in spread sheet
	
	public ExcelSheetTableModel(HSSFSheet sheet, PrintSettings printSettings) {
		
		if (sheet == null) {
			throw new NullPointerException("Null excel sheet object.");
		}
		this.sheet = sheet;
		this.printSettings = printSettings;
	    // Hidden rows, hidden columns and maxColumn are captured once here; later changes to the
	    // sheet are not picked up.
	    scanSheetLayout();
	}
	
	/**
	 * Spreadsheet style label of a 0-based column (A, B, ..., Z, AA, ...).
	 */
	protected String columnLabel(int columnIndex) {
    	// Labels are built from the right; 27 gives "AB" (27%26=1 is B, then 27/26-1=0 is A), and
    	// 702 gives "AAA".
    	String columnName = "";
        int digit = 0;
        int i = columnIndex;
    	while (i >= 0) {
	      digit = i % 26;
	      columnName = (char) (65+digit) +  columnName;
	      i = i / 26 - 1;
    	}
    	return columnName;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		// One extra column is added for the row numbers when the header repeats.
		int colcount = maxColumn - hiddenColumns.size();
		    //repeat header - adds one more column (row #s)
		if (this.printSettings.isPrintRowAndColumnHeadings()) {
			return colcount+1;
		}
		return colcount;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (sheet == null) {
			return 0; //no sheet
		}
		// Last row index 9 with two hidden rows gives 8.
		int rowcount = sheet.getLastRowNum()- hiddenRows.size()+1;
		return rowcount;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col0Based) {
		int col = toSheetColumn(col0Based);
		String label = null;
		if (this.printSettings.isPrintRowAndColumnHeadings()) {
		    label = (String) columnLabels.get(new Integer(col-1));
		}
		else {
		    label = (String) columnLabels.get(new Integer(col));
		}
		return label;
	}
	
	
	

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row0Based, int col0Based) {
		int col = toSheetColumn(col0Based);
		int row = toSheetRow(row0Based);

		if (this.printSettings.isPrintRowAndColumnHeadings() && col == 0) {
			// Numbers come from the sheet row, so hidden rows leave gaps in the numbering.
			return new Integer(row+1);
		}

		HSSFRow r = sheet.getRow(row);
		HSSFCell cell = null;
		if (r != null) {
			if (this.printSettings.isPrintRowAndColumnHeadings()) {
				cell = r.getCell((short)(col-1));
			}
			else {
				cell = r.getCell((short)col);
			}
		}
		// Null when the row or the cell does not exist.
		return cell; 
	}
	
	/**
	 * Every column reports HSSFCell as its class.
	 */
	public Class getColumnClass(int col0Based) {
		return HSSFCell.class;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false; //no edit
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		//do nothing - this is not editable
	}
	
	private void scanSheetLayout() {
		
		Iterator allRows = this.sheet.rowIterator();
	    while(allRows.hasNext()) {
	    	HSSFRow row = (HSSFRow)allRows.next();
	    	if (maxColumn < row.getLastCellNum()+1) {
	    		maxColumn = row.getLastCellNum();
	    	}
	    	if (row.getZeroHeight()) {
	    		hiddenRows.add(new Integer(row.getRowNum()));
	    	}
	    }
	    
	    if (columnLabels == null) {
	        //make up a pseudo column name "" for safety purposes
		    columnLabels = new Hashtable();
		    columnLabels.put(new Integer(-1), "");
		    
		    //labels for a fixed number of columns
		    for (int i=0; i < 2000; i++) {
		    	String colName = columnLabel(i);
		    	columnLabels.put(new Integer(i), colName);
		    }
	    }
	    
	    // Only columns below maxColumn are checked for hidden.
	    for (short i = 0 ; i < maxColumn; i++) {
	    	if (sheet.isColumnHidden(i)) {
	    		hiddenColumns.add(new Integer(i));
	    	}
	    }
	    
	    rowLimit = sheet.getLastRowNum() + 1;
	}

	
	/*
	 * convert the column from getValueAt(int row, int col) (which does not
	 * take hidden columns into account) to actual sheet column. 
	 * No hidden columns will be chosen. 
	 */
	private int toSheetColumn(int col0Based) {
		int visibleIndex = -1;
	    //skip hidden columns
	    int j = 0;
	    // With the header repeating, column j stands for sheet column j-1; j 0 maps to -1, which
	    // is never hidden, so the row-number column always shows.
	    for (j=0; j < maxColumn; j++) {
	    	int c = j;
	    	if (printSettings.isPrintRowAndColumnHeadings()) {
	    		c--;
	    	}
	    	if (!isHiddenColumn(c)) {
			    visibleIndex++;
	    	}
	    	if (visibleIndex == col0Based) {
		        break;
	        }
	    }
	    // If the requested index is never reached, maxColumn is returned.
	    return j;
	}
	
	/*
	 * convert the row from getValueAt(int row, int col) (which does not
	 * take hidden rows into account) to actual sheet row. 
	 * No hidden rows will be chosen. 
	 */
	private int toSheetRow(int row0Based) {
		int visibleIndex = -1;
		int i = 0;
		// Hidden rows {2} map visible row 2 to sheet row 3; a row past the end gives rowLimit.
		for (i = 0; i < rowLimit; i++) {
	    	if (!isHiddenRow(i)) {
		        visibleIndex++;
	    	}
	    	if (visibleIndex == row0Based) {
		        break;
	        }
	    }
	    return i;
	}
	
	
	private boolean isHiddenRow(int sheetRow) {
		try {
	        // A linear list search, so each row mapping costs rows times hidden rows.
	        if (!hiddenRows.contains(new Integer(sheetRow))) {
	            return false; 
	        }
	        return true;
		}
		catch (Throwable t) {
			return false;
		}
	}
	
	private boolean isHiddenColumn(int sheetColumn) {
		try {
	        if (!hiddenColumns.contains(new Integer(sheetColumn))) {
	            return false; 
	        }
	        return true;
		}
		catch (Throwable t) {
			return false;
		}
	}

}
