/*
 * Mutable holder for four BigDecimal amounts, all zero after the no-argument constructor and all
 * replaced, in declaration order, by the four-argument one; the fields are package-private, so
 * code in this package can reach them without the accessors.
 */
package com.zalralia.domain.adapter;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FinancRpRecalc {

	BigDecimal saldoTitulo = BigDecimal.ZERO;
	BigDecimal valorJurosMora = BigDecimal.ZERO;
	BigDecimal valorAcrescimo = BigDecimal.ZERO;
	BigDecimal valorDesconto = BigDecimal.ZERO;

	@Override
	public String toString() {
		// Each amount appears under its field name in BigDecimal's own string form, so scale is
		// kept, for example 1.50 rather than 1.5.
		return new ToStringBuilder(this).append("saldoTitulo", saldoTitulo).append("valorJurosMora", valorJurosMora)
				.append("valorAcrescimo", valorAcrescimo).append("valorDesconto", valorDesconto).toString();
	}

}
