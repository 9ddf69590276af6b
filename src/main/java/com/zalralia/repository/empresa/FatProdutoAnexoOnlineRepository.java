/*
 * Spring Data JPA repository for FatProdutoAnexoOnline rows, each tied to a FatProduto and linked
 * to a CadArquivoOnline. Attachments are listed, counted or paged per product, optionally filtered
 * by the linked file's status and name. They are removed in bulk by the id of their
 * CadArquivoOnline.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoAnexoOnline;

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
public interface FatProdutoAnexoOnlineRepository extends JpaRepository<FatProdutoAnexoOnline, Integer> {
 
  @Query("SELECT c FROM FatProdutoAnexoOnline c WHERE c.fatProduto=?1")
  List<FatProdutoAnexoOnline> findByFatProduto(FatProduto fatProduto);
  
  /**
   * The status filter follows the path to CadArquivoOnline, an implicit inner join, so rows
   * without a linked file are left out.
   */
  @Query("SELECT c FROM FatProdutoAnexoOnline c WHERE c.fatProduto=?1 AND c.cadArquivoOnline.status IN(?2)")
  Page<FatProdutoAnexoOnline> findByFatProdutoAndStatusIn(FatProduto fatProduto, List<CadArquivoOnlineStatus> status, Pageable pageable);
  Page<FatProdutoAnexoOnline> findByFatProdutoAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(FatProduto fatProduto, String fileName, List<CadArquivoOnlineStatus> status, Pageable pageable);
  
  /**
   * Returns only the ids, one page at a time.
   */
  @Query("SELECT c.id FROM FatProdutoAnexoOnline c WHERE c.fatProduto=?1")
  Page<Integer> findIdByFatProduto(FatProduto fatProduto, Pageable pageable);

  
  long countByFatProduto(FatProduto fatProduto);
  
  long countByFatProdutoId(Integer fatProdutoId);
  
  @Query("SELECT c FROM FatProdutoAnexoOnline c WHERE c.uuid=?1")
  Optional<FatProdutoAnexoOnline> findByUuid(String uuid);

  @Override  
  @Query("SELECT c FROM FatProdutoAnexoOnline c WHERE c.id=?1")
  Optional<FatProdutoAnexoOnline> findById(Integer id);

  
  
  /**
   * Bulk JPQL delete that returns the number of rows removed. It skips entity lifecycle callbacks
   * and cascades, and does not update instances already loaded in the persistence context.
   */
  @Transactional
  @Modifying
  @Query("DELETE FROM FatProdutoAnexoOnline c WHERE c.cadArquivoOnline.id=?1")
  Integer deleteByCadArquivoOnlineId(Long id);

}
