/*
 * Reads FatNotaPesagem records through FatNotaPesagemRepository by id, as a plain page, or
 * filtered by issue date range with optional producer and emitida filters, plus a text search
 * variant. lista and pesquisa each pick one of four repository queries, depending on which of
 * produtor and emitida are non-null.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatNotaPesagem;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatNotaPesagemRepository;

import java.util.Date;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatNotaPesagemQueryService  implements DefaultQueryService<FatNotaPesagem, Integer>{

	@Lazy
	@Inject
	private FatNotaPesagemRepository fatNotaPesagemRepository;

	public FatNotaPesagem get(Integer id) {
		return fatNotaPesagemRepository.findById(id).orElse(null);
	}
	
	@Override
	public FatNotaPesagem getOne(Integer id) {
		// Does the same lookup as get and returns null when the id is absent.
		return fatNotaPesagemRepository.findById(id).orElse(null);
	}

	public Page<FatNotaPesagem> lista(Pageable pageable) {
		return fatNotaPesagemRepository.findAll(pageable);
	}

	/**
	 * A null produtor or emitida drops that filter by choosing a repository query without it. For
	 * example, a null produtor with emitida true lists every nota with emitida true in the date
	 * range.
	 */
	public Page<FatNotaPesagem> lista(CadCadastro produtor, Boolean emitida, Date ini, Date fim, Pageable pageable) {
		if (produtor != null) {
			if (emitida != null) {
				return fatNotaPesagemRepository.findByCadProdutorAndEmitidaAndDataEmissaoBetween(produtor, emitida, ini,fim ,pageable);
			} else {
				return fatNotaPesagemRepository.findByCadProdutorAndDataEmissaoBetween(produtor, ini,fim ,pageable);
			}
		} else {
			if (emitida != null) {
				return fatNotaPesagemRepository.findByEmitidaAndDataEmissaoBetween(emitida, ini,fim ,pageable);
			} else {
				// With both filters null, only the date range restricts the page.
				return fatNotaPesagemRepository.findByDataEmissaoBetween(ini,fim ,pageable);
			}
		}
	}

	/**
	 * search is sent as text and as an Integer. A non-integer search sends 0, and the date range
	 * always applies. As in lista, a null produtor or emitida leaves that filter out.
	 */
	public Page<FatNotaPesagem> pesquisa(CadCadastro produtor, Boolean emitida, String search, Date ini, Date fim, PageRequest pageable) {
		if (produtor != null) {
			if (emitida != null) {
				return	fatNotaPesagemRepository.findBySearchAndCadProdutorAndEmitida(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, produtor, emitida, pageable);
			} else {
				return fatNotaPesagemRepository.findBySearchAndCadProdutor(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, produtor, pageable);
			}
		} else {
			if (emitida != null) {
				return	fatNotaPesagemRepository.findBySearchAndEmitida(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, emitida, pageable);
			} else {
				return fatNotaPesagemRepository.findBySearch(search,
						Try.ofFailable(() -> {return Integer.valueOf(search);}).orElse(0),ini ,fim, pageable);
			}
		}
	}
	
}
