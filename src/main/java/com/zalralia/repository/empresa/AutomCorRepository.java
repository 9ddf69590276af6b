/*
 * Spring Data JPA repository for AutomCor rows, found by uuid, by codigo or through a paged
 * search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AutomCor;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface AutomCorRepository extends JpaRepository<AutomCor, Integer>{

	Optional<AutomCor> findByUuid(String string);
	
	List<AutomCor> findByUuidIn(List<String> uuids);
	
	Optional<AutomCor> findByCodigo(Integer integer);
	
	/**
	 * The caller must upper-case ?1. A row matches if its descricao contains ?1 or its codigo
	 * equals ?2.
	 */
	@Query("SELECT cor_ FROM AutomCor cor_ WHERE (UPPER(cor_.descricao) LIKE %?1%)  OR cor_.codigo=?2")
	Page<AutomCor> findBySearch(String descricao, Integer codigo, Pageable pageable);	

}
