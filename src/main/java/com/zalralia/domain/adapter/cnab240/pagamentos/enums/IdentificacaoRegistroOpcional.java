/*
 * Lists optional-record identifiers, pairing each two-digit code string with a description. Codes
 * are unique here but not contiguous, jumping from 04 to 11 and then to 50, so a code cannot be
 * derived from the ordinal by arithmetic. Setters replace the fields on the shared constant for
 * all callers.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum IdentificacaoRegistroOpcional {

	IDENTIFICACAO_REGISTRO_OPCIONAL_01("01", "Informação de Dados do Sacador Avalista"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_02("02", "Alegação do Sacado"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_03("03", "Informação de Dados do Sacado"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_04("04", "Informação de Dados de Cheques Utilizados"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_11("11", "Informações sobre dados de parcelas de compror"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_50("50", "Informação de Dados para Rateio de Crédito"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_51("51", "Informações de Notas Fiscais"),
	IDENTIFICACAO_REGISTRO_OPCIONAL_52("52", "identificação dos entes envolvidos no processo de pagamento.");
	
	
	/**
	 * Held per constant and not final; setCodigo and setDescricao change it for every reference to
	 * that constant.
	 */
	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private IdentificacaoRegistroOpcional(String codigo, String descricao) {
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
