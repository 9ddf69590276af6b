package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Tax regime of a filial. CadFilial.regimeTributacao stores the tipo text, not the constant name;
 * the NF-e emitter maps "SIMPLES FEDERAL" to Simples Nacional and any other text to the normal
 * regime.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoRegimeTributacao {

	SIMPLES_FEDERAL("SIMPLES FEDERAL"),
	PRESUMIDO("LUCRO PRESUMIDO"),
	LUCRO_REAL("LUCRO REAL");

	private String tipo;

	@ConstructorProperties({ "tipo" })
	TipoRegimeTributacao(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
