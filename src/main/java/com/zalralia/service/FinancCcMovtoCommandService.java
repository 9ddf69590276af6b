/*
 * Writes cash-account movements (FinancCcMovto). The plain saveOrUpdate first syncs a movement's
 * single class row to the movement's value. It then rejects dates before the closing date in the
 * first FatParameter row and sets natureza from the transaction's directive unless that
 * directive's launch type is "1". The branch-scoped save skips the date and class-row steps and
 * always takes natureza from the directive. Delete methods report failure as false instead of
 * throwing.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FinancCcMovcl;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FinancCcMovclRepository;
import com.zalralia.repository.empresa.FinancCcMovtoRepository;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class FinancCcMovtoCommandService {

	@Lazy
	@Inject
	private FinancCcMovtoRepository financCCMovtoRepository;

	@Lazy
	@Inject
	private FinancCCMovclQueryService financCCMovclQueryService;

	@Lazy
	@Inject
	private FinancCcMovclRepository financCcMovclRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	public FinancCcMovto create() {
		return new FinancCcMovto();
	}

	/**
	 * A blank or unknown uuid creates a new movement. A refused date also undoes the class row's
	 * new value.
	 */
	@Transactional
	public FinancCcMovto saveOrUpdate(FinancCcMovto command) {
		// Used as is when the uuid is blank or not found, so merge then builds a new movement.
		FinancCcMovto target = new FinancCcMovto();

		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financCCMovtoRepository.findByUuid(command.getUuid()).orElse(target);
		}
		// The class row is updated before the date checks. The whole method is transactional, so
		// that update and the movement save commit together.
		this.recalcClasse(command);


		// A cadastro reference whose id is zero or negative counts as no cadastro and is cleared
		// on both the command and the loaded target before merging.
		if (command.getCadastro() != null && command.getCadastro().getId() <= 0)
			command.setCadastro(null);
		if (target.getCadastro() != null && target.getCadastro().getId() <= 0)
			target.setCadastro(null);

		// Validação de datas com base no período fechado
		FatParameter fatParameter = fatParameterRepository.findAll().stream().findFirst()
				.orElse(new FatParameter());
		if (fatParameter.getDataFechamentoPeriodo() != null) {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			// The comparison is strictly before, so a date equal to the closing date is accepted.
			// Emission, due and reference dates are checked in that order, and the first one that
			// fails stops the save.
			if (command.getDataEmissao() != null && command.getDataEmissao()
					.before(fatParameter.getDataFechamentoPeriodo()))
				throw new IllegalArgumentException("Data de emissão[" + format.format(command.getDataEmissao())
						+ "] \nanterior à data de fechamento[" + format.format(fatParameter.getDataFechamentoPeriodo())
						+ "]\n, Modifique nos parâmetros gerais  do sistema!");

			if (command.getDataVencimento() != null && command.getDataVencimento()
					.before(fatParameter.getDataFechamentoPeriodo()))
				throw new IllegalArgumentException("Data de VCTO[" + format.format(command.getDataVencimento())
						+ "] \nanterior à data de fechamento[" + format.format(fatParameter.getDataFechamentoPeriodo())
						+ "]\n, Modifique nos parâmetros gerais  do sistema!");

			if (command.getDataReferencia() != null && command.getDataReferencia()
					.before(fatParameter.getDataFechamentoPeriodo()))
				throw new IllegalArgumentException("Data de Referencia[" + format.format(command.getDataReferencia())
						+ "] \nanterior à data de fechamento[" + format.format(fatParameter.getDataFechamentoPeriodo())
						+ "]\n, Modifique nos parâmetros gerais  do sistema!");


		}

		Diretiva diretiva = this.fatTransacaoQueryService
				.getByTransacaoCodigo(command.getFatTransacao().getCodigo().intValue());

		// Launch type "1" keeps the command's own natureza. Otherwise a null or "C" directive
		// natureza gives "Credito", and any other value gives "Debito".
		if (!diretiva.getD411TipoLancamento().equals("1"))
			command.setNatureza(
					StringUtils.defaultString(diretiva.getD412Natureza(), "C").equals("C") ? "Credito" : "Debito");

		return financCCMovtoRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * Only acts when the movement has at most one class row. With exactly one, that row takes the
	 * movement's value, so a row at 50.00 becomes 80.00 when the movement is 80.00. With none
	 * nothing happens, and with two or more the rows are left as they are.
	 */
	public void recalcClasse(FinancCcMovto command) {

		List<FinancCcMovcl> movcls = this.financCCMovclQueryService.lista(command.getControle());
		if (movcls.size() <= 1) {
			Optional<FinancCcMovcl> movcl = movcls.stream().findAny();
			if (movcl.isPresent()) {
				movcl.get().setValor(command.getValor());
				this.financCcMovclRepository.saveAndFlush(movcl.get());
			}
		}
	}

	/**
	 * Optional.get throws when filialId matches no branch. An existing movement from another
	 * branch is refused, and unlike the plain save there is no date check and no class-row sync.
	 */
	public FinancCcMovto saveOrUpdate(Integer filialId, FinancCcMovto command) {
		Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);

		FinancCcMovto target = new FinancCcMovto(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = financCCMovtoRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}

		Diretiva diretiva = this.fatTransacaoQueryService
				.getByTransacaoCodigo(command.getFatTransacao().getCodigo().intValue());
		// Natureza is always derived here, whatever the directive's launch type.
		command.setNatureza(
				StringUtils.defaultString(diretiva.getD412Natureza(), "C").equals("C") ? "Credito" : "Debito");
		return financCCMovtoRepository.saveAndFlush(target.merge(command));

	}

	public boolean delete(final Long id) {

		try {
			this.financCCMovtoRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean delete(FinancCcMovto financCcMovto) {

		try {
			this.financCCMovtoRepository.delete(financCcMovto);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Removes the movements linked to controle through the transfer-account field. Like the other
	 * deletes, any failure is printed and returned as false.
	 */
	public boolean deleteLctoTransferencia(Long controle) {
		try {
			this.financCCMovtoRepository.deleteByCcControleContaTransf(controle);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Movements are saved in parallel through the branch-scoped save, so their order is not fixed,
	 * and the first exception gives false.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FinancCcMovto> list) {
		try {
			list.parallelStream().forEach(val -> {

				this.saveOrUpdate(filialId, val);
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


}
