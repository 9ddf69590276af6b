/*
 * Filter choices for account-movement searches, each with a display label that toString returns.
 * Jackson writes them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum FinancCCMovtoFiltro {
	TODOS("Todos"),
	CONTROLE("Controle"),
	HISTORICO("Histórico"),
	DOCUMENTO("Documento"),
	CADASTRO("Cadastro"),
	NUMERO_CONTA("Número da conta");

	private String descricao;

	/**
	 * String conversion yields the label, for example "Número da conta" for NUMERO_CONTA. valueOf
	 * still requires the constant name.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}
	
	@ConstructorProperties({ "descricao" })
	FinancCCMovtoFiltro(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
