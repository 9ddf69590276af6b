/*
 * Product search filter choices, each with a display label that toString returns. Jackson writes
 * them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum ProdutoFiltro {
	TODOS("Todos"),
	CODIGO("Código"),
	DESCRICAO("Descrição"),
	REF("Referência"),
	COMPLEMENTO("Complemento"),
	CODIGO_BARRA("Código de barras");

	private String descricao;

	/**
	 * Text conversion shows the label, for example "Código de barras", not the name CODIGO_BARRA.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}
	
	@ConstructorProperties({ "descricao" })
	ProdutoFiltro(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
