/*
 * Spring Data JPA repository for AutomBloco rows. Rows are looked up by uuid, id or codigo, or
 * through a paged text search that can be limited to one UnidadeProducao and an ativo flag.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;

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
public interface AutomBlocoRepository extends JpaRepository<AutomBloco, Integer>{

	Optional<AutomBloco> findByUuid(String string);
	
	@Override
	Optional<AutomBloco> findById(Integer integer);
	
	List<AutomBloco> findByUuidIn(List<String> uuids);
	
	/**
	 * Returns null rather than an Optional when no row has this codigo.
	 */
	AutomBloco findByCodigo(Integer integer);
	
	AutomBloco findByCodigoAndUnidadeProducao(Integer integer, UnidadeProducao _unidadeProducao);
	
	/**
	 * ?1 must be upper-cased by the caller. ?2 is matched against codigo, not id.
	 */
	@Query("SELECT bloco_ FROM AutomBloco bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.codigo=?2")
	Page<AutomBloco> findBySearch(String descricao, Integer codigo, Pageable pageable);	

	
	@Query("SELECT bloco_ FROM AutomBloco bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.codigo=?2) AND bloco_.unidadeProducao=?3 AND bloco_.ativo=?4 ")
	Page<AutomBloco> findBySearch(String q, Integer codigo, UnidadeProducao unidadeProducao, boolean ativo,
			Pageable pageable);

	/**
	 * Takes the largest codigo across every unit and returns null when the table is empty.
	 */
	@Query("Select max(codigo) from AutomBloco bloco")
	Integer maxCodigo();


	Page<AutomBloco> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo,Pageable pageable);
	
	/**
	 * Same filter as the paged overload, but returns every matching row in the given Sort.
	 */
	List<AutomBloco> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo,Sort sort);
	 

	


}
