/*
 * Spring Data repository for FinancCc accounts, keyed by Integer. Searches match descricao, codigo
 * or id, either across all filiais or within one cadFilial, and return lists or pages. One native
 * query reads an account's balance at a date from a database function.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancCc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancCcRepository extends JpaRepository<FinancCc, Integer> {

	/**
	 * The second argument is compared with the account's cadFilial id, so the Optional is empty
	 * when the account belongs to another filial.
	 */
	public Optional<FinancCc> findByIdAndCadFilialId(Integer id, Integer sessionId);

	public List<FinancCc> findByDescricaoContainingIgnoreCase(String descricao);

	public List<FinancCc> findByDescricaoContainingIgnoreCaseAndCadFilialId(String descricao, Integer cadFilialId);

	/**
	 * Derived Or puts no filial limit on either branch, so this searches every filial.
	 */
	public Page<FinancCc> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id, Pageable p);

	/**
	 * The filial limit applies to both the descricao match and the id match.
	 */
	@Query("SELECT f FROM FinancCc f WHERE (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.cadFilial.id = ?3")
	public Page<FinancCc> findByDescricaoContainingIgnoreCaseOrIdAndCadFilialId(String descricao, Integer id, Integer cadFilialId, Pageable p);

	/**
	 * A row matches if descricao or codigo contains the text, case-insensitively, or if its id is
	 * equal.
	 */
	public Page<FinancCc> findByDescricaoContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrId(String descricao, String codigo, Integer id, Pageable p);

	/**
	 * Explicit parentheses apply the filial to all three alternatives; a derived name ending
	 * OrIdAndCadFilialId would bind the filial only to the id branch.
	 */
	@Query("SELECT f FROM FinancCc f WHERE (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?1, '%')) OR UPPER(f.codigo) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3) AND f.cadFilial.id = ?4")
	public Page<FinancCc> findByDescricaoContainingIgnoreCaseOrCodigoContainingIgnoreCaseOrIdAndCadFilialId(String descricao, String codigo, Integer id, Integer cadFilialId, Pageable p);

	public Page<FinancCc> findByDescricaoContainingIgnoreCase(String descricao, Pageable p);

	public Page<FinancCc> findByDescricaoContainingIgnoreCaseAndCadFilialId(String descricao, Integer cadFilialId, Pageable p);

	public Optional<FinancCc> findByUuid(String uuid);

	public Page<FinancCc> findByCadFilialId(Integer cadFilialId, Pageable p);

	/**
	 * Calls padrao.GETSALDOCC with the account, the literal 'E' and the date. COALESCE turns a
	 * null result into 0, so a null value never reaches the caller, and the cast fixes the result
	 * to three decimal places.
	 */
	@Query(value = "SELECT CAST(COALESCE(padrao.GETSALDOCC(?1, 'E', ?2), 0) AS NUMERIC(12,3))", nativeQuery = true)
	public BigDecimal getSaldoByFinancCCIdAndDate(Integer financCcId, Date date);
}
