/*
 * Enumerates DOC purpose codes, each constant pairing a two-digit code string with a Portuguese
 * description. Callers read getCodigo for the value to place in a record and getDescricao for a
 * readable label. The setters overwrite the pair on the single shared constant instance.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * Jackson writes each constant as a plain JSON string rather than as an object holding codigo and
 * descricao.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CodigoFinalidadeDOC {

	/**
	 * Codes are zero-padded strings, not numbers, so "01" keeps its leading zero; the sequence
	 * skips from "13" to "16".
	 */
	CREDITO_EM_CONTA("01", "crédito em conta"), PAGAMENTO_DE_ALUGUEL_CONDOMINIO("02", "pagamento de aluguel/condomínio"),
	PAGAMENTO_DE_DUPLICATA_TITULOS("03", "pagamento de duplicata/títulos"),
	PAGAMENTO_DE_DIVIDENDOS("04", "pagamento de dividendos"),
	PAGAMENTO_DE_MENSALIDADE_ESCOLAR("05", "pagamento de mensalidade escolar"),
	PAGAMENTO_DE_SALARIOS("06", "pagamento de salários"), PAGAMENTO_A_FORNECEDORES("07", "pagamento a fornecedores"),
	OPERACOES_DE_CAMBIOS_FUNDOS_BOLSA_DE_VALORES("08", "operações de câmbios/fundos/bolsa de valores"),
	REPASSE_DE_ARRECADACAO_PAGAMENTO_DE_TRIBUTOS("09", "repasse de arrecadação/pagamento de tributos"),
	TRANSFERENCIA_INTERNACIONAL_EM_REAL("10", "transferência internacional em real"), DOC_PARA_POUPANCA("11", "Doc para poupança"),
	DOC_PARA_DEPOSITO_JUDICIAL("12", "Doc para depósito judicial"), OUTROS("13", "outros"),
	PAGAMENTO_DE_BOLSA_AUXILIO("16", "pagamento de bolsa auxílio"),
	REMUNERACAO_A_COOPERADO("17", "remuneração a cooperado"), PAGAMENTO_DE_HONORARIOS("18", "pagamento de honorários"),
	PAGAMENTO_DE_PREBENDA("19", "pagamento de prebenda (remuneração a padres e sacerdotes)");

	private String codigo;
	private String descricao;

	/**
	 * Names the two constructor parameters codigo and descricao for tools that read java.beans
	 * constructor metadata.
	 */
	@ConstructorProperties({ "codigo", "descricao" })
	private CodigoFinalidadeDOC(String codigo, String descricao) {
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
