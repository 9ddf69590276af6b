package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Period a ContabTotal row sums. Stored by constant name; the column default is 'DIA'.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoContabTotal {

	DIA("Dia"),
	MES("Mês"),
	ANO("Ano");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	TipoContabTotal(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
