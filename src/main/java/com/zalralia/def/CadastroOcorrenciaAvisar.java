/*
 * Four notice options, each with a code and a description. The OBJECT shape has Jackson write each
 * constant as a JSON object of its properties instead of its name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum CadastroOcorrenciaAvisar {
	AVISAR_QDO_ENTRAR_NO_CADASTRO("1","1 - Quando Entrar no Cadastro"), 
	AVISAR_QDO_FATURAR("2", "2 - Quando Faturar"), 
	AVISAR_SEMPRE("3", "3 - Avisar Sempre"), 
	NAO_AVISAR("9","9 - Não Avisar");

	/**
	 * The description already starts with the code, e.g. NAO_AVISAR prints "9 - Não Avisar"; the
	 * codes run 1, 2, 3 and then 9.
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
	private CadastroOcorrenciaAvisar(String codigo, String descricao) {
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
