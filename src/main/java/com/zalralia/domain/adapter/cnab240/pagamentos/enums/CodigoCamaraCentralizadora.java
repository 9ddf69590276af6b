package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

/**
 * FEBRABAN CNAB240 "Código da Câmara Centralizadora" of segment A (P001). codigo is the
 * three-digit string written to the file. Jackson writes the constant name. CadCadastroPagamento
 * maps it without @Enumerated, so it is stored by ordinal: add new constants at the end only.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CodigoCamaraCentralizadora {

	TED("018", "TED (STR, CIP)"),
	DOC("700", "DOC (COMPE)"),
	TED_ISPB("888", "TED (STR/CIP) utilizando o código ISPB da instituição receptora"),
	PIX("009", "PIX (SPI)");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	private CodigoCamaraCentralizadora(String codigo, String descricao) {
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
