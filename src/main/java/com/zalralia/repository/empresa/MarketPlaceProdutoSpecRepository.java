/*
 * A Spring Data JPA repository for MarketPlaceProdutoSpec rows, the value a product holds for a
 * specification. Per-product reads list or sort a product's values, and deletion removes a value
 * by product and specification pair. Paged search runs across the table or within one filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.MarketPlaceProdutoSpec;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface MarketPlaceProdutoSpecRepository extends JpaRepository<MarketPlaceProdutoSpec, Integer> {

  @Override
  Optional<MarketPlaceProdutoSpec> findById(Integer id);

  Optional<MarketPlaceProdutoSpec> findByUuid(String uuid);

  List<MarketPlaceProdutoSpec> findByUuidIn(List<String> uuid);

  /**
   * Only the columns are upper-cased, so the term has to arrive upper-case to match. The id
   * alternative sits inside the outer parentheses and matches regardless of the text. The id is a
   * primitive int, so callers must always pass a number.
   */
  @Query("select mk from MarketPlaceProdutoSpec mk where ((UPPER(mk.specValue) LIKE %?1%  OR UPPER(mk.spec.descricao) LIKE %?1%) OR mk.id = ?2 ) ")
  Page<MarketPlaceProdutoSpec> findBySearch(String specValue, int id, Pageable pageable);

  /**
   * The filial filter is ANDed with the whole text-or-id group, so an id match from another filial
   * is excluded.
   */
  @Query("select mk from MarketPlaceProdutoSpec mk where mk.filial.id = ?1 AND ((UPPER(mk.specValue) LIKE %?2%  OR UPPER(mk.spec.descricao) LIKE %?2%) OR mk.id = ?3 ) ")
  Page<MarketPlaceProdutoSpec> findByFilialIdAndSearch(int filialId, String specValue, int id, Pageable pageable);

  /**
   * Replaces the inherited paged findAll with an explicit JPQL select over all rows.
   */
  @Override
  @Query("select mk from MarketPlaceProdutoSpec mk ")
  Page<MarketPlaceProdutoSpec> findAll(Pageable pageable);

  Optional<MarketPlaceProdutoSpec> findByFilialIdAndId(Integer filialId, Integer id);

  List<MarketPlaceProdutoSpec> findByProdutoId(Integer produtoId);

  /**
   * Removes the value for one product and specification pair and returns how many rows were
   * deleted. Matching is by specification id, not by the row's own id.
   */
  @Transactional
  long deleteByProdutoIdAndSpecId(Integer produtoId, int id);

  List<MarketPlaceProdutoSpec> findByProdutoId(Integer produtoId, Sort sort);


}
