/*
 * Block statuses with display labels, written as plain strings by Jackson.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum StatusBloco {

	LIBERADO("Liberado"), 
	EM_ANALISE("Em Análise"), 
	EM_TESTE("Teste"),
	APROVADO("Aprovado"), 
	REPROVADO("Reprovado"), 
	COLAPSO("Colapso"), 
	PROIBIDO("Proibido");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	StatusBloco(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * No constant calls this no-argument constructor. Any constant that did would leave descricao
	 * null.
	 */
	StatusBloco() {
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
