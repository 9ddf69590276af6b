/*
 * A Spring Data JPA repository for the online attachments linked to a FinancRpTransm. Lookups go
 * by the parent transmission, by the linked FinancRp, or by file name and status of the attached
 * CadArquivoOnline. Most are limited to a list of filial ids, so results stay within the branches
 * the caller passes. One bulk JPQL delete removes links by archive id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.domain.empresa.FinancRpTransmAnexoOnline;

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
public interface FinancRpTransmAnexoOnlineRepository
    extends JpaRepository<FinancRpTransmAnexoOnline, Integer> {
  List<FinancRpTransmAnexoOnline> findByFinancRpTransm(FinancRpTransm financRpTransm);

  List<FinancRpTransmAnexoOnline> findByFinancRpTransmId(Integer id);

  /**
   * The filial here is a single id. The other variants take a list of ids and match with IN.
   */
  List<FinancRpTransmAnexoOnline> findByFinancRpTransmAndFilialId(FinancRpTransm financRpTransm, int filialId);

  List<FinancRpTransmAnexoOnline> findByFinancRpTransmAndFilialIdIn(FinancRpTransm financRpTransm, List<Integer> fIds);

  Page<FinancRpTransmAnexoOnline> findByFinancRpTransmAndFilialIdIn(FinancRpTransm financRpTransm, List<Integer> fIds, Pageable pageable);

  /**
   * Navigates into cadArquivoOnline.fileName, so the text filter applies to the attached archive's
   * name, ignoring case.
   */
  Page<FinancRpTransmAnexoOnline> findByFinancRpTransmAndCadArquivoOnlineFileNameContainingIgnoreCaseAndFilialIdIn(FinancRpTransm financRpTransm, String fileName, List<Integer> filialIds, Pageable pageable);

  /**
   * Returns only the ids, a page at a time, for the parent and the allowed filiais, without
   * loading the attachment entities.
   */
  @Query(
      "SELECT c.id FROM FinancRpTransmAnexoOnline c WHERE c.financRpTransm=?1 and c.filial.id IN(?2)")
  Page<Integer> findIdByFinancRpTransm(FinancRpTransm financRpTransm, List<Integer> fIds, Pageable pageable);

  /**
   * Counts by parent entity. The next method counts by the parent's id, with the same filial
   * filter.
   */
  long countByFinancRpTransmAndFilialIdIn(FinancRpTransm financRpTransm, List<Integer> filialId);

  long countByFinancRpTransmIdAndFilialIdIn(Integer id, List<Integer> filialId);

  Optional<FinancRpTransmAnexoOnline> findByUuid(String uuid);

  Optional<FinancRpTransmAnexoOnline> findByUuidAndFilialIdIn(String uuid, List<Integer> filialId);

  @Override
  Optional<FinancRpTransmAnexoOnline> findById(Integer id);

  /**
   * Optional result: if the same FinancRp is attached twice to the transmission, Spring Data
   * throws IncorrectResultSizeDataAccessException instead of picking one.
   */
  Optional<FinancRpTransmAnexoOnline> findByFinancRpTransmAndFinancRpId(FinancRpTransm financRpTransm, Integer financRpId);

  Optional<FinancRpTransmAnexoOnline> findByFinancRpTransmIdAndFinancRpId(Integer financRpTransmId, Integer financRpId);

  Optional<FinancRpTransmAnexoOnline> findByIdAndFilialIdIn(Integer id, List<Integer> filialId);

  /**
   * Matches on the attached archive's file name and status, with no filial filter.
   */
  Page<FinancRpTransmAnexoOnline> findByFinancRpTransmAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(FinancRpTransm parent, String filter, List<CadArquivoOnlineStatus> statuses, Pageable pageable);

  Page<FinancRpTransmAnexoOnline> findByFinancRpTransmAndCadArquivoOnlineStatusIn(FinancRpTransm parent, List<CadArquivoOnlineStatus> statuses, Pageable pageable);

  @Transactional
  @Modifying
  @Query("DELETE FROM FinancRpTransmAnexoOnline c WHERE c.cadArquivoOnline.id = ?1")
  Integer deleteByCadArquivoOnlineId(Long id);
}
