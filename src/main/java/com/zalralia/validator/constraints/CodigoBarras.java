package com.zalralia.validator.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated text must be a valid EAN/GTIN bar code (8, 12, 13, 14 or 18 digits with a valid
 * check digit); null or blank passes. Checked by {@link CodigoBarrasValidator}.
 */
@Documented
@Constraint(validatedBy = CodigoBarrasValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface CodigoBarras {

	String message() default "Código de barras inválido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
