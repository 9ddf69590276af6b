package com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400;

import java.util.Date;

import org.jrimum.texgit.Record;

/**
 * Read-only view over the header record of a Banco do Brasil CBR643 return file.
 */
public class Protocolo {

	private final Record header;

	public Protocolo(Record header) {

		// Rejected here so the getters never need a null check.
		if (header == null)
			throw new IllegalArgumentException("Header nulo!");

		this.header = header;
	}

	public String getPrefixoAgencia() {
		return (String) header.getValue("PrefixoAgencia");
	}

	public String getDvAgencia() {
		return (String) header.getValue("DvAgencia");
	}

	public String getContaCorrente() {
		return (String) header.getValue("ContaCorrente");
	}

	public String getDvContaCorrente() {
		return (String) header.getValue("DvContaCorrente");
	}

	public String getNomeCedente() {
		return (String) header.getValue("NomeCedente");
	}

	public Date getDataGravacao() {
		return (Date) header.getValue("DataGravacao");
	}

	public String getSequencialRetorno() {
		return (String) header.getValue("SequencialRetorno");
	}

	public String getNumeroConvenio() {
		return (String) header.getValue("NumeroConvenio");
	}

}
