/*
 * Eleven choices, each with a display label; e.g. FAT_DOCTO_C is labelled "Lançamento" and ENTRADA
 * "Data de cadastro". The STRING shape has Jackson handle them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CadAgendaOrder {
	NENHUM("Nenhum"),
	TODOS("Todos"),
	CONTROLE("Controle"), 
	FAT_DOCTO_C("Lançamento"), 
	CADASTRO("Cliente"), 
	ORGAO("Orgão"), 
	EMISSAO("Data de emissão"), 
	ENTRADA("Data de cadastro"), 
	DATA_LIMITE("Data Limite"), 
	GRUPO("Grupo"), 
	TAG("Etiqueta");
	
	private String descricao;
	
	@ConstructorProperties({
		"descricao"
	})
	private CadAgendaOrder(String descricao) {
		this.descricao = descricao;
	}
	private CadAgendaOrder() {
	}
	public String getDescricao() {
		return descricao;
	}
	/**
	 * Updates the label on the shared constant, so every screen using it sees the new text.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
}
