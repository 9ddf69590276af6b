/*
 * Lists the freight modes by single-character code and label. Two lookups are provided: find
 * returns one of these constants, and getByValor maps the first character of a string onto the
 * NFModalidadeFrete type from the fiscal-document library.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;

import java.beans.ConstructorProperties;
import java.util.Arrays;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum ModalidadeFrete {
	FRETE0("0", "Por conta do emitente"),
	FRETE1("1", "Por conta do destinatário/remetente"),
	FRETE2("2", "Por conta de terceiros"),
	FRETE9("9", "Sem frete");

	private String valor;
	private String descricao;

	@Override
	public String toString() {
		// Produces text such as "9- Sem frete".
		return getValor() + "- " + getDescricao();
	}

	/**
	 * Falls back to FRETE9 when no code matches, including null or empty input, because
	 * getValor().equals(...) is then false for every constant.
	 */
	public static ModalidadeFrete find(String valor) {
		return Arrays.asList(values()).stream().filter(val -> val.getValor().equals(valor)).findFirst()
				.orElse(FRETE9);
	}

	/**
	 * Only the first character is used, so a toString result such as "1- Por conta do
	 * destinatário/remetente" becomes "1". If the library lookup returns null,
	 * SEM_OCORRENCIA_TRANSPORTE is used instead.
	 */
	public static NFModalidadeFrete getByValor(String valor) {
		return ObjectUtils.defaultIfNull(NFModalidadeFrete.valueOfCodigo(StringUtils.left(valor, 1)),
				NFModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE);
	}

	public String getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}

	@ConstructorProperties({ "valor", "descricao" })
	ModalidadeFrete(String valor, String descricao) {
		this.valor = valor;
		this.descricao = descricao;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
