/*
 * Reads colours by uuid, code, or a paged search on description or code.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AutomCor;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Lazy makes Spring create this repository bean on first use rather than at startup.
 */
@Lazy
public interface CorRepository extends JpaRepository<AutomCor, Integer> {

  /**
   * @param uuid
   * @return Optional<Cor>
   */
  public Optional<AutomCor> findByUuid(String uuid);

  /**
   * @param uuids
   * @return List<Cor>
   */
  public List<AutomCor> findByUuidIn(List<String> uuids);

  /**
   * @param codigo
   * @return Optional<Cor>
   */
  public Optional<AutomCor> findByCodigo(Integer codigo);

  /**
   * Here numero matches codigo. Upper-case search input is needed for case-insensitive description
   * matches. A null numero leaves only the text condition able to match.
   */
  @Query("SELECT cor_ FROM AutomCor cor_ WHERE (UPPER(cor_.descricao) LIKE %?1%)  OR cor_.codigo=?2")
  public Page<AutomCor> findBySearch(String search, Integer numero, Pageable pageable);

}
