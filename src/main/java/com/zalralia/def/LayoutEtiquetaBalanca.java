/*
 * Describes the weighing-scale barcode layouts as a pattern string plus a legend that explains its
 * letters. Each pattern has 13 characters: a leading 2, six C positions, five value positions and
 * one D.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum LayoutEtiquetaBalanca {


	/**
	 * The constant name uses N where the layout string holds the literal 2. The five P positions
	 * hold the weight.
	 */
	NCCCCCCPPPPPD("2CCCCCCPPPPPD", "N=Numero Inicial, C=Codigo do Produto, P=Peso da Balança, D=Digito Verificador"),
	/**
	 * This layout differs only in that the five value positions are T (total) instead of P
	 * (weight).
	 */
	NCCCCCCTTTTTD("2CCCCCCTTTTTD", "N=Numero Inicial, C=Codigo do Produto, T=Total  da Etiqueta, D=Digito Verificador");

	private String layout;
	private String legenda;

	@ConstructorProperties({ "layout", "legenda" })
	LayoutEtiquetaBalanca(String layout,  String legenda) {
		this.layout = layout;
		this.legenda = legenda;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getLegenda() {
		return legenda;
	}

	public void setLegenda(String legenda) {
		this.legenda = legenda;
	}
}
