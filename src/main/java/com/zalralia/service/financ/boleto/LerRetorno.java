/*
 * Adapts one parsed bank-return (retorno) record into a single row whose string getters read the
 * same way for every supported bank. The bancoSelecionado value decides which of the four per-bank
 * record fields each getter reads, so a caller sets the bank and the matching record before
 * reading values. Selection, blocking and zeroing flags live in JavaFX boolean properties for
 * binding, and are exposed to JSON as plain booleans. A linked FinancRp supplies the invoice
 * number and id, with 0 when none is linked.
 */
package com.zalralia.service.financ.boleto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.monads.Try;
import com.zalralia.service.financ.boleto.retorno.retorno.sicoob.DetalheLoteSegmentoT;
import com.zalralia.service.financ.boleto.retorno.retorno.sicredi.TransacaoDeTitulo;
import com.zalralia.utils.FatOperationUtils;

import java.text.SimpleDateFormat;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.utilix.DateFormat;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class LerRetorno {

	/**
	 * Defaults to BANCOOB; every getter switches on this value and reads only the record field for
	 * that bank, so the other record fields are never touched and may stay null.
	 */
	BancosSuportados bancoSelecionado=BancosSuportados.BANCOOB;
	/**
	 * Kept out of JSON and persistence as a property object; isSelected publishes its current
	 * value instead.
	 */
	@JsonIgnore
	@Transient
	private BooleanProperty selected= new SimpleBooleanProperty(false);
	
	@JsonIgnore
	private BooleanProperty blocked= new SimpleBooleanProperty(false);

	@JsonIgnore
	private BooleanProperty zerado= new SimpleBooleanProperty(false);
	
	@JsonIgnore
	private FinancRp financRp;

  private String nomeSacadorAvalista;
	
	@JsonIgnore
	private DetalheLoteSegmentoT detalheLoteSegmentoT;
	
	@JsonIgnore
	private TransacaoDeTitulo transacaoDeTitulo;

	@JsonIgnore
	private com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400.TransacaoDeTitulo transacaoDeTituloBB;
	
	@JsonIgnore	
	private com.zalralia.service.financ.boleto.retorno.retorno.itau.TransacaoDeTitulo transacaoDeTituloItau;
	
	/**
	 * The "dd/MM/yy" pattern is used only for the BANCOOB and Sicredi dates; Banco do Brasil and
	 * Itaú dates go through DateFormat.DDMMYY_B.
	 */
	@JsonIgnore	
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
	
		
	/**
	 * BANCOOB amounts pass through FatOperationUtils.getFormatedInteger, while the other banks
	 * return their value's toString. Any bank outside the four cases yields an empty string, as in
	 * every getter here.
	 */
	public String getValTitulo() {
		switch (bancoSelecionado) {
		case BANCOOB:
			return FatOperationUtils.getFormatedInteger(detalheLoteSegmentoT.getValorNominalTitulo());
		case BANCO_SICREDI:
			return transacaoDeTitulo.getValorTitulo().toString();
		case BANCO_DO_BRASIL:
			return transacaoDeTituloBB.getValorTitulo().toString();
		case BANCO_ITAU:
			return transacaoDeTituloItau.getValorTitulo().toString();
		default:
			return "";
		}
	}

	/**
	 * For BANCOOB the paid value comes from segment U's net credited amount; for Banco do Brasil
	 * it is the received value.
	 */
	public String getValPago() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return FatOperationUtils.getFormatedInteger(detalheLoteSegmentoT.getSegmentoU().getValorLiquidoCreditado());
			case BANCO_SICREDI:
				return transacaoDeTitulo.getValorPago().toString();
			case BANCO_DO_BRASIL:
				return transacaoDeTituloBB.getValorRecebido().toString();
			case BANCO_ITAU:
				return transacaoDeTituloItau.getValorPago().toString();
			default:
				return "";
		}
	}

	public String getValDesconto() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return FatOperationUtils.getFormatedInteger(detalheLoteSegmentoT.getSegmentoU().getValorDesconto());
			case BANCO_SICREDI:
				return transacaoDeTitulo.getValorDesconto().toString();
			case BANCO_DO_BRASIL:
				return transacaoDeTituloBB.getDescontoConcedido().toString();
			case BANCO_ITAU:
				return transacaoDeTituloItau.getValorDesconto().toString();
			default:
				return "";
		}
	}

	/**
	 * Sicredi and Itaú report interest and fine separately, so they are added into one value, for
	 * example interest 1.50 plus fine 2.00 gives 3.50. Banco do Brasil contributes only its late
	 * interest, and BANCOOB contributes segment U's combined interest, fine and charges field.
	 */
	public String getValJuros() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return FatOperationUtils.getFormatedInteger(detalheLoteSegmentoT.getSegmentoU().getJurosMultaEncargos());
			case BANCO_SICREDI:
				return transacaoDeTitulo.getValorJurosMora().add(transacaoDeTitulo.getValorMulta()).toString();
			case BANCO_DO_BRASIL:
				return transacaoDeTituloBB.getJurosDeMora().toString();
			case BANCO_ITAU:
				return transacaoDeTituloItau.getValorJurosMora().add(transacaoDeTituloItau.getValorMulta()).toString();
			default:
				return "";
		}
	}


	/**
	 * For Banco do Brasil the fee and the other expenses are summed into one value; the other
	 * banks each have a single field for it.
	 */
	public String getValOutros() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return  FatOperationUtils.getFormatedInteger(detalheLoteSegmentoT.getSegmentoU().getValorOutrasDespesas());
			case BANCO_SICREDI:
				return transacaoDeTitulo.getValorDespesaCobranca().toString();
			case BANCO_DO_BRASIL:
				return transacaoDeTituloBB.getValorTarifa().add(transacaoDeTituloBB.getOutrasDespesas()).toString();
			case BANCO_ITAU:
				return transacaoDeTituloItau.getValorDespesaCobranca().toString();
			default:
				return "";
		}
	}

	/**
	 * The payment date is the occurrence date for BANCOOB (from segment U), Sicredi and Itaú, but
	 * the liquidation date for Banco do Brasil.
	 */
	public String getDataPgto() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return simpleDateFormat.format(detalheLoteSegmentoT.getSegmentoU().getDataOcorrenciaPagamento());
			case BANCO_SICREDI:
				return simpleDateFormat.format(transacaoDeTitulo.getDataOcorrencia());
			case BANCO_DO_BRASIL:
				return DateFormat.DDMMYY_B.format(transacaoDeTituloBB.getDataLiquidacao());
			case BANCO_ITAU:
				return DateFormat.DDMMYY_B.format(transacaoDeTituloItau.getDataOcorrencia());
			default:
				return "";
		}
	}

	public String getDataVcto() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return simpleDateFormat.format(detalheLoteSegmentoT.getDataVencimentoTitulo());
			case BANCO_SICREDI:
				return simpleDateFormat.format(transacaoDeTitulo.getDataDeVencimento());
			case BANCO_DO_BRASIL:
				return DateFormat.DDMMYY_B.format(transacaoDeTituloBB.getDataVencimento());
			case BANCO_ITAU:
				// Only this due date is wrapped in Try, so any exception raised while reading or
				// formatting it turns into an empty string instead of propagating to the caller.
				return
						Try.ofFailable(() -> DateFormat.DDMMYY_B.format(transacaoDeTituloItau.getDataDeVencimento())
						).orElse("");
			default:
				return "";
		}
	}

	public String getDataCredito() {
		switch (bancoSelecionado) {
			case BANCOOB:
				return simpleDateFormat.format(detalheLoteSegmentoT.getSegmentoU().getDataEfetivacaoCredito());
			case BANCO_SICREDI:
				return simpleDateFormat.format(transacaoDeTitulo.getDataCredito());
			case BANCO_DO_BRASIL:
				return DateFormat.DDMMYY_B.format(transacaoDeTituloBB.getDataCredito());
			case BANCO_ITAU:
				return DateFormat.DDMMYY_B.format(transacaoDeTituloItau.getDataCredito());
			default:
				return "";
		}
	}

	/**
	 * The property fields are JsonIgnore, so these three annotated getters are what carry the flag
	 * values into JSON.
	 */
	@JsonSerialize
	public boolean isSelected() {
		return selected.get();
	}

	@JsonSerialize
	public boolean isBlocked() {
		return blocked.get();
	}


	@JsonSerialize
	public boolean isZerado() {
		return zerado.get();
	}

	/**
	 * With no linked FinancRp, or when it has no invoice number, Optional.map yields empty and the
	 * result is 0.
	 */
	@JsonSerialize
	public Long getFatura() {
		return Optional.ofNullable(financRp).map(FinancRp::getFatura).orElse(0L);
	}


	/**
	 * Follows the same pattern as getFatura: a missing FinancRp or a null id both give 0.
	 */
	@JsonSerialize
	public Integer getFinancRpId() {
		return Optional.ofNullable(financRp).map(FinancRp::getId).orElse(0);
	}


}
