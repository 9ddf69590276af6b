/*
 * Spring Data JPA repository for FatProdutoClassTrib rows belonging to a FatProduto, fetched by
 * product as a list or page, by uuid, or by product id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoClassTrib;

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
public interface FatProdutoClassTribRepository extends JpaRepository<FatProdutoClassTrib, Integer> {
  
  List<FatProdutoClassTrib> findByFatProduto(FatProduto fatProduto);
  
  Page<FatProdutoClassTrib> findByFatProduto(FatProduto fatProduto, Pageable pageable);
  
  Optional<FatProdutoClassTrib> findByUuid(String uuid);
  
  /**
   * Explicit JPQL on the product's id, so only the id is needed and no FatProduto has to be
   * loaded.
   */
  @Query("SELECT F FROM FatProdutoClassTrib F WHERE F.fatProduto.id = ?1")
  List<FatProdutoClassTrib> findByFatProdutoId(Integer fatProdutoId);

  
}
