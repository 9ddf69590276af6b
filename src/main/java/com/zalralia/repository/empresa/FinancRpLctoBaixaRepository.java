/*
 * Spring Data repository for FinancRpLctoBaixa rows, keyed by Integer. It looks them up by uuid,
 * id, a uuid list, or the controle of their FinancCcMovto, and counts rows per controle. It also
 * pages through docto/obs/lcto searches with or without a filial limit, and finds one by filial
 * and lcto.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancRpLctoBaixa;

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
public interface FinancRpLctoBaixaRepository extends JpaRepository<FinancRpLctoBaixa, Integer> {

	public Optional<FinancRpLctoBaixa> findByUuid(String uuid);

	@Override
	public Optional<FinancRpLctoBaixa> findById(Integer id);

	public List<FinancRpLctoBaixa> findByUuidIn(List<String> uuidList);

	public List<FinancRpLctoBaixa> findByFinancCcMovtoControle(Long controle);

	/**
	 * Counts the same rows the list query above returns for that controle.
	 */
	public long countByFinancCcMovtoControle(Long controle);

	/**
	 * Text must be upper case, since only the columns are uppercased. With no filial limit, an
	 * lcto equal to ?2 matches in any filial.
	 */
	@Query(value = "SELECT lctoBaixa_ FROM FinancRpLctoBaixa lctoBaixa_ WHERE (UPPER(lctoBaixa_.docto) LIKE %?1%) OR (UPPER(lctoBaixa_.obs) LIKE %?1%) OR lctoBaixa_.lcto=?2")
	public Page<FinancRpLctoBaixa> findBySearch(String search, Integer lcto,Pageable pageable);

	/**
	 * As findBySearch, within one filial.
	 */
	@Query(value = "SELECT lctoBaixa_ FROM FinancRpLctoBaixa lctoBaixa_ WHERE ((UPPER(lctoBaixa_.docto) LIKE %?1%) OR (UPPER(lctoBaixa_.obs) LIKE %?1%) OR lctoBaixa_.lcto=?2) AND lctoBaixa_.filial.id = ?3")
	public Page<FinancRpLctoBaixa> findBySearchAndFilialId(String search, Integer lcto, Integer filialId, Pageable pageable);

	/**
	 * Empty when that lcto belongs to another filial.
	 */
	public Optional<FinancRpLctoBaixa> findByFilialIdAndLcto(Integer filialId, Integer lcto);

	public Page<FinancRpLctoBaixa> findByFilialId(int filialId, Pageable pageable);
}
