package com.zalralia.service;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * CPF/CNPJ checks and digit filters. The methods are static; the bean exists so services may also
 * inject it.
 */
@Service
public class ValidationService {

	/**
	 * Keeps only the digits: "12.345.678/0001-95" gives "12345678000195". Null gives null.
	 */
	public static String removeNonNumbers(String text) {
		return text == null ? null : text.replaceAll("\\D", "");
	}

	/**
	 * Same as {@link #removeNonNumbers(String)}.
	 */
	public static String onlyNumbers(String text) {
		return removeNonNumbers(text);
	}

	/**
	 * True for an 11-digit CPF with valid check digits, with or without its mask
	 * (999.999.999-99). Null, other characters, or all digits alike give false.
	 */
	public static boolean isValidCPF(String cpf) {
		String digits = digitsOfDocument(cpf, 11);
		if (digits == null) {
			return false;
		}
		return checkDigit(digits, 9, 10) == digits.charAt(9) - '0'
				&& checkDigit(digits, 10, 11) == digits.charAt(10) - '0';
	}

	/**
	 * True for a 14-digit CNPJ with valid check digits, with or without its mask
	 * (99.999.999/9999-99). Null, other characters, or all digits alike give false.
	 */
	public static boolean isValidCNPJ(String cnpj) {
		String digits = digitsOfDocument(cnpj, 14);
		if (digits == null) {
			return false;
		}
		return cnpjCheckDigit(digits, 12) == digits.charAt(12) - '0'
				&& cnpjCheckDigit(digits, 13) == digits.charAt(13) - '0';
	}

	/**
	 * The digits of a document that holds only digits and mask characters (. / - and spaces), or
	 * null when it has other characters, the wrong length, or one digit repeated.
	 */
	private static String digitsOfDocument(String text, int length) {
		if (StringUtils.isBlank(text) || !text.matches("[0-9./\\-\\s]+")) {
			return null;
		}
		String digits = removeNonNumbers(text);
		if (digits.length() != length || StringUtils.containsOnly(digits, digits.charAt(0))) {
			return null;
		}
		return digits;
	}

	/**
	 * CPF check digit over the first count digits, weights running from firstWeight down to 2.
	 */
	private static int checkDigit(String digits, int count, int firstWeight) {
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += (digits.charAt(i) - '0') * (firstWeight - i);
		}
		int rest = (sum * 10) % 11;
		return rest == 10 ? 0 : rest;
	}

	/**
	 * CNPJ check digit over the first count digits, weights 2 to 9 cycling from the right.
	 */
	private static int cnpjCheckDigit(String digits, int count) {
		int sum = 0;
		int weight = 2;
		for (int i = count - 1; i >= 0; i--) {
			sum += (digits.charAt(i) - '0') * weight;
			weight = weight == 9 ? 2 : weight + 1;
		}
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}
}
