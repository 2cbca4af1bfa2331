package com.selnorio.jreport;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPreviewFrame;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.jreport.core.TrialReportPrinter;
import com.selnorio.jreport.excel.ExcelCellRenderer;
import com.selnorio.jreport.excel.ExcelHeaderFooterListener;
import com.selnorio.jreport.excel.ExcelSheetTableModel;
import com.selnorio.jreport.excel.PrintSettings;
import com.selnorio.jreport.excel.TablePagePrinter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Loads an Excel document ({@link org.apache.poi.hssf.usermodel.HSSFWorkbook}) from a file name,
 * a {@link File}, a {@link URL} or a byte array and sends it to a printer or preview screen.
 * <p/>Every worksheet of the workbook is printed as one or more printer pages. The pages of
 * all worksheets are collected in a single <code>Book</code>.
 * <p/>When {@link #isUseExcelPrintSetup()} is true, the page format, margins, copies, header
 * and footer of each worksheet are taken from the worksheet's own print setup.
 */
public class ExcelDocPrinter extends TrialReportPrinter {

	/** Leading alignment value */
    public static final int LEADING_ALIGNMENT = SwingConstants.LEADING;
    /** Center alignment value */
    public static final int CENTER_ALIGNMENT = SwingConstants.CENTER;
    /** Trailing alignment value */
    public static final int TRAILING_ALIGNMENT = SwingConstants.TRAILING;

    /** Used internally */
    private PrintController controller = new PrintController();
    /** Used internally */
    private boolean hasError = false;
    /** Used internally */
    private Throwable error;
    /** Used internally */
    private Hashtable pageSheetNames;
    /** Used internally */
    private Hashtable pagePrinters;
    /** Used internally */
    private boolean useExcelPrintSetup = false;
	/** Used internally */
    private PrintSettings setupParams = new PrintSettings();


	/**
	 * createPageHeaderFooterListener() can be overridden and runs during construction, before any
	 * subclass fields are initialized.
	 */
	public ExcelDocPrinter() {
		setPageHeaderFooterListener(createPageHeaderFooterListener());
	}

    /**
     * Clearing the maps also empties any Map already returned by getPageIndexToWorkSheetMap().
     */
    public void close() {
        super.close();
        if(pageSheetNames != null) {
            pageSheetNames.clear();
        }
        if(pagePrinters != null) {
            pagePrinters.clear();
        }
    }
    
    PrintSettings getSetupParams(){
		return setupParams;
	}
    public Book getBook() {
        return super.getBook();
    }

    public void setBook(Book book) {
        super.setBook(book);
    }

    /**
     * Copies are kept in setupParams and mirrored to the superclass. The getter reads setupParams
     * only.
     */
    public int getCopies() {
        return setupParams.getCopies();
    }

    public void setCopies(int copies) {
        setupParams.setCopies(copies);
        super.setCopies(copies);
    }

    /**
     * Collate is kept in the print settings, which each sheet's printer uses for collation.
     */
    public void setCollate(boolean collate) {
        setupParams.setCollate(collate);
        super.setCollate(collate);
    }

    public boolean isCollate() {
        return setupParams.isCollate();
    }

    public void setJobName(String jobName) {
        setupParams.setJobName(jobName);
        super.setJobName(jobName);
    }

    public String getJobName() {
        return setupParams.getJobName();
    }
    
    public void setPageHeaderFooterListener(PageHeaderFooterListener pageListener) {
        setupParams.setPageListener(pageListener);
        super.setPageHeaderFooterListener(pageListener);
    }

    public PageHeaderFooterListener getHeaderFooterListener() {
        return setupParams.getPageListener();
    }

    public Object getPrintObject() {
        return setupParams.getSource();
    }

    public void setPrintObject(Object printObject) {
        setupParams.setSource(printObject);
        super.setPrintObject(printObject);
    }

    public void setPageFormat(PageFormat pageFormat) {
        // A null format is rejected before anything is stored. In getPageable(Object, PageFormat)
        // this exception reaches the caller rather than being recorded.
        if(pageFormat == null) {
            throw new NullPointerException("Null PageFormat passed as argument.");
        }
        setupParams.setPageFormat(pageFormat);
        super.setPageFormat(pageFormat);
    }

    public PageFormat getPageFormat() {
        // The stored format is passed through MediaUtil.getClonedPageFormat() rather than being
        // returned directly.
        return MediaUtil.getClonedPageFormat(setupParams.getPageFormat());
    }

    public int getPageNumberLocation() {
        return setupParams.getPageNumberLocation();
    }

    public void setPageNumberLocation(int pageNumberLocation) {
        setupParams.setPageNumberLocation(pageNumberLocation);
        super.setPageNumberLocation(pageNumberLocation);
    }
    
    public void setPrintService(PrintService printService) {
        setupParams.setPrintService(printService);
        super.setPrintService(printService);
    }

    public PrintService getPrintService() {
        return setupParams.getPrintService();
    }

    public void applyAntialiasing(boolean applyAntialiasing) {
        setupParams.setAntialiased(applyAntialiasing);
        super.applyAntialiasing(applyAntialiasing);
    }

    public boolean isAntialiased() {
        return setupParams.isAntialiased();
    }

    public DateFormat getDateFormatter() {
        return setupParams.getDateFormat();
    }

    public void setDateFormatter(DateFormat dateFormatter) {
        setupParams.setDateFormat(dateFormatter);
    }

    public MediaSizeName getDefaultMediaSizeName() {
        return setupParams.getPaperSize();
    }

    public void setDefaultMediaSizeName(MediaSizeName mediaSizeName) {
        setupParams.setPaperSize(mediaSizeName);
    }

    public boolean isUseExcelPrintSetup() {
        return useExcelPrintSetup;
    }

    public void setUseExcelPrintSetup(boolean useExcelPrintSetup) {
        this.useExcelPrintSetup = useExcelPrintSetup;
    }

	/**
	 * When the Excel print setup is used, a sheet with a header margin takes that margin in points
	 * as its own header height instead.
	 */
	public double getHeaderHeight() {
		return setupParams.getHeaderHeight();
	}

	public void setHeaderHeight(double headerHeight) {
		setupParams.setHeaderHeight(headerHeight);
	}

	/**
	 * When the Excel print setup is used, a sheet with a footer margin takes that margin in points
	 * as its own footer height instead.
	 */
	public double getFooterHeight() {
		return setupParams.getFooterHeight();
	}

	public void setFooterHeight(double footerHeight) {
		setupParams.setFooterHeight(footerHeight);
	}

    /**
     * Expected values are LEADING_ALIGNMENT (10), CENTER_ALIGNMENT (0) or TRAILING_ALIGNMENT (11).
     */
    public int getColumnHeaderAlignment() {
        return setupParams.getColumnHeaderAlignment();
    }

    public void setColumnHeaderAlignment(int columnHeaderAlignment) {
        setupParams.setColumnHeaderAlignment(columnHeaderAlignment);
    }

    /**
     * Uses the same alignment constants.
     */
    public int getRowHeaderAlignment() {
        return setupParams.getRowHeaderAlignment();
    }

    public void setRowHeaderAlignment(int rowHeaderAlignment) {
        setupParams.setRowHeaderAlignment(rowHeaderAlignment);
    }

    public Stroke getGridLineStroke() {
        return setupParams.getGridLineStroke();
    }

    public void setGridLineStroke(Stroke gridLineStroke) {
        setupParams.setGridLineStroke(gridLineStroke);
    }

    public Color getGridLineColor() {
        return setupParams.getGridLineColor();
    }

    public void setGridLineColor(Color gridLineColor) {
        setupParams.setGridLineColor(gridLineColor);
    }

    public Font getRowAndColumnHeaderFont() {
        return setupParams.getFont();
    }

    public void setRowAndColumnHeaderFont(Font rowAndColumnHeaderFont) {
        setupParams.setFont(rowAndColumnHeaderFont);
    }

    public Stroke getRowAndColumnHeaderBorderStroke() {
        return setupParams.getRowAndColumnHeaderBorderStroke();
    }

    public void setRowAndColumnHeaderBorderStroke(Stroke rowAndColumnHeaderBorderStroke) {
        setupParams.setRowAndColumnHeaderBorderStroke(rowAndColumnHeaderBorderStroke);
    }

    public Color getRowAndColumnHeaderBorderColor() {
        return setupParams.getRowAndColumnHeaderBorderColor();
    }

    public void setRowAndColumnHeaderBorderColor(Color rowAndColumnHeaderBorderColor) {
        setupParams.setRowAndColumnHeaderBorderColor(rowAndColumnHeaderBorderColor);
    }

    public Color getRowAndColumnHeaderBackgroundColor() {
        return setupParams.getRowAndColumnHeaderBackgroundColor();
    }

    public void setRowAndColumnHeaderBackgroundColor(Color rowAndColumnHeaderBackgroundColor) {
        setupParams.setRowAndColumnHeaderBackgroundColor(rowAndColumnHeaderBackgroundColor);
    }

    public Color getRowAndColumnHeaderForegroundColor() {
        return setupParams.getRowAndColumnHeaderForegroundColor();
    }

    public void setRowAndColumnHeaderForegroundColor(Color rowAndColumnHeaderForegroundColor) {
        setupParams.setRowAndColumnHeaderForegroundColor(rowAndColumnHeaderForegroundColor);
    }
    
    protected PageHeaderFooterListener createPageHeaderFooterListener() {
        return new ExcelHeaderFooterListener(this);
    }
    /**
     * @return boolean Returns the printGridLines.
     */
    public boolean isPrintGridLines() {
        return setupParams.isPrintGridLines();
    }
    /**
     * @param printGridLines The printGridLines to set.
     */
    public void setPrintGridLines(boolean printGridLines) {
        setupParams.setPrintGridLines(printGridLines);
    }
    
	protected void createPreviewWindow(Component c) {
		if(c instanceof java.awt.Dialog)
			previewWindow = new AtPreviewFrame(toArray(), getPreviewPaneTitle(), printerClass);
		else if(c instanceof java.awt.Frame)
			previewWindow = new AtPreviewFrame(toArray(), 
					getPreviewPaneTitle(), printerClass);
		else
			previewWindow = new AtPreviewFrame(toArray(), 
					getPreviewPaneTitle(), printerClass);
		// The zoom, normal-zoom and watermark buttons are hidden when printerClass is an
		// ExcelDocPrinter.
		if(printerClass instanceof ExcelDocPrinter) {
			previewWindow.setZoomToolbarVisible(false);
			previewWindow.setZoomToNormalButtonVisible(false);
			previewWindow.setWatermarkButtonVisible(false);
		}
	}

	/**
	 * The preview's pages already hold each sheet's copies, so its Print prints them once.
	 */
	public void printPages(AbstractReportPage[] pages) throws PrinterException {
		printPages(pages, 1);
	}
	/**
	 * @return Returns the flag which specifies whether tables are fitted to the page width.
	 */
	public boolean isFitToPageWidth() {
		return setupParams.isFitToPage();
	}
	/**
	 * @param fitToPageWidth The flag to set.
	 */
	public void setFitToPageWidth(boolean fitToPageWidth) {
		setupParams.setFitToPage(fitToPageWidth);
	}
	/**
	 * @return Returns the flag which specifies whether tables narrower than the page are scaled to the page width.
	 */
	public boolean isFitSmallerTableToPageWidth(){
		// Passed to each sheet's TablePagePrinter.
		return setupParams.isFitSmallerTableToPageWidth();
	}
	/**
	 * Sets the flag which specifies whether tables narrower than the page are scaled 
	 * to the page width.
	 * @param fitSmallerTableToPageWidth The flag value to set.
	 */
	public void setFitSmallerTableToPageWidth(boolean fitSmallerTableToPageWidth) {
		setupParams.setFitSmallerTableToPageWidth(fitSmallerTableToPageWidth);
	}
	public boolean isPrintSheetName() {
		return setupParams.isPrintSheetName();
	}
	public void setPrintSheetName(boolean printSheetName) {
		setupParams.setPrintSheetName(printSheetName);
	}

	public boolean isPrintRowAndColumnHeadings() {
		return setupParams.isPrintRowAndColumnHeadings();
	}
	public void setPrintRowAndColumnHeadings(boolean printRowAndColumnHeadings) {
		setupParams.setPrintRowAndColumnHeadings(printRowAndColumnHeadings);
	}
    
    /**
     * @return true if there is an exception else false 
     */
    public boolean hasException(){
    	return hasError;
    }
    /**
     * @return <code>Throwable</code> instance if {@link #hasException()} is true else null
     */
    public Throwable getException(){
    	return error;
    }

    /**
     * get a processed <code>Pageable</code> object from a File, URL, string, 
     * using the default page format and print setup parameters.
     * @param printObject the <code>Pageable</code> source object
     * @param pageNoLocation Not used
     * @return a new <code>Pageable</code> instance or null. Call {@link #hasException()} 
     * to check if there was an error processing
     */
    public Pageable getPageable(Object printObject, int pageNoLocation ){
    	// pageNoLocation is ignored. No dialogs are shown, a new empty attribute set is used and there
    	// is no owner.
    	return getPageable(printObject,false,false,
    			(getPageFormat() == null)?new PageFormat():getPageFormat(), 
    			new HashPrintRequestAttributeSet(), null);
    }

    /**
     * get a processed <code>Pageable</code> object from a File, URL, string, 
     * and page format using default print setup parameters. 
     * @param printObject the <code>Pageable</code> source object
     * @param pageFormat the page format to use when processing the source object
     * @return a new <code>Pageable</code> instance or null. Call {@link #hasException()} 
     * to check if there was an error processing
     */
    public Pageable getPageable(Object printObject, PageFormat pageFormat ){
    	// The format is stored first and then read back by getPageable(Object).
    	this.setPageFormat(pageFormat);
    	return getPageable(printObject);
    }

    /**
     * get a processed <code>Pageable</code> object from a File, URL, string
     * using the default page format and print setup parameters.
     * @param printObject the <code>Pageable</code> source object
     * @return a new <code>Pageable</code> instance or null. Call {@link #hasException()} 
     * to check if there was an error processing
     */
    public Pageable getPageable(Object printObject){
    	return getPageable(printObject,false,false, 
    			(getPageFormat() == null)?new PageFormat():getPageFormat(), 
    			new HashPrintRequestAttributeSet(), null);
    }

    /**
     * get a processed <code>Pageable</code> object from a File, URL, string
     * @param printObject the <code>Pageable</code> source object
     * @param showPrintDialog true to show print dialog else false
     * @param showPrintSetupDialog true to show print setup dialog else false
     * @param pageFormat the page format to use when processing the source object
     * @param pset for print settings
     * @param owner the owner of the print and print setup dialogs. Can be null
     * @return a new <code>Pageable</code> instance or null. Call {@link #hasException()} 
     * to check if there was an error processing
     */
    public Pageable getPageable(Object printObject, boolean showPrintDialog, 
			boolean showPrintSetupDialog, PageFormat pageFormat, 
			PrintRequestAttributeSet pset, Component owner){
    	// Errors are recorded rather than thrown, and null is returned.
    	return controller.createPageable(printObject, showPrintDialog, 
    			showPrintSetupDialog, pageFormat, pset, owner);
    }
    
	/** prints the source object
     * @param printObject the <code>Pageable</code> source object
     * @param ps the print service (printer) to send the job to. Can be null
     * @param showPrintDialog true to show print dialog else false
     * @param showPrintSetupDialog true to show print setup dialog else false
     * @param pageFormat the page format to use when processing the source object
     * @param pset for print settings
     * @param owner the owner of the print and print setup dialogs. Can be null
     */
    public void print(Object printObject, PrintService ps, boolean showPrintDialog, 
			boolean showPrintSetupDialog, PageFormat pageFormat, 
			PrintRequestAttributeSet pset, Component owner)
    {
		controller.printWorkbook(printObject, ps, showPrintDialog, 
				showPrintSetupDialog, pageFormat, pset, owner);
    }

    /**
	 * shows the source object in a preview window
	 * @param printObject the <code>Pageable</code> source object
	 * @param showPrintSetupDialog true to show print setup dialog else false
	 * @param pageFormat the page format to use when processing the source object
	 * @param pset for print settings
	 * @param owner the owner of the print and print setup dialogs. Can be null
     */
    public void preview(Object printObject, boolean showPrintSetupDialog, 
			PageFormat pageFormat, PrintRequestAttributeSet pset, Component owner)
    {
		controller.previewWorkbook(printObject, showPrintSetupDialog, 
				pageFormat, pset, owner);
    }

    /**
     * builds a vector of <code>Printable</code> objects 
     * for printing or preview
     * @param viewType to specify print or preview. Not used.
     * @return vector of pages
     */
    protected Vector createPages(int viewType){
    	// Failures are recorded for hasException() and getException(), and null is returned
    	// instead of the exception.
    	try {
			return controller.buildPages(viewType);
		} catch (Throwable e) {
			hasError = true;
			error = e;
		} 
		return null;
	}
	
	/** 
	 * @return the map of page indexes to the name of the HSSFSheet each page was built from,
	 * or null if no document has been processed yet. */
	public Map getPageIndexToWorkSheetMap() {
		// The returned map is the live internal table, refilled on each run and cleared by
		// close().
		return pageSheetNames;
	}

    private class PrintController {
    	 
    	HSSFWorkbook workbook;
    	
    	void printWorkbook(Object printObject, PrintService ps, boolean showPrintDialog, 
                boolean showPrintSetupDialog, PageFormat pageFormat, 
                PrintRequestAttributeSet pset, Component owner)
    	{
    	   /*
    	    * 1. initialize internal state 
    	    * 2. read workbook from source object
    	    * 3. apply owner, page format and print service
    	    * 4. show the print and print setup dialogs if requested
    	    * 5. create print pages and complete print job
    	    */
    		try {
    			resetState();
    			setPrintObject(printObject);
    			loadWorkbook();
    			setOwner(owner);
    			setPageFormat(pageFormat);
    			if(ps != null)
					setPrintService(ps);
    			// Each run sets the page number location to 4 before the dialogs, replacing any
    			// value set before the call.
    			setPageNumberLocation(4);
    			// A false result ends the run with nothing printed and no error recorded.
    			if(!showPrintSetup(pset, pageFormat, 
    			        showPrintDialog, showPrintSetupDialog))
					return;
    			// A new Book is needed on every run because buildPages() appends to getBook().
    			// Reusing the old one would add the previous pages again.
    			setBook(new Book());
    			Vector v = buildPages(1);
    			setPreviewPages(v);
    			getPrinterJob().setPageable(getBook());
    			getPrinterJob().print();
    		} catch (Throwable e) {
    			AtDebug.debug(e);
    			hasError = true;
    			error = e;
    		}
    	}
    	
    	void previewWorkbook(Object printObject, boolean showPrintSetupDialog, 
                PageFormat pageFormat, PrintRequestAttributeSet pset, 
                Component owner)
        {	
    		try {
    			resetState();
    			setPrintObject(printObject);
    			loadWorkbook();
    			setOwner(owner);
    			setPageFormat(pageFormat);
				setPageNumberLocation(4);
				if(!showPrintSetup(pset, pageFormat, false, showPrintSetupDialog, false))
					return;
    			setBook(new Book());
    			Vector v = buildPages(2);
    			setPreviewPages(v);
    			// The preview frame is built only after the pages exist.
    			createPreviewWindow(owner);
    			previewWindow.setSize(getPreviewPaneSize());
    			AtComponentUtil.centerOnScreen(previewWindow);
    			previewWindow.setVisible(true);
    		} catch (Throwable e) {
    			AtDebug.debug(e);
    			hasError = true;
    			error = e;
    		}
    		
        }
    	
        Pageable createPageable(Object printObject, boolean showPrintDialog, 
    			boolean showPrintSetupDialog, PageFormat pageFormat, 
    			PrintRequestAttributeSet pset, Component owner)
    	{
        	Pageable p = null;
            try {    			
                resetState();
    			setPrintObject(printObject);
    			loadWorkbook();
        		setOwner(owner);
    			setPageFormat(pageFormat);
    			setPageNumberLocation(4);
    			if(!showPrintSetup(pset, pageFormat, 
    			        showPrintDialog, showPrintSetupDialog))
					return null;
    			setBook(new Book());
    			Vector v = buildPages(2);
    			setPreviewPages(v);
    			p = getBook();
    		} catch (Throwable e) {
    			hasError = true;
    			error = e;
    		}
    		return p;
    	}
        
        /**
         * The maps are cleared in place, so a Map returned earlier by getPageIndexToWorkSheetMap()
         * is emptied too. The error is cleared, so hasException() reports only the latest run.
         */
        private void resetState(){
            if(pageSheetNames != null) {
                pageSheetNames.clear();
            }
            else {
                pageSheetNames = new Hashtable();
            }
            if(pagePrinters != null) {
                pagePrinters.clear();
            }
            else {
                pagePrinters = new Hashtable();
            }
            error = null;
            hasError = false;
            // Source and page format are nulled here. Callers must set them again after this call,
            // and loadWorkbook() reads the source, so it must come after setPrintObject().
            setupParams.setSource(null);
            setupParams.setPageFormat(null);
        }
        
        private Vector buildPages(int viewType) throws Throwable{
            Vector v = new Vector();
            Pageable pageable =  getWorkbookPageable();
            // Every page must be an AbstractPage. Each page is added with its own format, so
            // sheets with different setups keep different page formats.
            for(int i = 0; pageable != null && i < pageable.getNumberOfPages(); i++){
                AbstractPage imageablePage = (AbstractPage) pageable.getPrintable(i);
                getBook().append(imageablePage, imageablePage.getPageFormat());
                v.add(imageablePage);
            }
            // Page numbers run across the sheets, so every page is given the workbook's total.
            AtPrintUtil.notifyForHeaderAndFooter(v);
            return v;
        }
        
        private void loadWorkbook() throws Throwable {
            InputStream is = null;
            Object source = getPrintObject();
            // A String is read as a local file path. A File is opened through its URL.
            if(source instanceof String) {
                is = new FileInputStream((String) source);
            }
            else if(source instanceof File) {
                is = openUrlStream(((File) source).toURL());
            }
            else if(source instanceof URL) {
                is = openUrlStream((URL) source);
            }
            else if(source instanceof byte[]){
                is = new ByteArrayInputStream((byte[]) source);
            }
            try {
                workbook = new HSSFWorkbook(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        
        private PrintSettings readPrintSetup(HSSFSheet sheet) {
					
        	// Per-sheet values are written to the object returned by copy(), not to setupParams
        	// directly. When the Excel setup is not used, this copy is returned unchanged.
        	PrintSettings psetup = setupParams.copy();                    
			if(isUseExcelPrintSetup()) {
			    HSSFPrintSetup printSetup = sheet.getPrintSetup();
			    // Without a print setup the header and footer are not read either, and the user
			    // settings apply to the whole sheet.
			    if(printSetup == null) {
			        AtDebug.debug("WARNING! HSSF Print Setup is NULL. Using user default setup.");
			        return psetup;
			    }
			    HSSFHeader header = sheet.getHeader();
			    HSSFFooter footer = sheet.getFooter();
			    psetup.setExcelHeader(header);
			    psetup.setExcelFooter(footer);
					
			    short copies = printSetup.getCopies();
			    boolean landscape = printSetup.getLandscape();
			    boolean usePage = printSetup.getUsePage();
			    // Excel keeps sheet margins in inches and PageFormat works in points, so each
			    // margin is multiplied by 72: a 0.75 in margin becomes 54 pt.
			    double topMargin = sheet.getMargin(HSSFSheet.TopMargin) * 72.0;
			    double leftMargin = sheet.getMargin(HSSFSheet.LeftMargin) * 72.0;
			    double bottomMargin = sheet.getMargin(HSSFSheet.BottomMargin) * 72.0;
			    double rightMargin = sheet.getMargin(HSSFSheet.RightMargin) * 72.0;
			    double headerMargin = printSetup.getHeaderMargin() * 72.0;
			    double footerMargin = printSetup.getFooterMargin() * 72.0;
			    MediaSizeName msname  = PrintSettings.paperSizeFor(printSetup.getPaperSize());
			    // A paper code with no MediaSizeName falls back to the paper size from the user
			    // settings.
			    msname = ( msname == null) ? psetup.getPaperSize(): msname;
			    // Negative margins from the sheet are clamped to zero. The header and footer
			    // margins are not clamped, but they are only added when positive.
			    if(leftMargin < 0)
			        leftMargin = 0.0;
					
			    if(rightMargin < 0)
			        rightMargin = 0.0;
					
			    if(topMargin < 0)
			        topMargin = 0.0;
					
			    if(bottomMargin < 0)
			        bottomMargin = 0.0;
					
			    // The header margin is added to the top margin so the body starts below the
			    // header. For example, 0.5 in header and 0.75 in top give 36 + 54 = 90 pt. The
			    // header margin also becomes this sheet's header height.
			    if(headerMargin > 0) {
			        topMargin += headerMargin;
			        psetup.setHeaderHeight(headerMargin);
			    }
					
			    // Same for the footer: it is added to the bottom margin and becomes this sheet's
			    // footer height.
			    if(footerMargin > 0) {
			        bottomMargin += footerMargin;
			        psetup.setFooterHeight(footerMargin);
			    }
			    int orientation = PageFormat.PORTRAIT;
			    // For landscape the four margins turn onto the paper as it lies in portrait, where
			    // the page's top is the paper's left: left takes top, bottom takes left, right
			    // takes bottom and top takes the old right. Top 90, left 54, bottom 72, right 36
			    // becomes left 90, bottom 54, right 72, top 36.
			    if(landscape) {
			        orientation = PageFormat.LANDSCAPE;
			        double temp = topMargin;
			        topMargin = rightMargin;
			        rightMargin = bottomMargin;
			        bottomMargin = leftMargin;
			        leftMargin = temp;
			    }
				
			    PageFormat pfmt = MediaUtil.getSelectedPageFormat(msname,leftMargin,rightMargin,topMargin, bottomMargin,orientation);
			    psetup.setPageFormat(pfmt);
			    // A copy count of zero or less in the sheet keeps the user's copy count.
			    if(copies > 0)
			        psetup.setCopies(copies);
					
			    // When the sheet uses its own start page number, the page number location is set
			    // to 0.
			    if(usePage)
			        psetup.setPageNumberLocation(0);
					
			    // The sheet's gridline flag replaces the grid line setting, which the table printer
			    // uses for cell borders.
			    psetup.setPrintGridLines(sheet.isPrintGridlines());
			}//end if
       		return psetup;
        }
        
        private Pageable getWorkbookPageable(){
            return buildWorkbookPageable(workbook);
        }
        
		private InputStream openUrlStream(URL url) throws MalformedURLException, IOException{
			URLConnection conn = url.openConnection();
			String s = conn.getHeaderField(0);
			// Response header fields are logged until getHeaderField returns null.
			for(int j = 0; s != null; j++){
				AtDebug.debug(s);
			    s = conn.getHeaderField(j);
			}
        	return new BufferedInputStream(conn.getInputStream());
		}

		private Pageable buildWorkbookPageable(HSSFWorkbook workbook){
			Book book = new Book();
			// Page indexes run across all sheets and start at 0 after the first increment. If
			// sheet one gives 3 pages, sheet two starts at index 3, shown as page number 4.
			int pageIndex = -1;
			int n = workbook.getNumberOfSheets();
			//Start processing all the sheets in a workbook
			for (int sheetIndex = 0; sheetIndex < n ; sheetIndex++){
				String name = workbook.getSheetName(sheetIndex);
				HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
				PrintSettings psetup = readPrintSetup(sheet);
				Iterator rows = sheet.rowIterator();                    
				// A sheet with no rows adds no pages and no map entries. A null iterator does not
				// skip the sheet.
				if(rows != null && !rows.hasNext()) 
				    continue;
			    ExcelSheetTableModel model = new ExcelSheetTableModel(sheet, psetup);
			    
			    //mapping excel cell values to a table
			    JTable table = new JTable(model);
			    table.getTableHeader().setFont(psetup.getFont());
			    table.getTableHeader().setBackground(psetup.getRowAndColumnHeaderBackgroundColor());
			    table.getTableHeader().setForeground(psetup.getRowAndColumnHeaderForegroundColor());
			    ExcelCellRenderer cellRenderer = new ExcelCellRenderer(workbook, psetup);
			    // The renderer is the default for columns of the HSSFCell class.
			    table.setDefaultRenderer(HSSFCell.class, cellRenderer);
			    //Set the column header renderer for all the columns
			    TableColumnModel columnModel = table.getColumnModel();
			    int nc = columnModel.getColumnCount();
			    for (int i = 0; i < nc; i++){
			        // Every column header uses the same renderer as the cells.
			        columnModel.getColumn(i).setHeaderRenderer(cellRenderer);
			    }
			   
			    //Set the print settings
			    TablePagePrinter tablePrinter = new TablePagePrinter(psetup);
			    tablePrinter.setPageFormat(psetup.getPageFormat());
			    tablePrinter.setDrawCellBorder(psetup.isPrintGridLines());
			    tablePrinter.setRepeatHeader(psetup.isPrintRowAndColumnHeadings());
			    // The A, B, C... header row prints only with the row and column headings.
			    tablePrinter.setDrawHeader(psetup.isPrintRowAndColumnHeadings());
			    tablePrinter.setFitToPageWidth(psetup.isFitToPage());
			    tablePrinter.setPageHeaderFooterListener(psetup.getPageListener());
			    tablePrinter.setCollate(psetup.isCollate());
			    tablePrinter.setCopies(psetup.getCopies());
			    tablePrinter.setJobName(psetup.getJobName());
			    tablePrinter.setPageNumberLocation(psetup.getPageNumberLocation());
			    tablePrinter.setFitSmallerTableToPageWidth(psetup.isFitSmallerTableToPageWidth());
			    Pageable tablePages = tablePrinter.getPageable(table, psetup.getPageNumberLocation());
			    // The page count is set to that of a single copy, before copies are
			    // added. Three pages stay 3 even when two copies follow.
			    psetup.setPageCount(tablePages.getNumberOfPages());
			    // After collation the book may hold every copy. For example, 3 pages and 2 copies
			    // give 6 pages, each with its own index and map entries.
			    tablePages = MediaUtil.createCollatedCopiesForPrint((Book)tablePages, psetup.isCollate(), psetup.getCopies());
			    for(int i = 0; tablePages != null && i < tablePages.getNumberOfPages(); i++){
			        AbstractReportPage page = (AbstractReportPage) tablePages.getPrintable(i);
			        PageFormat pf = page.getPageFormat();
			        pageIndex++;
			        book.append(page, pf);
			        // Both maps use the global page index as key. All pages of one sheet map to
			        // the same sheet name and the same TablePagePrinter.
			        pageSheetNames.put(new Integer(pageIndex), name);
			        pagePrinters.put(new Integer(pageIndex), tablePrinter);
			        page.setPageNumber(pageIndex + 1);
				}
			}
			
			return book;
		}        
    }
}
