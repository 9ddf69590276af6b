/*
 * Partner kinds, each with a display label. There is no JsonFormat annotation, so Jackson's
 * default enum handling applies.
 */
package com.zalralia.def;

import java.beans.ConstructorProperties;

public enum PartnerCode {
	PARTNER_CLNT("Cliente"),
	PARTNER_FORNCD("Fornecedor"),
	PARTNER_VENDR("Vendedor"),
	PARTNER_PRODTR("Produtor"),
	PARTNER_FUNC("Funcionário"),
	PARTNER_TRABL("Trabalhador"),
	PARTNER_TRANSP("Transportador"),
	PARTNER_MOTORST("Motorista"),
	PARTNER_SIND("Sindicato");

	private String descricao;

	@ConstructorProperties({ "descricao" })
	PartnerCode(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * No constant uses this constructor. Any constant that did would have a null descricao.
	 */
	PartnerCode() {
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
