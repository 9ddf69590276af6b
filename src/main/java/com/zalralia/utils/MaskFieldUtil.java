package com.zalralia.utils;

/**
 * Masks for CPF, CNPJ and CEP, and the digits-only value behind a mask.
 */
public class MaskFieldUtil {

    private MaskFieldUtil() {
    }

    /**
     * Only the digits: "123.456.789-09" gives "12345678909". Null gives null.
     */
    public static String onlyDigitsValue(String value) {
        return value == null ? null : value.replaceAll("\\D", "");
    }

    /**
     * The digits masked as CPF when there are 11 ("123.456.789-09") or as CNPJ when there are 14
     * ("12.345.678/0001-95"), masked or not on input. Any other count gives the digits unmasked;
     * null gives null.
     */
    public static String cpfCnpjMask(String value) {
        String digits = onlyDigitsValue(value);
        if (digits == null) {
            return null;
        }
        if (digits.length() == 11) {
            return digits.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
        }
        if (digits.length() == 14) {
            return digits.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
        }
        return digits;
    }

    /**
     * The CEP as "87010-000". Anything but 8 digits throws IllegalArgumentException.
     */
    public static String getMaskCep(String value) {
        String digits = onlyDigitsValue(value);
        if (digits == null || digits.length() != 8) {
            throw new IllegalArgumentException("CEP inválido: " + value);
        }
        return digits.substring(0, 5) + "-" + digits.substring(5);
    }
}
