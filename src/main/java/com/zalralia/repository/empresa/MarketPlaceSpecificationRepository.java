/*
 * A Spring Data JPA repository for MarketPlaceSpecification definitions, reachable by uuid, by
 * code, or by id within a filial. The paged listing and the search filter on the desativado flag
 * through COALESCE, so rows with no flag set count as active.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.MarketPlaceSpecification;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface MarketPlaceSpecificationRepository extends JpaRepository<MarketPlaceSpecification, Integer> {

  @Override
  Optional<MarketPlaceSpecification> findById(Integer id);

  Optional<MarketPlaceSpecification> findByUuid(String uuid);
  /**
   * Not scoped by filial. If two rows share a code, the Optional result makes Spring Data throw
   * IncorrectResultSizeDataAccessException.
   */
  Optional<MarketPlaceSpecification> findByCode(String code);

  List<MarketPlaceSpecification> findByUuidIn(List<String> uuid);

  /**
   * The desativado filter applies to the code, description and id matches alike. A null
   * desativado counts as false.
   */
  @Query("select mk from MarketPlaceSpecification mk where ((UPPER(mk.code) LIKE %?1%  OR UPPER(mk.descricao) LIKE %?1% OR mk.id = ?2) AND COALESCE(mk.desativado, false) = ?3) ")
  Page<MarketPlaceSpecification> findBySearch(String code, int id, Boolean desativado, Pageable pageable);

  /**
   * With rows flagged null, false and true, passing false returns the first two and passing true
   * returns only the third.
   */
  @Query("select mk from MarketPlaceSpecification mk where COALESCE(mk.desativado, false) = ?1")
  Page<MarketPlaceSpecification> findAll(Boolean desativado, Pageable pageable);

  Optional<MarketPlaceSpecification> findByFilialIdAndId(Integer filialId, Integer id);


  /**
   * Returns the number of rows removed, which is 0 when the id belongs to another filial.
   */
  @Transactional
  long deleteByFilialIdAndId(Integer filialId, int id);


}
