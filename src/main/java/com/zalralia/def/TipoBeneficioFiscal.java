/*
 * Scope of a tax benefit, with NENHUM for none, written to JSON as the constant name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@JsonFormat(shape = JsonFormat.Shape.STRING)
@AllArgsConstructor
@NoArgsConstructor
public enum TipoBeneficioFiscal {
	
	ESTADUAL("ESTADUAL"),
	INTERESTADUAL("INTERESTADUAL"),
	NACIONAL("NACIONAL"),
	NENHUM("NENHUM");
	
	
	/**
	 * Label text; for each constant it matches the constant name exactly.
	 */
	private String descricao;
	
	

}
