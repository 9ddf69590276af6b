/*
 * Reasons an entry can be blocked, each with a fixed numeric code and a description. No setters
 * are provided, so the values cannot change at runtime.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum MotivoBloqueioLcto {

	DESCONTO_MAX(1, "Desconto máximo excedido"), 
	LIMITE_CREDITO(2, "Limite de crédito excedido"), 
	LCTO_EMITIDO(3, "Lançamento emitido"), 
	/**
	 * The codes jump from 3 to 9, and no method here maps a code back to a constant.
	 */
	OUTRO(9, "Outro motivo");

	private int codigo;
	private String desc;

	@ConstructorProperties({ "codigo", "desc" })
	MotivoBloqueioLcto(int codigo, String desc) {
		this.codigo = codigo;
		this.desc = desc;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDesc() {
		return desc;
	}
}
