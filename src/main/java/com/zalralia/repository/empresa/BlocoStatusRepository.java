/*
 * Reads block statuses by uuid, id, free-text search and by production unit with an active flag,
 * as paged or sorted results. The search queries compare numero with the status id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.BlocoStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Lazy makes Spring create this repository bean on first use rather than at startup.
 */
@Lazy
public interface BlocoStatusRepository extends JpaRepository<BlocoStatus, Integer> {

  /**
   * @param uuid
   * @return Optional<BlocoStatus>
   */

  public Optional<BlocoStatus> findByUuid(String uuid);

  /**
   * @param id
   * @return Optional<BlocoStatus>
   */

  @Override
  public Optional<BlocoStatus> findById(Integer id);

  /**
   * @param uuids
   * @return List<BlocoStatus>
   */

  public List<BlocoStatus> findByUuidIn(List<String> uuids);

  /**
   * The description matches when it contains the search text, which must be upper case for
   * case-insensitive matching. Alternatively, the id equals numero. Passing 3 returns status 3
   * plus any text matches.
   */
  @Query("SELECT bloco_ FROM BlocoStatus bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%)  OR bloco_.id=?2")
  public Page<BlocoStatus> findBySearch(String search, Integer numero, Pageable pageable);

  /**
   * The grouped OR is narrowed by unit and ativo, so id or text matches that are inactive, or
   * belong to another unit, are dropped.
   */
  @Query("SELECT bloco_ FROM BlocoStatus bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%)  OR bloco_.id=?2) AND bloco_.unidadeProducao=?3 AND bloco_.ativo=?4 ")
  public Page<BlocoStatus> findBySearch(String search, Integer numero, UnidadeProducao unidadeProducao, boolean ativo,
      Pageable pageable);

  /**
   * @param unidadeProducao
   * @param ativo
   * @param pageable
   * @return Page<BlocoStatus>
   */
  public Page<BlocoStatus> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo,
      Pageable pageable);

  /**
   * @param unidadeProducao
   * @param ativo
   * @param sort
   * @return List<BlocoStatus>
   */
  public List<BlocoStatus> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo, Sort sort);

}
