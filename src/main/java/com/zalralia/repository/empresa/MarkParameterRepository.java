/*
 * A Spring Data JPA repository for MarkParameter records. They are looked up by uuid, by id within
 * a filial, or by marketplace within a filial, and paged listings and a webservice text search are
 * scoped to one filial. Deletion also checks the filial, so a row can only be removed through the
 * filial that owns it.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.MarketPlace;
import com.zalralia.domain.empresa.MarkParameter;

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
public interface MarkParameterRepository extends JpaRepository<MarkParameter, Integer> {

  @Override
  Optional<MarkParameter> findById(Integer id);
  
  Optional<MarkParameter> findByUuid(String uuid);

  List<MarkParameter> findByUuidIn(List<String> uuid);

  /**
   * The filial applies to both the webservice match and the id match.
   */
  @Query("SELECT f FROM MarkParameter f WHERE f.filial.id = ?1 AND (UPPER(f.webservice) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  Page<MarkParameter> findByFilialIdAndWebserviceContainingIgnoreCaseOrId(Integer filialId, String webservice, Integer id, Pageable pageable);

  Page<MarkParameter> findByFilialId(int filialId, Pageable pageable);
  
  /**
   * The filial and marketplace filters are ANDed, giving one page of a filial's parameters for
   * that marketplace.
   */
  Page<MarkParameter> findByFilialIdAndMarketPlace(int filialId, MarketPlace marketPlace, Pageable pageable);

  Optional<MarkParameter> findByFilialIdAndId(Integer filialId, Integer id);
  
  /**
   * A derived delete loads the matching row and removes it, returning how many went. It returns 0
   * when the id exists under another filial.
   */
  @Transactional
  long deleteByFilialIdAndId(Integer filialId,int id);


}
