/*
 * A Spring Data JPA repository for FinancRpTransm records, looked up by uuid or id within a single
 * filial or a list of filiais. Listings page through a filial's transmissions, optionally within a
 * dataTransm range, and one JPQL query adds a text search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancRpTransm;

import java.time.LocalDateTime;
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
public interface FinancRpTransmRepository extends JpaRepository<FinancRpTransm, Integer> {

  Optional<FinancRpTransm> findByUuid(String uuid);
  Optional<FinancRpTransm> findByFilialIdAndId(Integer filialId, Integer id);

  Optional<FinancRpTransm> findByFilialIdInAndId(List<Integer> filialIds, Integer id);

  /**
   * Returns 0 or 1, since id is the key. It checks that the id belongs to the filial without
   * loading the row.
   */
  long countByFilialIdAndId(Integer filialId, Integer id);


  Optional<FinancRpTransm> findByFilialIdAndUuid(Integer filialId, String uuid);

  Page<FinancRpTransm> findByFilialId(int filialId, Pageable pageable);

  /**
   * BETWEEN includes both ends, so rows stamped exactly at dataTransmInicio or dataTransmFim are
   * included.
   */
  Page<FinancRpTransm> findByFilialIdAndDataTransmBetween(int filialId, LocalDateTime dataTransmInicio, LocalDateTime dataTransmFim, Pageable pageable);
  /**
   * The same term is matched against both fileName and transm. Only the columns are upper-cased,
   * not the term, so a lower-case term finds nothing.
   */
  @Query("SELECT t FROM FinancRpTransm t WHERE t.filial.id = ?1 AND t.dataTransm BETWEEN ?2 AND ?3  AND  ((UPPER(t.fileName) LIKE %?4%) OR (UPPER(t.transm) LIKE %?4%))")
  public Page<FinancRpTransm> findByFilialIdAndDataTransmBetweenAndFileNameContainingIgnoringCase(int filialId, LocalDateTime dataTransmInicio, LocalDateTime dataTransmFim, String fileName, Pageable pageable);

  Page<FinancRpTransm> findByFilialIdIn(List<Integer> filialIds, Pageable pageable);


}
