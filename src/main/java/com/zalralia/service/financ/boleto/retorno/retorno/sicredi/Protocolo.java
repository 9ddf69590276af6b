package com.zalralia.service.financ.boleto.retorno.retorno.sicredi;

import java.util.Date;

import org.jrimum.texgit.Record;

/**
 * Read-only view over the header record of a return file.
 */
public class Protocolo {

	private Record header;

	public Protocolo(Record header) {

		// Rejected here so the getters never need a null check.
		if (header == null)
			throw new IllegalArgumentException("Header nulo!");

		this.header = header;

	}

	/**
	 * Field names must match the layout the Record was read with. A field parsed as another type
	 * makes the cast throw ClassCastException.
	 */
	public String getCodigoCobranca() {
		return (String) header.getValue("CodigoCobranca");
	}

	public String getLiteralCobranca() {
		return (String) header.getValue("LiteralCobranca");
	}

	public String getCodigoBeneficiario() {
		return (String) header.getValue("CodigoBeneficiario");
	}

	public String getInscricaoBeneficiario() {
		return (String) header.getValue("InscricaoBeneficiario");
	}

	public String getNumeroBanco() {
		return (String) header.getValue("NumeroBanco");
	}

	public String getLiteralBanco() {
		return (String) header.getValue("LiteralBanco");
	}

	public Date getDataGravacao() {
		return (Date) header.getValue("DataGravacao");
	}

	public String getNumeroDoRetorno() {
		return (String) header.getValue("NumeroDoRetorno");
	}

	public String getVersaoSistema() {
		return (String) header.getValue("VersaoSistema");
	}

	public String getNumeroSequencial() {
		return (String) header.getValue("NumeroSequencial");
	}

}
