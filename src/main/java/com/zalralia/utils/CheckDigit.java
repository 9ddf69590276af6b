package com.zalralia.utils;

/**
 * GTIN/EAN check digit (modulo 10, weights 3 and 1 from the right).
 */
public class CheckDigit {

    private CheckDigit() {
    }

    /**
     * The check digit of a code given without it: weight 3 on the rightmost digit, then 1, 3, ...
     * "789100031550" gives 7. Non-digits throw IllegalArgumentException.
     */
    public static int calculate(String code) {
        int sum = 0;
        boolean three = true;
        for (int i = code.length() - 1; i >= 0; i--) {
            char c = code.charAt(i);
            if (!Character.isDigit(c)) {
                throw new IllegalArgumentException("Código de barras inválido: " + code);
            }
            sum += (c - '0') * (three ? 3 : 1);
            three = !three;
        }
        return (10 - sum % 10) % 10;
    }

    /**
     * The code followed by its check digit: "789100031550" gives "7891000315507".
     */
    public static String calculateAndAppend(String code) {
        return code + calculate(code);
    }
}
