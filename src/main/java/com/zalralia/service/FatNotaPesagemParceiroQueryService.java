/*
 * Reads FatNotaPesagemParceiro records by id, as a plain page, or filtered by issue date range,
 * the gerada flag and optionally one producer, with a text search variant. A non-null produtor
 * selects the producer-scoped repository query, and a null one selects the unscoped query.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatNotaPesagemParceiro;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatNotaPesagemParceiroRepository;

import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatNotaPesagemParceiroQueryService  implements DefaultQueryService<FatNotaPesagemParceiro, Integer>{

	@Lazy
	@Inject
	private FatNotaPesagemParceiroRepository fatNotaPesagemParceiroRepository;

	/**
	 * Returns null when no row has the id, and getOne delegates here.
	 */
	public FatNotaPesagemParceiro get(Integer id) {
		return fatNotaPesagemParceiroRepository.findById(id).orElse(null);
	}
	
	@Override
	public FatNotaPesagemParceiro getOne(Integer id) {
		return get(id);
	}

	public Page<FatNotaPesagemParceiro> lista(Pageable pageable) {
		return fatNotaPesagemParceiroRepository.findAll(pageable);
	}

	/**
	 * A null gerada is sent as FALSE, so listing without the flag shows only records whose gerada
	 * is false. The date range always applies.
	 */
	public Page<FatNotaPesagemParceiro> lista(CadCadastro produtor, Boolean gerada, Date ini, Date fim, Pageable pageable) {
		if (produtor != null) {
			return this.fatNotaPesagemParceiroRepository.findByCadProdutorAndGeradaAndDataEmissaoBetween(produtor, ObjectUtils.defaultIfNull(gerada, Boolean.FALSE), ini, fim, pageable);
		}
		// This repository method takes the dates before gerada, the reverse of the producer-scoped
		// call above.
		return this.fatNotaPesagemParceiroRepository.findByDataEmissaoBetween(ini, fim, ObjectUtils.defaultIfNull(gerada, Boolean.FALSE), pageable);
	}

	/**
	 * search reaches the query both as text and as an Integer. Text that isn't a whole number
	 * sends 0. A produtor limits both matches to that nota producer.
	 */
	public Page<FatNotaPesagemParceiro> pesquisa(CadCadastro produtor, Boolean gerada, String search, Date ini, Date fim, PageRequest pageable) {
		if (produtor != null) {
			if (gerada != null) {
				// gerada is passed as received, null included, unlike lista, which turns null into
				// FALSE.
				return	fatNotaPesagemParceiroRepository.findBySearchAndCadProdutor(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, gerada, produtor, pageable);
			} else {
				return fatNotaPesagemParceiroRepository.findBySearchAndCadProdutor(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, gerada, produtor, pageable);
			}
		} else {
			if (gerada != null) {
				return	fatNotaPesagemParceiroRepository.findBySearch(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, gerada, pageable);
			} else {
				return fatNotaPesagemParceiroRepository.findBySearch(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, gerada, pageable);
			}
		}
	}
	
}
