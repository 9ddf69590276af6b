/*
 * Enumerates currency codes as constants pairing a two-digit code string with a description;
 * getCodigo gives the value for a record and getDescricao the readable label.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Jackson writes each constant as a JSON string rather than an object.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CodigoMoeda {

	/**
	 * Codes run contiguously from "01" to "14" in declaration order, each padded to two
	 * characters.
	 */
	RESERVADO_USO_FUTURO("01", "Reservado para Uso Futuro"), DOLAR_AMERICANO_COMERCIAL("02", "Dólar Americano Comercial (Venda)"),
	DOLAR_AMERICANO_TURISMO("03", "Dólar Americano Turismo (Venda)"), ITRD("04", "ITRD"), IDTR("05", "IDTR"), UFIR_DIARIA("06", "UFIR Diária"),
	UFIR_MENSAL("07", "UFIR Mensal"), FAJ_TR("08", "FAJ-TR"), REAL("09", "Real"), TR("10", "TR"), IGPM("11", "IGPM"), CDI("12", "CDI"),
	PERCENTUAL_CDI("13", "Percentual do CDI"), EURO("14", "Euro");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private CodigoMoeda(String codigo, String descricao) {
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
