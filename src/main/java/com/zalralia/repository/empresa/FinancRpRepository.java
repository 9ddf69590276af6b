/*
 * A Spring Data JPA repository for FinancRp rows. Most lookups filter by fatura, natureza,
 * cadastro, filial or a saldo above a floor, and many return a page. Derived method names become
 * queries through Spring Data. The @Query methods give JPQL where the grouping of an OR matters or
 * where an aggregate is needed, and maxNossoNumero reads the financ_rp table with native SQL.
 * Updates and deletes run in their own transaction through @Transactional.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.FinancRpProjection;
import com.zalralia.domain.empresa.FinancRp;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FinancRpRepository extends JpaRepository<FinancRp, Integer> {
  public List<FinancRp> findByFatura(Long fatura);

  public List<FinancRp> findByFinancCcMovtoControle(Long financCcMovtoControle);

  /**
   * Returns the bare entity, so a missing row comes back as null. If more than one row shares the
   * fatura and parcela, Spring Data throws IncorrectResultSizeDataAccessException.
   */
  public FinancRp findByFaturaAndParcela(Long fatura, Integer parcela);

  @Transactional
  public List<FinancRp> deleteByFatura(Long fatura);

  public List<FinancRp> findByNaturezaAndValorSaldoGreaterThan(
      String natureza, BigDecimal valorSaldo);

  public List<FinancRp> findByCadastroIdAndNaturezaAndValorSaldoGreaterThan(
      Integer id, String natureza, BigDecimal valorSaldo);

  public Page<FinancRp> findByNaturezaAndValorSaldoGreaterThan(
      String natureza, BigDecimal valorSaldo, Pageable pageable);

  public Page<FinancRp> findByNaturezaAndValorSaldoGreaterThanAndFilialIdIn(
      String natureza, BigDecimal valorSaldo, List<Integer> filialId, Pageable pageable);

  Page<FinancRp> findByNaturezaAndDoctoContainingIgnoreCaseOrId(
      String natureza, String docto, Integer id, Pageable pageable);

  /**
   * JPQL SUM over no matching rows yields null, not zero, so callers get a null Double when the
   * cadastro has no row above the floor.
   */
  @Query("SELECT SUM(rp.valorSaldo) from FinancRp rp WHERE rp.cadastro.id = ?1 AND rp.natureza = ?2 AND rp.valorSaldo > ?3")
  public Double sumValorSaldo(
      Integer cadastroId, String natureza, BigDecimal valorSaldo);

  @Override
  public Optional<FinancRp> findById(Integer id);

  public Optional<FinancRp> findByFilialIdAndCodigo(Integer filialId, Integer codigo);

  /**
   * No filial or natureza filter here: any row whose docto contains the text, ignoring case, or
   * whose id equals the given id is returned.
   */
  public Page<FinancRp> findByDoctoContainingIgnoreCaseOrId(
      String docto, Integer id, Pageable pageable);

  public Optional<FinancRp> findByUuid(String uuid);

  public List<FinancRp> findByUuidIn(List<String> uuid);

  /**
   * Hands out the next codigo across the whole table, not per filial. With no rows COALESCE gives
   * 0 and the result is 1; with a highest codigo of 41 it returns 42.
   */
  @Query("Select COALESCE(max(codigo), 0) +1 From FinancRp f")
  public long maxCodigo();

  /**
   * The filial applies to both the docto match and the id match.
   */
  @Query("SELECT f FROM FinancRp f WHERE f.filial.id = ?1 AND (UPPER(f.docto) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  public Page<FinancRp> findByFilialIdAndDoctoContainingIgnoreCaseOrId(
      Integer filialId, String docto, Integer id, Pageable pageable);

  public Page<FinancRp> findByFilialId(int filialId, Pageable pageable);

  public Optional<FinancRp> findByFilialIdAndId(Integer filialId, Integer id);

  /**
   * Native SQL scoped to one filial. Unlike maxCodigo it returns the highest nosso_numero itself
   * rather than the next one, and 0 when the filial has none.
   */
  @Query(
      value =
          "SELECT COALESCE(MAX(nosso_numero), 0) FROM financ_rp  WHERE  cad_filial_id=?1 ",
      nativeQuery = true)
  public long maxNossoNumero(int filialId);
  
  /**
   * A bulk JPQL update that returns the count of rows changed: 1 when the id exists, 0 otherwise.
   * It bypasses the persistence context, so FinancRp instances already loaded keep the old
   * statusPagamento.
   */
  @Transactional
  @Modifying
  @Query("UPDATE FinancRp rp  SET rp.statusPagamento = ?1  WHERE rp.id = ?2")
  public Integer setStatusPagamentoById(String statusPagamento, int id);
  
  public Optional<FinancRp> findByCodigoAndNatureza(Integer codigo, String natureza);

  Optional<FinancRp> findByCodigoAndNaturezaAndFilialIdIn(Integer codigo, String natureza, List<Integer> filialIds);

  /**
   * natureza restricts both the docto match and the id match.
   */
  @Query("SELECT f FROM FinancRp f WHERE (UPPER(f.docto) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.natureza = ?3")
  Page<FinancRp> findByDoctoContainingIgnoreCaseOrIdAndNatureza(String docto, Integer id, String natureza, Pageable pageable);

  @Query("SELECT f FROM FinancRp f WHERE (UPPER(f.docto) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.natureza = ?3 AND f.filial.id IN (?4)")
  Page<FinancRp> findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndFilialIdIn(String docto, Integer id, String natureza, List<Integer> filialIds, Pageable pageable);

  /**
   * With no Or in the name, natureza, the saldo floor and cadastro are all ANDed.
   */
  Page<FinancRp> findByNaturezaAndValorSaldoGreaterThanAndCadastroId(String natureza, BigDecimal valorSaldo, Integer id, Pageable pageable);

  /**
   * Same filters as the method above, plus a filial restricted to the given id list.
   */
  Page<FinancRp> findByNaturezaAndValorSaldoGreaterThanAndCadastroIdAndFilialIdIn(String natureza, BigDecimal valorSaldo, Integer id, List<Integer> fIds, Pageable pageable);

  @Query("SELECT f FROM FinancRp f WHERE (UPPER(f.docto) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.natureza = ?3 AND f.cadastro.id = ?4")
  Page<FinancRp> findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndCadastroId(String docto, Integer id, String natureza, Integer cadId, Pageable pageable);

  /**
   * As above, natureza, cadastro and filial limits apply to both the docto match and the id match.
   */
  @Query("SELECT f FROM FinancRp f WHERE (UPPER(f.docto) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.natureza = ?3 AND f.cadastro.id = ?4 AND f.filial.id IN (?5)")
  Page<FinancRp> findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndCadastroIdAndFilialIdIn(String docto, Integer id, String natureza, Integer cadId, List<Integer> fIds, Pageable pageable);

  List<FinancRp> findByFatura(Long fatura, Sort sort);

  /**
   * Returns the interface projection instead of the entity, so only the properties declared on
   * FinancRpProjection are read for the listed ids.
   */
  List<FinancRpProjection> findByIdIn(List<Integer> integerIds);


}
