package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Cor;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Bean is created on first use rather than at startup.
 */
@Lazy
public interface CorRepository extends JpaRepository<Cor, Integer> {

  /**
   * @param uuid
   * @return Optional<Cor>
   */
  public Optional<Cor> findByUuid(String uuid);

  /**
   * @param uuids
   * @return List<Cor>
   */
  public List<Cor> findByUuidIn(List<String> uuids);

  /**
   * @param codigo
   * @return Optional<Cor>
   */
  public Optional<Cor> findByCodigo(Integer codigo);

  /**
   * Substring match on the upper-cased descricao, so search must be upper-case, or an exact codigo
   * match.
   */
  @Query("SELECT cor_ FROM Cor cor_ WHERE (UPPER(cor_.descricao) LIKE %?1%)  OR cor_.codigo=?2")
  public Page<Cor> findBySearch(String search, Integer numero, Pageable pageable);

}
