/*
 * Spring Data repository for FinancRpBaixa rows, keyed by Integer. It finds them by uuid, by their
 * parent FinancRp as an entity or id, by the controle or lcto of the linked lancamento baixa, and
 * counts them per FinancRp or per FatDoctoC controle.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpBaixa;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancRpBaixaRepository extends JpaRepository<FinancRpBaixa, Integer> {

	public Optional<FinancRpBaixa> findByUuid(String uuid);

	@Override
	public Optional<FinancRpBaixa> findById(Integer id);

	public List<FinancRpBaixa> findByUuidIn(List<String> uuidList);

	public List<FinancRpBaixa> findByFinancRp(FinancRp financRp);

	/**
	 * The caller's Sort sets the order of the returned rows.
	 */
	public List<FinancRpBaixa> findByFinancRpId(Integer financRpId, Sort sort);

	public long countByFinancRp(FinancRp financRp);

	/**
	 * Follows financRp, then lctoBaixa, then financCcMovto to its controle.
	 */
	public List<FinancRpBaixa> findByFinancRpLctoBaixaFinancCcMovtoControle(Long controle);

	public List<FinancRpBaixa> findByFinancRpLctoBaixaLcto(Integer lcto);

	public long countByFatDoctoCControle(long controle);

	/**
	 * Top limits the result to one row. Every candidate shares the same dataPgto, so the
	 * descending order does not decide which of several ties comes back.
	 */
	public Optional<FinancRpBaixa> findTopByFinancRpIdAndDataPgtoOrderByDataPgtoDesc(int financRpId, Date dataPgto);
}
