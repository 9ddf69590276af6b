/*
 * Lists and pages the movement records of products, and finds each product's latest balance as of
 * a date. fatProdutoMovtos takes the products of type MERCADORIA or PRODUTO_ACABADO from
 * produtosParaBloco and resolves each one through selectSaldoByProdutoAndDate. The paged finders
 * rebuild the caller's PageRequest with a fixed newest-first sort, then pick a repository query
 * based on whether both dates are given. getPageRequestOrder is a static helper that turns a
 * direction string and an order choice into a sorted page request.
 */
package com.zalralia.service;

import com.zalralia.def.FatDoctoCOrder;
import com.zalralia.def.TipoProduto;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoMovto;
import com.zalralia.repository.empresa.FatProdutoMovtoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoMovtoQueryService {

  @Lazy @Inject private FatProdutoMovtoRepository fatProdutoMovtoRepository;
  @Lazy @Inject private FatProdutoRepository fatProdutoRepository;
 

  /**
   * Products are resolved in parallel, but Collectors.toList keeps the order of the product list,
   * so the result lines up one-to-one with produtosParaBloco.
   */
  public List<FatProdutoMovto> fatProdutoMovtos(LocalDate dataFinal) {
    return produtosParaBloco()
            .parallelStream()
            .map(produto -> selectSaldoByProdutoAndDate(produto, dataFinal))
            .collect(Collectors.toList());
  }
  
  public Page<FatProdutoMovto> findByProdutoIdAndCadCadastro(
			Integer produtoId, CadCadastro cadastro,
			Date start, Date end,
			PageRequest pageRequest) {

		// Any sort on the incoming request is discarded; only its page number and size are kept.
		PageRequest page =
				PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
						          Sort.by(Direction.DESC, "dataMovto", "fatDoctoC.controle"));

		// When either date is null, the cadastro filter is dropped too, and the call falls through
		// to the unfiltered product query.
		if (start!=null&&end!=null) {
			return fatProdutoMovtoRepository.findByFatProdutoIdAndCadCadastroIdAndDataMovto(produtoId,
					                                                                        cadastro.getId(), 
					                                                                        start, end, page);
		} else {
			return this.findByProdutoId(produtoId, page);	
		}		
  }

  public Page<FatProdutoMovto> findByProdutoId(Integer produtoId, Date start, Date end, PageRequest pageRequest) {
	  PageRequest page =
			PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
					          Sort.by(Direction.DESC, "dataMovto", "fatDoctoC.controle"));

	// A date range applies only when both ends are present; otherwise every movement of the
	// product is paged.
	if (start!=null&&end!=null) {
		return fatProdutoMovtoRepository.findByFatProdutoIdAndDataMovto(produtoId,
				                                                        start, end, page);
	} else {
		return this.findByProdutoId(produtoId, page);	
	}  
  }
  
  public List<FatProdutoMovto> findByProdutoId(Integer produtoId, Date start, Date end) {
	return fatProdutoMovtoRepository.findByFatProdutoIdAndDataMovto(produtoId,
			                                                        start, end);
  }

  public Page<FatProdutoMovto> findByProdutoId(Integer produtoId, PageRequest pageRequest) {
	  PageRequest page =
     			  PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
     						          Sort.by(Direction.DESC, "dataMovto", "fatDoctoC.controle"));
    return fatProdutoMovtoRepository.findByFatProdutoId(produtoId, page);
  }

  /**
   * Takes the first row of a one-row page sorted by dataMovto and then controle, newest first. If
   * no row is found, it returns a new movement for the product with saldo zero, so each product
   * always yields exactly one result.
   */
  public FatProdutoMovto selectSaldoByProdutoAndDate(
      FatProduto produto, LocalDate dataFinal) {
	  PageRequest page =
			  PageRequest.of(0, 1,
						          Sort.by(Direction.DESC, "dataMovto", "fatDoctoC.controle"));
	  return fatProdutoMovtoRepository
        .selectByFatProduto(
        		1, 1, produto.getId(), Date.from(dataFinal.atStartOfDay(ZoneId.systemDefault()).toInstant()), 
        		page)
        .getContent()
        .stream()
        .findFirst()
        .orElse(FatProdutoMovto.builder().fatProduto(produto).saldo(BigDecimal.ZERO).build());
  }

  public List<FatProduto> produtosParaBloco() {
    return fatProdutoRepository.findByTipoIn(
        Arrays.asList(TipoProduto.MERCADORIA.getDesc(), TipoProduto.PRODUTO_ACABADO.getDesc()));
  }

  public static PageRequest getPageRequestOrder(
      String direction, FatDoctoCOrder order, PageRequest pageRequest) {
	  // Only "ASC", in any letter case, gives ascending order; null or any other text gives DESC.
	  Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Direction.ASC : Direction.DESC;
	  // Default sort, used by any FatDoctoCOrder constant that is not handled in the switch below.
	  Sort orders = Sort.by(dir, "fatDoctoC.controle");
	  		  
    switch (order) {
      // EMISSAO and ENTRADA both sort by dataMovto.
      case EMISSAO:
        orders = Sort.by(dir, "dataMovto");
        break;
      case ENTRADA:
        orders = Sort.by(dir, "dataMovto");
        break;
      case CADASTRO:
        orders = Sort.by(dir, "cadCadastro.id");
        break;
      case TRANSACAO:
        orders = Sort.by(dir, "fatTransacao.id");
        break;
      case VALOR:
        orders = Sort.by(dir, "valorTotal");
        break;
    }

    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
	public long countByFatProdutoId(int produtoId) {
		return fatProdutoMovtoRepository.countByFatProdutoId(produtoId);
	}  
}
