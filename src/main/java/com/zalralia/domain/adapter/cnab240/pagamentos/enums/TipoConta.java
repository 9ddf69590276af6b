package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * FEBRABAN CNAB240 "Tipo de Conta" of the favorecido (PIX transfers, segment A). codigo is the
 * two-digit string written to the file. Jackson writes the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TipoConta {

	CONTA_CORRENTE("01", "Conta Corrente"),
	CONTA_PAGAMENTO("02", "Conta de Pagamento"),
	CONTA_POUPANCA("03", "Conta Poupança");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private TipoConta(String codigo, String descricao) {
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
