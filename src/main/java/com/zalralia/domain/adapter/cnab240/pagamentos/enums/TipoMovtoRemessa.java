/*
 * Lists remittance movement types, each constant tagged with a two-digit code that also appears as
 * the suffix of its name, plus a description. Codes are unique but sparse: 02 is followed by 04,
 * and 13 by 16. Counting upward through codes therefore hits gaps, so constants are found by
 * comparing getCodigo(). Setters mutate the shared constant.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoMovtoRemessa {

	/**
	 * The numeric suffix of each name repeats its codigo; for example, ENTRADA_DE_TITULOS_01 holds
	 * "01". A new constant keeps the two matching.
	 */
	ENTRADA_DE_TITULOS_01("01","Entrada de títulos"),
	PEDIDO_DE_BAIXA_02("02","Pedido de baixa"),
	CONCESSAO_DE_ABATIMENTO_04("04","Concessão de abatimento"),
	CANCELAMENTO_DE_ABATIMENTO_05("05","Cancelamento de abatimento"),
	ALTERACAO_DE_VENCIMENTO_06("06","Alteração de vencimento"),
	CONCESSAO_DE_DESCONTO_07("07","Concessão de desconto"),
	CANCELAMENTO_DE_DESCONTO_08("08","Cancelamento de desconto"),
	PROTESTAR_09("09","Protestar"),
	SUSTAR_PROTESTO_E_BAIXAR_TITULO_10("10","Sustar protesto e baixar título"),
	SUSTAR_PROTESTO_E_MANTER_EM_CARTEIRA_11("11","Sustar protesto e manter em carteira"),
	ALTERACAO_DE_JUROS_DE_MORA_12("12","Alteração de juros de mora"),
	DISPENSAR_COBRANCA_DE_JUROS_DE_MORA_13("13","Dispensar cobrança de juros de mora"),
	ALTERACAO_DO_VALOR_DE_DESCONTO_16("16","Alteração do valor de desconto"),
	NAO_CONCEDER_DESCONTO_17("17","Não conceder desconto"),
	ALTERACAO_DE_OUTROS_DADOS_31("31","Alteração de outros dados"),
	NEGATIVACAO_SEM_PROTESTO_45("45","Negativação sem protesto"),
	EXCLUIR_NEGATIVACAO_E_MANTER_EM_CARTEIRA_75("75","Excluir negativação e manter em carteira"),
	EXCLUIR_NEGATIVACAO_E_BAIXAR_76("76","Excluir negativação e baixar");
	
	
	/**
	 * Not final; setCodigo can make it differ from the name suffix.
	 */
	private String codigo;
	private String descricao;
	
	@ConstructorProperties({"codigo","descricao"})
	private TipoMovtoRemessa(String codigo, String descricao) {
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
