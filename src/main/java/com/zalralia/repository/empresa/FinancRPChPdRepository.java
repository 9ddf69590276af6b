/*
 * Spring Data repository for FinancRPChPd records, keyed by Integer. It finds them by lcto or by
 * issue or due date ranges, and by a CPF or CNPJ compared digits-only through native PostgreSQL
 * regexp_replace. It also pages through a free-text search filtered by the baixado flag, or
 * through rows matched by documento pattern or value range.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancRPChPd;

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
public interface FinancRPChPdRepository extends JpaRepository<FinancRPChPd, Integer> {

	Optional<FinancRPChPd> findByLcto(Integer lcto);

	List<FinancRPChPd> findByEmissaoBetween(Date ini, Date end);

	Page<FinancRPChPd> findByEmissaoBetween(Date ini, Date end, Pageable p);

	List<FinancRPChPd> findByVctoBetween(Date ini, Date end);

	Page<FinancRPChPd> findByVctoBetween(Date ini, Date end, Pageable p);

	/**
	 * The stored cpf is stripped of every non-digit with the global 'g' flag before comparison, so
	 * the argument must be digits only. A stored "123.456.789-09" matches "12345678909".
	 */
	@Query(value = "select * from financ_rp_chpd where regexp_replace(cpf , '[^0-9]*', '', 'g') = ?1", nativeQuery = true)
	List<FinancRPChPd> findListByCpf(String cpf);

	@Query(value = "select * from financ_rp_chpd where regexp_replace(cnpj , '[^0-9]*', '', 'g') = ?1", nativeQuery = true)
	List<FinancRPChPd> findListByCnpj(String cnpj);

	/**
	 * The baixado filter applies only to the LIKE group. A row whose cpf or cnpj equals busca
	 * exactly is returned whatever its baixado state. LIKE terms need busca in upper case, since
	 * only the columns are uppercased.
	 */
	@Query(value = "select financRPChPd from FinancRPChPd financRPChPd where" +
			" ((UPPER(financRPChPd.cnpj) LIKE %?1% OR " +
			" UPPER(financRPChPd.cpf) LIKE %?1% OR " +
			" UPPER(financRPChPd.documento) LIKE %?1% OR " +
			" UPPER(financRPChPd.nomeemitente) LIKE %?1%) AND " +
			" COALESCE(financRPChPd.baixado, false) = ?2)" +
			" OR financRPChPd.cpf = ?1 OR financRPChPd.cnpj=?1")
	Page<FinancRPChPd> findListBySearch(String busca, Boolean baixado, Pageable p);

	/**
	 * Null baixado counts as false, as in the search above.
	 */
	@Query(value = "select cc from FinancRPChPd cc where  " +
			" COALESCE(cc.baixado, false) = ?1")
	Page<FinancRPChPd> findAll(Boolean baixado, Pageable p);

	/**
	 * Like does not add wildcards, so the caller must put any % into busca.
	 */
	Page<FinancRPChPd> findByDocumentoLike(String busca, Pageable p);

	/**
	 * Inclusive at both values.
	 */
	Page<FinancRPChPd> findByValorBetween(BigDecimal vrInit, BigDecimal vrEnd, Pageable p);

}
