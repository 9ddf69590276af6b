/*
 * Saves and deletes management classifications (FinancClassificacaoGerencial), matching existing
 * rows by uuid. The branch-scoped save ties each row to the branch it is given and refuses to
 * change a row that belongs to another branch. The sync method runs a list through that save.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FinancClassificacaoGerencial;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FinancClassificacaoGerencialRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancClassificacaoGerencialCommandService {

	@Lazy
	@Inject
	private FinancClassificacaoGerencialRepository financClassificacaoGerencialRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	public FinancClassificacaoGerencial create() {
		return new FinancClassificacaoGerencial();
	}

	/**
	 * A blank or unmatched uuid merges the command into a new entity, so the call inserts.
	 */
	public FinancClassificacaoGerencial saveOrUpdate(FinancClassificacaoGerencial command) {
		FinancClassificacaoGerencial target = new FinancClassificacaoGerencial();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financClassificacaoGerencialRepository.findByUuid(command.getUuid())
					.orElse(target);
		}
		return financClassificacaoGerencialRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * Optional.get throws when filialId matches no branch. The command is assigned the looked-up
	 * branch, and a row found by uuid under a different branch raises IllegalArgumentException.
	 */
	public FinancClassificacaoGerencial saveOrUpdate(Integer filialId, FinancClassificacaoGerencial command) {
		Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);

		FinancClassificacaoGerencial target = new FinancClassificacaoGerencial(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financClassificacaoGerencialRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return financClassificacaoGerencialRepository.saveAndFlush(target.merge(command));

	}


	/**
	 * Returns false after printing the stack trace when the delete fails, for example when the id
	 * does not exist.
	 */
	public boolean delete( final Integer id) {

		try {
			this.financClassificacaoGerencialRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean saveOrUpdateSync(int filialId, List<FinancClassificacaoGerencial> list) {
		try {
			list.parallelStream().forEach(val -> {
				// Each incoming id is cleared, so existing rows are matched only by uuid in the
				// branch-scoped save. Work runs in parallel, and the first failure makes the whole
				// call return false.
				val.setId(null);
				this.saveOrUpdate(filialId, val);
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
