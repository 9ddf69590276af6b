/*
 * Direction of an invoice: a one-letter code (E or S) paired with a display label. toString
 * returns the label, for example "Saída" for SAIDA.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum NaturezaFat {
	ENTRADA("E", "Entrada"),
	SAIDA("S", "Saída");

	private String valor;
	private String descricao;

	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Returns the one-letter code. The label comes from getDescricao or toString.
	 */
	public String getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}

	@ConstructorProperties({ "valor", "descricao" })
	NaturezaFat(String valor, String descricao) {
		this.valor = valor;
		this.descricao = descricao;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
