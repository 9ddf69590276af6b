// Stand-in for a real printer (a CUPS/Windows print queue), which this machine doesn't have: a javax.print
// PrintService named NAME that turns each job into PostScript and writes it as a file in the folder given by
// the system property zalralia.printer.dir (default <java.io.tmpdir>/zalralia-printer), one file a job.
package com.zalralia.stubs.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrintService implements PrintService {

  public static final String NAME = "ZALRALIA-FILE-PRINTER";

  private static final AtomicInteger JOBS = new AtomicInteger();

  /**
   * Only the two service-formatted flavors are listed, so raw PostScript, PDF or text bytes find
   * no match here. Typical system print services accept such document flavors.
   */
  private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};

  public static File getDir() {
    return new File(System.getProperty("zalralia.printer.dir",
        System.getProperty("java.io.tmpdir") + File.separator + "zalralia-printer"));
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public DocPrintJob createPrintJob() {
    PrintService service = this;
    return new DocPrintJob() {
      @Override
      public PrintService getPrintService() {
        return service;
      }

      @Override
      public PrintJobAttributeSet getAttributes() {
        return new HashPrintJobAttributeSet();
      }

      // Job listeners are dropped, so no PrintJobEvent such as JOB_COMPLETE ever reaches them,
      // unlike a queue-backed service.
      @Override
      public void addPrintJobListener(PrintJobListener listener) {
      }

      @Override
      public void removePrintJobListener(PrintJobListener listener) {
      }

      @Override
      public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
      }

      @Override
      public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
      }

      @Override
      public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
        getDir().mkdirs();
        File file = new File(getDir(), System.currentTimeMillis() + "-" + JOBS.incrementAndGet() + ".ps");
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
            .lookupStreamPrintServiceFactories(doc.getDocFlavor(), "application/postscript");
        try (OutputStream out = new FileOutputStream(file)) {
          factories[0].getPrintService(out).createPrintJob().print(doc, attributes);
        } catch (IOException e) {
          throw new PrintException(e);
        }
      }
    };
  }

  @Override
  public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
  }

  @Override
  public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
  }

  @Override
  public PrintServiceAttributeSet getAttributes() {
    PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
    set.add(new PrinterName(NAME, null));
    return set;
  }

  @Override
  public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
    return category == PrinterName.class ? category.cast(new PrinterName(NAME, null)) : null;
  }

  @Override
  public DocFlavor[] getSupportedDocFlavors() {
    return FLAVORS.clone();
  }

  @Override
  public boolean isDocFlavorSupported(DocFlavor flavor) {
    for (DocFlavor f : FLAVORS) {
      if (f.equals(flavor)) return true;
    }
    return false;
  }

  @Override
  public Class<?>[] getSupportedAttributeCategories() {
    return new Class<?>[0];
  }

  /**
   * Every category, Copies and media included, is reported unsupported, though print() still hands
   * the request attributes to the PostScript stream job.
   */
  @Override
  public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
    return false;
  }

  @Override
  public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
    return null;
  }

  @Override
  public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
    return null;
  }

  @Override
  public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
    return false;
  }

  @Override
  public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
    return null;
  }

  @Override
  public ServiceUIFactory getServiceUIFactory() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FilePrintService;
  }

  @Override
  public int hashCode() {
    return NAME.hashCode();
  }
}
