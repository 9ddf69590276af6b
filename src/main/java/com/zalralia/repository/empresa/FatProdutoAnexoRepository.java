/*
 * Spring Data JPA repository for FatProdutoAnexo rows of a product, where most finders keep only
 * rows flagged as images. Results come as a list, a page, a page of ids alone, or a count by
 * product entity or id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoAnexo;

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
public interface FatProdutoAnexoRepository extends JpaRepository<FatProdutoAnexo, Integer> {
  
  List<FatProdutoAnexo> findByFatProduto(FatProduto fatProduto);
  
  List<FatProdutoAnexo> findByFatProdutoAndImageTrue(FatProduto fatProduto);
  
  Page<FatProdutoAnexo> findByFatProdutoAndImageTrue(FatProduto fatProduto, Pageable pageable);
  
  /**
   * Selects ids only, so a caller can page through image ids without loading the attachments.
   */
  @Query("SELECT produto_.id FROM FatProdutoAnexo produto_ WHERE produto_.fatProduto=?1 AND produto_.image = true")
  Page<Integer> findIdByFatProdutoAndImageTrue(FatProduto fatProduto, Pageable pageable);

  
  long countByFatProdutoAndImageTrue(FatProduto fatProduto);
  
  long countByFatProdutoIdAndImageTrue(Integer fatProdutoId);
  
  Optional<FatProdutoAnexo> findByUuid(String uuid);
  
  @Override
  Optional<FatProdutoAnexo> findById(Integer id);

  
}
