/*
 * Read-only product queries backed by FatProdutoRepository's Mlb queries, plus document items
 * fetched by a list of order ids.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class OrdersMlbQueryService 
	implements DefaultQueryService<FatProduto, Integer>{

	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;		
	
	@Lazy
	@Inject
	private FatDoctoIRepository fatDoctoIRepository;		

	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;		

	@Override
	public FatProduto getOne(Integer id) {
		return fatProdutoRepository.findById(id).orElse(null);
	}

	public List<FatProduto> listaFiliais(String descricao) {
		return null;
	}
	
	public int getMaxCodigo() {
		// Returns 0 when the repository gives an empty Optional.
		return fatProdutoRepository.getMaxCodigo().orElse(0);
	}

	public Page<FatProduto> pesquisa(String search, PageRequest pageRequest) {
		// a numeric search is tried as MLB code first, then as barcode
		if (StringUtils.isNumeric(search)) {
			// A hit on either lookup returns a one-element page and ignores pageRequest. A failed
			// parse or no hit falls through to the text search.
			Optional<FatProduto> fatProduto = 
					Try.ofFailable(()->fatProdutoRepository.findProdutoByCodigoMlbExists(Integer.valueOf(search)))
						.orElseTry(() -> fatProdutoRepository.findProdutoByCodigobarra1Mlb(search))
					.orElse(Optional.empty());
					if (fatProduto.isPresent())
						return new PageImpl<FatProduto>(Arrays.asList(fatProduto.get()));
		}

		// The caller's sort is replaced by codigo then descricao; page number and size are kept.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("codigo","descricao"));
		// Search text is uppercased, and a null search stays null.
		return fatProdutoRepository.findBySearchMlb(
				StringUtils.upperCase(search),
				pageRequest);
	}
	
	public Page<FatProduto> lista(PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
				Sort.by("codigo","descricao"));
		return fatProdutoRepository.findAllMlb(pageRequest);
	}
	
	/**
	 * Same primary-key lookup as getOne.
	 */
	public FatProduto getByCodigo(Integer codigo) {
		return fatProdutoRepository.findById(codigo).orElse(null);
	}
	
	public List<FatDoctoI> findByOrderIds(List<String> ids) {
		return fatDoctoIRepository.findByOrderIds(ids);
	}
	
}
