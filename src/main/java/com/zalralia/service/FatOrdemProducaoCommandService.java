/*
 * Turns a production order into two stored fiscal documents and keeps the order's own record in
 * step with them. gerarOrdem calls saveOrdem twice, first for the entry document and then for the
 * exit document. It stores each document's control number on the order, marks the order GERADO and
 * saves it through saveOrUpdate. saveOrdem fills a header from the transaction's directive,
 * numbers it within its series and saves it with its items. delete uses the two stored control
 * numbers to release and cascade-delete those documents before marking the order EXCLUIDA.
 */
package com.zalralia.service;

import com.zalralia.def.StatusJkaw;
import com.zalralia.def.StatusOrdemProducao;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatOrdemProducao;
import com.zalralia.domain.empresa.FatOrdemProducaoItem;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroGrupoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.ComposicaoRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatOrdemProducaoItemRepository;
import com.zalralia.repository.empresa.FatOrdemProducaoRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.padrao.FatSerieRepository;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class FatOrdemProducaoCommandService {
	

	@Lazy
	@Inject
	private FatOrdemProducaoRepository fatOrdemProducaoRepository;

	@Lazy
	@Inject
	private FatOrdemProducaoItemRepository fatOrdemProducaoItemRepository;
	
	@Lazy
	@Inject
	private ComposicaoCommandService composicaoCommandService;

	@Lazy
	@Inject
	private ComposicaoRepository composicaoRepository;
	
	@Lazy
	@Inject
	private ComposicaoQueryService composicaoQueryService;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;
	
	@Lazy
	@Inject
	private FatDoctoCCommandService fatDoctoCCommandService;
	
	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;
	
	@Lazy
	@Inject
	private FatDoctoIRepository fatDoctoIRepository;
	
	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;
	
	@Lazy
	@Inject
	private FatSerieRepository fatSerieRepository;
	
	@Lazy
	@Inject
	private CadMunQueryService cadMunQueryService;

	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;
	
	
	@Lazy
	@Inject
	private CadCadastroGrupoRepository cadCadastroGrupoRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	
	@Lazy
	@Inject
	private FatCondPgQueryService fatCondPgQueryService;
	
	@Lazy
	@Inject
	private FatListaPrecoQueryService fatListaPrecoQueryService;
		
	/**
	 * Returns a fresh, unsaved order; nothing is looked up or persisted.
	 */
	public FatOrdemProducao create() {
		return new FatOrdemProducao();
	}

	/**
	 * Looks up the order by uuid first, then by id, otherwise starts a new one, and merges the
	 * command into it. The id lookup runs only when the uuid does not match and the id is set.
	 */
	public FatOrdemProducao saveOrUpdate(FatOrdemProducao command) {

		FatOrdemProducao target = fatOrdemProducaoRepository
				.findByUuid(command.getUuid())
				.orElseGet(() -> command.getId() == null ? new FatOrdemProducao()
						: fatOrdemProducaoRepository.findById(command.getId())
								.orElseGet(FatOrdemProducao::new));
		
		// saveAndFlush writes the merged order at once, so its id and changes are visible to later
		// queries in the same transaction.
		return fatOrdemProducaoRepository.saveAndFlush(target.merge(command));

	}

	/**
	 * Both documents and the order update run in one transaction. A runtime exception from
	 * saveOrdem, such as a missing series, rolls all of them back when the call goes through the
	 * Spring proxy.
	 */
	@Transactional
	public FatOrdemProducao gerarOrdem(FatOrdemProducao gerar) {
		
		// The entry document is built first, then the exit one. Each header's controle is kept on
		// the order because delete later finds the documents by these two numbers.
		gerar.setControleEntrada(saveOrdem(gerar, false)
				.getControle());
		gerar.setControleSaida(saveOrdem(gerar, true)
				.getControle());
		gerar.setStatusOrdemProducao(StatusOrdemProducao.GERADO);
		return saveOrUpdate(gerar);
	}

	/**
	 * Builds, numbers and saves one document header with its items for the order. Any exception
	 * from saving is printed and rethrown.
	 */
	private FatDoctoC saveOrdem(FatOrdemProducao gerar, boolean isSaida) {
		// isSaida selects which of the order's two transactions drives the directive, and so the
		// series and defaults used.
		FatTransacao transacao = isSaida ? gerar.getTransacaoSaida() : gerar.getTransacaoEntrada();
		FatDoctoC fatDoctoC = new FatDoctoC(); 
		
		    // A parameter row is taken from the lookup with 1, else the first row of the table,
		    // else an empty object. It is used below only to supply a fallback customer.
		    FatParameter fatParameter = fatParameterRepository
				.findByFatFilialPadrao(Integer.valueOf(1))
				.orElse(fatParameterRepository.findAll()
						.stream().findFirst()
						.orElse(new FatParameter()));
		
		    // The directive supplies the price list, price table, payment condition, seller,
		    // series, default branch and default customer for this document.
		    Diretiva diretiva = fatTransacaoQueryService
		    	.getByTransacaoCodigo(1, transacao.getId().intValue());	
		    	    
		    fatDoctoC.setFatTransacao(transacao);
		    fatDoctoC.setFatListaPreco(fatListaPrecoQueryService.get(diretiva.getD112ListaPreco()));
		    fatDoctoC.setFatListaPrecoTabelaId(diretiva.getD113TabelaPreco());
			fatDoctoC.setFatCondPg(fatCondPgQueryService.get(diretiva.getD114CondPg()));
			fatDoctoC.setCadastroVendedorId(diretiva.getD111Vendedor());
			fatDoctoC.setFatListaPrecoTabelaId(diretiva.getD113TabelaPreco());
			fatDoctoC.setSerie(fatSerieRepository.findById(diretiva.getD123SerieDoctoId())
					.orElse(null));
			
			// Numbering below needs the series code and range, so a transaction without a
			// configured series stops the whole generation.
			if (fatDoctoC.getSerie() == null) {
				throw new IllegalArgumentException("Série não configurada p/ ordem de produção na TRANSACAO["+
						transacao.getCodigo()+"]");
			}

			fatDoctoC.setSeriedoctoCodigo(fatDoctoC.getSerie().getCodigo());

			// The branch is the order's own branch when set. Otherwise it is the directive's
			// default branch, else the first branch in the repository, else null.
			fatDoctoC.setFilial(ObjectUtils.defaultIfNull(gerar.getFilial(),
					cadFilialRepository.findById(
							diretiva.getD132FilialPadrao())
					.orElse(
							cadFilialRepository.findAll().stream().findFirst().
							orElse(null))));
					
			
			// The number is the highest existing number for this series and branch plus one. The
			// range is bounded by numeracaoInicial (0 when unset) and numeracaoFinal
			// (Integer.MAX_VALUE when unset). The branch id falls back to 1 when there is no
			// branch. For example, if the query returns 41, the document gets 42.
			fatDoctoC
				.setNumeroDocto(fatDoctoCRepository.maxNumeroDocto(
						fatDoctoC.getSerie().getCodigo(),
						ObjectUtils.defaultIfNull(fatDoctoC.getSerie().getNumeracaoInicial(),0),
						ObjectUtils.defaultIfNull(fatDoctoC.getSerie().getNumeracaoFinal(), Integer.MAX_VALUE),
						Try.ofFailable(()-> fatDoctoC.getFilial().getId())
						.orElse(1)) + 1);
			
			// The customer is the directive's default customer, else the parameter's default
			// client. The name set below reads this customer, so one of the two lookups must find
			// a record.
			CadCadastro cadCadastro = 	cadCadastroRepository
						.findById(diretiva.getD141CadastroPadrao()).orElse(null);
			
			fatDoctoC.setCadCadastro(cadCadastro);
			
			if (cadCadastro==null) {
				fatDoctoC.setCadCadastro(cadCadastroRepository
						.findById(fatParameter.getFacclientepadrao())
						.orElse(null));	
			}
			
			// Builds a name such as "<nomeFantasia> - ORDEM <descricao>".
			fatDoctoC.setNome(fatDoctoC.getCadCadastro().getNomeFantasia()+" - ORDEM "+gerar.getDescricao());

			// The emission date is the order's start date at midnight in the system time zone.
			// When the conversion fails, for instance with no start date, the current date is
			// used.
			fatDoctoC.setEmissao(Try.ofFailable(()-> Date.from(gerar.getDataInicio()
					  .atStartOfDay(ZoneId.systemDefault()).toInstant()))
					  .orElse(new Date()));
			
			// Same conversion for the end date, which becomes the entry/exit date.
			fatDoctoC.setDataentradasaida(Try.ofFailable(()-> Date.from(gerar.getDataFim()
					  .atStartOfDay(ZoneId.systemDefault()).toInstant()))
					  .orElse(new Date()));
			
			
			// Both totals start as the order's total; for the exit document they are replaced
			// below by the sum of its items.
			fatDoctoC.setValortotalDocto(gerar.getValorTotal());
			fatDoctoC.setTotalliquidoprodutos(gerar.getValorTotal());
			// Produces text such as "DOCTO DE SAIDA GERADO POR ORDEM DE PRODUCAO << 7 - <first 20
			// chars of descricao> >> ".
			fatDoctoC.setStatusdocto("DOCTO DE "+(isSaida ? "SAIDA" : "ENTRADA")+" "+"GERADO POR ORDEM DE PRODUCAO << "+
						gerar.getId()+" - "+
						StringUtils.truncate(gerar.getDescricao(),20)+" >> ");
			
			//STATUS DE LANCAMENTO DO DOCTO GERADO POR ORDEM DE PRODUCAO
			fatDoctoC.setStatuslcto(StatusJkaw.STATUS_12.getStatus());
			
			// Any exception while saving header or items is printed and rethrown as
			// IllegalStateException, which keeps it unchecked for the transaction.
			try {
				
			
				// The header is saved first because each item's key embeds the saved header.
				FatDoctoC doctoC = fatDoctoCRepository.saveAndFlush(fatDoctoC);

				if (isSaida) {
					
					// The exit document gets one item per order item, keyed by the header and that
					// item's product.
					List<FatOrdemProducaoItem> producaoItems =  fatOrdemProducaoItemRepository.findByOrdemProducao(gerar);
					
					List<FatDoctoI> doctoIs = producaoItems.stream()
					.map((ordemItem)->{
						FatDoctoI fatDoctoI = new FatDoctoI();
						fatDoctoI.setId(new FatDoctoIPK(doctoC, ordemItem.getProduto()));
						// A null quantity or value becomes zero. The item total is value ×
						// quantity, for example 2.50 × 3 = 7.50.
						fatDoctoI.setQtde(Try.ofFailable(()-> ordemItem.getQtde()).orElse(BigDecimal.ZERO));
						fatDoctoI.setValorUnitarioLiquido(Try.ofFailable(()-> ordemItem.getValor()).orElse(BigDecimal.ZERO));
						fatDoctoI.setValorUnitario(Try.ofFailable(()-> ordemItem.getValor()).orElse(BigDecimal.ZERO));
						fatDoctoI.setValorTotal(fatDoctoI.getValorUnitario().multiply(fatDoctoI.getQtde()));
						return fatDoctoIRepository.saveAndFlush(fatDoctoI);
					})
					.collect(Collectors.toList());
					// The exit document's total is its items' total, not the order's.
					doctoC.setValortotalDocto(doctoIs.stream().map(FatDoctoI::getValorTotal).reduce(BigDecimal.ZERO, BigDecimal::add));
					doctoC.setTotalliquidoprodutos(doctoC.getValortotalDocto());
					// The header is saved again with the recomputed totals; an order with no items
					// leaves both totals at zero.
					fatDoctoCRepository.saveAndFlush(doctoC);
					
				} else {

					// The entry document holds a single item: the order's own product with the
					// order's quantity and value.
					FatDoctoI fatDoctoI = new FatDoctoI();
					fatDoctoI.setId(new FatDoctoIPK(doctoC, gerar.getProduto()));
					fatDoctoI.setQtde(Try.ofFailable(()-> gerar.getQtde()).orElse(BigDecimal.ZERO));
					fatDoctoI.setValorUnitarioLiquido(Try.ofFailable(()-> gerar.getValor()).orElse(BigDecimal.ZERO));
					fatDoctoI.setValorUnitario(Try.ofFailable(()-> gerar.getValor()).orElse(BigDecimal.ZERO));
					fatDoctoI.setValorTotal(fatDoctoI.getValorUnitario().multiply(fatDoctoI.getQtde()));
					fatDoctoIRepository.saveAndFlush(fatDoctoI);
				
				}
				// The returned header carries the controle that gerarOrdem stores on the order.
				return doctoC;

			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		    
		    
			
	}

	/**
	 * A null command does nothing. The order is never removed, only marked EXCLUIDA, and the
	 * method returns true on every path that does not throw.
	 */
	public boolean delete(FatOrdemProducao command) {
		
		if (command != null) {
			
			// Only GERADO orders have documents to release. The status must be non-null here,
			// since equals is called on it.
			if (command.getStatusOrdemProducao().equals(StatusOrdemProducao.GERADO)) {
				// deleteCascade refuses status 12: the order releases its own documents, in memory only.
				for (Long controle : Arrays.asList(command.getControleSaida(), command.getControleEntrada())) {
					// The lookup result is used directly, so both stored control numbers must
					// point to existing documents.
					FatDoctoC docto = fatDoctoCRepository.findByControle(controle);
					docto.setStatuslcto(StatusJkaw.STATUS_05.getStatus());
					fatDoctoCCommandService.deleteCascade(null, docto);
				}
			}
			
			command.setStatusOrdemProducao(StatusOrdemProducao.EXCLUIDA);
			saveOrUpdate(command);
		}
		return true;
	}

	
}
