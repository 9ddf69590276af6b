/*
 * Two fixed constants, each carrying a display description; the STRING shape has Jackson handle
 * them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CaixaBatida {

	CAIXA_1("Caixa 1"), 
	CAIXA_2("Caixa 2");

	private String descricao;
	
	@ConstructorProperties({
		"descricao"
	})
	private CaixaBatida(String descricao) {
		this.descricao = descricao;
	}
	private CaixaBatida() {
	}
	public String getDescricao() {
		return descricao;
	}
	/**
	 * Changes the description on the shared constant for every caller.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	

}
