package com.selnorio.jreport;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PrintableObject;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.RepaintManager;

/**
 * A report page that draws one PrintableObject, centered, rotated or scaled to fit the printable
 * area.
 */
public class PrintableObjectPage extends AbstractReportPage {

  protected PrintableObject printableObject;

  private PageFormat printFormat;

  /**
   * Used only by newInstance, which fills in the fields itself.
   */
  private PrintableObjectPage() {

  }

  public PrintableObjectPage(PrintableObject printableObject,
                           int pageNumber, int pageNoLocation, PageFormat pageFormat,
                           PageHeaderFooterListener headerFooterListener,
                           double zoom, boolean antialiased, boolean useCellRenderer,
                           DemoShape demoShape) {
    super(pageNumber, pageNoLocation,  pageFormat, headerFooterListener,
      zoom, antialiased, useCellRenderer, demoShape);
    this.printableObject = printableObject;
    // drawn before any print, the page lays out against its own format
    this.printFormat = getPageFormat();
    // the page is turned before anything lays it out
    orientPage(getPageFormat());
    
  }

  /**
   * The copy shares the same printableObject and gets a cloned print format, so later orientation
   * changes on the copy's format do not affect this page's format.
   */
  public AbstractPage newInstance() {
    PrintableObjectPage printableObjectPage = new PrintableObjectPage();
    printableObjectPage.printableObject = this.printableObject;
    printableObjectPage.printFormat=MediaUtil.getClonedPageFormat(printFormat);
     
    super.copyAttributes(printableObjectPage);
    return printableObjectPage;
  }

  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    // printPageIndex holds the index only while drawing and is reset to -1 afterwards.
    super.printPageIndex = pageIndex;
    // The format handed in by the print system replaces the stored one and is what draw() lays out
    // against.
    this.printFormat=pageFormat; //update the printformat with media size dimensions
    draw(graphics);
    super.printPageIndex = -1;
      // PAGE_EXISTS is returned for every index.
      return AbstractReportPage.PAGE_EXISTS;
  }

  public void draw(Graphics graphics) {
    drawObject(graphics, printFormat, true);
    drawHeaderFooterPageNumber(graphics);
  }

  /**
   * Turns the given format and this page's format landscape when the object needs it: when it
   * fits only once turned, or fits neither way and is wider than tall.
   * @param pageFormat the input page format; its orientation is updated.
   * @return whether the object must be scaled down to fit.
   */
  protected boolean orientPage(PageFormat pageFormat) {
      boolean isLandscape = false;
      boolean useScale = false;
      // Both formats are reset to portrait first, so every call decides the orientation afresh.
      pageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
      PageFormat printerPageFormat = super.getPageFormat(); 
      printerPageFormat.setOrientation(java.awt.print.PageFormat.PORTRAIT);
      
      Rectangle2D.Double objectBbox = printableObject.getBounds();
      Rectangle2D.Double objectArea=new Rectangle2D.Double(0, 0, objectBbox.width, objectBbox.height);
      double objectW=objectArea.width;
      double objectH=objectArea.height;
      PageFormat pf = printerPageFormat;
      Rectangle2D.Double printableArea=new Rectangle2D.Double(pf.getImageableX(),
                                                          pf.getImageableY(),
                                                          pf.getImageableWidth(),
                                                          pf.getImageableHeight());
      // The containment test only compares sizes, because both rectangles share the imageable
      // origin.
      if(!printableArea.contains(new Rectangle2D.Double(pf.getImageableX(),
                                                  pf.getImageableY(),
                                                  objectW,
                                                   objectH))){
          // The object fits once rotated. Example: imageable 468 x 648 and object 600 x 400 give
          // landscape with no scaling.
          if(printableArea.contains(new Rectangle2D.Double(pf.getImageableX(),
                                                      pf.getImageableY(),
                                                      objectH,
                                                      objectW))){
              //an orientation change needed
              isLandscape=true;
              useScale=false;
          }else{
              useScale=true;//resize to fit.
              // Neither way fits, so the object is scaled and the page is turned landscape when
              // the object is wider than tall.
              if(objectW>objectH){
                  isLandscape=true;
              }else{
                  isLandscape=false;
              }
          }
      }else{
         //ok, no scale, no orientation change
         isLandscape=false;
         useScale=false;
      }
      
    if(isLandscape){
        pageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
        printerPageFormat.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
    }
      
    return useScale;
  }

  /**
   * Draws the printable object centered in the printable area, switching to landscape
   * and scaling it down when it does not fit.
   * @param graphics the graphics to draw on.
   * @param pageFormat the input page format; its orientation is updated.
   * @param isFitToPrintableArea only logged.
   */
  protected void drawObject(Graphics graphics, PageFormat pageFormat, boolean isFitToPrintableArea) {
    // A copy, so the moves below do not reach the header, footer and page number drawn afterwards.
    Graphics2D graphics2d =(Graphics2D) graphics.create();
    try {

      
      boolean useScale = orientPage(pageFormat);
      PageFormat printerPageFormat = super.getPageFormat(); 
      boolean isLandscape = printerPageFormat.getOrientation() == java.awt.print.PageFormat.LANDSCAPE;
      
      Rectangle2D.Double objectBbox = printableObject.getBounds();
     
      
      AtDebug.debug("\nPage Index (" + super.printPageIndex + ")");
      //-- display printing attributes on screen
      AtDebug.debug("objectBbox=" + objectBbox);
      AtDebug.debug("inputPageFormat=(" + pageFormat.getImageableX() + "," +
                      pageFormat.getImageableY() + "," +
                      pageFormat.getImageableWidth() + "," +
                      pageFormat.getImageableHeight() +
                      "), pageWidth=" + pageFormat.getWidth() +
                      ", pageHeight=" + pageFormat.getHeight());
      AtDebug.debug("Argument isFitToPrintableArea=" + isFitToPrintableArea);
      
      double objectW=objectBbox.width;
      double objectH=objectBbox.height;
      
    AtDebug.debug("isLandscape=" + isLandscape+", useScale="+useScale);

      double widthResizeFactor = 1;

      double heightResizeFactor = 1;
      double scale = widthResizeFactor;
      if(useScale){
      // In landscape, PageFormat reports the imageable width and height swapped, so these factors
      // use the rotated area. Example: object 1000 x 500 on 648 x 468 gives min(0.648, 0.936) =
      // 0.648.
      widthResizeFactor = printerPageFormat.getImageableWidth() / objectW;

      heightResizeFactor = printerPageFormat.getImageableHeight() / objectH;
      scale=Math.min(widthResizeFactor, heightResizeFactor);
      }else{
          widthResizeFactor=1;
          heightResizeFactor=1;
      }
      
      AtDebug.debug("widthResizeFactor=" + widthResizeFactor +
                      ", heightResizeFactor=" + heightResizeFactor);
      AtDebug.debug("scaleToUse=" + scale + " (" +
                      Math.round(scale * 100) + "%)");

      double scaledObjectWidth = objectW * scale; 
      double scaledObjectHeight = objectH * scale;
      
      AtDebug.debug("scaledObjectWidth=" + scaledObjectWidth +
                      ", scaledObjectHeight=" +
                      scaledObjectHeight);
      
      double dw = printerPageFormat.getImageableWidth() -
                  scaledObjectWidth; //printableWidth - pictureWidth
      
      double dh = printerPageFormat.getImageableHeight() -
                  scaledObjectHeight;

      AtDebug.debug("dw=" + dw + ", dh=" + dh);

      Point2D.Double mediaPageStartPoint = new Point2D.Double(0, 0); 

      mediaPageStartPoint.x = printerPageFormat.getImageableX();
      mediaPageStartPoint.y = printerPageFormat.getImageableY();

      // Half the free space goes to each side only when there is free space. An object larger than
      // the area stays at the imageable origin instead of moving into the margin.
      if (mediaPageStartPoint.x + dw / 2 > printerPageFormat.getImageableX()) {
          mediaPageStartPoint.x = mediaPageStartPoint.x + dw / 2;
          //use margin to absorb half

      }
      if (mediaPageStartPoint.y + dh / 2 > printerPageFormat.getImageableY()) {
          mediaPageStartPoint.y = mediaPageStartPoint.y + dh / 2;
          //use margin to absorb half
      }

      AtDebug.debug("mediaImageStartPoint=" + mediaPageStartPoint);
      Rectangle2D.Double mediaPageArea = new java.awt.geom.Rectangle2D.
                                         Double(0, 0,
                                                printerPageFormat.getWidth(),
                                                printerPageFormat.getHeight());
      if(isLandscape){
          mediaPageArea= new java.awt.geom.Rectangle2D.Double(0, 0,
                                                printerPageFormat.getHeight(),
                                                printerPageFormat.getWidth());
      }
      AtDebug.debug("clipRect=" + mediaPageArea);


    //don't use clipping..just move
      
    AtDebug.debug("printerPageFormat=(" + printerPageFormat.getImageableX() +
                      "," +
                      printerPageFormat.getImageableY() + "," +
                      printerPageFormat.getImageableWidth() +
                      "," +
                      printerPageFormat.getImageableHeight() +
                      
                      ") " +
                      
                      "pageWidth=" + printerPageFormat.getWidth() +
                      ", pageHeight=" + printerPageFormat.getHeight());
 
    {
      // The start point is in page units, so it is applied before the scale.
      graphics2d.translate( mediaPageStartPoint.x, mediaPageStartPoint.y);
      graphics2d.scale(scale, scale);
     // Shifts the object's own bounds origin to 0,0, so objects not drawn from 0,0 still start at
     // the computed point.
     double reverseMoveX = -1*objectBbox.getX();
     double reverseMoveY = -1*objectBbox.getY();
      graphics2d.translate( reverseMoveX, reverseMoveY);
    }
      // Double buffering is turned off while the object draws straight to the printer graphics,
      // and turned back on afterwards.
      RepaintManager rm = RepaintManager.currentManager( null ); 
      rm.setDoubleBufferingEnabled(false);
      graphics2d.setRenderingHints(GraphicsUtil.getRenderingHints());
      printableObject.draw(graphics2d);
      rm.setDoubleBufferingEnabled(true);
      graphics2d.dispose();

    } catch (Throwable t) {
      // A failure is logged and reaches the caller, so no blank page counts as printed.
      AtDebug.debug(t);
      throw new RuntimeException(t);
    }

  }



}
