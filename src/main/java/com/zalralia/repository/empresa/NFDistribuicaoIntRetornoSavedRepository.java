/*
 * A Spring Data JPA repository for saved NFDistribuicaoIntRetorno results. It offers a paged text
 * search, lookup by uuid, and the highest NSU already recorded.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.NFDistribuicaoIntRetornoSaved;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface NFDistribuicaoIntRetornoSavedRepository extends JpaRepository<NFDistribuicaoIntRetornoSaved, Integer> {
  
  /**
   * One term is matched against both the stored retorno and the status code, with the id as an
   * independent alternative. The term itself is not upper-cased.
   */
  @Query("SELECT nf FROM NFDistribuicaoIntRetornoSaved nf WHERE (UPPER(nf.nfDistribuicaoIntRetorno) LIKE %?1%) OR (UPPER(nf.codigoStatusReposta) LIKE %?1%) OR nf.id=?2")
  Page<NFDistribuicaoIntRetornoSaved> findBySearch(String nfDistribuicaoIntRetorno, Integer id, Pageable page);
  
  Optional<NFDistribuicaoIntRetornoSaved> findByUuid(String uuid);

  /**
   * Takes the maximum of the numeric NSU field, so the order is numeric rather than textual. JPQL
   * MAX over an empty table yields null, so callers get a null Long before any row is saved.
   */
  @Query("SELECT MAX(  nf.nsuConsultadoAsNumber) FROM NFDistribuicaoIntRetornoSaved nf ")
  Long maxNsu();


  
}
