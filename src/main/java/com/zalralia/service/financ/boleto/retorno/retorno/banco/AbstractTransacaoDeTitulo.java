package com.zalralia.service.financ.boleto.retorno.retorno.banco;

import java.math.BigDecimal;
import java.util.Date;

import org.jrimum.texgit.Record;

/**
 * Base of a bank's title transaction: wraps one detail record of a return file, read by Texgit,
 * and names the values every bank must answer. Subclasses map them onto their layout's fields.
 */
public abstract class AbstractTransacaoDeTitulo {

	private final Record transacao;

	/**
	 * The record may be null; subclasses check getTransacao() before reading it.
	 */
	protected AbstractTransacaoDeTitulo(Record transacao) {
		this.transacao = transacao;
	}

	public Record getTransacao() {
		return transacao;
	}

	public abstract String getNumeroControleDoParticipante();

	public abstract String getNossoNumeroComDigito();

	public abstract Integer getCarteira();

	public abstract Integer getCodigoDeOcorrencia();

	public abstract Date getDataDaOcorrencia();

	public abstract String getNumeroDoDocumento();

	public abstract BigDecimal getValor();

}
