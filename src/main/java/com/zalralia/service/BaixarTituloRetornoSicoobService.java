/*
 * Settles receivables from parsed bank return records. Each return with a positive net credited
 * amount is matched to a receivable by the numeric part of its title identifier. For each match,
 * three records are saved in order: a current-account movement, a settlement entry linked to it
 * both ways, and a settlement record tied to the receivable; the movement is then passed to
 * financCcMovclCommandService. The selected transaction supplies a directive that chooses the
 * branch and the movement's nature. Everything runs in one transaction, and any save failure
 * throws IllegalStateException after attempting to delete what that iteration had saved.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.empresa.FinancRpLctoBaixa;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FinancCcMovtoRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpLctoBaixaRepository;
import com.zalralia.repository.empresa.FinancRpRepository;
import com.zalralia.service.financ.boleto.LerRetorno;
import com.zalralia.service.financ.boleto.retorno.retorno.sicoob.DetalheLoteSegmentoT;
import com.zalralia.utils.FatOperationUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lombok generates accessors and an all-args constructor over the injected collaborators, and
 * Spring creates the bean only on first use.
 */
@Lazy
@Data
@AllArgsConstructor
@Service
public class BaixarTituloRetornoSicoobService {
	private static final Logger log =
			LoggerFactory.getLogger(BaixarTituloRetornoSicoobService.class);
	
	@Inject
	private FinancRpRepository financRpRepository;
	@Inject
	private FinancRpBaixaRepository financRpBaixaRepository;
	@Inject
	private FinancRpLctoBaixaRepository financRpLctoBaixaRepository;
	@Inject
	private FinancCcMovtoRepository financCcMovtoRepository;
	@Inject
	private CadFilialRepository cadFilialRepository;
	@Inject
	private FinancCcMovclCommandService financCcMovclCommandService;
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	/*
	 * Baixa contas a receber. A failed save throws and rolls the whole batch back.
	 */
	@Transactional
	public List<LerRetorno> baixarTitulos( List<LerRetorno> retornos
			                             ,FatTransacao fatTransacaoSelected
			                             ,FinancCc financCcSelected){
		
		
		
		// Only returns whose credited amount is above zero are settled, so zero or negative
		// credits are dropped here and never reach the result list.
		List<LerRetorno> toSave = retornos
				                             .stream()
				                             .filter( val -> val.getDetalheLoteSegmentoT().getSegmentoU()
				                                                .getValorLiquidoCreditado()>0)
				                             .collect(Collectors.toList());
		
		
		toSave.size();
	    

		// Collects only the returns that got through every save; skipped returns are left out, and
		// the input order is kept.
		List<LerRetorno> saved = new ArrayList<>();
		for (int i = 0; i < toSave.size(); i++) {
			
			DetalheLoteSegmentoT detalheLoteSegmentoT = toSave.get(i).getDetalheLoteSegmentoT();
			
			// Label of trimmed payer name plus registration number, used only in log lines and in
			// the observation text of the saved records.
			String empresa = detalheLoteSegmentoT.getNomeSacadorAvalista().trim()+" - "+detalheLoteSegmentoT.getNumeroInscricaoSacadoAvalista();
			

			String nrLcto = detalheLoteSegmentoT.getNumeroDocumentoCobranca();
			// Leading zeros are stripped before splitting: "0000012302" becomes "12302", giving
			// installment "02" and lcto "123".
			nrLcto = StringUtils.stripStart(nrLcto, "0");
			
			// the last two digits of the document number are the installment
			String parcela = StringUtils.right(nrLcto, 2);
			// With fewer than three characters lcto ends up empty, for example "5" gives lcto ""
			// and installment "5", which matters for the skip check below.
			String lcto = StringUtils.substring(nrLcto, 0, nrLcto.length()-2);
			System.out.println("BAIXANDO T\u00cdTULO - LCTO:"+lcto+" - PARCELA:"+parcela+" - "+empresa);
			// Takes the text before the first "/", so "4521/01" gives 4521; a null identifier or
			// non-numeric text yields 0 through Try instead of throwing.
			Integer idRp = Try.ofFailable( () -> Integer.valueOf(detalheLoteSegmentoT.getIdentificadorTituloEmpresa().split("/")[0]) ).orElse(0);
			System.out.println("Id do RP:"+idRp+" - Controle do RP:"+lcto);
			// Only used to format the two dates in the log line below.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
			
			System.out.println("CNPJ-EMPRESA:"+ empresa 
					           + " - Vencimento:"+simpleDateFormat.format(detalheLoteSegmentoT.getDataVencimentoTitulo())
					           + " - Pagamento:"+simpleDateFormat.format(detalheLoteSegmentoT.getSegmentoU().getDataOcorrenciaPagamento())
					           + " -\n Nominal: "+ ""+detalheLoteSegmentoT.getValorNominalTitulo()  
					           + " - Creditado: "+detalheLoteSegmentoT.getSegmentoU().getValorLiquidoCreditado()
					           + " - Abatido:"+detalheLoteSegmentoT.getSegmentoU().getValorAbatimento()
					           + " - Juros: "+detalheLoteSegmentoT.getSegmentoU().getJurosMultaEncargos()
					           + " - Descontos: "+detalheLoteSegmentoT.getSegmentoU().getValorDesconto()
					           + " - Outras despesas: "+detalheLoteSegmentoT.getSegmentoU().getValorOutrasDespesas()
					           );
			
			FinancRp financRp = financRpRepository
					 .findById(idRp)
					 .orElse(null);
			// Skips the return when the receivable is missing, or when it is not status G and has
			// no lcto to link the settlement to; status G receivables go ahead even with an empty
			// lcto because they link through the movement instead.
			if (financRp == null || (!financRp.getStatusReg().equalsIgnoreCase("G") && lcto.isEmpty())) {
				System.out.println("TITULO NAO BAIXADO - ID DO RP:"+idRp+" - LCTO:"+lcto+" - "+empresa);
				continue;
			}

			FinancRpLctoBaixa financRpLctoBaixa 
                   = new FinancRpLctoBaixa();
			// Every automatic settlement entry gets this fixed payment type.
			financRpLctoBaixa.setTiporp("1 - Dinheiro");
			
			financRpLctoBaixa.setCadastro(financRp.getCadastro());
			financRpLctoBaixa.setCcPadrao(financCcSelected);
			financRpLctoBaixa.setFatTransacao(fatTransacaoSelected);
			
			log.debug("Carrega diretiva p / Transacao [{}] em baixa autom\u00e1tica",fatTransacaoSelected.getCodigo());
			// The directive depends only on the selected transaction, so every return in the batch
			// gets the same branch and the same movement nature.
			Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(1, fatTransacaoSelected.getCodigo().intValue());
	
			// Uses the directive's default branch, else the first branch returned by findAll, else
			// null when there are no branches.
			CadFilial filial = cadFilialRepository.findById(diretiva.getD132FilialPadrao())
					                              .orElse(
					                            		  cadFilialRepository
					                                      .findAll()
					                                      .stream()                                      
					                                      .findFirst()
					                                      .orElse(null)
					                                      );
					                                      
					
			financRpLctoBaixa.setFilial(filial);
			
			// The payment date from segment U serves as both issue and due date of the entry, and
			// through it of the movement.
			financRpLctoBaixa.setEmissao(detalheLoteSegmentoT.getSegmentoU().getDataOcorrenciaPagamento());
			financRpLctoBaixa.setVcto(detalheLoteSegmentoT.getSegmentoU().getDataOcorrenciaPagamento());
			
			// Gross value is the nominal value of the title, while net value is the amount
			// actually credited, so the two differ by discounts, interest and other expenses.
			financRpLctoBaixa.setValorbruto(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getValorNominalTitulo().longValue()));
			financRpLctoBaixa.setValordesconto(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorDesconto()));
			financRpLctoBaixa.setValordespesa(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorOutrasDespesas()));
			financRpLctoBaixa.setValorjuros(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getJurosMultaEncargos()));
			financRpLctoBaixa.setValortroco(BigDecimal.ZERO);
			financRpLctoBaixa.setValorliquido(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorLiquidoCreditado()));
			
			financRpLctoBaixa.setObs("BAIXA AUTOMATICA: - "+empresa+", BOLETO:( "+lcto+", PARCELA: "+parcela+" )");
			FinancCcMovto financCcMovto = new FinancCcMovto();
			financCcMovto.setDataEmissao(financRpLctoBaixa.getEmissao());
			financCcMovto.setDataReferencia(financRpLctoBaixa.getEmissao());
			financCcMovto.setDataVencimento(financRpLctoBaixa.getVcto());
			financCcMovto.setCadastro(financRpLctoBaixa.getCadastro());
			financCcMovto.setFatTransacao(financRpLctoBaixa.getFatTransacao());
			// Natureza "C" gives a credit movement and any other value a debit; a null natureza
			// throws here.
			financCcMovto.setNatureza(diretiva.getD412Natureza().equals("C")?"Credito":"Debito");
			financCcMovto.setValor(financRpLctoBaixa.getValorliquido());
			financCcMovto.setContasReceberPagar(true);
			financCcMovto.setFinancCc(financRpLctoBaixa.getCcPadrao());
			financCcMovto.setFilial(financRpLctoBaixa.getFilial());
			financCcMovto.setHistorico(financRpLctoBaixa.getObs());
			financCcMovto.setCadFilial(filial);
			
			// The movement is saved first so it has a controle before the settlement entry
			// references it. A failure here throws and stops the rest of the batch. Records
			// settled in earlier iterations are rolled back with it.
			try {
				// The saved instance is kept because it carries the generated controle, which the
				// settlement record needs later.
				financCcMovto = financCcMovtoRepository.saveAndFlush(financCcMovto);
				System.out.println("MOVIMENTACAO C/C SALVO COM SUCESSO - CONTROLE N\u00ba:"+financCcMovto.getControle());
			}catch (Exception e) {
				e.printStackTrace();
				System.out.println("ERRO AO GRAVAR MOVIMENTACAO DE: "+financRpLctoBaixa.getObs());
				throw new IllegalStateException("ERRO AO GRAVAR MOVIMENTACAO DE: "+financRpLctoBaixa.getObs(), e);
			}
			
			// Links the entry to the movement before the entry is saved, so the entry row holds
			// the movement reference.
			financRpLctoBaixa.setFinancCcMovto(financCcMovto);
			
			try {
				financRpLctoBaixa = financRpLctoBaixaRepository.saveAndFlush(financRpLctoBaixa);			
				// Back-link: the movement stores the entry's generated lcto, which needs this
				// second save of the movement.
				financCcMovto.setFinancRpLctoBaixaLcto(financRpLctoBaixa.getLcto());
				financCcMovto = financCcMovtoRepository.saveAndFlush(financCcMovto);
				System.out.println("LCTO BAIXA SALVO COM SUCESSO - LCTO N\u00ba:"+financRpLctoBaixa.getLcto());
			}catch (Exception e) {
				e.printStackTrace();
				System.out.println("ERRO AO GRAVAR : "+financRpLctoBaixa.getObs());
				
				// undo the current account movement already saved
				try {
					// This is a compensating delete. If it fails, the error is only printed and
					// the save error is still thrown.
					financCcMovtoRepository.delete(financCcMovto);
					System.out.println("EXTORNANDO MOVIMENTACAO CONTA CORRENTE: "+financCcMovto.getControle());
				}catch (Exception e2) {
					e2.printStackTrace();
				}
				
				// Wrapping in a runtime exception makes Spring roll back the transaction, undoing
				// records settled in earlier iterations too.
				throw new IllegalStateException("ERRO AO GRAVAR : "+financRpLctoBaixa.getObs(), e);
			}

			System.out.println(financRpLctoBaixa);

			// The settlement record is built from the same return; other credits go to the refund
			// field.
			FinancRpBaixa financRpBaixa =  new FinancRpBaixa();
			financRpBaixa.setDataPgto(detalheLoteSegmentoT.getSegmentoU().getDataOcorrenciaPagamento());
			financRpBaixa.setValorRecebido(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorLiquidoCreditado()));
			financRpBaixa.setValorJuros(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getJurosMultaEncargos()));
			financRpBaixa.setValorDespesasac(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorOutrasDespesas()));
			financRpBaixa.setValorDevolucaom(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorOutrosCreditos()));
			financRpBaixa.setValorDescontos(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getSegmentoU().getValorDesconto()));
			// Here the net field holds the nominal value while the received field holds the
			// credited amount, the reverse of how the entry's net value was filled.
			financRpBaixa.setValorLiquido(FatOperationUtils.getBigDecimal(detalheLoteSegmentoT.getValorNominalTitulo().longValue()));
			financRpBaixa.setHistorico(financRpLctoBaixa.getObs());
			
			// status "G" links the settlement to the C/C movement, otherwise to the document control
			if (financRp.getStatusReg().equalsIgnoreCase("G")) {
				financRpBaixa.setFinancCcMovtoControle(financCcMovto.getControle().longValue());
			} else {
				// The document control is lcto parsed as a long; non-numeric text throws
				// NumberFormatException outside any try, which also ends the batch.
				financRpBaixa.setFatDoctoCControle(Long.valueOf(lcto));
			}
			
			financRpBaixa.setFatTransacaoId(fatTransacaoSelected.getId());
			
			
			financRpBaixa.setFinancRp(financRp);
			financRpBaixa.setFinancRpLctoBaixa(financRpLctoBaixa);
			financRpBaixa.setFilial(financRpLctoBaixa.getFilial());
			
			// Left null until the save returns, so the catch can tell whether the settlement row
			// exists to be deleted.
			FinancRpBaixa financRpBaixaSaved = null;
			try {
				financRpBaixaSaved = financRpBaixaRepository.saveAndFlush(financRpBaixa);	
				
				// Runs only after the settlement record is saved; if it throws, the same cleanup
				// deletes all three records of this return.
				financCcMovclCommandService.saveFromFinancCCMovto(financCcMovto);	
				System.out.println("BAIXA SALVO COM SUCESSO - ID N\u00ba:"+financRpBaixaSaved.getId());

			}catch (Exception e) {
				e.printStackTrace();
				System.out.println("ERRO AO GRAVAR : "+financRpLctoBaixa.getObs());
				
				System.out.println("ERRO AO GRAVAR BAIXA: "+financRpLctoBaixa.getObs());
				// undo the baixa, the settlement entry and the current account movement
				try {
					if (financRpBaixaSaved != null) {
						financRpBaixaRepository.delete(financRpBaixaSaved);
					}
					// If deleting the entry throws, the movement delete below is skipped, since it
					// sits inside the same outer try.
					financRpLctoBaixaRepository.delete(financRpLctoBaixa);
					System.out.println("EXTORNANDO LCTO BAIXA: "+financRpLctoBaixa.getLcto());

					try {
						financCcMovtoRepository.delete(financCcMovto);
						System.out.println("EXTORNANDO MOVIMENTACAO CONTA CORRENTE: "+financCcMovto.getControle());
					}catch (Exception e2) {
						e2.printStackTrace();
					}
					
				}catch (Exception e2) {
					e2.printStackTrace();
				}
				
				
				// Rethrown after cleanup so the transaction rolls back and the caller sees the
				// original cause.
				throw new IllegalStateException("ERRO AO GRAVAR BAIXA: "+financRpLctoBaixa.getObs(), e);
			}
			System.out.println("BAIXA AUTOM\u00c1TICA REALIZADA COM SUCESSO P/ - LCTO:"+lcto+" - PARCELA:"+parcela+" - "+empresa);
			// Adds the original return, not the saved entities, and only after all saves for it
			// succeeded.
			saved.add(toSave.get(i));
			
		}
		
		// Empty when nothing had a positive credit or every return was skipped.
		return saved;
	}

}
