package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * FEBRABAN CNAB240 "Forma de Iniciação" of a PIX transfer (segment B): the kind of key that
 * identifies the favorecido. codigo is the two-digit string written to the file. Jackson writes
 * the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoPix {

	TELEFONE("01", "Telefone"),
	EMAIL("02", "E-mail"),
	CPF_CNPJ("03", "CPF/CNPJ"),
	CHAVE_ALEATORIA("04", "Chave Aleatória"),
	DADOS_BANCARIOS("05", "Dados Bancários");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private TipoPix(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
