/*
 * Account kinds, each with a display label, written to JSON as the constant name.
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
public enum TipoContaCorrente {
	
	PROVISAO("Provisão"),
	CONTA_CORRENTE("Conta Corrente"),
	/**
	 * The label of CAIXA differs from its constant name.
	 */
	CAIXA("CaixaBatida"),
	DIVERSOS("Diversos")
	;
	
	private String descricao;
	
}
