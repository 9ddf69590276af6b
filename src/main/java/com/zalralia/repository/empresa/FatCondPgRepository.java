/*
 * Spring Data repository for FatCondPg payment conditions keyed by Integer. Finders cover uuid,
 * number of parcelas, deactivation, ecommerce use and codigo. Paged searches by description or id
 * run across all rows, for one filial or for a list of filiais. The filial-scoped searches use
 * explicit JPQL so that the branch condition wraps both the description and the id alternatives.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatCondPg;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatCondPgRepository extends JpaRepository<FatCondPg, Integer> {
  Optional<FatCondPg> findByUuid(String uuid);
  List<FatCondPg> findByUuidIn(List<String> uuids);  
  List<FatCondPg> findByParcelas(Integer parcelas);
  /**
   * COALESCE reads a null desativado as false. Passing false returns conditions set to false or
   * left null, while true returns only those marked true.
   */
  @Query("select cp from FatCondPg cp where COALESCE(cp.desativado, false) = ?1")
  List<FatCondPg> findByDesativado(@Param("desativado") Boolean desativado);
  List<FatCondPg> findByParcelas(Integer parcelas, Sort sort);
  /**
   * Returns null when no condition has that codigo.
   */
  FatCondPg findByCodigo(Integer codigo);
  @Override
  Optional<FatCondPg> findById(Integer id);
  /**
   * No filial restriction: matches any description substring ignoring case, or the exact id.
   */
  Page<FatCondPg> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id, Pageable page);
  /**
   * The filial applies to both the description match and the id match.
   */
  @Query("SELECT f FROM FatCondPg f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  Page<FatCondPg> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String descricao, Integer id, Pageable page);
  /**
   * The branch list applies to both the description match and the id match.
   */
  @Query("SELECT f FROM FatCondPg f WHERE (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.filial.id IN (?3)")
  Page<FatCondPg> findByDescricaoContainingIgnoreCaseOrIdAndFilialIdIn(String descricao, Integer id, List<Integer> filialId, Pageable page);

  
  Page<FatCondPg> findByFilialId(int filialId, Pageable page);
  Page<FatCondPg> findByFilialIdIn(List<Integer> filialIds, Pageable page);
  Optional<FatCondPg> findByFilialIdAndId(Integer filialId, Integer id);

  /**
   * Empty when the id exists but its filial is not in the list.
   */
  Optional<FatCondPg> findByFilialIdInAndId(List<Integer> filialId, Integer id);
  
  List<FatCondPg> findByEcommerce(boolean ecommerce);
  Page<FatCondPg> findByEcommerce(boolean ecommerce, Pageable page);

  /**
   * Empty Optional on an empty table, because max then yields null.
   */
  @Query("SELECT max(p.codigo) FROM FatCondPg p  ")
  Optional<Integer> getMaxCodigo();

}
