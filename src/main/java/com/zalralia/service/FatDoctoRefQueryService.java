/*
 * Read side for FatDoctoRef, covering lookups by id or by filial and id, and listings by the
 * controle of the parent FatDoctoC. The paged listings fill each row's CadMun by loading it from
 * CadMunRepository with the row's municipality id, one query per row on a parallel stream. The
 * filial-checked listing first calls fatDoctoCQueryService.verifyLctoFilialAccess. It then turns
 * the order and direction text into a Sort through getPageRequestOrder.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.FatDoctoRefRepository;
import com.zalralia.repository.padrao.CadMunRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoRefQueryService implements DefaultQueryService<FatDoctoRef, Integer> {

	@Lazy
	@Inject
	private FatDoctoRefRepository fatDoctoRefRepository;
	@Lazy
	@Inject
	private FatDoctoCQueryService fatDoctoCQueryService;

	@Lazy
	@Inject
	private CadMunRepository cadMunRepository;


	public Optional<FatDoctoRef> get(Integer filialId, Integer id) {
		return fatDoctoRefRepository.findByFilialIdAndId(filialId, id);
	}

	public Optional<FatDoctoRef> findById(Integer id) {
		return fatDoctoRefRepository.findById(id);
	}

	/**
	 * Returns null rather than an empty Optional for a missing id; getOne depends on this
	 * behaviour.
	 */
	public FatDoctoRef get(Integer id) {
		return fatDoctoRefRepository.findById(id).orElse(null);
	}

	@Override
	public FatDoctoRef getOne(Integer id) {
		return get(id);
	}

	public Page<FatDoctoRef> lista(PageRequest pageRequest) {
		// The caller's sort is discarded; pages are always ordered by id, then descricao,
		// ascending.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return fatDoctoRefRepository.findAll(pageRequest);
	}

	public List<FatDoctoRef> lista(int filialId, Long controle) {
		return fatDoctoRefRepository.findByFilialIdAndFatDoctoCControle(filialId, controle);
	}


	public Page<FatDoctoRef> lista(Long controle, PageRequest pageRequest) {
		Page<FatDoctoRef> byFatDoctoCControle = fatDoctoRefRepository.findByFatDoctoCControle(controle, pageRequest);
		// Rows are changed in place on a parallel stream. Any exception from a lookup is printed
		// and leaves that row without a CadMun. Rows with a null municipality id are not filtered
		// out in this overload.
		byFatDoctoCControle.getContent().parallelStream().forEach(c -> {
			try{
				Optional<CadMun> cadMun = cadMunRepository.findById(c.getCadMunId());
				cadMun.ifPresent(cadMun1 -> c.setCadMun(cadMun1));
			}catch (Exception e){
				e.printStackTrace();
			}
		});
		return byFatDoctoCControle;
	}


	public Page<FatDoctoRef> lista(int filialId, String filialAccess, Long controle, String order, String direction, PageRequest pageRequest) throws IllegalAccessException {

		// The order text is matched to a DefaultOrder name ignoring case, so "codigo" selects
		// CODIGO; null or unknown text falls back to NENHUM.
		DefaultOrder  defaultOrder =  Arrays.asList(DefaultOrder.values()).
				stream().
				filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).
				findAny().orElse(DefaultOrder.NENHUM);

		// Runs before the query, so any exception it throws stops the listing before a page is
		// read.
		fatDoctoCQueryService.verifyLctoFilialAccess(filialId, filialAccess, controle);

		Page<FatDoctoRef> byFatDoctoCControle = fatDoctoRefRepository.
																																	findByFatDoctoCControle(controle,
																																	getPageRequestOrder(direction, defaultOrder, pageRequest));

		// Unlike the previous overload, rows with no municipality id are skipped, so no lookup is
		// made with a null id.
		byFatDoctoCControle.getContent().parallelStream()
																		.filter(fatDoctoRef -> Optional.ofNullable(fatDoctoRef.getCadMunId())
																		.isPresent()).forEach(c -> {
			try{
				Optional<CadMun> cadMun = cadMunRepository.findById(c.getCadMunId());
				cadMun.ifPresent(cadMun1 -> c.setCadMun(cadMun1));
			}catch (Exception e){
				e.printStackTrace();
			}
		});
		return byFatDoctoCControle;
	}

	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
		// Only "ASC", in any case, gives ascending order; null, blank or any other text gives
		// descending.
		Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
		Sort orders = Sort.by(dir, "id");
		// CODIGO sorts by the access key and DESC by the parent document's nome; every other
		// value, NENHUM included, keeps the sort by id.
		switch (order) {
			case CODIGO:
				orders = Sort.by(dir,  "nfeRefChaveAcesso");
				break;
			case DESC: orders = Sort.by(dir,  "fatDoctoC.nome");
				break;
		}
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
