/*
 * Spring Data JPA repository for FatProdutoLote rows keyed by Long. It looks rows up by product,
 * by uuid and by lote within a product, deletes all rows of a product, and reports the highest
 * controle among them.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatProdutoLote;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatProdutoLoteRepository extends JpaRepository<FatProdutoLote, Long> {

  List<FatProdutoLote> findByFatProdutoId(Integer fatProdutoId);
  List<FatProdutoLote> findByFatProdutoId(Integer fatProdutoId, Sort sort);
  
  Long deleteByFatProdutoId(Integer fatProdutoId);
  
  Optional<FatProdutoLote> findByUuid(String uuid);
  
  /**
   * Returns empty when the product has no rows, since MAX over none is null; with controles 3 and
   * 7 it returns 7.
   */
  @Query("Select max(fatDoctoCControle) From FatProdutoLote lote where fatProdutoId = ?1")
  Optional<Long> maxControle(int fatProdutoId);

  Optional<FatProdutoLote> findByLoteAndFatProdutoId(String lote, Integer fatProdutoId);

}
