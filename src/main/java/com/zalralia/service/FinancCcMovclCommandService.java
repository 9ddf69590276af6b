/*
 * Creates, rebuilds and deletes FinancCcMovcl rows, which spread a FinancCcMovto's value over
 * management classifications. Rows are copied from the classification lines of each FinancRp
 * reached through the baixas tied to the movement, or built from the movement itself by
 * incluirClasse. incluirClasse splits the movement value evenly and passes the list to
 * FinancCCMovclQueryService.recalcParcelasValor before saving. saveOrUpdateByFinancCCMovto builds
 * a default row from the transaction's directive when there are no rows, otherwise it recalculates
 * the given rows, and it then saves each one by uuid. Branch-scoped saves refuse rows that belong
 * to another branch.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FinancCcMovcl;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.empresa.FinancClassificacaoGerencial;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FinancCcMovclRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpClRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancCcMovclCommandService {

	@Lazy
	@Inject
	private FinancCcMovclRepository financCcMovclRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FinancRpClRepository financRpClRepository;

	@Lazy
	@Inject
	private FinancRpBaixaRepository financRpBaixaRepository;

	@Lazy
	@Inject
	private FinancCCMovclQueryService financCCMovclQueryService;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	@Lazy
	@Inject
	private FinancClassificacaoGerencialQueryService financClassificacaoGerencialQueryService;

	public FinancCcMovcl create() {
		return new FinancCcMovcl();
	}

	/**
	 * For every baixa whose launch points at this movement's controle, and for every
	 * classification line of that baixa's FinancRp, one row is saved with tipolcto "A".
	 * Classification, natureza and valor come from the FinancRp line, not the movement, so two
	 * baixas with three lines each yield six rows, each flushed on its own.
	 */
	public List<FinancCcMovcl> saveFromFinancCCMovto(FinancCcMovto financCcMovto) {
		List<FinancCcMovcl> created = new ArrayList<FinancCcMovcl>();
		this.financRpBaixaRepository
				.findByFinancRpLctoBaixaFinancCcMovtoControle(financCcMovto.getControle())
				.forEach(financRpBaixa -> {
					financRpClRepository.findByFinancRp(financRpBaixa.getFinancRp())
							.forEach(financRpCl -> {
								FinancCcMovcl financCcMovcl = new FinancCcMovcl();
								financCcMovcl.setFinancCcId(financCcMovto.getFinancCc().getId());
								financCcMovcl.setFinancCcMovto(financCcMovto);
								financCcMovcl.setDatalcto(financCcMovto.getDataEmissao());
								financCcMovcl
										.setFinancClassificacaoG(financRpCl.getFinancClassificacaoG());
								financCcMovcl.setNatureza(financRpCl.getNatureza());
								financCcMovcl.setValor(financRpCl.getValor());
								financCcMovcl.setTipolcto("A");
								created.add(financCcMovclRepository.saveAndFlush(financCcMovcl));
							});
				});
		return created;
	}

	/**
	 * Adds one row for the given classification to the movement's existing rows. Then every row,
	 * old or new, gets an equal share before recalcParcelasValor adjusts them and all are saved
	 * together. Example: two existing rows and a movement of 90.00 give three rows of 30.00.
	 */
	public List<FinancCcMovcl> incluirClasse(FinancCcMovto financCcMovto,
			FinancClassificacaoGerencial classificacaoGerencial) {
		FinancCcMovcl financCcMovcl = new FinancCcMovcl();
		financCcMovcl.setFinancCcId(financCcMovto.getFinancCc().getId());
		financCcMovcl.setFinancCcMovto(financCcMovto);
		financCcMovcl.setDatalcto(financCcMovto.getDataEmissao());
		financCcMovcl.setFinancClassificacaoG(classificacaoGerencial);
		// Only the new row takes the movement's natureza; existing rows keep theirs.
		financCcMovcl.setNatureza(financCcMovto.getNatureza());
		financCcMovcl.setValor(financCcMovto.getValor());
		List<FinancCcMovcl> ls =
				financCcMovclRepository.findByFinancCcMovtoControle(financCcMovto.getControle());
		// After this add the list holds at least one row, so the division below never divides by
		// zero.
		ls.add(financCcMovcl);
		// split the movement value evenly across all classes
		ls.parallelStream().forEach(m -> {
			// Rounded HALF_UP, the result keeps the scale of the movement value.
			// Example: 100.00 over 3 classes gives 33.33 each.
			m.setValor(financCcMovto.getValor().divide(new BigDecimal(ls.size()), BigDecimal.ROUND_HALF_UP));
		});
		return financCcMovclRepository
				.saveAll(this.financCCMovclQueryService.recalcParcelasValor(financCcMovto, ls));
	}

	/**
	 * A blank uuid, or one that matches nothing, merges the command into a fresh entity, so the
	 * call inserts instead of updating.
	 */
	public FinancCcMovcl saveOrUpdate(FinancCcMovcl command) {
		FinancCcMovcl target = new FinancCcMovcl();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financCcMovclRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return financCcMovclRepository.saveAndFlush(target.merge(command));
	}

	public FinancCcMovcl saveOrUpdate(Integer filialId, FinancCcMovcl command) {
		Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);

		// Optional.get throws NoSuchElementException when filialId matches no branch. A new target
		// carries the branch, and the command is forced onto it as well.
		FinancCcMovcl target = new FinancCcMovcl(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financCcMovclRepository.findByUuid(command.getUuid()).orElse(target);
			// An existing row found by uuid must already belong to filialId, so this method cannot
			// move a row from one branch to another.
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return financCcMovclRepository.saveAndFlush(target.merge(command));

	}

	public List<FinancCcMovcl> saveOrUpdateByFinancCCMovto(FinancCcMovto ccMovto,
			List<FinancCcMovcl> list) {
		// The directive is looked up from the movement's transaction code even when the list is
		// not empty, where it goes unused.
		Diretiva diretiva = this.fatTransacaoQueryService
				.getByTransacaoCodigo(ccMovto.getFatTransacao().getCodigo().intValue());
		// A holder is needed because the lambda below may replace the list and may only capture
		// effectively final variables.
		AtomicReference<List<FinancCcMovcl>> ls = new AtomicReference<List<FinancCcMovcl>>(list);

		if (list.size() == 0) {
			Optional<FinancClassificacaoGerencial> classificacaoGerencial =
					this.financClassificacaoGerencialQueryService
							.findById(diretiva.getD71ClassificacaoGerencial1());
			// If the directive's default classification is not found, ls stays the empty input and
			// the method returns an empty list.
			classificacaoGerencial.ifPresent(cg -> {
				ls.set(this.incluirClasse(ccMovto, cg));
			});

		} else
			ls.set(this.financCCMovclQueryService.recalcParcelasValor(ccMovto, list));

		// Rows that incluirClasse already saved pass through the uuid-keyed saveOrUpdate again, so
		// they are updated rather than inserted twice.
		return ls.get().stream().map(this::saveOrUpdate).collect(Collectors.toList());
	}

	public boolean delete(final Integer id) {

		// Any failure, including a missing id, is printed and turned into false instead of being
		// thrown.
		try {
			this.financCcMovclRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Each row's lancamento is cleared before the branch-scoped save. Rows are handled in parallel
	 * with no fixed order, and the first exception makes the result false.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FinancCcMovcl> list) {
		try {
			list.parallelStream().forEach(financCcMovcl -> {
				financCcMovcl.setLancamento(null);
				this.saveOrUpdate(filialId, financCcMovcl);
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
