/*
 * Maps each report group to its group key string, which toString also returns. Because the shape
 * is OBJECT, Jackson serializes each constant as a JSON object of its properties instead of its
 * bare name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JKRelGrupo {

	EXTRATO_CC("extratoCC"),
	LISTAGEM_RP("listagemRP"),
	LISTAGEM_NP("listagemNP"),
	LISTAGEM_VENDA("listagemVENDA"),
	LISTAGEM_CAD("listagemCAD"),
	LISTAGEM_CLASSABC("listagemClassABC"),
	LISTAGEM_PRODUTOMOVTO("listagemPRODUTOMOVTO"),
	LISTAGEM_PRODUTO("listagemPRODUTO"),
	LISTAGEM_INVENTARIO("listagemINVENTARIO"),
	LISTAGEM_PRECO("listagemPRECO"),
	LISTAGEM_ROMANEIO("listagemROMANEIO"),
	/**
	 * Keys are written in mixed case, as in FORMULARIO, RPCGerencial and listagemPRODUTO, so any
	 * comparison against them must use the exact spelling.
	 */
	FORMULARIO("FORMULARIO"),
	LISTAGEM_ATENDIMENTO("listagemAtendimento"),
	LISTAGEM_SOLICITACAO("listagemSOLICITACAO"),
	RPC_GERENCIAL("RPCGerencial"),
	BALANCO_RESULTADO("BalancoResultado");
	
	
	private String grupo;

	@Override
	public String toString() {
		return getGrupo();
	}

	@ConstructorProperties({ "grupo" })
	JKRelGrupo(String grupo) {
		this.grupo = grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getGrupo() {
		return grupo;
	}

}
