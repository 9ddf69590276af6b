/*
 * Spring Data repository for the links between FatDoctoC documents and online file records
 * (cadArquivoOnline). Finders list, page, count and look up the attachments of one document,
 * optionally filtered by the file's status or name. A bulk delete removes every link to a given
 * file.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCAnexoOnline;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDoctoCAnexoOnlineRepository
        extends JpaRepository<FatDoctoCAnexoOnline, Integer> {
  @Query("SELECT c FROM FatDoctoCAnexoOnline c WHERE c.fatDoctoC=?1")
  List<FatDoctoCAnexoOnline> findByFatDoctoC(FatDoctoC fatDoctoC);

  /**
   * Keeps only attachments whose file status is in the given list.
   */
  @Query("SELECT c FROM FatDoctoCAnexoOnline c WHERE c.fatDoctoC=?1 AND c.cadArquivoOnline.status IN(?2) ")
  Page<FatDoctoCAnexoOnline> findByFatDoctoC( FatDoctoC fatDoctoC, List<CadArquivoOnlineStatus> status, Pageable pageRequest);
  /**
   * All three conditions are joined by And: same document, file name containing fileName ignoring
   * case, and status in the list.
   */
  Page<FatDoctoCAnexoOnline> findByFatDoctoCAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn( FatDoctoC fatDoctoC, String fileName, List<CadArquivoOnlineStatus> status, Pageable pageRequest);
  
  /**
   * Pages attachment ids only, so no attachment entities are loaded.
   */
  @Query("SELECT c.id FROM FatDoctoCAnexoOnline c WHERE c.fatDoctoC=?1")
  Page<Integer> findIdByFatDoctoC(FatDoctoC fatDoctoC, Pageable pageRequest);
  long countByFatDoctoC(FatDoctoC fatDoctoC);
  /**
   * Counts by the document's controle, so the caller needs no FatDoctoC instance.
   */
  long countByFatDoctoCControle(Long controle);

  @Query("SELECT c FROM FatDoctoCAnexoOnline c WHERE c.uuid=?1")
  Optional<FatDoctoCAnexoOnline> findByUuid(String uuid);
  
  @Override
  @Query("SELECT c FROM FatDoctoCAnexoOnline c WHERE c.id=?1")
  Optional<FatDoctoCAnexoOnline> findById(Integer id);

  /**
   * Bulk JPQL delete in its own transaction that returns the number of rows removed. Loaded
   * entities are not updated and lifecycle callbacks do not run.
   */
  @Transactional
  @Modifying
  @Query("DELETE FROM FatDoctoCAnexoOnline c WHERE c.cadArquivoOnline.id=?1")
  Integer deleteByCadArquivoOnlineId(Long id);
}
