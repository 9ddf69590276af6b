/*
 * Builds, saves and settles batches that pay off receivable or payable titles (FinancRp). The
 * one-argument create fills defaults (transaction, cadastro, account) from FatParameter and a
 * Diretiva, and the list variant adds totals taken from the selected titles. baixar checks the
 * batch, saves the header, writes one FinancCcMovto for the amount posted, then writes one
 * FinancRpBaixa per title, each tagged with that movement's controle. With several titles, amounts
 * are split in proportion to each title's saldo, and the last title in docto order absorbs the
 * rounding remainder.
 */
package com.zalralia.service;

import com.zalralia.def.FinancRpNatureza;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.empresa.FinancRpLctoBaixa;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FinancCcMovtoRepository;
import com.zalralia.repository.empresa.FinancCcRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpLctoBaixaRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpLctoBaixaCommandService {

	@Lazy
	@Inject
	private FinancRpLctoBaixaRepository financRpLctoBaixaRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;
	
	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;
	
	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;
	
	@Lazy
	@Inject
	private FinancRpQueryService financRpQueryService;
	
	@Lazy
	@Inject
	private FinancCcRepository financCcRepository;
	
	@Lazy
	@Inject
	private FinancRpBaixaRepository financRpBaixaRepository;
	
	@Lazy
	@Inject
	private FinancCcMovtoRepository financCcMovtoRepository;
	
	public FinancRpLctoBaixa create(FinancRpNatureza financRpNatureza) {
		
		FinancRpLctoBaixa financRpLctoBaixa = null;
		// Lookup falls back from the default-filial parameter, to the first stored one, to a new
		// FatParameter(1, 1); because orElse evaluates its argument first, findAll runs on every
		// call.
		FatParameter fatParameter = fatParameterRepository
		 .findByFatFilialPadrao(1)
		 .orElse(fatParameterRepository.findAll().stream().findFirst()
				 .orElse(new FatParameter(1, 1)));
		
		// A null natureza counts as CREDITO: credit uses the receivable à vista transaction, any
		// other natureza the payable one.
		FatTransacao fatTransacaoAVista = 
				fatTransacaoQueryService.get(Optional
						.ofNullable(financRpNatureza)
						.orElse(FinancRpNatureza.CREDITO).equals(FinancRpNatureza.CREDITO) 
						?fatParameter.getFinanctransacaoRecAVista()
						:fatParameter.getFinanctransacaoPagAVista());
		// If the Diretiva lookup throws, an empty Diretiva is used, so the getters below see its
		// default values.
		Diretiva diretivaVenda = 
				   Try.ofFailable(() -> fatTransacaoQueryService.getByTransacaoCodigo(
						   fatParameter.getFatFilialPadrao(), fatParameter.getFattransacaopadraovendaLcto())).orElse(new Diretiva()); 
		
		financRpLctoBaixa = new FinancRpLctoBaixa();
		// An exception here is printed and the record is returned with whatever fields were set
		// before it.
		try {
		  financRpLctoBaixa
		  		.setFatTransacao(fatTransacaoAVista);
		  
		  // A Diretiva default cadastro is used only when greater than zero; otherwise the
		  // parameter's default sales client is used, and null if neither exists.
		  financRpLctoBaixa
		  		.setCadastro(cadCadastroRepository
		  		.findById(diretivaVenda.getD141CadastroPadrao()  > 0 
		  				?diretivaVenda.getD141CadastroPadrao() 
		  				:fatParameter.getFatClientePadraoVenda())
		  				.orElse(null));
		  
		  // Falls back to the parameter's cash account when the Diretiva account is not found.
		  financRpLctoBaixa
		  		.setCcPadrao(financCcRepository
		  				.findById(diretivaVenda.getD420CCPadrao())
		  				.orElse(financCcRepository.findById(fatParameter.getFinancCcCaixa()).orElse(null)));		  
		  
		}catch(Exception e) {e.printStackTrace();}
		
		return financRpLctoBaixa;
	}

	/**
	 * Totals are summed over the titles and rounded to 2 places HALF_UP, e.g. 10.004 + 5.003 =
	 * 15.007 → 15.01; an empty list gives 0.00, and a null value in any title makes add throw.
	 */
	public FinancRpLctoBaixa create(FinancRpNatureza financRpNatureza, List<FinancRp> financRps) {
		
		FinancRpLctoBaixa financRpLctoBaixa = create(financRpNatureza);
		financRpLctoBaixa.setFinancRps(financRps);
		
		BigDecimal totalBruto= financRps.stream()
				.map(a -> a.getValorTotal()).reduce(BigDecimal.ZERO, BigDecimal::add)
				.setScale(2, RoundingMode.HALF_UP);

		BigDecimal totalJuros= financRps.stream()
				.map(a -> a.getValorJurosmora()).reduce(BigDecimal.ZERO, BigDecimal::add)
				.setScale(2, RoundingMode.HALF_UP);
		
		BigDecimal totalAcrs= financRps.stream()
				.map(a -> a.getValorAcrescimo()).reduce(BigDecimal.ZERO, BigDecimal::add)
				.setScale(2, RoundingMode.HALF_UP);
		
		BigDecimal totalDesc= financRps.stream()
				.map(a -> a.getValorDesconto()).reduce(BigDecimal.ZERO, BigDecimal::add)
				.setScale(2, RoundingMode.HALF_UP);
		
		BigDecimal totalSaldo= financRps.stream()
				.map(a -> a.getValorSaldo()).reduce(BigDecimal.ZERO, BigDecimal::add)
				.setScale(2, RoundingMode.HALF_UP);

		financRpLctoBaixa.setNatureza(financRpNatureza.getValor());
		financRpLctoBaixa.setValorjuros(totalJuros);
		financRpLctoBaixa.setValordespesa(totalAcrs);
		financRpLctoBaixa.setValordesconto(totalDesc);
		// Debit and paid amount both start at the full open saldo, so by default the whole balance
		// is settled.
		financRpLctoBaixa.setTotalDebito( totalSaldo);
		financRpLctoBaixa.setValorPago(totalSaldo);
		financRpLctoBaixa.setObs(financRpQueryService.montaHistorico(financRps));
		
		// The cadastro becomes the one with the first non-blank cadastro UUID among the titles;
		// with none, the current cadastro is reloaded by its own uuid. If that cadastro is null,
		// the exception is swallowed and the field is left as it was.
		try {  
			financRpLctoBaixa.setCadastro(
					cadCadastroRepository.findByUuid(
							financRps.stream()
							.map(a -> a.getCadastroUUID())
							.filter(StringUtils::isNotBlank).findFirst().orElseGet(() -> financRpLctoBaixa.getCadastro().getUuid())).orElse(null));
		}catch(Exception e) {} //NULL Point
		
		return financRpLctoBaixa;
		
	}

	/**
	 * A non-blank uuid with no stored match, or a blank uuid, creates a new record; either way the
	 * command is merged onto the target and flushed at once.
	 */
	public FinancRpLctoBaixa saveOrUpdate(FinancRpLctoBaixa command) {
		
		FinancRpLctoBaixa target = new FinancRpLctoBaixa();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financRpLctoBaixaRepository
					.findByUuid(command.getUuid())
					.orElse(target);
		} 
		
		return financRpLctoBaixaRepository.saveAndFlush(target.merge(command));

	}	

	/**
	 * cadFilial.get() throws if the filial id does not exist. An existing record found by uuid
	 * must belong to the same filial, or the update is refused.
	 */
	public FinancRpLctoBaixa saveOrUpdate(Integer filialId, FinancRpLctoBaixa command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FinancRpLctoBaixa target = new FinancRpLctoBaixa(cadFilial.get());
		command.setFilial(cadFilial.get());
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financRpLctoBaixaRepository.findByUuid(command.getUuid())
					.orElse(target);		
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}
		
		return financRpLctoBaixaRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * The batch needs at least one title, a transaction and an account. A uuid that already exists
	 * is rejected, so each batch can be settled only once.
	 */
	public FinancRpLctoBaixa baixar(int filialId, FinancRpLctoBaixa command) {

		FinancRpLctoBaixa target = new FinancRpLctoBaixa();
		
		if (command.getFinancRps()==null ||
				command.getFinancRps().size()<=0) {
			throw new IllegalArgumentException("Nenhuma conta à receber/pagar selecionada!");}
		
		if (command.getFatTransacao()==null) {
			throw new IllegalArgumentException("Transação p/ baixa  não selecionada!");}
		
		if (command.getCcPadrao()==null) {
			throw new IllegalArgumentException("Conta p/ baixa não selecionada!");}
		

		if (StringUtils.isNotBlank(command.getUuid())) {
		  Optional<FinancRpLctoBaixa> byUuid = financRpLctoBaixaRepository.findByUuid(command.getUuid());
		  if (byUuid.isPresent()) {
			  throw new IllegalArgumentException("Baixa já realizada!");
		  }else {
				target = byUuid
						 .orElse(target);
		  }
			
		}

		// The Diretiva is looked up with filial 1; if the lookup throws, an empty Diretiva is
		// used.
		Diretiva diretiva = 
				   Try.ofFailable(() -> fatTransacaoQueryService.getByTransacaoCodigo(
						   1, command.getFatTransacao().getCodigo())).orElse(new Diretiva()); 		
		

		
			command.setFilial(cadFilialRepository.findById(filialId).orElse(null));

			// The header is saved before the movement is built, so getFinancCcMovto reads the
			// persisted target's values.
			target = financRpLctoBaixaRepository.saveAndFlush(target.merge(command));

		
		// The posted amount is the stored net value or, when that is null, paid minus change, e.g.
		// 100.00 paid with 5.00 change gives 95.00.
		BigDecimal vlLancado = ObjectUtils.defaultIfNull(target.getValorliquido(),command.getValorPago().subtract(command.getValortroco())) ;
		BigDecimal vlLancadoJuros = ObjectUtils.defaultIfNull(target.getValorjuros(), BigDecimal.ZERO) ;
		BigDecimal vlLancadoDespesa = ObjectUtils.defaultIfNull(target.getValordespesa(), BigDecimal.ZERO) ;
		BigDecimal vlLancadoDesconto = ObjectUtils.defaultIfNull(target.getValordesconto(), BigDecimal.ZERO) ;
		
		BigDecimal xValor = new BigDecimal("0.000") ;
		BigDecimal xJuros = new BigDecimal("0.000") ;
		BigDecimal xDescontos = new BigDecimal("0.000") ;
		BigDecimal xDespAces = new BigDecimal("0.000") ;
		BigDecimal xDevolucao = new BigDecimal("0.000") ;
		BigDecimal valorBaixar = new BigDecimal("0.000") ;
		BigDecimal rxValor = new BigDecimal("0.000") ;
			target.setValorbruto(vlLancado);
		
		
				/*
				* Monta registro de FinancCcMovto (parâmetro compoe cabecario do valor de lançamento) 
				*/
				
				/*
				* Monta lançamentos de baixa de FinancRpBaixa com rateio de lançamento, conforme regra 
				* 1 item 
				* Fixa todo lançamento em favor do titulo 
				*/
			BigDecimal totalSaldo= command.getFinancRps().stream()
					.map(a -> a.getValorSaldo()).reduce(BigDecimal.ZERO, BigDecimal::add)
					.setScale(2, RoundingMode.HALF_UP);
			
			/*caso pagamento ultrapasse o total da fatura, será considerado saldo da mesma importancia paga */
			if (vlLancado.compareTo(totalSaldo)>0) {
				// Example: titles with a 80.00 total saldo and 95.00 posted are capped to 80.00,
				// and valorPago and valorbruto are set to match.
				vlLancado = totalSaldo;
				target.setValorPago(vlLancado);
				target.setValorbruto(vlLancado);
				
			}
			
			// A single account movement carries the whole posted amount; its controle links every
			// FinancRpBaixa written below.
			FinancCcMovto financCcMovto = financCcMovtoRepository.saveAndFlush(getFinancCcMovto(diretiva, target, vlLancado,command.getCadastro()));
			
			target.setFinancCcMovto(financCcMovto);
			
				// Saved again so the header stores the link to the new movement.
				target = financRpLctoBaixaRepository.saveAndFlush(target);
			
			if (command.getFinancRps().size()==1) {
				
				FinancRp financRp = command.getFinancRps().get(0);
				
				// With one title, each component is the smaller of the title's value and the
				// batch's value, compared in cents as doubles, e.g. saldo 50.00 and posted 30.00
				// settles 30.00.
				valorBaixar = (financRp.getValorSaldo().movePointRight(2).doubleValue() < vlLancado.movePointRight(2).doubleValue()) ?financRp.getValorSaldo():vlLancado;
				xValor =  valorBaixar;
				xJuros = (financRp.getValorJurosmora().movePointRight(2).doubleValue() < vlLancadoJuros.movePointRight(2).doubleValue()) ?financRp.getValorJurosmora():vlLancadoJuros;
			    xDescontos = (financRp.getValorDesconto().movePointRight(2).doubleValue() < vlLancadoDesconto.movePointRight(2).doubleValue()) ?financRp.getValorDesconto():vlLancadoDesconto;
				xDespAces = (financRp.getValorAcrescimo().movePointRight(2).doubleValue() < vlLancadoDespesa.movePointRight(2).doubleValue()) ?financRp.getValorAcrescimo():vlLancadoDespesa;
						
				FinancRpBaixa financRpBaixa = getFinancRpBaixa(target, 
						xValor, xJuros, xDescontos, xDespAces, xDevolucao, financRp);
				
				financRpBaixa.setFinancCcMovtoControle(financCcMovto.getControle());
				financRpBaixaRepository.saveAndFlush(financRpBaixa);
			}else {
			// The counter marks the last title, which takes the rounding remainders.
			AtomicInteger counter = new AtomicInteger(0);
			
				// Sorting by docto makes the choice of last title repeatable.
				for (FinancRp financRp: command.getFinancRps().stream()
					.sorted(Comparator.comparing(FinancRp::getDocto)).collect(Collectors.toList())) {
					
						//JUROS
						xJuros = financRp.getValorJurosmora()
								.multiply(financRp.getValorSaldo().divide(totalSaldo,BigDecimal.ROUND_HALF_DOWN).setScale(3, RoundingMode.HALF_DOWN));
								
							//DESCONTOS
							xDescontos = financRp.getValorDesconto()
								.multiply(financRp.getValorSaldo().divide(totalSaldo,BigDecimal.ROUND_HALF_DOWN).setScale(3, RoundingMode.HALF_DOWN));
							
							//DESPESA ACESSORIAS	
							xDespAces = financRp.getValorAcrescimo()
								.multiply(financRp.getValorSaldo().divide(totalSaldo,BigDecimal.ROUND_HALF_DOWN).setScale(3, RoundingMode.HALF_DOWN));
						
						if (counter.incrementAndGet()==command.getFinancRps().size()) {
				
							
							// The last title's principal is its saldo less its juros and expenses
							// plus its discount.
							xValor = financRp.getValorSaldo()
							.subtract(xJuros)
							.subtract(xDespAces)
							.add(xDescontos).setScale(3, RoundingMode.HALF_DOWN);

						}else {
							rxValor = 
									(financRp
									.getValorSaldo()
									.multiply(target.getValorbruto()))
								    .divide(target.getValorPago(), 5, RoundingMode.HALF_DOWN)
								    .setScale(3, RoundingMode.HALF_DOWN);

							xValor = rxValor;
							
							// Other titles get saldo × valorbruto / valorPago, at 5 places then 3,
							// e.g. 30.00 × 80 / 80 = 30.000.
							xValor = financRp
									.getValorSaldo()
								.multiply(target.getValorbruto())
								.divide(target.getValorPago(), 5, RoundingMode.HALF_DOWN)
								.setScale(3, RoundingMode.HALF_DOWN);
						}
					
					// Running remainders shrink by each title's share rounded to 2 places.
					vlLancado = 
							vlLancado.subtract(xValor.setScale(2, RoundingMode.HALF_DOWN))
							.setScale(2, RoundingMode.HALF_DOWN);
						
					vlLancadoJuros = 
							vlLancadoJuros.subtract(xJuros.setScale(2, RoundingMode.HALF_DOWN))
							.setScale(2, RoundingMode.HALF_DOWN);
					
					vlLancadoDespesa = 
							vlLancadoDespesa.subtract(xDespAces.setScale(2, RoundingMode.HALF_DOWN))
							.setScale(2, RoundingMode.HALF_DOWN);
					
					vlLancadoDesconto = 
							vlLancadoDesconto.subtract(xDescontos.setScale(2, RoundingMode.HALF_DOWN))
							.setScale(2, RoundingMode.HALF_DOWN);

					// On the last title any non-zero remainder is added back, so the parts sum to
					// the header totals, e.g. 80.00 posted less 30.00 and 29.99 leaves 20.01, with
					// last share 20.00 it becomes 20.01.
					if (counter.get()==command.getFinancRps().size()) {
					
						if (vlLancado.compareTo(BigDecimal.ZERO)!=0) {
							xValor= xValor.add(vlLancado);
						}
						if (vlLancadoJuros.compareTo(BigDecimal.ZERO)!=0) {
							xJuros= xJuros.add(vlLancadoJuros);
						}
						if (vlLancadoDespesa.compareTo(BigDecimal.ZERO)!=0) {
							xDespAces= xDespAces.add(vlLancadoDespesa);
						}
						if (vlLancadoDesconto.compareTo(BigDecimal.ZERO)!=0) {
							xDescontos= xDescontos.add(vlLancadoDesconto);
						}
					}
					FinancRpBaixa financRpBaixa = getFinancRpBaixa(target, 
							xValor, xJuros, xDescontos, xDespAces, xDevolucao, financRp);
					
					financRpBaixa.setFinancCcMovtoControle(financCcMovto.getControle());
					financRpBaixaRepository.saveAndFlush(financRpBaixa);
					
				}
				
			}

		
		return  target;
	}

	/**
	 * Copies header data into a movement; a Diretiva natureza of "C" gives "Credito", anything
	 * else "Debito". Automatic conciliation also stamps the current date.
	 */
	private FinancCcMovto getFinancCcMovto(Diretiva diretiva, FinancRpLctoBaixa target, BigDecimal vlLancado, CadCadastro cadastro) {
		FinancCcMovto financCcMovto = (new FinancCcMovto());
					financCcMovto.setFinancCc(target.getCcPadrao());	
					financCcMovto.setDocumento(target.getDocto());
					financCcMovto.setNominal(target.getNominal());
					financCcMovto.setCadFilial(target.getFilial());
					financCcMovto.setFatTransacao(target.getFatTransacao());
					financCcMovto.setCadastro(cadastro);
					financCcMovto.setDataEmissao(target.getEmissao());
					financCcMovto.setDataVencimento(target.getVcto());
					financCcMovto.setDataReferencia(target.getEmissao());
					financCcMovto.setHistorico(target.getObs());
					financCcMovto.setNatureza((diretiva.getD412Natureza().equals("C") ?"Credito":"Debito"));
					financCcMovto.setValor(vlLancado);
					financCcMovto.setConciliado(diretiva.isD414ConciliarAutomatico());
					financCcMovto.setDataConciliacao((diretiva.isD414ConciliarAutomatico()?new Date():null));
					financCcMovto.setContasReceberPagar(true);
					financCcMovto.setFinancRpLctoBaixaLcto(target.getLcto());
		return financCcMovto;
	}

	private FinancRpBaixa getFinancRpBaixa(final FinancRpLctoBaixa target, final BigDecimal xValor,
			final BigDecimal xJuros, final BigDecimal xDescontos, final BigDecimal xDespAces,
			final BigDecimal xDevolucao, final FinancRp financRp) {
		FinancRpBaixa financRpBaixa = new FinancRpBaixa();
					financRpBaixa.setFinancRpLctoBaixa(target);
					financRpBaixa.setFinancRp(financRp);
					financRpBaixa.setDataPgto(target.getEmissao());
					// Amount received is principal + juros + expenses − discount at 3 places, e.g.
					// 30 + 1 + 0.5 − 2 = 29.500.
					financRpBaixa.setValorRecebido(xValor.add(xJuros).add(xDespAces).subtract(xDescontos).setScale(3, RoundingMode.HALF_DOWN));
					financRpBaixa.setValorJuros(xJuros);
					financRpBaixa.setValorDespesasac(xDespAces);
					financRpBaixa.setValorDevolucaom(xDevolucao);
					financRpBaixa.setValorDescontos(xDescontos);
					financRpBaixa.setValorLiquido(xValor);
					financRpBaixa.setDocto(financRp.getDocto());
					financRpBaixa.setHistorico(target.getObs());
					financRpBaixa.setFatTransacaoId(target.getFatTransacao().getId());
					// For status "G" the title's fatura goes into the movement controle, but
					// baixar then overwrites that field with the new movement's controle; other
					// statuses keep it as fatDoctoCControle.
					if (financRp.getStatusReg().equalsIgnoreCase("G")) {
						financRpBaixa.setFinancCcMovtoControle(financRp.getFatura());
					}else {
						financRpBaixa.setFatDoctoCControle(financRp.getFatura());
					}

		return financRpBaixa;
	}

	/**
	 * Any failure, including a missing id, is printed and reported as false.
	 */
	public boolean delete(Integer id) {
		try {
			financRpLctoBaixaRepository.deleteById(id);
			return true;
		}catch(Exception e) {e.printStackTrace(); return false;}
	}

	/**
	 * Records are saved concurrently in no fixed order; the first exception that propagates makes
	 * the method return false.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FinancRpLctoBaixa> list) {
		try {
			
			list
			 .parallelStream()
			 .forEach(
					 financRpLctoBaixa -> {
						 // lcto is cleared so only the uuid decides whether saveOrUpdate updates
						 // or inserts.
						 financRpLctoBaixa.setLcto(null);
						 saveOrUpdate(filialId, financRpLctoBaixa);
					 });
		return true;
		}catch(Exception e) {e.printStackTrace();}
		return false;		
	}
	


}
