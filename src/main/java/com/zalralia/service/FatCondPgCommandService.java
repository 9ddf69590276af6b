/*
 * Saves payment conditions and their installment rows, and reports the outcome of batch syncs.
 * Each save looks up a stored condition by uuid, merges the incoming command into it (or into a
 * new entity) and flushes it. The filial-scoped saves also check that the condition belongs to an
 * allowed filial and replace its installments when the command carries any. They then reload the
 * installments sorted by number. The sync methods run those saves over a list and turn the boolean
 * result into a SyncItem status.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatCondPgPRepository;
import com.zalralia.repository.empresa.FatCondPgRepository;
import com.zalralia.service.padrao.FinancPortadorCommandService;
import com.zalralia.service.padrao.FinancTipoCobrancaCommandService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatCondPgCommandService {

	@Lazy
	@Inject
	private FatCondPgRepository fatCondPgRepository;

	@Lazy
	@Inject
	private FatCondPgPRepository fatCondPgPRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private FinancPortadorCommandService financPortadorCommandService;

	@Lazy
	@Inject
	private FinancTipoCobrancaCommandService financTipoCobrancaCommandService;

	@Lazy
	@Inject
	private FatCondPgPQueryService condPgtoPQueryService;

	/**
	 * Builds an unsaved condition whose codigo is one past the highest stored one, for example 8
	 * when the maximum is 7; with no rows stored, orElse(0) yields 1.
	 */
	public FatCondPg create() {
		return FatCondPg.builder()
				.codigo(fatCondPgRepository.getMaxCodigo().orElse(0) + 1)
				.build();
	}

	public FatCondPg saveOrUpdate(FatCondPg command) {
		// A blank uuid or one that matches no stored row falls back to this new entity, so the
		// merge inserts instead of updating.
		FatCondPg target = new FatCondPg();
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatCondPgRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return fatCondPgRepository.saveAndFlush(target.merge(command));
	}

	public FatCondPg saveOrUpdate(Integer filialId, FatCondPg command) {
		// The stored row is chosen only by uuid, never by the id the caller sent.
		command.setId(0);
		// Optional.get() throws NoSuchElementException when filialId matches no filial, before
		// anything is saved.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatCondPg target = new FatCondPg(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatCondPgRepository.findByUuid(command.getUuid()).orElse(target);
			// An existing condition found by uuid must belong to the requested filial; otherwise
			// the call fails before any write.
			if (!target.getFilial().getId().equals(filialId)) 
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		FatCondPg saved = fatCondPgRepository.saveAndFlush(target.merge(command));
		// A null or empty installment list leaves the stored installments untouched; only a
		// non-empty list replaces them.
		if (ListUtils.emptyIfNull(command.getParcelaList()).size() > 0) {
			// Replacement is delete-all-then-insert: every stored installment of the saved
			// condition is removed before the incoming ones are written.
			List<FatCondPgP> list = fatCondPgPRepository.findByFatCondPg(saved).stream().filter(fatCondPgP->(fatCondPgP!=null)).collect(Collectors.toList());
			if (list!=null && list.size()>0) fatCondPgPRepository.deleteAll(list);
			
			// Mutates the caller's own installment objects, resetting their ids and pointing each
			// one at the just-saved condition.
			List<FatCondPgP> toSave = command.getParcelaList().parallelStream().map(fatCondPgP -> {
				fatCondPgP.setId(0);
				fatCondPgP.setFatCondPg(saved);
				return fatCondPgP;
			}).collect(Collectors.toList());

			System.out.println("CONDPGID:" + saved.getId());
			System.out.println(toSave.stream()
					.map(fatCondPgP -> fatCondPgP.getFatCondPg().getId() + " - " + fatCondPgP.getParcela())
					.collect(Collectors.joining(",")));
			
			if (toSave != null && toSave.size() > 0) saved.setParcelaList(fatCondPgPRepository.saveAll(toSave));
			
			
		}
		// Runs on both branches, so the returned condition always carries the stored installments
		// ordered by parcela, not the caller's list.
		saved.setParcelaList(condPgtoPQueryService.findByFatCondPg(saved, Sort.by("parcela")));

		return saved;
	}

	/**
	 * Same flow as the filial-scoped save, but the ownership check accepts any filial id contained
	 * in the list returned by CadCadastroQueryService.getFilialAccessList.
	 */
	public FatCondPg saveOrUpdate(Integer filialId, String filialAccess, FatCondPg command) {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		command.setId(0);
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatCondPg target = new FatCondPg(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatCondPgRepository.findByUuid(command.getUuid()).orElse(target);
			if (!filialAccessList.contains(target.getFilial().getId())) 
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		FatCondPg saved = fatCondPgRepository.saveAndFlush(target.merge(command));
		if (ListUtils.emptyIfNull(command.getParcelaList()).size() > 0) {
			List<FatCondPgP> list = fatCondPgPRepository.findByFatCondPg(saved).stream().filter(fatCondPgP->(fatCondPgP!=null)).collect(Collectors.toList());
			if (list!=null && list.size()>0) fatCondPgPRepository.deleteAll(list);
			
			List<FatCondPgP> toSave = command.getParcelaList().parallelStream().map(fatCondPgP -> {
				fatCondPgP.setId(0);
				fatCondPgP.setFatCondPg(saved);
				return fatCondPgP;
			}).collect(Collectors.toList());

			System.out.println("CONDPGID:" + saved.getId());
			System.out.println(toSave.stream()
					.map(fatCondPgP -> fatCondPgP.getFatCondPg().getId() + " - " + fatCondPgP.getParcela())
					.collect(Collectors.joining(",")));
			
			if (toSave != null && toSave.size() > 0) saved.setParcelaList(fatCondPgPRepository.saveAll(toSave));
			
			
		}
		saved.setParcelaList(condPgtoPQueryService.findByFatCondPg(saved, Sort.by("parcela")));

		return saved;
	}
	
	
	
	/**
	 * Any exception from the delete is printed and turned into false instead of propagating.
	 */
	public boolean delete(Integer id) {
		try {
			fatCondPgRepository.deleteById(id);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each element's id is cleared before the filial-scoped save, and the elements run in
	 * parallel; true means every element finished without an exception.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FatCondPg> list) {
		try {
			list.parallelStream().forEach(val->{
				val.setId(null);
				saveOrUpdate(filialId, val);
			});
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	//################# FO SYNC ############################//
	public SyncItem syncCondPg(int filialId, List<FatCondPg> list){
		// The item starts as FALHA with no syncedAt, and switches to SUCESSO with the current time
		// only when the batch save returned true.
		SyncItem<FatCondPg> syncItem = new SyncItem<>(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA,null, "", null, "", "");
		boolean ok=saveOrUpdateSync(filialId, list);
		if(ok){
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}
	
	/**
	 * Same status pattern, with the batch save delegated to the charging-type service.
	 */
	public SyncItem syncTipoCobranca(int filialId, List<FinancTipoCobranca> list){
		SyncItem<FatProduto> syncItem = new SyncItem<>(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA,null, "", null, "", "");
		boolean ok=financTipoCobrancaCommandService.saveOrUpdateSync(filialId, list);
		if(ok){
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}
	
}
