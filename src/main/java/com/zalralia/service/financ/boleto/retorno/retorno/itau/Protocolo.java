package com.zalralia.service.financ.boleto.retorno.retorno.itau;

import java.util.Date;

import org.jrimum.texgit.Record;

/**
 * Read-only view over a header record; each getter returns one named field as the getter's type.
 */
public class Protocolo {

	private Record header;

	/**
	 * Rejecting a null header here means the getters never need their own null check.
	 */
	public Protocolo(Record header){

		if(header != null) {
			this.header = header;
		} else {
			throw new IllegalArgumentException("Header nulo!");
		}
	}
	
	/**
	 * @return the codigoCobranca
	 */
	public String getCodigoCobranca() {
		// A field holding another type fails here with ClassCastException.
		return this.header.getValue("CodigoCobranca");
	}
	/**
	 * @return the literalCobranca
	 */
	public String getLiteralCobranca() {
		return this.header.getValue("LiteralCobranca");
	}
	/**
	 * @return the codigoBeneficiario
	 */
	public String getCodigoBeneficiario() {
		return this.header.getValue("CodigoBeneficiario");
	}
	/**
	 * @return the inscricaoBeneficiario
	 */
	public String getInscricaoBeneficiario() {
		return this.header.getValue("InscricaoBeneficiario");
	}
	
	/**
	 * @return the numeroBanco
	 */
	public String getNumeroBanco() {
		return this.header.getValue("NumeroBanco");
	}
	/**
	 * @return the literalBanco
	 */
	public String getLiteralBanco() {
		return this.header.getValue("LiteralBanco");
	}
	/**
	 * @return the dataGravacao
	 */
	public Date getDataGravacao() {
		// Unlike the other fields, this one is read as a Date, not a String.
		return this.header.getValue("DataGravacao");
	}
	/**
	 * @return the numeroDoRetorno
	 */
	public String getNumeroDoRetorno() {
		return this.header.getValue("NumeroDoRetorno");
	}
	/**
	 * @return the versaoSistema
	 */
	public String getVersaoSistema() {
		return this.header.getValue("VersaoSistema");
	}
	/**
	 * @return the numeroSequencial
	 */
	public String getNumeroSequencial() {
		return this.header.getValue("NumeroSequencial");
	}

}
