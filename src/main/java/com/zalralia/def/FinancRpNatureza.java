/*
 * Pairs a one-letter code with a display label for each of the two natures. getValor gives the
 * code and toString gives the label, so DEBITO prints "Débito(Pagar)" but carries "P".
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum FinancRpNatureza {
	DEBITO("P","Débito(Pagar)"),
	CREDITO("R","Crédito(Receber)");

	private String valor;
	private String descricao;

	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Returns the single-letter code: "P" for DEBITO and "R" for CREDITO. No method here maps a
	 * letter back to a constant.
	 */
	public String getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}

	@ConstructorProperties({ "valor", "descricao" })
	FinancRpNatureza(String valor, String descricao) {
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
