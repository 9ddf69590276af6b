/*
 * Spring Data JPA repository for AutomBlocoStatus rows. It offers a paged text-or-id search and
 * listings filtered by UnidadeProducao and ativo, returned either as a page or as a full sorted
 * list.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface AutomBlocoStatusRepository extends JpaRepository<AutomBlocoStatus, Integer>{

	Optional<AutomBlocoStatus> findByUuid(String string);
	
	@Override
	Optional<AutomBlocoStatus> findById(Integer integer);
	
	List<AutomBlocoStatus> findByUuidIn(List<String> uuids);
	
	/**
	 * ?1 must already be upper-cased, since it is matched against UPPER(descricao). ?2 must equal
	 * the id exactly.
	 */
	@Query("SELECT bloco_ FROM AutomBlocoStatus bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%)  OR bloco_.id=?2")
	Page<AutomBlocoStatus> findBySearch(String descricao, Integer id, Pageable pageable);	
	
	/**
	 * unidadeProducao and the ativo flag are ANDed over the whole text-or-id group.
	 */
	@Query("SELECT bloco_ FROM AutomBlocoStatus bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%)  OR bloco_.id=?2) AND bloco_.unidadeProducao=?3 AND bloco_.ativo=?4 ")
	Page<AutomBlocoStatus> findBySearch(String q, Integer id, UnidadeProducao unidadeProducao, boolean ativo,
			Pageable pageable);

	Page<AutomBlocoStatus> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo, Pageable pageable);

	/**
	 * Same filter as the paged overload, but returns every matching row sorted instead of one
	 * page.
	 */
	List<AutomBlocoStatus> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo, Sort sort);

	
	
}
