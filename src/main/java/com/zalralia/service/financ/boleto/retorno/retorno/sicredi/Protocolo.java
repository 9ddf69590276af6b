/*
 * Wraps the header record of a parsed file and exposes its fields through typed getters, each of
 * which reads one named field from that record on every call. The constructor rejects a null
 * record, so every getter can use the header without checking it.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.sicredi;

import java.util.Date;

import org.jrimum.texgit.Record;

public class Protocolo {

	/**
	 * Never reassigned after construction; the getters read from it on each call instead of
	 * caching values.
	 */
	private Record header;

	public Protocolo(Record header) {

		if (header == null)
			throw new IllegalArgumentException("Header nulo!");

		this.header = header;

	}

	/**
	 * Field names must match the layout the Record was read with. A field parsed as another type
	 * makes the getter throw ClassCastException.
	 */
	public String getCodigoCobranca() {
		return header.getValue("CodigoCobranca");
	}

	public String getLiteralCobranca() {
		return header.getValue("LiteralCobranca");
	}

	public String getCodigoBeneficiario() {
		return header.getValue("CodigoBeneficiario");
	}

	public String getInscricaoBeneficiario() {
		return header.getValue("InscricaoBeneficiario");
	}

	public String getNumeroBanco() {
		return header.getValue("NumeroBanco");
	}

	public String getLiteralBanco() {
		return header.getValue("LiteralBanco");
	}

	public Date getDataGravacao() {
		return header.getValue("DataGravacao");
	}

	public String getNumeroDoRetorno() {
		return header.getValue("NumeroDoRetorno");
	}

	public String getVersaoSistema() {
		return header.getValue("VersaoSistema");
	}

	public String getNumeroSequencial() {
		return header.getValue("NumeroSequencial");
	}

}
