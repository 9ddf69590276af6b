// Stand-in for the system's printer lookup (CUPS): makes javax.print's PrintServiceLookup find the
// FilePrintService printer, registered in META-INF/services/javax.print.PrintServiceLookup.
package com.zalralia.stubs.print;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class FilePrintServiceLookup extends PrintServiceLookup {

  private static final PrintService PRINTER = new FilePrintService();

  @Override
  public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
    return flavor == null || PRINTER.isDocFlavorSupported(flavor) ? new PrintService[] {PRINTER} : new PrintService[0];
  }

  @Override
  public PrintService[] getPrintServices() {
    return new PrintService[] {PRINTER};
  }

  @Override
  public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
    return new MultiDocPrintService[0];
  }

  /**
   * No default is reported, so lookupDefaultPrintService won't yield this printer, unlike a system
   * lookup with a default queue.
   */
  @Override
  public PrintService getDefaultPrintService() {
    return null;
  }
}
