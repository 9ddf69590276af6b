/*
 * Relay kinds with a display label; toString returns that label, and JSON shows the constant as an
 * object of its properties.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@AllArgsConstructor
public enum Tipo {
	ENTRADA("Relé de Entrada"),
	SAIDA("Relé de Saída"),
	AUXILIAR("Relé Auxiliar");

	/**
	 * Label returned by both getDescricao and toString.
	 */
	private String descricao;


	@Override
	public String toString() {
		return getDescricao();
	}
}
