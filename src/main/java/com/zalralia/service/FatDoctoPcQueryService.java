/*
 * Runs paged queries over FatDoctoPc records filtered by status and a date range. Each result is
 * then given its FatDoctoC header, loaded separately by the control number the record holds. The
 * header is not part of the page query, so each page costs one extra lookup per row.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoPc;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoPcRepository;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoPcQueryService implements DefaultQueryService<FatDoctoPc, Integer> {

	@Lazy
	@Inject
	private FatDoctoPcRepository fatDoctoPcRepository;
	
	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;


	@Override
	public FatDoctoPc getOne(Integer id) {
		return fatDoctoPcRepository.findById(id).orElse(null);
	}
	
	public Optional<FatDoctoPc> findByControle(Long controle){
		return fatDoctoPcRepository.findByControle(controle); 
	}
	

	public Page<FatDoctoPc> lista(PageRequest pageRequest){
		return fatDoctoPcRepository.findAll(pageRequest);
	}


	/**
	 * Although named for emissao, this method passes the date range to the DataP query. The
	 * repository takes the status list first, then the start and end dates, unlike the order of
	 * this method's parameters.
	 */
	public Page<FatDoctoPc> findByStatusPInAndEmissaoBetween(Date dataInicial, Date dataFinal,
			List<String> status, PageRequest pageRequest) {
		Page<FatDoctoPc> page = fatDoctoPcRepository.findByStatusPInAndDataPBetween(status, dataInicial, dataFinal, pageRequest);
		
		// Sets headers on the page's own content list in parallel, so the returned page holds the
		// enriched objects; each task writes a different row.
		page.getContent().parallelStream().forEach
		(fatDoctoPc -> fatDoctoPc.setFatDoctoC(fatDoctoCRepository.findByControle(fatDoctoPc.getFatDoctoCControle())));
		
		return page;
	}

	/**
	 * Also filters by branch and a list of types, and calls the repository method whose name
	 * requires a null romaneio id, so only records with no romaneio id come back.
	 */
	public Page<FatDoctoPc> findByCadFilialIdAndTipoInAndStatusPInAndDataPBetween(int filialId, Date dataInicial, Date dataFinal,
			List<String> tipos, List<String> status, PageRequest pageRequest) {
		Page<FatDoctoPc> page = fatDoctoPcRepository.findByCadFilialIdAndTipoInAndStatusPInAndDataPBetweenAndRomaneioIdIsNull(filialId, tipos, status, dataInicial, dataFinal, pageRequest);

		page.getContent().parallelStream().forEach
		(fatDoctoPc -> fatDoctoPc.setFatDoctoC(fatDoctoCRepository.findByControle(fatDoctoPc.getFatDoctoCControle())));
		
		return page;
	}

}
