/*
 * Read-only queries for a product's attachments, with separate paths for all attachments and for
 * those flagged as images. Product ids are first turned into a FatProduto through the product
 * repository. A missing product is passed on as null rather than raising an error.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoAnexo;
import com.zalralia.repository.empresa.FatProdutoAnexoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoAnexoQueryService implements DefaultQueryService<FatProdutoAnexo, Integer>{


	@Lazy
	@Inject
	private FatProdutoAnexoRepository repository;
	
	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	
	@Override
	public FatProdutoAnexo getOne(Integer id) {
		return get(id);
	}
	
	public FatProdutoAnexo get(Integer id) {
		// Returns null when no row has this id.
		return repository.findById(id).orElse(null);
	}
	
	/**
	 * Retorna uma pagina com registros
	 * 
	 * @param pageable
	 * @return Page<FatProdutoAnexo>
	 */
	public Page<FatProdutoAnexo> lista(Pageable pageable){
		return repository.findAll(pageable);
	}

	public List<FatProdutoAnexo> lista(FatProduto fatProduto) {
		return repository.findByFatProduto(fatProduto);
	}

	public List<FatProdutoAnexo> findImagesByProduto(FatProduto fatProduto) {
		return repository.findByFatProdutoAndImageTrue(fatProduto);
	}

	public FatProdutoAnexo findImageByProduto(Integer fatProdutoId) {
		FatProduto fatProduto = fatProdutoRepository.findById(fatProdutoId).orElse(null);
		// Page 0 of size 1 sorted by id descending returns the newest image attachment, or null
		// when the product has none.
		return repository.findByFatProdutoAndImageTrue(fatProduto, 
				PageRequest.of(0, 1, Sort.by(Direction.DESC, "id"))).getContent().stream().findAny().orElse(null);
	}

	public Page<FatProdutoAnexo> findImagesByProduto(FatProduto fatProduto, PageRequest pageRequest) {
		return repository.findByFatProdutoAndImageTrue(fatProduto, pageRequest);
	}

	public FatProdutoAnexo findImageByProdutoAndIndex(Integer fatProdutoId, Integer index) {
		Integer id = -1;
		FatProduto fatProduto = fatProdutoRepository.findById(fatProdutoId).orElse(null);
		// Only the five newest image ids are fetched, so valid indexes are 0 to 4, with 0 the
		// newest.
		List<Integer> ids = repository.findIdByFatProdutoAndImageTrue(fatProduto, 
				PageRequest.of(0, 5, Sort.by(Direction.DESC, "id"))).getContent();

		if (ids.size() > 0) {
			try {
				// A null or out-of-range index throws here; the exception is ignored and id stays
				// -1 for the lookup below.
				id = ids.get(index);
			} catch (Exception e) {}
			return repository.findById(id).orElse(null);
		} else {
			// A product with no image ids gives null without a second query.
			return null;
		}
	}
}
