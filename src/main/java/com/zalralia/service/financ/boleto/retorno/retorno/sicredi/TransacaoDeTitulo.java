/*
 * Adapts a parsed Sicredi detail record to the bank-neutral accessors of
 * AbstractTransacaoDeTitulo, mapping each generic getter onto a Sicredi getter that reads a field
 * of the wrapped Record by name. Code fields are further translated into TipoOcorrencia and
 * MotivoOcorrencia values, and the reasons field is split into two-character codes. Every getter
 * reads the Record again on each call.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.sicredi;

import com.zalralia.service.financ.boleto.retorno.retorno.banco.AbstractTransacaoDeTitulo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.ToString;

import org.jrimum.texgit.Record;

/**
 * Reads one detail record of the Sicredi return file by field name. Each getter returns the stored
 * value as its return type, so a field of another type throws ClassCastException.
 */
@ToString
public class TransacaoDeTitulo extends AbstractTransacaoDeTitulo {

	private List<Integer> codigoDeMotivosDeOcorrencia = new ArrayList<Integer>(5);

	public TransacaoDeTitulo(Record transacao) {
		super(transacao);
		if (this.getTransacao() != null) {
			
		}
	}

	/**
	 * The sequential record number serves as the participant control number and, in
	 * getNumeroDoDocumento, as the document number too.
	 */
	@Override
	public String getNumeroControleDoParticipante() {
		return this.getNumeroSequencialRegistro();
	}

	@Override
	public String getNossoNumeroComDigito() {
		return this.getNossoNumero();
	}

	/**
	 * Always null, since no field of this record is read for the carteira.
	 */
	@Override
	public Integer getCarteira() {
		return null;
	}

	@Override
	public Integer getCodigoDeOcorrencia() {
		return this.getCodigoOcorrencia();
	}

	@Override
	public Date getDataDaOcorrencia() {
		return this.getDataOcorrencia();
	}

	@Override
	public String getNumeroDoDocumento() {
		return this.getNumeroSequencialRegistro();
	}

	/**
	 * The generic amount is the paid value, not the face value held in ValorTitulo.
	 */
	@Override
	public BigDecimal getValor() {
		return this.getValorPago();
	}

	public String getTipoCobranca() {
		return this.getTransacao().getValue("TipoCobranca");
	}

  public String getCodigoBenificiarioCooperativa() {
    return this.getTransacao().getValue("CodigoBenificiarioCooperativa");
  }

  public String getCodigoBenificiarioLocal() {
    return this.getTransacao().getValue("CodigoBenificiarioLocal");
  }

  public String getBoletoDDA() {
		return this.getTransacao().getValue("BoletoDDA");
	}

  public String getEspecieDocumento() {
		return this.getTransacao().getValue("EspecieDocumento");
	}

	public String getStatus() {
		return this.getTransacao().getValue("Status");
	}

	public String getNossoNumero() {
		return this.getTransacao().getValue("NossoNumero");
	}

	public String getSeuNumero() {
		return this.getTransacao().getValue("SeuNumero");
	}

  public Date getDataCredito() {
		return this.getTransacao().getValue("DataCredito");
	}

	// splits the "Motivos" field into two-character codes and maps each distinct one
	public List<MotivoOcorrencia> getMotivos() {
		// The counter gives each character its position in turn, which works because the chars
		// stream is sequential. Position divided by 2 keys the groups, so Motivos "0102" becomes
		// groups 0 -> "01" and 1 -> "02". An odd-length value leaves a one-character last group
		// ("010" gives "01" and "0"), and an empty value gives an empty list. Repeated pairs are
		// dropped by distinct before lookup. A null Motivos field throws NullPointerException at
		// toString.
		AtomicInteger atomicInteger=new AtomicInteger(0);
		return this.getTransacao().getValue("Motivos").toString()
				.chars()
				.mapToObj(c -> String.valueOf((char) c))
				.collect(Collectors.groupingBy(c -> atomicInteger.getAndIncrement() / 2,
						Collectors.joining()))
				.values()
				.stream().distinct()
				.map(val ->  MotivoOcorrencia.findByCodigo(val))
				.collect(Collectors.toList());
  }

	/**
	 * Returns null when Motivos yields no pairs; otherwise returns the first element of the list
	 * built by getMotivos.
	 */
	public MotivoOcorrencia getPrimeiroMotivoOcorrencias() {
		return this.getMotivos().stream().findFirst().orElse(null);
	}
	/**
	 * Raw Motivos text, with no splitting or lookup.
	 */
	public String getMotivosAsString() {
		return this.getTransacao().getValue("Motivos");
	}

	public String getNumeroSequencialRegistro() {
		return this.getTransacao().getValue("NumeroSequencialRegistro");
	}

	public Integer getCodigoOcorrencia() {
		return this.getTransacao().getValue("CodigoOcorrencia");
	}

	/**
	 * Null when the record's code matches no TipoOcorrencia constant. A null CodigoOcorrencia
	 * throws NullPointerException inside findByCodigo.
	 */
	public TipoOcorrencia getTipoOcorrencia() {
		return TipoOcorrencia.findByCodigo(this.getCodigoOcorrencia());
	}


	public Date getDataOcorrencia() {
		return this.getTransacao().getValue("DataOcorrencia");
	}

	public Date getDataDeVencimento() {
		return this.getTransacao().getValue("DataDeVencimento");
	}

	public BigDecimal getValorTitulo() {
		return this.getTransacao().getValue("ValorTitulo");
	}

	public BigDecimal getValorDespesaCobranca() {
		return this.getTransacao().getValue("ValorDespesaCobranca");
	}

	public BigDecimal getValorDespesaProtesto() {
		return this.getTransacao().getValue("ValorDespesaProtesto");
	}

	public BigDecimal getValorJurosMora() {
		return this.getTransacao().getValue("ValorJurosMora");
	}

	public BigDecimal getValorMulta() {
		return this.getTransacao().getValue("ValorMulta");
	}

	public BigDecimal getValorAbatimento() {
		return this.getTransacao().getValue("ValorAbatimento");
	}

	public BigDecimal getValorDesconto() {
		return this.getTransacao().getValue("ValorDesconto");
	}

	/**
	 * Backs the generic getValor.
	 */
	public BigDecimal getValorPago() {
		return this.getTransacao().getValue("ValorPago");
	}
	
}
