/*
 * Six filter choices, each with a display label; the STRING shape has Jackson handle them as plain
 * strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CadastroFiltro {
	TODOS("Todos"), 
	CODIGO("Código"), 
	NOME_RAZAO_SOCIAL("Nome/Razão Social"), 
	CPF("CPF"), 
	CNPJ("CNPJ"),
	CAD_PRO("CAD-PRO");
	
	/**
	 * Returns the label rather than the constant name, e.g. NOME_RAZAO_SOCIAL shows as "Nome/Razão
	 * Social" wherever the value is printed or listed.
	 */
	@Override
	public String toString() {
		return descricao;
	}
	
	private String descricao;
	
	@ConstructorProperties({
		"descricao"
	})
	private CadastroFiltro(String descricao) {
		this.descricao = descricao;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
}
