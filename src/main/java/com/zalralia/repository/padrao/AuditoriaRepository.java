/*
 * Queries audit rows by table name (tabaud), command type (tacaud), time (dthaud), key array
 * (vpkaud), two value columns and a sync time. The native queries apply PostgreSQL array operators
 * to vpkaud, so pk must be passed as an array literal such as '{1,2}'. The JPQL queries filter by
 * table, command list, period or text. setDataHoraSyncById stamps rows as synced, and
 * findByTabelaAndTipocomandoAndDateSyncBefore selects rows by that stamp.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.Auditoria;

import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface AuditoriaRepository extends JpaRepository<Auditoria, Integer> {

	public List<Auditoria> findByTabaud(String tabela);
		
	public long countByTabaud(String tabela);

	/**
	 * The sync time must be strictly before datasync, while dthaud may equal the given time;
	 * tipocomando is matched as an IN list.
	 */
	@Query("SELECT aud FROM Auditoria aud WHERE aud.tabaud = ?1 AND aud.tacaud in ?2 AND "
			+ " aud.dataHoraSync < ?3 AND aud.dthaud<=?4")
	public List<Auditoria> findByTabelaAndTipocomandoAndDateSyncBefore( 
		String tabela, List<String> tipocomando, Date datasync, Date dthaud);
    
	/**
	 * <@ keeps rows whose key array lies within the given one, so a stored {1} matches pk '{1,2}';
	 * the escaped colons stop Spring from reading ::varchar[] as a named parameter.
	 */
	@Query(value = "select * from auditoria where tabaud =  ?1 AND vpkaud <@ ?2 \\:\\:varchar[] AND tacaud in ?3 "
			+ "AND dthaud<=?4", nativeQuery = true)
	public List<Auditoria> findByTabelaAndPk(String tabela, String pk, List<String> tipocomando, Date dthaud);

	/**
	 * @> keeps rows whose key array holds every element of pk, so a stored {1,2} matches '{1}';
	 * BETWEEN includes both ends, and the separate count query supplies the page total.
	 */
	@Query(value = "select * from padrao.auditoria where tabaud =  ?1 "
			+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3 AND dthaud BETWEEN ?4 AND ?5 ORDER BY ?#{#pageable}", 
			countQuery = "select count(*) from padrao.auditoria where tabaud =  ?1 "
					+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3 AND dthaud BETWEEN ?4 AND ?5",
			nativeQuery = true)
	public Page<Auditoria> findByTabelaAndPkBetween(String tabela, String pk, List<String> tipocomando
			, Date dthaudi, Date dthaudf, Pageable pageable);

	/**
	 * Applies the same period and command filter, with no key condition.
	 */
	@Query(value = "select * from padrao.auditoria where tabaud =  ?1 "
			+ "AND tacaud in ?2 AND dthaud BETWEEN ?3 AND ?4 ORDER BY ?#{#pageable}", 
			countQuery = "select count(*) from padrao.auditoria where tabaud =  ?1 "
					+ "AND tacaud in ?2 AND dthaud BETWEEN ?3 AND ?4",
			nativeQuery = true)
	public Page<Auditoria> findByTabelaBetween(String tabela, List<String> tipocomando
			, Date dthaudi, Date dthaudf, Pageable pageable);
	
  
	/**
	 * Applies the key and command filter, with no time bounds.
	 */
	@Query(value = "select * from padrao.auditoria where tabaud =  ?1 "
			+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3 ORDER BY ?#{#pageable}", 
			countQuery = "select count(*) from padrao.auditoria where tabaud =  ?1 "
					+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3",
			nativeQuery = true)
	public Page<Auditoria> findByTabelaAndPk(String tabela, String pk, List<String> tipocomando, Pageable pageable);
	
	/**
	 * Uses the same filters and count as findByTabelaAndPkBetween.
	 */
	@Query(value = "select * from padrao.auditoria where tabaud =  ?1 "
			+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3 AND dthaud BETWEEN ?4 AND ?5 ORDER BY ?#{#pageable}", 
			countQuery = "select count(*) from padrao.auditoria where tabaud =  ?1 "
					+ "AND vpkaud @> ?2 \\:\\:varchar[] AND tacaud in ?3 AND dthaud BETWEEN ?4 AND ?5 ",
			nativeQuery = true)
	public Page<Auditoria> findByTabelaAndPkDthAudBetween(String tabela, String pk, List<String> tipocomando
			, Date dthaudi, Date dthaudf, Pageable pageable);
	
	/**
	 * Searches by key across every table.
	 */
	@Query(value = "select * from padrao.auditoria where "
			+ "vpkaud @> ?1 \\:\\:varchar[] AND tacaud in ?2 AND dthaud BETWEEN ?3 AND ?4 ORDER BY ?#{#pageable}", 
			countQuery = "select count(*) from padrao.auditoria where "
					+ "vpkaud @> ?1 \\:\\:varchar[] AND tacaud in ?2 AND dthaud BETWEEN ?3 AND ?4",
			nativeQuery = true)
	public Page<Auditoria> findByPk(String pk, List<String> tipocomando
			, Date dthaudi, Date dthaudf, Pageable pageable);

	/**
	 * Derived JPQL form of the table, command and inclusive-period filter; Spring Data applies the
	 * Pageable sort.
	 */
	public Page<Auditoria> findByTabaudAndTacaudInAndDthaudBetween(
			String tabela, List<String> tipocomando, Date dthInicial, Date dthFinal, Pageable pageable);
	
	/**
	 * Searches the text of both value columns; the filter is compared as given against upper-cased
	 * text, so pass it in upper case.
	 */
	@Query("SELECT a FROM Auditoria a WHERE a.tabaud = ?1 AND a.tacaud IN (?2) AND"
			+ "((UPPER(a.vanaud) LIKE %?3%) OR (UPPER(a.vnoaud) LIKE %?3%))")
	public Page<Auditoria> findByTabaudAndTacaudInAndValores(
			String tabela, List<String> tipocomando, String valor, Pageable pageable);
	
	/**
	 * Adds an inclusive dthaud range to the text search.
	 */
	@Query("SELECT a FROM Auditoria a WHERE a.tabaud = ?1 AND a.tacaud IN (?2) AND"
			+ "((UPPER(a.vanaud) LIKE %?3%) OR (UPPER(a.vnoaud) LIKE %?3%)) AND a.dthaud BETWEEN ?4 AND ?5")
	public Page<Auditoria> findByTabaudAndTacaudInAndValoresBetween(
			String tabela, List<String> tipocomando, String valor, Date dthInicial, Date dthFinal, Pageable pageable);

	/**
	 * Covers all tables, filtered by command list and inclusive period.
	 */
	public Page<Auditoria> findByTacaudInAndDthaudBetween(List<String> tipoComando, Date dthInicio, Date dthFim, Pageable pageable);

	/**
	 * The bulk update skips the persistence context, so loaded Auditoria entities keep their old
	 * sync time; returns the number of rows changed.
	 */
	@Modifying
	@Transactional
	@Query( "UPDATE Auditoria a SET a.dataHoraSync = ?1 "
			+ "WHERE a.pkyaud IN ?2")
	int setDataHoraSyncById(Date dthSync, List<Integer> auds);
}
