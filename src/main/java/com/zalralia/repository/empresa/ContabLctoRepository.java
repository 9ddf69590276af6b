/*
 * Spring Data repository for ContabLcto entries keyed by Long, created lazily. Most finders page
 * over a dataLcto range combined with one of these: a transaction, a document control number, a
 * current-account movement control number or a set of tipos. Each has a variant that adds a text
 * or id search. In derived names Spring Data binds And tighter than Or. So in the search variants
 * the date range and the link restrict only the historicoLcto match, while lote and id matches are
 * taken from any date. The overridden findById, findByUuid and deleteById run explicit JPQL.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.ContabLcto;
import com.zalralia.domain.empresa.FatDoctoC;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface ContabLctoRepository extends JpaRepository<ContabLcto, Long>{

	
	@Override
	@Query("SELECT l FROM ContabLcto l WHERE l.id=?1")
	Optional<ContabLcto> findById(Long id);
	@Query("SELECT l FROM ContabLcto l WHERE l.uuid=?1")
	Optional<ContabLcto> findByUuid(String uuid); 
	
	Page<ContabLcto> findByHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(String histLcto, String lote, Long id, Pageable pageable);
	/**
	 * Between is inclusive, so entries dated exactly on the start or end date are returned.
	 */
	Page<ContabLcto> findByDataLctoBetween(Date dataLctoInicio, Date dataLctoFim, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(Date dataLctoInicio, Date dataLctoFim, String histLcto, String lote, Long id, Pageable pageable);
	/**
	 * Read as (date range And historico) Or lote Or (id And tipo in tipos), so tipos narrows only
	 * the id alternative.
	 */
	Page<ContabLcto> findByDataLctoBetweenAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrIdAndTipoIn(Date dataLctoInicio, Date dataLctoFim, String histLcto, String lote, Long id, List<String> tipos,Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFatTransacaoId(Date dataLctoInicio, Date dataLctoFim, Integer Transacao, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFatTransacaoIdAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(Date dataLctoInicio, Date dataLctoFim, Integer Transacao, String histLcto, String lote, Long id, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFatDoctoCControle(Date dataLctoInicio, Date dataLctoFim, Long doctoCControle, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFatDoctoCControleAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(Date dataLctoInicio, Date dataLctoFim, Long doctoCControle, String histLcto, String lote, Long id, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFinancCcMovtoControle(Date dataLctoInicio, Date dataLctoFim, Long movtoControle, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndFinancCcMovtoControleAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(Date dataLctoInicio, Date dataLctoFim, Long doctoCControle, String histLcto, String lote, Long id, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndTipoIn(Date dataLctoInicio, Date dataLctoFim, List<String> tipos, Pageable pageable);
	Page<ContabLcto> findByDataLctoBetweenAndTipoInAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(Date dataLctoInicio, Date dataLctoFim, List<String> tipos, String histLcto, String lote, Long id, Pageable pageable);
	/**
	 * Returns every entry linked to the given document, with no ordering applied.
	 */
	List<ContabLcto> findByFatDoctoC(FatDoctoC docto);

	/**
	 * Bulk JPQL delete in its own transaction. No entity is loaded, so JPA cascades and lifecycle
	 * callbacks do not run, and entries already held in the persistence context are not updated.
	 */
	@Modifying
	@Override
	@Transactional
	@Query("DELETE  FROM ContabLcto c WHERE c.id =  ?1 ")
	void deleteById(Long id);

}
