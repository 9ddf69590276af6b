/*
 * Read access to bank records, including branch-scoped listing and search with sorting. Variants
 * that take direction and order strings turn the order name into a DefaultOrder, NENHUM when
 * unknown, and build a sorted PageRequest through getPageRequestOrder. A numeric search first
 * tries an exact id within the branch before the broader query.
 */
package com.zalralia.service.padrao;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FinancBancoRepository;
import com.zalralia.service.DefaultSearchQueryService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancBancoQueryService implements DefaultSearchQueryService{

	@Lazy
	@Inject
	private FinancBancoRepository financBancoRepository;
	

	public FinancBanco getOne(Integer id) {
		return financBancoRepository.findById(id).orElse(null);
	}
	

	public FinancBanco get(Integer id) {
		return this.getOne(id);
	}
	

	public List<FinancBanco> lista() {
		return financBancoRepository.findAll();
	}

	public Page<FinancBanco> lista(Pageable pageable	) {
		return financBancoRepository.findAll(pageable);
	}

	@Override
	public Page lista(PageRequest pageRequest) {
		return financBancoRepository.findAll(pageRequest);
	}	
	

	@Override
	public Page<FinancBanco> pesquisa(String search, PageRequest pageRequest) {
		
		// Non-numeric text gives 0 for the id parameter.
		return
				financBancoRepository.findByDescricaoContainingIgnoreCaseOrId(
								search, 
								Try.ofFailable(()-> Integer.valueOf(search)).orElse(0),
								pageRequest
								);
		
	}
	
	public Optional<FinancBanco> findById(int filial, int id) {
		return financBancoRepository.findByFilialIdAndId(filial, id);
	}
	
	
	/**
	 * The order name is matched case-insensitively against DefaultOrder names, so "codigo" gives
	 * CODIGO. Unknown or null names give NENHUM, which sorts by id.
	 */
	public Page<FinancBanco> lista(String direction, String order, int filial, int page, int size ) {

		return financBancoRepository
				.findByFilialId(filial,
						this.getPageRequestOrder(
								direction, 
								Arrays.asList(DefaultOrder.values()).stream()
										.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
										.findAny().orElse(DefaultOrder.NENHUM),
										PageRequest.of(page, size)
										)
				
		);

	}

	
	public Page<FinancBanco> pesquisa(String direction, String order, int filial, int page, int size, String search ) {
		// For example, "12" first checks for bank id 12 in the branch. Digit strings too large for
		// an int make Integer.valueOf throw, which Try turns into empty.
		if ( StringUtils.isNumeric(search)) {
			Optional<FinancBanco> financBanco =
					Try.ofFailable(() -> financBancoRepository
							.findByFilialIdAndId(filial, Integer.valueOf(search))
							).orElse(Optional.empty());			
			
			if ( financBanco.isPresent() ) {
				// An exact id match returns a one-element page, ignoring page, size and order.
				return 
						new PageImpl<FinancBanco>(Arrays.asList(financBanco.get()));
			}
		}		
	
		// The text is upper-cased, and non-numeric text gives 0 for the id.
		return 
				financBancoRepository.findByDescricaoContainingIgnoreCaseOrIdAndFilialId(
						StringUtils.upperCase(search), 
						Try.ofFailable(()-> Integer.valueOf(search)).orElse(0), filial,
						this.getPageRequestOrder(
								direction, 
								Arrays.asList(DefaultOrder.values()).stream()
										.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
										.findAny().orElse(DefaultOrder.NENHUM),
										PageRequest.of(page, size)
										)
					);		
		
	}
	
	/**
	 * Any direction other than "ASC" in any case, null included, sorts descending. Page number and
	 * size are kept and only the sort changes: CODIGO sorts by codigo, DESC by descricao, anything
	 * else by id. For example, ("asc", DESC, page 2, size 20) gives page 2, size 20, sorted by
	 * descricao ascending.
	 */
	public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest){
		
		Sort.Direction dir = 
				(StringUtils.equalsIgnoreCase(direction, "ASC")) 
				? Sort.Direction.ASC
				: Sort.Direction.DESC;		
		
		Sort orders = 
				Sort.by(dir, "id");		
		
		switch (order) {
			case CODIGO:
				orders = Sort.by(dir, "codigo");
				break;
			case DESC:
				orders = Sort.by(dir, "descricao");
				break;
	
			default:
				break;
		}					
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}

}
