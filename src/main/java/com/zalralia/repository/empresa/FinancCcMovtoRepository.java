/*
 * Spring Data repository for FinancCcMovto account movements, keyed by Long. It looks rows up by
 * uuid, controle or account with controle, and pages through them by issue-date range. Filters
 * combine account, historico, documento or cadastro text, and a movement's controle. Most searches
 * are derived from method names, and three use explicit JPQL where the grouping of Or and And
 * matters.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancCcMovto;

import java.util.Date;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FinancCcMovtoRepository extends JpaRepository<FinancCcMovto, Long>{

	/**
	 * A derived delete loads each matching movement and removes it, then returns how many were
	 * removed. It needs the transaction, and without it the call fails outside an existing one.
	 */
	@Transactional
	public long deleteByCcControleContaTransf(Long controle);
	public Optional<FinancCcMovto> findByUuid(String uuid);

	public Optional<FinancCcMovto> findByControle(Long controle);

	public Optional<FinancCcMovto> findByFinancCcIdAndControle(Integer financCcId, Long controle);

	/**
	 * Counts movements with this controle in one filial; a result above zero shows the controle is
	 * already used there.
	 */
	public long countByFilialIdAndControle(Integer filialId, Long controle);

	/**
	 * Between is inclusive at both dates.
	 */
	public Page<FinancCcMovto> findByFinancCcIdAndDataEmissaoBetween(Integer financCcId, Date dataInicio, Date dataFim, Pageable pageable);

	public Page<FinancCcMovto> findByDataEmissaoBetween(Date dataInicio, Date dataFim, Pageable pageable);

	/**
	 * Derived Or binds looser than And, so a row matching controle is returned even when its issue
	 * date falls outside the range.
	 */
	public Page<FinancCcMovto> findByHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(String hist, Date dataInicio, Date dataFim, Long controle, Pageable pageable);

	public Page<FinancCcMovto> findByHistoricoContainingIgnoreCaseAndDataEmissaoBetween(String hist, Date dataInicio, Date dataFim, Pageable pageable);

	public Page<FinancCcMovto> findByDocumentoContainingIgnoreCaseAndDataEmissaoBetween(String documento, Date dataInicio, Date dataFim, Pageable pageable);

	/**
	 * The date range limits the nomeFantasia, cadastroCodigo and cadastroId matches alike.
	 */
	@Query("select m from FinancCcMovto m where (upper(m.cadastro.nomeFantasia) like upper(concat('%', ?1, '%')) or m.cadastro.codigo = ?2 or m.cadastro.id = ?3) and m.dataEmissao between ?4 and ?5")
	public Page<FinancCcMovto> findByCadastroNomeFantasiaContainingIgnoreCaseOrCadastroCodigoOrCadastroIdAndDataEmissaoBetween(String nomeFantasia, Integer cadastroCodigo, Integer cadastroId, Date dataInicio, Date dataFim, Pageable pageable);

	/**
	 * Every condition is joined by And, so a row must belong to the account, contain the text and
	 * fall in the date range.
	 */
	public Page<FinancCcMovto> findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetween(Integer financCcId, String hist, Date dataInicio, Date dataFim, Pageable pageable);

	public Page<FinancCcMovto> findByFinancCcIdAndDocumentoContainingIgnoreCaseAndDataEmissaoBetween(Integer financCcId, String documento, Date dataInicio, Date dataFim, Pageable pageable);

	/**
	 * The account and the date range both apply to all three cadastro alternatives, which the
	 * parentheses group together.
	 */
	@Query("select m from FinancCcMovto m where m.financCc.id = ?1 and (upper(m.cadastro.nomeFantasia) like upper(concat('%', ?2, '%')) or m.cadastro.codigo = ?3 or m.cadastro.id = ?4) and m.dataEmissao between ?5 and ?6")
	public Page<FinancCcMovto> findByFinancCcIdAndCadastroNomeFantasiaContainingIgnoreCaseOrCadastroCodigoOrCadastroIdAndDataEmissaoBetween(Integer financCcId, String nomeFantasia, Integer cadastroCodigo, Integer cadastroId, Date dataInicio, Date dataFim, Pageable pageable);
	/**
	 * Reads as account AND ((text and date range) OR controle), so a controle match keeps the
	 * account too.
	 */
	@Query("select m from FinancCcMovto m where m.financCc.id = ?1 and ((upper(m.historico) like upper(concat('%', ?2, '%')) and m.dataEmissao between ?3 and ?4) or m.controle = ?5)")
	public Page<FinancCcMovto> findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(Integer financCcId, String hist, Date dataInicio, Date dataFim, Long controle, Pageable pageable);
}
