/*
 * A Spring Data JPA repository that records which notas have been imported, keyed by notaId and
 * optionally by filial. The select methods take a batch of nota ids and return only rows flagged
 * as imported, so callers can tell which of them are already done.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.ImportaNotas;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface ImportaNotasRepository extends JpaRepository<ImportaNotas, Integer> {
  
  /**
   * Not scoped by filial. If two filiais hold the same notaId, the single Optional result makes
   * Spring Data throw IncorrectResultSizeDataAccessException.
   */
  Optional<ImportaNotas> findByNotaId(String notaId);
  Optional<ImportaNotas> findByNotaIdAndFilialId(String notaId, int filialId);
  
  /**
   * Rows with imported false or null are left out, so a nota id that is missing from the result
   * may be absent or simply not yet imported.
   */
  @Query("SELECT in_ FROM ImportaNotas in_ WHERE in_.notaId IN(?1) AND in_.imported = TRUE")
  List<ImportaNotas> selectImported(List<String> notaId);
  
  @Query("SELECT in_ FROM ImportaNotas in_ WHERE in_.notaId IN(?1) AND in_.imported = TRUE AND filial.id = ?2")
  List<ImportaNotas> selectImportedByFilialId(List<String> notaId, int filialId);

  /**
   * BETWEEN includes both issue-date bounds.
   */
  List<ImportaNotas> findByIssueDateBetween(LocalDateTime issueDateInicio, LocalDateTime issueDateFim);


}
