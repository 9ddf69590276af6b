/*
 * Reads installments of a payment condition and recalculates a condition's installments around one
 * changed installment, the "alterada". Installments are matched by their parcela number. Each
 * recalculation mutates the given objects and returns the same list, so the three can be chained.
 * The caller in this document chains due days, then charging fields, then percentages.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.repository.empresa.FatCondPgPRepository;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatCondPgPQueryService {
	
	@Lazy	@Inject	private FatCondPgPRepository fatCondPgPRepository;
	
	public List<FatCondPgP> findByFatCondPg(FatCondPg condPgto, Sort sort) {
		return fatCondPgPRepository.findByFatCondPg(condPgto, sort);	
	}
	
	public boolean existsByFatCondPgAndParcela(FatCondPg fatCondPg, Integer parcela) {
		return fatCondPgPRepository.existsByFatCondPgAndParcela(fatCondPg, parcela);
	}
	
	public Optional<FatCondPgP> findByFatCondPgAndParcela(FatCondPg fatCondPg, Integer parcela) {
		return fatCondPgPRepository.findByFatCondPgAndParcela(fatCondPg, parcela);
	}

	public Optional<FatCondPgP> findById(Integer id) {
		return fatCondPgPRepository.findById(id);
	}
	
	/**
	 * Keeps the total at 100. The changed installment keeps its value, earlier ones are untouched,
	 * and the remainder is split evenly over later ones. For example, with four rows at 25 each
	 * and row 2 changed to 35: earlier sum 25, sum so far 60, remainder -40, so rows 3 and 4 get
	 * 20 each, and the total is 100.
	 */
	public  List<FatCondPgP> recalcParcelasPerc(List<FatCondPgP> parcelas, FatCondPgP alterada){
		
		Stream<FatCondPgP> antes = parcelas.parallelStream().filter(parcela->parcela.getParcela() < alterada.getParcela());
		BigDecimal antesSoma = antes.map(parcela->parcela.getPercentual()).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal somaAteAlterada = antesSoma.add(alterada.getPercentual());
		System.out.println(somaAteAlterada);
		List<FatCondPgP> depois = parcelas.parallelStream().filter(parcela->
				parcela.getParcela() > alterada.getParcela())
				.collect(Collectors.toList());
				
				// Caps the changed installment at 100 minus the earlier sum, but only when the sum
				// so far exceeds 99.99 and more than one installment follows.
				if (somaAteAlterada.compareTo(new BigDecimal("99.99"))>0 && depois.size()>1) {
						alterada.setPercentual(new BigDecimal(100).subtract(antesSoma));
				}
				
		BigDecimal restante = somaAteAlterada.subtract(new BigDecimal(100));
		
		if (depois.size()>0) { 
			// The quotient keeps the remainder's scale, with the rounding mode given by the int
			// argument. abs() turns a shortfall below 100 into a positive share for each later
			// row.
			BigDecimal val =restante.divide(new BigDecimal(depois.size()), 5).abs();
			depois.forEach(item->item.setPercentual(val));
		}
		
		//Recheck Total não pode passar de 100
		BigDecimal total =  parcelas.parallelStream().map(parcela->parcela.getPercentual()).reduce(BigDecimal.ZERO, BigDecimal::add);
		// The highest-numbered installment absorbs whatever rounding left over, so the sum becomes
		// exactly 100; an empty list skips this.
		Optional<FatCondPgP> last = parcelas.stream()
									.sorted(java.util.Comparator.comparingInt(FatCondPgP::getParcela).reversed())
									.findFirst();
		if (last.isPresent()) {
			last.get().setPercentual(last.get().getPercentual().add(new BigDecimal(100).subtract(total)));
		}
		
		return parcelas;
	}
	
	/**
	 * Installments numbered after the changed one take its portador, charging type and
	 * classification; earlier ones and the changed one are left as they are.
	 */
	public  List<FatCondPgP> recalcParcelasValues(List<FatCondPgP> parcelas, FatCondPgP alterada){
		parcelas.parallelStream().filter(val->val.getParcela() > alterada.getParcela()).forEach(item->{
			item.setFinancPortador(alterada.getFinancPortador());
			item.setFinancTipoCobranca(alterada.getFinancTipoCobranca());
			item.setFinancClassificacaoG(alterada.getFinancClassificacaoG());
		});
		return parcelas;
	}

	public  List<FatCondPgP> recalcParcelasVcto(List<FatCondPgP> parcelas, FatCondPgP alterada){
		// With no installment numbered one below the changed one (for example installment 1), the
		// changed one is its own predecessor and the gap below is 0.
		FatCondPgP anterior = parcelas.stream()
									  .filter(fatCondPgP->fatCondPgP.getParcela() == (alterada.getParcela()-1))
									  .findFirst()
									  .orElse(alterada);
		
		// When the previous installment's days exceed the changed one's, later due days are left
		// alone.
		if (anterior.getDiasEmissao() > alterada.getDiasEmissao()) return parcelas;
		
		int dias = alterada.getDiasEmissao() - anterior.getDiasEmissao();
		System.out.println("Dias Entre datas:"+dias);
		List<FatCondPgP> depois = parcelas.stream().filter(val->val.getParcela() > alterada.getParcela())
									 
									 .sorted(Comparator.comparingInt(FatCondPgP::getParcela))
									 .collect(Collectors.toList());
		// Chaining starts from the changed installment, and each later one is placed one step
		// after the one before it, in ascending parcela order. For example, installment 1 changed
		// to 15 sets 2 to 30 and 3 to 45.
		anterior = alterada;
		// For installment 1 with a zero gap, the step is its own days, or 30 when those are 0.
		// Another installment steps by its gap to the one before it, or by its own days when that
		// gap is 0. For example, installment 1 at 30 and installment 2 changed to 60 set 3 to 90
		// and 4 to 120.
		if (alterada.getParcela()==1 && dias == 0) {
			dias = alterada.getDiasEmissao() == 0 ? 30 : alterada.getDiasEmissao();
		} else if (dias == 0) {
			dias = alterada.getDiasEmissao();
		}
		for (FatCondPgP p : depois) {
			p.setDiasEmissao(anterior.getDiasEmissao() + dias);
			anterior = p;
		}
		
		return parcelas;
	}

}
