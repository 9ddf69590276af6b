/*
 * Outcome of a synchronization run, each with a label, written to JSON as the constant name.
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
public enum StatusSync {
	
	FALHA("Falha"),
	SUCESSO("Sucesso"),
	PENDENTE("PENDENTE"),
	DESCONHECIDO("DESCONHECIDO");
	
	/**
	 * Label text; the last two labels are upper case, unlike the first two.
	 */
	private String descricao;
	
}
