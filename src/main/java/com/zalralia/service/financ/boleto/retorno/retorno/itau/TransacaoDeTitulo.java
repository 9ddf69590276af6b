/*
 * Exposes one transaction record of a bank return file through the generic accessors of
 * AbstractTransacaoDeTitulo, plus one getter per named field of that record. The record is handed
 * to the superclass and read back through getTransacao on every call, so each getter reflects the
 * record as it is at that moment. The fixed accessors map onto the field getters: occurrence code
 * and date, nosso numero, and the paid amount. Every monetary getter turns an absent field into
 * zero.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.itau;

import com.zalralia.service.financ.boleto.retorno.retorno.banco.AbstractTransacaoDeTitulo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;
import org.jrimum.texgit.Record;

@ToString
public class TransacaoDeTitulo extends AbstractTransacaoDeTitulo {

	private List<Integer> codigoDeMotivosDeOcorrencia = new ArrayList<Integer>(5);

	/**
	 * The control number and the document number both return NumeroSequencialRegistro, so the two
	 * always match.
	 */
	@Override
	public String getNumeroControleDoParticipante() {
		return getNumeroSequencialRegistro();
	}

	public TransacaoDeTitulo(Record transacao) {
		super(transacao);

		if (getTransacao() != null) {

		}

	}

	/**
	 * Returns the NossoNumero field unchanged; no check digit is computed or appended.
	 */
	@Override
	public String getNossoNumeroComDigito() {
		return getNossoNumero();
	}

	@Override
	public Integer getCarteira() {
		return null;
	}

	@Override
	public Integer getCodigoDeOcorrencia() {
		return getCodigoOcorrencia();
	}

	@Override
	public Date getDataDaOcorrencia() {
		return getDataOcorrencia();
	}

	@Override
	public String getNumeroDoDocumento() {
		return getNumeroSequencialRegistro();
	}

	/**
	 * Yields the paid amount, which getValorPago already turns from absent into BigDecimal.ZERO.
	 */
	@Override
	public BigDecimal getValor() {
		return ObjectUtils.defaultIfNull(getValorPago(), BigDecimal.ZERO);
	}

	/**
	 * getValue is generic, so the stored field must match the getter's return type or the call
	 * fails with a ClassCastException.
	 */
	public String getNumeroInscricao() {
		return getTransacao().getValue("NumeroInscricao");
	}

	public String getTipoCobranca() {
		return getTransacao().getValue("TipoCobranca");
	}

	// "CodigoBenificiarioCooperativa"
	public String getCodigoBenificiarioCooperativa() {
		return getTransacao().getValue("CodigoBenificiarioCooperativa");
	}

	// "CodigoBenificiarioLocal"
	public String getCodigoBenificiarioLocal() {
		return getTransacao().getValue("CodigoBenificiarioLocal");
	}

	// "BoletoDDA"
	public String getBoletoDDA() {
		return getTransacao().getValue("BoletoDDA");
	}

	// "EspecieDocumento"
	public String getEspecieDocumento() {
		return getTransacao().getValue("EspecieDocumento");
	}

	public String getStatus() {
		return getTransacao().getValue("Status");
	}

	public String getNumeroDocto() {
		return getTransacao().getValue("NumeroDocto");
	}

	public String getUsoDaEmpresa() {
		return getTransacao().getValue("UsoDaEmpresa");
	}

	public String getNomeSacado() {
		return getTransacao().getValue("NomeSacado");
	}

	public String getNossoNumero() {
		return getTransacao().getValue("NossoNumero");
	}

	public String getSeuNumero() {
		return getTransacao().getValue("SeuNumero");
	}

	public Date getDataCredito() {
		return getTransacao().getValue("DataCredito");
	}

	/**
	 * Motivos is returned as one raw string; nothing here splits it into separate codes.
	 */
	public String getMotivosAsString() {
		return getTransacao().getValue("Motivos");
	}

	public String getNumeroSequencialRegistro() {
		return getTransacao().getValue("NumeroSequencialRegistro");
	}

	/**
	 * The CodigoOcorrencia field must hold an Integer for this unchecked return to succeed.
	 */
	public Integer getCodigoOcorrencia() {
		return getTransacao().getValue("CodigoOcorrencia");
	}

	public Date getDataOcorrencia() {
		return getTransacao().getValue("DataOcorrencia");
	}

	/**
	 * Reads the field named DataVencimento, not DataDeVencimento.
	 */
	public Date getDataDeVencimento() {
		return getTransacao().getValue("DataVencimento");
	}

	/**
	 * A missing value becomes BigDecimal.ZERO, so callers can add amounts without null checks; a
	 * record without ValorTitulo gives 0.
	 */
	public BigDecimal getValorTitulo() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorTitulo"), BigDecimal.ZERO);
	}

	public BigDecimal getValorDespesaCobranca() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorDespesaCobranca"), BigDecimal.ZERO);
	}

	public BigDecimal getValorDespesaProtesto() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorDespesaProtesto"), BigDecimal.ZERO);
	}

	/**
	 * Reads the field named ValorJuros.
	 */
	public BigDecimal getValorJurosMora() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorJuros"), BigDecimal.ZERO);
	}

	public BigDecimal getValorMulta() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorMulta"), BigDecimal.ZERO);
	}

	public BigDecimal getValorAbatimento() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorAbatimento"), BigDecimal.ZERO);
	}

	public BigDecimal getValorDesconto() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorDesconto"), BigDecimal.ZERO);
	}

	public BigDecimal getValorPago() {
		return ObjectUtils.defaultIfNull(getTransacao().getValue("ValorPago"), BigDecimal.ZERO);
	}

}
