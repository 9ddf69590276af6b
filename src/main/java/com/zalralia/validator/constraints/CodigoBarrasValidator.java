package com.zalralia.validator.constraints;

import com.zalralia.utils.CheckDigit;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CodigoBarrasValidator implements ConstraintValidator<CodigoBarras, String> {

  @Override
  public void initialize(final CodigoBarras constraintAnnotation) {
    
  }

  @Override
  public boolean isValid(String value, final ConstraintValidatorContext context) {
    // Null or blank counts as valid, so required presence must be enforced separately.
    final boolean valid = StringUtils.isBlank(value) ? true : isValidBarCodeEAN(value);
    // A 12-character code that fails is retried once with CheckDigit's appended digit.
    if (!valid && StringUtils.length(value)==12) return isValidBarCodeEAN(CheckDigit.calculateAndAppend(value)); else return valid;
  }

  public static boolean isValidBarCodeEAN(String paramBarCode) {
		// códigos de barras EAN, TIPO, 8/12, pode não ser somente 13... GTIN Válidos possuem
		// quantidades de caracteres em ordem ascendente = 8, 12, 13, 14, e 18			
		try {
			if (paramBarCode.length() >= 8 && paramBarCode.length() <= 18
					&& (paramBarCode.length() != 9) && (paramBarCode.length() != 10)
					&& (paramBarCode.length() != 11) && (paramBarCode.length() != 15)
					&& (paramBarCode.length() != 16) && (paramBarCode.length() != 17)) {

				int idx = 0;
				int dig = 0;
				int soma = 0;
				int somapar = 0;
				int somaimpar = 0;

				// O dígito de controle precisa ser numérico
				if (!Character.isDigit(paramBarCode.charAt(paramBarCode.length() - 1))) {
					return false;
				}

				// Pega o dígito de controle
				dig = Integer.parseInt("" + paramBarCode.charAt(paramBarCode.length() - 1));

				// Remove o dígito de controle e inverte o código
				StringBuilder aux = new StringBuilder(paramBarCode.substring(0, paramBarCode.length() - 1)).reverse();

				// multiplica os dígitos da posição "par" do código invertido (inclusive o 0) por 3
				// e soma com os dígitos das demais posições.
				for (idx = 0; idx <= aux.length() - 1; idx++) {
					//Validando a presença de caracteres que não sejam digitos...
					if (!Character.isDigit(aux.charAt(idx))) {
						return false;
					}
					// Weight 3 starts at the digit next to the check digit. Example 96385074:
					// reversed 7058369, (7+5+3+9)*3=72, 0+8+6=14, sum 86, check 4.
					if (idx % 2 == 0) {
						somapar = somapar + (Integer.parseInt("" + aux.charAt(idx)) * 3);
					} else {
						somaimpar = somaimpar + Integer.parseInt("" + aux.charAt(idx));
					}
				}
				soma = somapar + somaimpar;

				// completa com 0 a unidade (dezena cheia para cima)
				soma = (10 - (soma % 10)) % 10;
				
				// The trailing %10 in the step above turns a result of 10 into 0.
				return dig == soma;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
  }
}
