/*
 * Reads product price rows, and for high-numbered tables supplies a fallback price taken from
 * product cost.
 */
package com.zalralia.service;

import static java.util.Optional.of;
import static org.springframework.data.domain.Sort.Direction.ASC;

import com.zalralia.domain.empresa.FatProdutoPreco;
import com.zalralia.domain.empresa.FatProdutoPrecoPK;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoPrecoQueryService {
	@Lazy @Inject	private FatProdutoPrecoRepository fatProdutoPrecoRepository;
	@Lazy @Inject	private FatProdutoQueryService fatProdutoQueryService;
	
	public List<FatProdutoPreco> findByProdutoId(Integer produtoId) {
		// Ordered by price list id, then by table.
		return fatProdutoPrecoRepository.findByPkFatProdutoId(produtoId, Sort.by(ASC, "pk.listaPreco.id", "pk.tabela"));
	}

	public Optional<FatProdutoPreco> findByPk(FatProdutoPrecoPK pk) {
		Optional<FatProdutoPreco> byPk = fatProdutoPrecoRepository.findByPk(pk);
		// tables above 1000 fall back to the product cost when no price is set
		if(
				(!byPk.isPresent() ||
  			   	((byPk.isPresent() 
    			&&
    	(ObjectUtils.defaultIfNull(byPk.get().getPreco(),BigDecimal.ZERO).compareTo(BigDecimal.ZERO)==0))))
    	&&pk.getTabela().intValue()>1000
				) {
					BigDecimal custo = fatProdutoQueryService.getCusto(
							pk.getFatProduto().getId(), pk.getTabela());
	
					byPk = of(FatProdutoPreco.builder()
								.pk(pk).preco(custo).build());
			}
			// A present result never carries a null price; null becomes zero.
			if(byPk.isPresent()) {
				byPk.get().setPreco(ObjectUtils.defaultIfNull(byPk.get().getPreco(),BigDecimal.ZERO));
			}
		return byPk;
	}
}
