package com.zalralia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Rounding and amount conversions for the fiscal documents and the bank return files. Every
 * rounding is HALF_UP.
 */
public class FatOperationUtils {

    private FatOperationUtils() {
    }

    /**
     * valor with casas decimal places. A null valor stays null, or becomes zero when zeroSeNulo is
     * set, so optional elements are left out and required totals are always sent.
     */
    public static BigDecimal round(BigDecimal valor, int casas, boolean zeroSeNulo) {
        return round(valor, casas, zeroSeNulo, false);
    }

    /**
     * As {@link #round(BigDecimal, int, boolean)}; with nuloSeZero a result equal to zero becomes
     * null, so the element is left out.
     */
    public static BigDecimal round(BigDecimal valor, int casas, boolean zeroSeNulo, boolean nuloSeZero) {
        if (valor == null) {
            valor = zeroSeNulo ? BigDecimal.ZERO : null;
        }
        if (valor == null) {
            return null;
        }
        BigDecimal rst = valor.setScale(casas, RoundingMode.HALF_UP);
        return (nuloSeZero && rst.signum() == 0) ? null : rst;
    }

    /**
     * Two decimal places; null counts as zero, so 1.005 gives 1.01 and null gives 0.00.
     */
    public static BigDecimal roundTwo(BigDecimal valor) {
        return round(valor, 2, true);
    }

    /**
     * An amount held in cents, as the CNAB files write it: 12345 gives 123.45. Null gives 0.00.
     */
    public static BigDecimal getBigDecimal(Number centavos) {
        return BigDecimal.valueOf(centavos == null ? 0L : centavos.longValue(), 2);
    }

    /**
     * An amount held in cents as Brazilian currency text without symbol: 123456 gives "1.234,56".
     */
    public static String getFormatedInteger(Number centavos) {
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(getBigDecimal(centavos));
    }
}
