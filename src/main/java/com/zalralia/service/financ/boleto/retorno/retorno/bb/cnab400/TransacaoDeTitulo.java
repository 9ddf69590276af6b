package com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400;

import com.zalralia.service.financ.boleto.retorno.retorno.banco.AbstractTransacaoDeTitulo;

import java.math.BigDecimal;
import java.util.Date;

import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;
import org.jrimum.texgit.Record;

/**
 * One detail record (type 7) of a Banco do Brasil CBR643 return file, read by field name. Amounts
 * read as zero when the field is missing.
 */
@ToString
public class TransacaoDeTitulo extends AbstractTransacaoDeTitulo {

	public TransacaoDeTitulo(Record transacao) {
		super(transacao);
	}

	@Override
	public String getNumeroControleDoParticipante() {
		return getTransacao().getValue("NumeroControleParticipante");
	}

	@Override
	public String getNossoNumeroComDigito() {
		return getNossoNumero();
	}

	@Override
	public Integer getCarteira() {
		return getTransacao().getValue("Carteira");
	}

	@Override
	public Integer getCodigoDeOcorrencia() {
		return getComando();
	}

	@Override
	public Date getDataDaOcorrencia() {
		return getDataLiquidacao();
	}

	@Override
	public String getNumeroDoDocumento() {
		return getNumeroTituloDadoPeloCedente();
	}

	@Override
	public BigDecimal getValor() {
		return getValorRecebido();
	}

	public String getNossoNumero() {
		return getTransacao().getValue("NossoNumero");
	}

	public String getNumeroTituloDadoPeloCedente() {
		return getTransacao().getValue("NumeroTituloDadoPeloCedente");
	}

	/**
	 * The return command, e.g. 6 for a normal liquidation.
	 */
	public Integer getComando() {
		return getTransacao().getValue("Comando");
	}

	/**
	 * Null when the command is not listed in Comando.
	 */
	public Comando getComandoAsEnum() {
		Integer comando = getComando();
		return comando == null ? null : Comando.findByCodigo(comando);
	}

	public Integer getNaturezaRecebimento() {
		return getTransacao().getValue("NaturezaRecebimento");
	}

	/**
	 * The nature code means something only together with the command, so it is looked up in the
	 * command's group. Null for an unknown command, or a code absent from the group.
	 */
	public NaturezaRecebimento getNaturezaRecebimentoAsEnum() {
		Comando comando = getComandoAsEnum();
		return comando == null ? null : NaturezaRecebimento.findByCodigo(getNaturezaRecebimento(), comando);
	}

	public Date getDataLiquidacao() {
		return getTransacao().getValue("DataLiquidacao");
	}

	public Date getDataVencimento() {
		return getTransacao().getValue("DataVencimento");
	}

	public Date getDataCredito() {
		return getTransacao().getValue("DataCredito");
	}

	public BigDecimal getValorTitulo() {
		return valor("ValorTitulo");
	}

	public BigDecimal getValorTarifa() {
		return valor("ValorTarifa");
	}

	public BigDecimal getOutrasDespesas() {
		return valor("OutrasDespesas");
	}

	public BigDecimal getValorAbatimento() {
		return valor("ValorAbatimento");
	}

	public BigDecimal getDescontoConcedido() {
		return valor("DescontoConcedido");
	}

	public BigDecimal getValorRecebido() {
		return valor("ValorRecebido");
	}

	public BigDecimal getJurosDeMora() {
		return valor("JurosDeMora");
	}

	public BigDecimal getOutrosRecebimentos() {
		return valor("OutrosRecebimentos");
	}

	public BigDecimal getValorLancamento() {
		return valor("ValorLancamento");
	}

	public String getNumeroSequencialRegistro() {
		return getTransacao().getValue("NumeroSequencialRegistro");
	}

	private BigDecimal valor(String campo) {
		return ObjectUtils.defaultIfNull(getTransacao().getValue(campo), BigDecimal.ZERO);
	}

}
