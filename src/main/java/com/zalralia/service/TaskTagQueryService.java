/*
 * Reads TaskTag rows by id and in pages, either across all filiais or within one filial. The paged
 * list and search methods turn a direction string and an order name into a Sort through
 * getPageRequestOrder. The order name is matched to DefaultOrder case-insensitively, and NENHUM is
 * used when nothing matches, which sorts by id. Search first tries the text as a numeric id and
 * returns that tag as a one-item page; otherwise it runs a case-insensitive name-contains query.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.TaskTag;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.TaskTagRepository;

import java.util.Arrays;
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

@Lazy
@Service
public class TaskTagQueryService {
	@Lazy
	@Inject
    private TaskTagRepository taskTagRepository;


	public TaskTag getOne(Integer codigo) {
		return this.taskTagRepository.findById(codigo).orElse(null);
	}

	public Optional<TaskTag> findById(Integer codigo) {
		return this.taskTagRepository.findById(codigo);
	}

	public Optional<TaskTag> findById(int filial, int id) {
		return this.taskTagRepository.findByFilialIdAndId(filial, id);
	}
	
	public Page<TaskTag> lista(Pageable pageable, Boolean desativado) {
		// Only the page number and size of the given pageable are kept; the sort is always id,
		// then name, ascending.
		PageRequest pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id", "name"));
		return this.taskTagRepository.findAll(pageRequest);
	}

	public Page<TaskTag> lista(String direction, String order, int filial, int page, int size) {
		return this.taskTagRepository.findByFilialId(filial,
				this.getPageRequestOrder(direction, 
						Arrays.asList(DefaultOrder.values()).stream().filter(val -> 
						   StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM), 
								                                                                    PageRequest.of(page, size)));
	}

	public Page<TaskTag> pesquisa(String direction, String order, int filial, int page, int size, String search, boolean desativado) {
		// isNumeric accepts only digits, so "12" tries id 12, while "-3" or an empty string go
		// straight to the name search; Try wraps the parse and lookup, and Optional.empty() is
		// used when that fails.
		if (StringUtils.isNumeric(search)){
			Optional<TaskTag> taskTag =  Try.ofFailable(() -> this.taskTagRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).	orElse(Optional.empty());
			if (taskTag.isPresent())
				return new PageImpl<TaskTag>(Arrays.asList(taskTag.get()));
		}
		return this.taskTagRepository.findByFilialIdAndNameContainingIgnoreCase( filial, 
				StringUtils.upperCase(search),
				this.getPageRequestOrder(direction, 
						Arrays.asList(DefaultOrder.values()).stream().filter(val -> 
						   StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(DefaultOrder.NENHUM), 
								                                                                    PageRequest.of(page, size)));
		
	}
	
	 public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
	        // Any direction other than "asc" in some case, including null, gives descending.
	        Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
	        Sort orders = Sort.by(dir, "id");

	        // CODIGO and every unmatched order keep the id sort, and DESC sorts by name; for
	        // example, direction "asc" with order DESC gives name ascending.
	        switch (order) {
	            case CODIGO:
	                orders = Sort.by(dir, "id");
	                break;
	            case DESC:
	                orders = Sort.by(dir, "name");
	                break;
				default:
					break;
	        }
	        // The incoming request's own sort is replaced; only its page number and size carry
	        // over.
	        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	    }

}
