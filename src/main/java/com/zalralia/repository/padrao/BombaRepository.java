/*
 * Spring Data JPA repository for AutomBomba rows keyed by an Integer id. Derived finder methods
 * look pumps up by uuid, codigo, production unit and component type, and two JPQL queries run a
 * paged text-or-code search. One of these searches is limited to a single production unit.
 */
package com.zalralia.repository.padrao;

import com.zalralia.def.TipoComponente;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

@Lazy
public interface BombaRepository extends JpaRepository<AutomBomba, Integer> {


  Optional<AutomBomba> findByUuid(String uuidCommand);


  List<AutomBomba> findByUuidIn(List<String> uuids);

  AutomBomba findByCodigo(String codigo);

  AutomBomba findByCodigoAndUnidadeProducao(String codigo, UnidadeProducao unidadeProducao);

  /**
   * Returns the highest id, not the highest codigo, and returns null when the table has no rows.
   */
  @Query(value="Select max(id) FROM AutomBomba bomba_")
  Integer maxCodigo();

  /**
   * Only descricao is upper-cased in the query, so callers must pass text already in upper case.
   * The %?1% wraps it in wildcards for a substring match, while codigo must match exactly.
   */
  @Query(value="SELECT bomba_ FROM AutomBomba bomba_ WHERE (UPPER(bomba_.descricao) LIKE %?1%) OR bomba_.codigo=?2")
  Page<AutomBomba> findBySearch(String text, String codigo, Pageable pageable);

  /**
   * The parentheses make the production-unit filter apply to both the description match and the
   * code match.
   */
  @Query(value="SELECT bomba_ FROM AutomBomba bomba_ WHERE ((UPPER(bomba_.descricao) LIKE %?1%) OR bomba_.codigo=?2) AND bomba_.unidadeProducao=?3")
  Page<AutomBomba> findBySearch(String text, String codigo, UnidadeProducao unidadeProducao, Pageable pageable);

  Page<AutomBomba> findByUnidadeProducao(UnidadeProducao unidadeProducao,
      Pageable pageable);

  List<AutomBomba> findByUnidadeProducao(UnidadeProducao unidadeProducao, Sort orders);

  List<AutomBomba> findByUnidadeProducaoAndTipoComponente(
      UnidadeProducao unidadeProducao, TipoComponente tipoComponente);


}
