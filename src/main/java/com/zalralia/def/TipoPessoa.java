package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Person type of a cadastro or document. CadCadastro.pessoa holds the descricao text, "Fisica" or
 * "Juridica".
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoPessoa {

	FISICA("Fisica"),
	JURIDICA("Juridica");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	TipoPessoa(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
