/*
 * Lists currency and index types, each with a three-letter code and a Portuguese description. For
 * every constant declared here, codigo equals name(), so either can identify a constant until
 * setCodigo replaces a code. Jackson writes constants as strings.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoMoeda {

	BTN("BTN", "Bônus do tesouro nacional + TR"),
	BRL("BRL", "Real"),
	USD("USD", "Dólar americano"),
	PTE("PTE", "Escudo português"),
	FRF("FRF", "Franco francês"),
	CHF("CHF", "Franco suíço"),
	JPY("JPY", "Iene japonês"),
	IGP("IGP", "Índice geral de preços"),
	IGM("IGM", "Índice geral de preços de mercado"),
	GBP("GBP", "Libra esterlina"),
	ITL("ITL", "Lira italiana"),
	DEM("DEM", "Marco alemão"),
	TRD("TRD", "Taxa referencial diária"),
	UPC("UPC", "Unidade padrão de capital"),
	UPF("UPF", "Unidade padrão de financiamento"),
	UFR("UFR", "Unidade fiscal de referência"),
	XEU("XEU", "Unidade monetária europeia");

	/**
	 * Mutable per constant, and enum constants are single shared instances, so a setter call here
	 * is visible to all code using that constant.
	 */
	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private TipoMoeda(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
