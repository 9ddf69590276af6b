/*
 * Two interest options, each with a code and a description. The OBJECT shape has Jackson write
 * each constant as a JSON object of its properties.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DefinirJuros {
	TIPO_COBRANCA("1", "1 - Tipo de Cobrança"), 
	PARAMETRO_FINANC("2", "2 - Utilizar juros definidos no parâmetro financeiro");

	/**
	 * Shows the description, which already begins with the code, e.g. "2 - Utilizar juros
	 * definidos no parâmetro financeiro".
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
	private String codigo;
	
	private String descricao;

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
	
	@ConstructorProperties({
		"codigo",
		"descricao"
	})
	private DefinirJuros(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
