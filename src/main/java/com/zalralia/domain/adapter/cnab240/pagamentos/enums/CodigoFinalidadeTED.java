/*
 * Enumerates TED purpose codes as constants holding a five-digit code string and a Portuguese
 * description. The pair is read through getCodigo and getDescricao and can be replaced through the
 * setters on the shared constant.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Jackson serializes each constant as a JSON string, not as an object of its two fields.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CodigoFinalidadeTED {

	/**
	 * Codes keep five characters with leading zeros, so "00001" and "00101" must stay strings; the
	 * last constant jumps from "00011" to "00101".
	 */
	PAGAMENTO_DE_IMPOSTOS_TRIBUTOS_E_TAXAS("00001", "Pagamento de Impostos, Tributos e Taxas"),
	PAGAMENTO_A_CONCESSIONARIAS_DE_SERVICO_PUBLICO("00002", "Pagamento à Concessionárias de Serviço Público"),
	PAGAMENTOS_DE_DIVIDENDOS("00003", "Pagamentos de Dividendos"), PAGAMENTO_DE_SALARIOS("00004", "Pagamento de Salários"),
	PAGAMENTO_DE_FORNECEDORES("00005", "Pagamento de Fornecedores"), PAGAMENTO_DE_HONORARIOS("00006", "Pagamento de Honorários"),
	PAGAMENTO_DE_ALUGUEIS_E_TAXAS_DE_CONDOMINIO("00007", "Pagamento de Aluguéis e Taxas de Condomínio"),
	PAGAMENTO_DE_DUPLICATAS_E_TITULOS("00008", "Pagamento de Duplicatas e Títulos"), PAGAMENTO_DE_MENSALIDADE_ESCOLAR("00009", "Pagamento de Mensalidade Escolar"),
	CREDITO_EM_CONTA("00010", "Crédito em Conta"), PAGAMENTO_A_CORRETORAS("00011", "Pagamento a Corretoras"), PENSAO_ALIMENTICIA("00101", "Pensão Alimentícia");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private CodigoFinalidadeTED(String codigo, String descricao) {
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
