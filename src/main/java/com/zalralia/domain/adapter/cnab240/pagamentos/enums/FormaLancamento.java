/*
 * Enumerates payment entry forms, each constant carrying a two-character code, a readable
 * description and the TipoServico it belongs to, all fixed at declaration through the private
 * constructor. Getters expose those values, and setters overwrite them on the single shared
 * constant, so a change is seen by every caller in the JVM. Jackson writes each constant as a
 * string.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum FormaLancamento {

	/**
	 * Code "01" appears twice, once with PAGAMENTO_FORNECEDOR and once with PAGAMENTO_SALARIOS, so
	 * codigo alone is not unique; a lookup must also compare tipoServico to tell these two
	 * constants apart.
	 */
	CREDITO_CONTA_CORRENTE_FORNECEDOR("01", "Crédito em Conta-Corrente", TipoServico.PAGAMENTO_FORNECEDOR),
	CREDITO_CONTA_CORRENTE_SALARIO("01", "Crédito em Conta-Corrente", TipoServico.PAGAMENTO_SALARIOS),
	DOC("03", "DOC", TipoServico.PAGAMENTO_FORNECEDOR),
	ORDEM_PAGAMENTO("10", "Ordem de Pagamento – OP", TipoServico.PAGAMENTO_FORNECEDOR),
	PAGAMENTO_CODIGO_BARRAS("11", "Pagamento de Contas e Tributos com Código de Barras", TipoServico.PAGAMENTO_CONTAS),
	TRIBUTO_DARF_NORMAL("16", "Tributo DARF Normal", TipoServico.PAGAMENTO_CONTAS),
	TRIBUTO_GPS("17", "Tributo GPS (Guia da Previdência Social)", TipoServico.PAGAMENTO_CONTAS),
	TRIBUTO_DARF_SIMPLES("18", "Tributo DARF Simples", TipoServico.PAGAMENTO_CONTAS),
	LIQUIDACAO_TITULOS_PROPRIO_BANCO("30", "Liquidação de Títulos do Próprio Banco", TipoServico.BOLETO_ELETRONICO),
	PAGAMENTO_TITULOS_OUTROS_BANCOS("31", "Pagamento de Títulos de Outros Bancos", TipoServico.BOLETO_ELETRONICO),
	TED("41", "TED – Transferência entre Clientes", TipoServico.PAGAMENTO_FORNECEDOR),
	PIX("45", "PIX – Transferência", TipoServico.PAGAMENTO_FORNECEDOR);
	
	/**
	 * Not final, so setCodigo can replace the declared code after class initialization.
	 */
	private String codigo;
	private String descricao;
	private TipoServico tipoServico;
	
	

	@ConstructorProperties({ "codigo", "descricao", "tipoServico" })
	private FormaLancamento(String codigo, String descricao, TipoServico tipoServico) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.tipoServico = tipoServico;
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

	/**
	 * @return the tipoServico
	 */
	public TipoServico getTipoServico() {
		return tipoServico;
	}

	/**
	 * @param tipoServico the tipoServico to set
	 */
	public void setTipoServico(TipoServico tipoServico) {
		this.tipoServico = tipoServico;
	}
	
	

	
}
