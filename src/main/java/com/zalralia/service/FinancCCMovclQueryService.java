/*
 * Reads account-movement class entries and reshares their amounts so they add up to the movement's
 * total. The three-argument recalculation keeps entries dated before the edited one and checks
 * that they plus the edited amount stay within the total. It then splits the remainder evenly
 * across later entries and moves rounding leftovers onto the last of them. The two-argument
 * variant only corrects the last entry. Both change the passed entries in place.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FinancCcMovcl;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.repository.empresa.FinancCcMovclRepository;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancCCMovclQueryService implements DefaultQueryService<FinancCcMovcl, Integer>{

  protected static final Logger logger = LoggerFactory.getLogger(FinancCCMovclQueryService.class);
  
  @Lazy
  @Inject
  private FinancCcMovclRepository financCcMovclRepository;

  @Override
  public FinancCcMovcl getOne(Integer controle) {
    try {
      // A logging failure is printed and ignored so the lookup still runs; the anonymous class
      // only serves to obtain the current Method.
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return financCcMovclRepository.findById(controle).orElse(null);
  }

  public Page<FinancCcMovcl> lista(PageRequest pageRequest) {
    return financCcMovclRepository.findAll(pageRequest);
  }
  
  public List<FinancCcMovcl> lista(Long  movtoId) {
    return financCcMovclRepository.findByFinancCcMovtoControle(movtoId);
  }

  public List<FinancCcMovcl> recalcParcelasValor(FinancCcMovto lancamento, List<FinancCcMovcl> classes, FinancCcMovcl alterada) {
    // With zero or one entry, the edited entry takes the full movement value and is returned
    // alone.
    if (classes.size() <= 1) {
      alterada.setValor(lancamento.getValor());
      return Arrays.asList(alterada);
    }
    // A null date on either side counts as neither earlier nor later, and neither does an entry
    // dated the same as the edited one.
    List<FinancCcMovcl> antes = classes.stream().filter(val -> (val.getIssueDate() != null && alterada.getIssueDate() != null) && val.getIssueDate().isBefore(alterada.getIssueDate())).collect(Collectors.toList());
    BigDecimal sum = sumTotal(antes).add(alterada.getValor());
    logger.debug("Valor > sumTotalParcelas(antes).add(alterada.getValorTotal()) >  {} ", sum);

    /**
     * SE A LISTA DE PARCELAS ATÉ O SEGMENTO ALTERADO FOR MAIOR QUE O VALOR ENTÃO EXCESSÃO
     */
    if (sum.doubleValue() > lancamento.getValor().doubleValue()) {
      // Example: total 100.00, earlier 30.00 and edited 80.00 sum to 110.00 and are rejected.
      String err = "valor da soma " + sum + " é maior que o total :" + lancamento.getValor();
      logger.error(err);
      throw new IllegalArgumentException(err);
    }

    /**
     * BUSCA PARCELAS POSTERIORES AO ALTERADO
     * E ASSOCIA A VARIAVEL resto A DIFERENÇA ENTRE VALOR TOTAL E A LISTA ATE O SEGMENTO ALTERADO
     */
    List<FinancCcMovcl> depois = classes.stream().filter(val -> (val.getIssueDate() != null && alterada.getIssueDate() != null) && val.getIssueDate().isAfter(alterada.getIssueDate())).collect(Collectors.toList());
    BigDecimal resto = lancamento.getValor().subtract(sum);
    logger.debug("Valor do resto >  {} ", resto);

    /**
     * ALOCA A CADA POSICAO O VALOR DE resto / QUANTIDADE DE PARCELAS POSTERIORES
     * DIVIDE AS PARCELAS POSTERIORES DE acordo com resto
     */
    depois.stream().map(val -> {
      // Each later entry gets resto divided by their count, rounded half-down to two places, so
      // 50.00 over three gives 16.67 each.
      val.setValor(resto.divide(new BigDecimal(depois.size()).setScale(2, BigDecimal.ROUND_HALF_DOWN), BigDecimal.ROUND_HALF_DOWN).setScale(2, BigDecimal.ROUND_HALF_DOWN));
      logger.debug("Valor parcelas restantes >  {} ", val.getValor());
      return val;
    }).collect(Collectors.toList());

    // With no later entries, findAny picks some entry from the whole list to absorb the
    // correction.
    FinancCcMovcl last = depois.stream().reduce((s,d) -> d).orElse(classes.stream().findAny().get());
    logger.debug("Valor da última parcela >  {} ", last.getValor());
    // Example: total 100.00 with entries 30.00, 20.00, 16.67, 16.67 and 16.67 sums to 100.01, so
    // the last drops to 16.66.
    last.setValor(last.getValor().add(lancamento.getValor().subtract(sumTotal(classes))).setScale(2, BigDecimal.ROUND_HALF_DOWN));
    logger.debug("Valor da última parcela após arredondamentos>  {} ", last.getValor());
    return classes;
  }

  public List<FinancCcMovcl> recalcParcelasValor(FinancCcMovto financCcMovto, List<FinancCcMovcl> classes) {
    if((classes != null) && (classes.size() > 0)) {
      FinancCcMovcl last = classes.stream().reduce((s,d) -> d).orElse(classes.stream().findAny().get());
      logger.debug("Valor da última parcela >  {} ", last.getValor());
      last.setValor(last.getValor().add(financCcMovto.getValor().subtract(sumTotal(classes))).setScale(2, BigDecimal.ROUND_HALF_DOWN));
      logger.debug("Valor da última parcela após arredondamentos>  {} ", last.getValor());    
      return classes;
    }
    // Null or empty input gives a new empty list, not null.
    return new ArrayList<FinancCcMovcl>();
  }

  public BigDecimal sumTotal(List<FinancCcMovcl> parcelas) {
    // An empty list sums to zero; a null valor in any entry makes the add throw.
    return parcelas.stream().map(a -> a.getValor()).reduce(BigDecimal.ZERO, BigDecimal::add);
  }
}
