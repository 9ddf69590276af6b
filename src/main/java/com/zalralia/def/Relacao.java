package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * How a contact relates to its cadastro. Stored and serialized by constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum Relacao {

	CONJUGE("Cônjuge"),
	PAI("Pai"),
	MAE("Mãe"),
	FILHO("Filho(a)"),
	IRMAO("Irmão(ã)"),
	SOCIO("Sócio"),
	FUNCIONARIO("Funcionário"),
	OUTROS("Outros");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	Relacao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
