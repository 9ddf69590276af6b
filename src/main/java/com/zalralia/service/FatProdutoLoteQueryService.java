/*
 * Reads one product's batches. The batches come sorted ascending by id by default, or by the sort
 * the caller supplies.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatProdutoLote;
import com.zalralia.repository.empresa.FatProdutoLoteRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoLoteQueryService {
	@Lazy
	@Inject
	private FatProdutoLoteRepository fatProdutoLoteRepository;

	public List<FatProdutoLote> findByProdutoId(Integer produtoId) {
		return fatProdutoLoteRepository
				.findByFatProdutoId(produtoId,
						Sort.by(Sort.Direction.ASC, "id"));
	}

	public List<FatProdutoLote> findByProdutoId(Integer produtoId, Sort sort) {
		return fatProdutoLoteRepository
				.findByFatProdutoId(produtoId,sort);
	}
	
}
