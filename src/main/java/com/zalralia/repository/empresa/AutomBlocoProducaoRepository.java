/*
 * Spring Data JPA repository for AutomBlocoProducao rows that mixes name-derived queries with
 * JPQL. Text searches and classificacao maxima can be narrowed to one UnidadeProducao. The flag
 * queries filter by emitidoEtiqueta and batido, optionally for one production date, and return
 * full lists ordered by the caller's Sort.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoProducao;

import java.time.LocalDate;
import java.time.LocalDateTime;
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
public interface AutomBlocoProducaoRepository extends JpaRepository<AutomBlocoProducao, Integer>{

	Optional<AutomBlocoProducao> findByUuid(String string);
	
	List<AutomBlocoProducao> findByUuidIn(List<String> uuids);
	
	@Override
	Optional<AutomBlocoProducao> findById(Integer id);
	
	Page<AutomBlocoProducao> findByUnidadeProducao(UnidadeProducao unidadeProducao,Pageable pageable);
	 
	/**
	 * ?1 is compared with upper-cased columns, so the caller must upper-case it. With search "AB"
	 * and numero 7, a row matches if descricao or referencia contains "AB", or if its id or
	 * classificacao is 7.
	 */
	@Query("SELECT bloco_ FROM AutomBlocoProducao bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.id=?2 OR bloco_.classificacao=?2")
	Page<AutomBlocoProducao> findBySearch(String search, Integer numero, Pageable pageable);	

	 
	/**
	 * Same match as findBySearch, with the UnidadeProducao test ANDed over the whole OR group.
	 */
	@Query("SELECT bloco_ FROM AutomBlocoProducao bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.id=?2 OR bloco_.classificacao=?2 ) AND bloco_.unidadeProducao=?3")
	Page<AutomBlocoProducao> findBySearchWithUnidadeProducao(String search, Integer numero, UnidadeProducao unidadeProducao, Pageable pageable);	
	
	
	/**
	 * MAX over no rows yields null, so a date with no rows returns null rather than zero.
	 */
	@Query("SELECT MAX(bloco_.classificacao) FROM AutomBlocoProducao bloco_ WHERE  bloco_.dataProducao=?1")	
	Integer findMaxClassificacaoByDataProducao(LocalDate localDate);
	
	@Query("SELECT MAX(bloco_.classificacao) FROM AutomBlocoProducao bloco_ WHERE  bloco_.dataProducao=?1 AND bloco_.unidadeProducao=?2")	
	Integer findMaxClassificacaoByDataProducaoAndUnidadeProducao(LocalDate localDate, UnidadeProducao unidadeProducao);
	

	List<AutomBlocoProducao> findByEmitidoEtiqueta(boolean b, Sort sort);

	List<AutomBlocoProducao> findByBatido(boolean b, Sort sort);
	
	/**
	 * Both bounds are strict, and a row whose terminadoEm is null fails the comparison and is left
	 * out.
	 */
	@Query("select bloco_ FROM AutomBlocoProducao bloco_ WHERE bloco_.iniciadoEm > ?1 AND bloco_.terminadoEm< ?2 AND bloco_.unidadeProducao=?3")
	List<AutomBlocoProducao> findByIniciadoAndTerminado(LocalDateTime iniciadoEm, LocalDateTime terminadoEm,UnidadeProducao unidadeProducao);
	 

	List<AutomBlocoProducao> findByEmitidoEtiquetaAndDataProducao(boolean emitidoEtiqueta, LocalDate dataProducao, Sort sort);	
	
	List<AutomBlocoProducao> findByEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(boolean emitidoEtiqueta, LocalDate dataProducao,UnidadeProducao unidadeProducao, Sort sort);	

	List<AutomBlocoProducao> findByBatidoAndDataProducao(boolean batido, LocalDate dataProducao, Sort sort);

	List<AutomBlocoProducao> findByBatidoAndEmitidoEtiquetaAndDataProducao(boolean batido, boolean emitidoEtiqueta, LocalDate dataProducao, Sort sort);

	List<AutomBlocoProducao> findByBatidoAndEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(boolean batido, boolean emitidoEtiqueta, LocalDate dataProducao, UnidadeProducao unidadeProducao, Sort sort);

	Long countByBlocoId(Integer id);

	Long countByReferencia2(String equalsTo);

	 
}
