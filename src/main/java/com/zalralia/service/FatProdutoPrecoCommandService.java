/*
 * Writes product price rows, keyed by product, table and price list, through
 * FatProdutoPrecoRepository. Every save goes through saveOrUpdate, which merges the incoming
 * values into the stored row matching the uuid, or into a new row when there is none, and then
 * flushes. saveDefaults builds one priced row for a chosen table plus zero-priced rows for the
 * list's other tables. The filial-aware overload also checks that an existing row belongs to the
 * given filial before it writes.
 */
package com.zalralia.service;

import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoPreco;
import com.zalralia.domain.empresa.FatProdutoPrecoPK;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatListaPrecoTabelaRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoPrecoCommandService {

	@Lazy @Inject private FatProdutoPrecoRepository fatProdutoPrecoRepository;
	
	@Lazy @Inject	private CadFilialRepository cadFilialRepository;
	@Lazy @Inject	private FatListaPrecoQueryService fatListaPrecoQueryService;
	@Lazy @Inject	private FatListaPrecoTabelaRepository fatListaPrecoTabelaRepository;
	@Lazy @Inject	private FatProdutoRepository fatProdutoRepository;
	
	
	@Lazy @Inject	private FatProdutoQueryService fatProdutoQueryService;
	
	public Long deleteByProdutoId(Integer produtoId) {
		return fatProdutoPrecoRepository.deleteByPkFatProdutoId(produtoId);
	}

	public List<FatProdutoPreco> saveAll(List precos) {
		return fatProdutoPrecoRepository.saveAll(precos);
	}
	  
	
	public FatProdutoPreco saveOrUpdate(FatProdutoPreco command) {
		FatProdutoPreco target = new FatProdutoPreco();

		// A blank or null uuid, or one with no stored row, results in an insert of a new entity.
		if(StringUtils.isNotBlank(command.getUuid())) {
		  target = fatProdutoPrecoRepository.findByUuid(command.getUuid())
		    		.orElse(target);
		}
    
		return fatProdutoPrecoRepository.saveAndFlush(target.merge(command));
	  }
	
	
	public List<FatProdutoPreco> saveDefaults(Integer fatProdutoId
			,Integer listaPadrao,Integer tabelaPadrao
			, BigDecimal precoPadrao) {
		
		// Optional.get() on the product throws NoSuchElementException if fatProdutoId does not
		// exist, before anything is saved.
		Optional<FatProduto> fatProduto = fatProdutoRepository.findById(fatProdutoId);
		FatListaPreco fatListaPreco = fatListaPrecoQueryService.getOne(listaPadrao);
		
		FatProdutoPreco target = new FatProdutoPreco(
				 new FatProdutoPrecoPK(
						 fatProduto.get(), 
						 tabelaPadrao, fatListaPreco));
		
		
		target.setPreco(precoPadrao);
		// The default table row is saved first, with precoPadrao.
		target = this.saveOrUpdate(target);

	  List<FatListaPrecoTabela> byIdFatListapre = 
			  fatListaPrecoTabelaRepository.findByIdFatListapre(listaPadrao, 
                                                          Sort.by("codigo"));

	  // Every other table of the price list gets its own row at price zero. The filter skips
	  // tabelaPadrao so the default row is not overwritten. Tables are taken in "codigo" order.
	  List<FatProdutoPreco> precos =  byIdFatListapre
			  							.stream()
			  							.filter(fatListaPrecoTabela -> 
			  								!fatListaPrecoTabela.getId().getTabelaId().equals(tabelaPadrao))

                       .map(val -> {

                    	   				FatProdutoPreco value =new FatProdutoPreco(new  FatProdutoPrecoPK(
							  						 fatProduto.get(), 
							  						val.getId().getTabelaId(), fatListaPreco));

                    	   		value.setPreco(BigDecimal.ZERO);
                    	   		return this.saveOrUpdate(value);
                       					}).collect(Collectors.toList());
	  
	  
	  // Copied into an ArrayList so the default row can be appended; it ends up last, after the
	  // zero-priced rows.
	  List<FatProdutoPreco> fatProdutoPrecos = new ArrayList<FatProdutoPreco>(precos);

	  fatProdutoPrecos.add(target);
	  return fatProdutoPrecos;
	  	
	}

	public List<FatProdutoPreco> saveOrUpdate(List<FatProdutoPreco> list) {
	    // Each element is saved independently in parallel; the results keep the input order.
	    return list.parallelStream().map(fatProdutoPreco -> saveOrUpdate(fatProdutoPreco))
	        .collect(Collectors.toList());
	  }
	  
	  
	  public FatProdutoPreco saveOrUpdate(Integer filialId, FatProdutoPreco command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatProdutoPreco target = new FatProdutoPreco(cadFilial.get());
		// The filial is set on the command, so the merge always carries the requested filial.
		command.setFilial(cadFilial.get());
		
		if(StringUtils.isNotBlank(command.getUuid())) {
		  target = fatProdutoPrecoRepository.findByUuid(command.getUuid())
		    		.orElse(target);
		  
		  // Only reached when the uuid matched a stored row or fell back to the new target. The
		  // new target already has this filial, so only a stored row from another filial fails
		  // here.
		  if(!target.getFilial().getId().equals(filialId)) {
		    throw new IllegalArgumentException("Filial / Empresa  inválida");
		  }
		}
    
		return fatProdutoPrecoRepository.saveAndFlush(target.merge(command));
	  }

	
	public boolean delete(FatProdutoPrecoPK id) {
	    // Any exception is printed and turned into false instead of being thrown to the caller.
	    try {
	      fatProdutoPrecoRepository.deleteById(id);
	      return true;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return false;
	}

	public List<FatProdutoPrecoAdapter> deleteByProdutoIdAndListaIdAndTabelaId(
			Integer filialId, Integer produtoId,Integer listaId, Integer tabelaId) {
		// The repository takes the tabela before the lista, unlike this method's parameter order.
		fatProdutoPrecoRepository.deleteByPkFatProdutoIdAndPkTabelaAndPkListaPrecoId(produtoId, tabelaId, listaId);
		
		// Returns the product's price list as rebuilt after the delete, so the caller can refresh
		// its view.
		return fatProdutoQueryService.precos(filialId, produtoId);
	}

	
}
