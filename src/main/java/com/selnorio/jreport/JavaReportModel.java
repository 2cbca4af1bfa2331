/*
 * Builds an ordered list of report content in one shared Vector. Strings, images, newlines, page
 * breaks, lines, tables, text-component contents and component snapshots are each turned into a
 * descriptor or element object and added to it. The many table and JTable append overloads fill in
 * defaults step by step until one of them builds a TableInfoHolder. Strings go through write,
 * which expands tabs, drops carriage returns and splits on newlines, so each text run and each
 * newline becomes its own descriptor. Subclasses read the content through getElements, which
 * returns a copy of the Vector in insertion order.
 */
package com.selnorio.jreport;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtLineContent;
import com.selnorio.common.report.AtLineElement;
import com.selnorio.common.report.AtNewlineElement;
import com.selnorio.common.report.AtPageBreak;
import com.selnorio.common.report.AtPageContent;
import com.selnorio.common.report.AtShapeElement;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageBreakDescriptor;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.internal.TableInfoHolder;
import com.selnorio.common.report.printer.JavaDocumentPrinter;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;

public class JavaReportModel implements Serializable
{
	
	
	/**
	 * One shared attribute set is passed to every newline and icon descriptor built here; nothing
	 * in this class adds attributes to it.
	 */
	private SimpleAttributeSet attributes = new SimpleAttributeSet();
	/**
	 * Raw Vector holding objects of several unrelated types in insertion order: element
	 * descriptors, TableInfoHolder, AtShapeElement, AtLineContent and AtPageContent.
	 */
	private java.util.Vector elements = new java.util.Vector();
	/**
	 * Number of spaces each tab becomes in write(AtStringElement). It is read when a string is
	 * written, so a change affects only strings written afterwards; zero or a negative value
	 * removes tabs entirely.
	 */
	protected int tabSize = 8; //default tab size


	public JavaReportModel()
	{	
	}
	
	public void setTabSize(int tabSize)
	{
		this.tabSize = tabSize;
	}
	public int getTabSize()
	{
		return tabSize;
	}
	
	protected Vector getElements()
	{
		// Vector.clone is a shallow copy: adding to or removing from the result leaves the model
		// untouched, but the element objects themselves are shared.
		return (Vector) elements.clone();
	}
	
	public void append(TableModel model)
    {
	    append (model,false,false);
    }
	
	public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn)
	{
		// Defaults are Helvetica plain 10 in black on white, with no shrinking.
		append(model, showHeaderRow, showHeaderColumn, new Font("Helvetica", Font.PLAIN, 10),
         				     SystemColor.black, SystemColor.white, false);
	}	

	public void append(TableModel model, Font font, 
						Color foreground, Color background)
	{
		append(model, false, false, font, foreground, background);
	}
	
	public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn, 
        						Font font, Color foreground, Color background)
	{
			append(model, showHeaderRow, showHeaderColumn, font, foreground, background, false);
	}	
	
	public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn, 
											Font font, Color foreground, Color background, boolean shrinkToFit)
   {
   		// This overload always turns on both grid lines and outer lines, and does not repeat the
   		// header.
   		append(model, showHeaderRow, showHeaderColumn, font, foreground, background, true, true, false, shrinkToFit);
   }
   
   public void append(TableModel model, 
   									Font font, Color foreground, Color background, boolean showLines, boolean showOuterLines, boolean repeatHeader)
   {
   		append(model, false, false, font, foreground, background, showLines, showOuterLines, repeatHeader);
   }
   
   public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn, 
   									Font font, Color foreground, Color background, boolean showLines, boolean showOuterLines, boolean repeatHeader)
  	{
  			append(model, showHeaderRow, showHeaderColumn, font, foreground, background, showLines, showOuterLines, repeatHeader, false);
  	}
  	
  	public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn, 
  										Font font, Color foreground, Color background, boolean showLines, boolean showOuterLines, boolean repeatHeader, boolean shrinkToFit)
  	{
		// The line under the header is always on from this overload down.
		append(model, showHeaderRow, showHeaderColumn, font, foreground, background, showLines, showOuterLines, true, repeatHeader, shrinkToFit);
	}
	
	public void append(TableModel model, boolean showHeaderRow, boolean showHeaderColumn, 
											Font font, Color foreground, Color background, boolean showLines, boolean showOuterLines, boolean showHeaderBottom, boolean repeatHeader, boolean shrinkToFit)
	{
		// The constructor takes showOuterLines before showLines and background before foreground,
		// unlike this method's parameter order, so keep the mapping when editing.
		TableInfoHolder info = new TableInfoHolder(model,showOuterLines,showHeaderBottom,repeatHeader,showLines,font,background,foreground,showHeaderRow,showHeaderColumn,shrinkToFit);
		elements.add(info);
	}

	public void append(JTable table)
	{
		append (table, false, false);
	} 
	
	public void append(JTable table, boolean showHeaderRow, boolean showHeaderColumn)
	{
		// Grid lines, border and header repetition are all turned on here.
		append(table, showHeaderRow, showHeaderColumn, true, true, true);
	}

	/**
	 * appends the given table to a document without row and column headers
	 * @param table - the table to be appended to the report
	 * @param showGridLines - whether the table grid lines should be printed
	 * @param showBorder - whether the table border should be printed
	 * @param repeatHeader - whether the header should be repeated
	 */
	public void append(JTable table, boolean showGridLines, boolean showBorder,  boolean repeatHeader)
	{
		append (table, false, false, showGridLines, showBorder, repeatHeader);
	}
	
	public void append(JTable table, boolean showHeaderRow, boolean showHeaderColumn,  boolean showGridLines, 
								boolean showBorder, boolean repeatHeader)
	{
		append (table, showHeaderRow, showHeaderColumn, showGridLines, showBorder, repeatHeader, false);
	}
	
	public void append(JTable table, boolean showHeaderRow, boolean showHeaderColumn,  boolean showGridLines, 
								boolean showBorder, boolean repeatHeader, boolean fitToWidth)
	{
		// The line under the header is forced on.
		append (table, showHeaderRow, showHeaderColumn, showGridLines, showBorder, true, repeatHeader, fitToWidth);
	}
	
	public void append(JTable table, boolean showHeaderRow, boolean showHeaderColumn,  boolean showGridLines, 
							boolean showBorder, boolean showHeaderBottom, boolean repeatHeader, boolean shrinkToFit)
	{
		// The font comes from the table, but the colours are fixed to black on white whatever the
		// table uses.
		Font font = table.getFont();
		Color background = SystemColor.white;
		Color foreground = SystemColor.black;
		TableInfoHolder info;
		
		// showBorder fills the outer-lines position of the constructor.
		info = new TableInfoHolder(table,showBorder,showHeaderBottom,repeatHeader,showGridLines,font,background,foreground,showHeaderRow,showHeaderColumn,shrinkToFit);

		elements.add(info);
	}


	public void append(JTextComponent c)
	{
		// HTML editor panes are rejected with a RuntimeException; plain text components and other
		// content types are parsed by JavaDocumentPrinter.
		if (c instanceof JEditorPane && ((JEditorPane)c).getContentType().equals("text/html")){
			throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_HTML_NOT_SUPPORTED"));
		}
		JavaDocumentPrinter p = new JavaDocumentPrinter();
		p.parse(c);
		// The parsed descriptors are copied into this model's list, so later changes to the text
		// component do not alter the report.
		addElements(p.getElements());
	}

	 public void append(JTextComponent c, double zoomPercent)
	{
		if (c instanceof JEditorPane && ((JEditorPane)c).getContentType().equals("text/html")){
		  	throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_HTML_NOT_SUPPORTED"));
		}
		 JavaDocumentPrinter p = new JavaDocumentPrinter();
		 // The zoom is set before parse so that it applies to the descriptors produced.
		 p.setZoomPercent(zoomPercent);
		 p.parse(c);
		 addElements(p.getElements());
	}
	
	

	public void append(Component component) 
	{
	
		// A component with zero width or height makes the BufferedImage constructor throw
		// IllegalArgumentException.
		int width = component.getWidth();
		int height = component.getHeight();
		BufferedImage image = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D)image.getGraphics();
		//fill the whole image with white first, so transparent parts
		//of the component end up white in the snapshot
		g.setColor(SystemColor.white);
		g.fillRect(0,0,width,height);
		if (component instanceof JComponent)
			((JComponent)component).paintComponents(g);
    	component.paint(g);
    	component.paintAll(g);
    	// The snapshot goes in as an image through write(ImageIcon), fixed as the component looked
    	// at this moment.
    	append(new ImageIcon(image));
	}

	void addElements(ElementDescriptor eds[][])
	{
		// A null array adds nothing, but a null row would throw when its length is read. Null
		// entries are skipped, and rows are added in row-major order.
		for (int i = 0; eds != null && i<eds.length; i++) {
		 	for (int j = 0; j<eds[i].length; j++) {
				ElementDescriptor ed = eds[i][j];
				if (ed != null)
				    elements.add(ed);
		
			}
		}
	}
	
	public void append(String str)
	{
		write(str);
	}
	public void append(ImageIcon icon)
	{
		write(icon);
	}
	public void append(AtStringElement strElem)
	{
		write(strElem);
	}

	public void append(AtNewlineElement nlEle)
	{
		write (nlEle);
	}
	public void append(AtIconElement iconEle)
	{
		write (iconEle);
	}
	
	public void append(AtPageBreak pageBreak)
	{
		write (pageBreak);
	}	 

	public void append(AtLineElement line)
	{
		write(line);
	}
	
	public void write(String str)
	{
		if (str == null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT"));
		// A non-null string is wrapped with default styling and goes through the full tab and
		// newline handling.
		write (new AtStringElement(str));
	}	
	
	public void write(ImageIcon icon)
	{	
		if (icon == null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT"));
		// Only the icon's image is kept; the width, height and alignment come from AtIconElement's
		// own defaults.
		write(new AtIconElement(icon.getImage()));
	}
	
	public void write(AtStringElement strElem)
	{
		//reject a null element or an element without text
		if (strElem == null || strElem.getStr() == null)		
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE"));
		// The buffer is sized to the original length; expanded tabs simply let it grow.
		String wholeString = strElem.getStr();
		StringBuffer str = new StringBuffer(wholeString.length());
		//expand the tabs into spaces.
		for (int i=0; i<wholeString.length(); i++) {
			// With a tab size of 8, "a\tb" becomes "a" followed by 8 spaces and then "b". Each tab
			// has a fixed width and is not aligned to tab stops. "\r\n" reduces to "\n".
			if (wholeString.charAt(i) == '\t')
				expandTab(str);
			else 
				//disregard the carriage return
				if (wholeString.charAt(i) != '\r')
					str.append(wholeString.charAt(i));
		}
		// Missing font and colours fall back to the AtElement defaults, so each descriptor gets
		// concrete style values.
		Font font = strElem.getFont();
		if (font == null)
			font = AtElement.DEFAULT_FONT;
		
		FontMetrics fontMetrics = AtElement.getFontMetrics(font);
		Color foreground = strElem.getForeground();
		if (foreground == null)
			foreground = AtElement.DEFAULT_FOREGROUND;
		Color background = strElem.getBackground();
		if (background == null)
			background = AtElement.DEFAULT_BACKGROUND;
		// Newlines are returned as tokens, so "ab\n\ncd" yields "ab", "\n", "\n", "cd": a string
		// descriptor, two newline descriptors and another string descriptor. An empty string
		// yields no tokens and adds nothing.
		StringTokenizer st = new StringTokenizer(str.toString(), "\n", true);
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();	
			if (s.equals("\n"))
				write(AtElement.NEWLINE);
			else
			{ 
				StringElementDescriptor sed =    
	                  new StringElementDescriptor (s,
	                  1,
	                  font,
	                  fontMetrics, 
	                  strElem.getAttributeSet());
				sed.addStyle("Font", font);
				sed.addStyle("ForegroundColor",foreground);
				sed.addStyle("BackgroundColor",background);
				// The underline style is added only when it is true, so its absence means not
				// underlined.
				if (strElem.isUnderlined()) {
					Boolean bool = new Boolean(strElem.isUnderlined());
					sed.addStyle("Underline",bool);
				}
				// The strike-through colour is stored as given, even if it is null.
				if (strElem.isStrikeThrough()) {
					Boolean bool = new Boolean(strElem.isStrikeThrough());
					sed.addStyle("StrikeThrough",bool);
					sed.addStyle("StrikeThroughColor",
															strElem.getStrikeThroughColor());
				}
				elements.add(sed);                    
			}
		}
	}

	public void write(AtNewlineElement nlEle)
	{
		// Every newline descriptor uses the default font and the shared attribute set, whatever
		// element is passed in.
		String s = "\n";
		Font font = AtElement.DEFAULT_FONT;
		FontMetrics fontMetrics = AtElement.getFontMetrics(font);
				  
		NewlineElementDescriptor sed = 
					new NewlineElementDescriptor(s,
	                  1,
	                  AtElement.DEFAULT_FONT,
	                  fontMetrics, 
	                  attributes);
	                    
		sed.addStyle("Font",
	        		                 sed.getFont());
	    elements.add(sed);                    
	}

	public void write(AtIconElement iconEle)
	{
		//reject a null element
		if (iconEle == null)		
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE"));

		// The default font supplies the metrics; size, alignment and fit-to-width come from the
		// element.
		Font font = AtElement.DEFAULT_FONT;
		FontMetrics fontMetrics = AtElement.getFontMetrics(font);
                  
          IconElementDescriptor sed =
              new IconElementDescriptor (iconEle.getImage(),
                           2,
                           AtElement.DEFAULT_FONT,
                           fontMetrics,
                           attributes,
                           iconEle.getImageWidth(),
                           iconEle.getImageHeight(),
                           iconEle.getHorizontalAlignment(),
                           iconEle.getVerticalAlignment(),
                           iconEle.isImageFitToWidth());
           elements.add(sed);                    
      }

	public void write(AtPageBreak pageBreak)
	{
		// Each call adds one PageBreakDescriptor; the passed object's content is not read.
		PageBreakDescriptor sed = new PageBreakDescriptor();
		
		elements.add(sed);
	}
	
	public void write(AtLineElement line)
	{
		if (line == null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT"));

		// The line is stored as an AtShapeElement wrapper rather than as a descriptor.
		elements.add(new AtShapeElement(line));
		//a line fitted to the document width is followed by a new line,
		//so the next element will be on the next line
		if (line.isFitToWidth())
		{
			// This goes through write(String), so it becomes a single newline descriptor.
			write ("\n");
		}
	}


	private void expandTab(StringBuffer str) {
		// getTabSize is called on each pass, so a subclass override controls the expansion width.
		for (int i = 0; i<getTabSize(); i++){
			str.append(' ');
		}
	}

	/**
	 * add a line content to the document
	 * @param content - the line content to add
	 */
	public void append(AtLineContent content)
	{
		// Null is rejected; the content is otherwise added as it is, without conversion.
		if (content == null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT"));
		//add the line content to the elements Vector
		elements.add(content);
	}
	
	
	/**
	 * add a page content to the document
	 * @param content - the page content to add
	 */
	public void append(AtPageContent content)
	{
		// Null is rejected; the page content is stored as it is, alongside the other element
		// types.
		if (content == null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_OBJECT"));
		//add the page content to the elements Vector
		elements.add(content);
	}
}
