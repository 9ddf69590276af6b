package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Kind of ANTT information row of an MDF-e (infANTT): a CIOT, a contractor or a toll voucher.
 * Stored and serialized by constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum MdfeInfAnttTipo {

	CIOT("CIOT"),
	INF_CONTRATANTE("Contratante"),
	VALE_PEDAGIO("Vale Pedágio");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	MdfeInfAnttTipo(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
