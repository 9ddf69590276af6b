/*
 * Exposes the header's agency, account, assignor name, recording date, return sequence and
 * agreement fields, each read by name from the Texgit record on every call.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400;

import java.util.Date;

import org.jrimum.texgit.Record;

/**
 * Read-only view over the header record of a Banco do Brasil CBR643 return file.
 */
public class Protocolo {

	private final Record header;

	public Protocolo(Record header) {

		// Rejecting a null header here lets every getter read it without checks.
		if (header == null)
			throw new IllegalArgumentException("Header nulo!");

		this.header = header;
	}

	public String getPrefixoAgencia() {
		return header.getValue("PrefixoAgencia");
	}

	public String getDvAgencia() {
		return header.getValue("DvAgencia");
	}

	public String getContaCorrente() {
		return header.getValue("ContaCorrente");
	}

	public String getDvContaCorrente() {
		return header.getValue("DvContaCorrente");
	}

	public String getNomeCedente() {
		return header.getValue("NomeCedente");
	}

	/**
	 * getValue's type is inferred from the return type, so the layout must give this field a date
	 * type.
	 */
	public Date getDataGravacao() {
		return header.getValue("DataGravacao");
	}

	public String getSequencialRetorno() {
		return header.getValue("SequencialRetorno");
	}

	public String getNumeroConvenio() {
		return header.getValue("NumeroConvenio");
	}

}
