/*
 * A Spring Data JPA repository for MdfeUtils records, which hold a chave de acesso and a
 * protocolo. They are found exactly by the pair, by uuid, or through a paged text search.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.MdfeUtils;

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
public interface MdfeUtilsRepository extends JpaRepository<MdfeUtils, Integer> {

  Optional<MdfeUtils> findByUuid(String uuid);

  List<MdfeUtils> findByUuidIn(List<String> uuid);

  /**
   * Both values must match. If more than one row holds the pair, Spring Data throws
   * IncorrectResultSizeDataAccessException.
   */
  Optional<MdfeUtils> findByChaveAcessoAndProtocolo(String chaveAcesso, String protocolo);
  
  /**
   * The single term ?1 is tried against both chaveAcesso and protocolo, and the id matches
   * independently. Columns are upper-cased but the term is not, which matters for letters in the
   * term.
   */
  @Query("SELECT mdfeUtils_ FROM MdfeUtils mdfeUtils_ WHERE (UPPER(mdfeUtils_.chaveAcesso) LIKE %?1%) OR (UPPER(mdfeUtils_.protocolo) LIKE %?1%) OR mdfeUtils_.id=?2")
  Page<MdfeUtils> findBySearch(String chaveAcesso, Integer id, Pageable page);


}
