package com.selnorio.jreport.excel;

import com.selnorio.common.utils.AtDebug;

import java.awt.Font;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * Parser for an Excel header/footer string.
 * 
 * Supported escape sequences:
 * &D -- date
 * &T -- time
 * &P -- page number
 * &N -- page count of the settings
 * &Z -- directory of the source
 * &F -- file name of the source
 * &"font name,style" -- font name with optional style (regular, bold, italic, bold italic)
 * &number -- font size
 * &S, &X, &Y -- set flags without adding text
 * 
 * Any other character after the ampersand is added as it is.
 */
public class HeaderFooterParser implements Serializable {
	/** Marks the start of an escape sequence. */
	public static final char ESCAPE_CODE = '&';	
	public static final char DIRECTORY_CODE = 'Z';
	public static final char FILENAME_CODE = 'F';
	public static final char DATE_CODE = 'D';
	public static final char TIME_CODE = 'T';
	public static final char PAGE_CODE = 'P';
	public static final char PAGE_COUNT_CODE = 'N';
	public static final char FONT_NAME_CODE = '\"';
	public static final char STRIKEOUT_CODE = 'S';
	public static final char SUPERSCRIPT_CODE = 'X';
	public static final char SUBSCRIPT_CODE = 'Y';
	
	//
	public static final String ITALIC_STYLE = "italic";
	public static final String BOLD_STYLE = "bold";
	public static final String REGULAR_STYLE = "regular";
	public static final String BOLD_ITALIC_STYLE = "bold italic";
	
	private String text;
	//
	PrintSettings settings;
	int pageNumber;
	String fontName;
	int fontSize;
	int fontStyle;
	String styleName;
	boolean strikeout = false;
	boolean subscript = false;
	boolean superscript = false;
	//	
	Font font;
	String parsedText;

	public HeaderFooterParser(
		String text, 
		PrintSettings settings,
		int pageNumber
	) {
		this.text = text;
		this.settings = settings;
		this.pageNumber = pageNumber;
		try {
			// Parsing happens once, here. Any failure is logged and swallowed, and because
			// parsedText and font are assigned only at the end of parse, both stay null.
			this.parse();
		}
        catch(Throwable error) {
        	AtDebug.debug(
        		new StringBuffer()
        		   .append("ERROR! Header footer parsing error for string \"")
        		   .append(text).append("\"").toString());
        	AtDebug.debug(error);
        }
	}
	
	/**
	 * Parses the text into the parsed text and font.
	 */
	private void parse() {
		// only one font is kept; a later font code
		// overrides any previous one.
		this.fontName = "Arial";
		this.fontSize = 10;
		this.fontStyle = Font.PLAIN;
		this.strikeout = false;		
		this.styleName = REGULAR_STYLE;		
      	StringBuffer result = new StringBuffer();
		// Null text parses to an empty string with the default Arial 10 plain font.
		for (int pos = 0; this.text != null && pos < this.text.length(); pos++) {
	          char c = this.text.charAt(pos);
	          // an escape sequence is found
	          if (c == ESCAPE_CODE) {
	            // A lone '&' at the end of the text is dropped without output.
	            if (pos + 1 < this.text.length()) {
	            	// Advancing pos consumes the code character, so the loop increment moves past
	            	// it.
	            	int nextPos = ++pos;
	              char code = this.text.charAt(nextPos);
	              //
	              if (code == DATE_CODE) {
	                result.append(this.formatDate());
	              }
	              else if (code == TIME_CODE) {
	                result.append(this.formatTime());
	              }
	              else if (code == PAGE_CODE) {
	                result.append(this.pageNumber);
	              }
	              else if (code == PAGE_COUNT_CODE) {
	                // &N inserts the page count from the settings.
	                result.append(this.settings.getPageCount());
	              }
	              else if (code == DIRECTORY_CODE) {
	              	// A null source throws here; the constructor catches it and parsedText stays
	              	// null.
	              	String fullPath = this.settings.getSource().toString();
	              	int separatorPos = fullPath.lastIndexOf(
						System.getProperty("file.separator").charAt(0));
	              	// The platform separator is tried first; '/' is a fallback only for URL
	              	// sources.
	              	if (separatorPos < 0 && this.settings.getSource() instanceof URL) {
	              		separatorPos = fullPath.lastIndexOf('/');
	              	}
	              	// Requires a separator past index 0, so "/a.xls" adds nothing. With '\' as the
	              	// separator, "C:\dir\a.xls" adds "C:\dir\".
	              	if (separatorPos > 0) {
	              		result.append(fullPath.substring(0, separatorPos + 1));
	              	}
	              }
	              else if (code == FILENAME_CODE) {
	              	String fullPath = this.settings.getSource().toString();
	              	int separatorPos = fullPath.lastIndexOf(
						System.getProperty("file.separator").charAt(0));
	              	if (separatorPos < 0) {
	              		if (this.settings.getSource() instanceof URL) {
		              		separatorPos = fullPath.lastIndexOf('/');
	              		}
	              		else {
	              			// A non-URL source whose text holds no separator is shown as
	              			// "(bytes)".
	              			result.append("(bytes)");
	              		}
	              	}
	              	if (separatorPos > 0) {
	              		// With '\' as the separator, "C:\dir\a.xls" gives "a.xls"; a separator at
	              		// index 0 adds nothing.
	              		result.append(fullPath.substring(separatorPos + 1));
	              	}
	              }
	              else if (code == FONT_NAME_CODE) {
	            	  StringBuffer temp = new StringBuffer();
	            	  int p2;
	            	  // The name runs up to the next quote, or to the end of the text if no quote
	            	  // follows.
	            	  for (p2 = pos + 1; p2 < text.length(); p2++) {
	            		  char c2 = text.charAt(p2);
	            		  if (c2 == FONT_NAME_CODE) {
	            			  break;
	            		  }
	            		  temp.append(c2);
	            	  }
	            	  // pos lands on the closing quote, so the loop increment skips it.
	            	  pos = p2;
	            	  this.fontName = temp.toString();
	            	  // Always true here, because toString never returns null; an empty name still
	            	  // reaches parseFontStyle.
	            	  if (this.fontName != null) {
	            		  this.parseFontStyle();
	            	  }
	              }
	              else if (code == STRIKEOUT_CODE) {
	            	  // These three flags are recorded but never go into the Font built at the
	            	  // end.
	            	  this.strikeout = true;
	              }
	              else if (code == SUPERSCRIPT_CODE) {
	            	  this.superscript = true;
	              }
	              else if (code == SUBSCRIPT_CODE) {
	            	  this.subscript = true;
	              }
	              else if (Character.isDigit(code)) {
	            	  StringBuffer temp = new StringBuffer();
	            	  temp.append(code);
	            	  int p2;
	            	  for (p2 = pos + 1; p2 < text.length(); p2++) {
	            		  char c2 = text.charAt(p2);
	            		  if (!Character.isDigit(c2)) {
	            			  break;
	            		  }
	            		  temp.append(c2);
	            	  }
	            	  // Set one before the first non-digit so the loop increment lands on it;
	            	  // "&12ab" sets size 12 and adds "ab".
	            	  pos = p2 - 1;
	            	  // A digit run too long for an int throws NumberFormatException, which the
	            	  // constructor catches.
	            	  this.fontSize = Integer.parseInt(temp.toString());
	              }
	              else {
	                // Unknown codes add their character, so "&&" yields "&".
	                result.append(code);
	              }
	            }
	          }
	          else {
	        	  // normal string; not a header/footer control code
	        	  result.append(c);
	          }
		}
		this.parsedText = result.toString();
        // Only the last name, style and size seen are used.
        this.font = new Font(this.fontName, this.fontStyle, this.fontSize);
	}

	/**
	 * Splits "name,style" in the font name and
	 * sets the font style from the style part.
	 */
	void parseFontStyle() {
		// A comma at index 0 is ignored, so the whole string stays the font name.
		int separator = this.fontName.indexOf(',');
		if (separator > 0) {
			String fontName = this.fontName.substring(0, separator);
			String styleName = this.fontName.substring(separator + 1);
			this.fontName = fontName;
			this.styleName = styleName;
			if (this.styleName != null) {
				// Matching ignores case, so "Bold Italic" matches; an unknown style falls back to
				// PLAIN.
				if (this.styleName.equalsIgnoreCase(REGULAR_STYLE)) {
				    this.fontStyle = Font.PLAIN;
				}
	            else if (this.styleName.equalsIgnoreCase(BOLD_STYLE)) {
				    this.fontStyle = Font.BOLD;
	            }
	            else if (this.styleName.equalsIgnoreCase(ITALIC_STYLE)) {
				    this.fontStyle = Font.ITALIC;
	            }
	            else if (this.styleName.equalsIgnoreCase(BOLD_ITALIC_STYLE)) {
				    this.fontStyle = Font.BOLD | Font.ITALIC;
	            }
	            else {
				    this.fontStyle = Font.PLAIN;
	            }
			}
		}
	}

	/**
	 * @return	current date in the settings' date format.
	 */
	String formatDate() {
		// Takes a new Date on each call, so &D and &T in one string read slightly different
		// instants.
		return this.settings.getDateFormat().format(new Date());
	}

	/**
	 * @return	current time in the settings' time format.
	 */
	String formatTime() {
		return this.settings.getTimeFormat().format(new Date());
	}

  /**
   * Gets the text of this header/footer
   * 
   * @return	text
   */
	public String getText() {
		return text;
	}

  /**
   * Sets the text of this header/footer
   * 
   * @param text
   */
	public void setText(String text) {
		// Does not reparse, so parsedText and font still reflect the text given to the
		// constructor.
		this.text = text;
	}
	
	/**
	 * Gets font.
	 * 
	 * @return	font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Sets font.
	 * 
	 * @param	font
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Gets parsed text.
	 * 
	 * @return	parsedText
	 */
	public String getParsedText() {
		return parsedText;
	}

	/**
	 * Sets parsed text.
	 * 
	 * @param	parsedText
	 */
	public void setParsedText(String parsedText) {
		this.parsedText = parsedText;
	}
	
}
