/*
 * Read-only lookups of FatProdutoClassTrib records by id or by product, each handed directly to
 * one repository call.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoClassTrib;
import com.zalralia.repository.empresa.FatProdutoClassTribRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoClassTribQueryService implements DefaultQueryService<FatProdutoClassTrib, Integer>{


	@Lazy
	@Inject
	private FatProdutoClassTribRepository repository;
	
	@Override
	public FatProdutoClassTrib getOne(Integer id) {
		// getOne, get and getByCodigo all look up by primary key and return null when no row
		// matches.
		return repository.findById(id).orElse(null);
	}

	public FatProdutoClassTrib get(Integer id) {
		return repository.findById(id).orElse(null);
	}
	
	/**
	 * Retorna uma pagina com registros
	 * 
	 * @param pageRequest
	 * @return Page<FatProdutoClassTrib>
	 */
	public Page<FatProdutoClassTrib> lista(PageRequest pageRequest){
		return repository.findAll(pageRequest);
	}

	/**
	 * Retorna o registro pelo codigo
	 * 
	 * @param codigo
	 * @return FatProdutoClassTrib
	 */
	public FatProdutoClassTrib getByCodigo(Integer codigo){
		// The codigo is used as the primary key, so this is the same lookup as get.
		return repository.findById(codigo).orElse(null);
	}
	
	/**
	 * Retorna uma pagina com registros
	 * 
	 * @param fatProduto
	 * @param pageRequest
	 * @return Page<FatProdutoClassTrib>
	 */
	public Page<FatProdutoClassTrib> lista(FatProduto fatProduto,PageRequest pageRequest){
		// Paged form of the product filter; the list overloads below return all matches at once.
		return repository.findByFatProduto(fatProduto,pageRequest);
	}

	
	
	public List<FatProdutoClassTrib> lista(FatProduto fatProduto) {
		return repository.findByFatProduto(fatProduto);
	}

	public List<FatProdutoClassTrib> lista(Integer fatProdutoId) {
		// Filters by product id directly, without loading the product first.
		return repository.findByFatProdutoId(fatProdutoId);
	}
}
