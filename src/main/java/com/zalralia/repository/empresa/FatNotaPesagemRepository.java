/*
 * Spring Data JPA repository for FatNotaPesagem, created lazily, that serves listing with text
 * search, producer and emitida filters and emission-date ranges. The four JPQL search queries
 * share one shape and differ only in the equality filters placed in front. The derived finders
 * cover the same filters without a search text, so callers pick the method that matches the
 * filters that are set.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatNotaPesagem;

import java.util.Date;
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
public interface FatNotaPesagemRepository extends JpaRepository<FatNotaPesagem, Integer> {
  
  @Override
  Optional<FatNotaPesagem> findById(Integer id);
  
  /**
   * Derived query: observacao contains the text ignoring case, or the id matches exactly, so the
   * row with the given id is returned even when its observacao lacks the text.
   */
  Page<FatNotaPesagem> findByObservacaoContainingIgnoreCaseOrId(String observacao, Integer id, Pageable pageable);
  Optional<FatNotaPesagem> findByUuid(String uuid);
  List<FatNotaPesagem> findByUuidIn(List<String> uuids);
  
  /**
   * Only the column side is upper-cased, so stored text matches regardless of case only when
   * searchText is passed in upper case. The id branch sits outside the date range: with id 5 and a
   * range that excludes note 5, note 5 still appears beside the in-range text matches. BETWEEN
   * includes both ends.
   */
  @Query("SELECT fatNotaPesagem FROM FatNotaPesagem fatNotaPesagem "
      + "WHERE "
      + "((" 
      + "(UPPER(fatNotaPesagem.observacao) LIKE %?1%)"
      + " OR "
      + "(UPPER(fatNotaPesagem.placa) LIKE %?1%)"
      + ")  AND fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4) OR fatNotaPesagem.id = ?2 ")
  Page<FatNotaPesagem> findBySearch(String searchText, Integer id, Date initialDate, Date finalDate, Pageable pageable);

  /**
   * Same search, limited to one producer, one emitida state, or both, on the text and id matches
   * alike.
   */
  @Query("SELECT fatNotaPesagem FROM FatNotaPesagem fatNotaPesagem WHERE fatNotaPesagem.cadProdutor = ?5 AND "
      + "((((UPPER(fatNotaPesagem.observacao) LIKE %?1%) OR (UPPER(fatNotaPesagem.placa) LIKE %?1%)) AND fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4) OR fatNotaPesagem.id = ?2)")
  Page<FatNotaPesagem> findBySearchAndCadProdutor(String searchText, Integer id, Date initialDate, Date finalDate, CadCadastro cadProdutor, Pageable pageable);

  /**
   * The emitida test wraps the whole disjunction, so an id match with the other emitida value is
   * excluded too, unlike in findBySearch.
   */
  @Query("SELECT fatNotaPesagem FROM FatNotaPesagem fatNotaPesagem WHERE fatNotaPesagem.emitida = ?5 AND "
      + "((((UPPER(fatNotaPesagem.observacao) LIKE %?1%) OR (UPPER(fatNotaPesagem.placa) LIKE %?1%)) AND fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4) OR fatNotaPesagem.id = ?2)")
  Page<FatNotaPesagem> findBySearchAndEmitida(String searchText, Integer id, Date initialDate, Date finalDate, Boolean emitida, Pageable pageable);

  @Query("SELECT fatNotaPesagem FROM FatNotaPesagem fatNotaPesagem WHERE fatNotaPesagem.cadProdutor = ?5 AND fatNotaPesagem.emitida = ?6 AND "
      + "((((UPPER(fatNotaPesagem.observacao) LIKE %?1%) OR (UPPER(fatNotaPesagem.placa) LIKE %?1%)) AND fatNotaPesagem.dataEmissao BETWEEN ?3 AND ?4) OR fatNotaPesagem.id = ?2)")
  Page<FatNotaPesagem> findBySearchAndCadProdutorAndEmitida(String searchText, Integer id, Date initialDate, Date finalDate, CadCadastro cadProdutor, Boolean emitida, Pageable pageable);

  
  /**
   * Derived finders without text search: Between is inclusive at both ends, and every listed
   * condition is joined with AND.
   */
  Page<FatNotaPesagem> findByDataEmissaoBetween(Date initialDate, Date finalDate, Pageable pageable);

  Page<FatNotaPesagem> findByEmitidaAndDataEmissaoBetween(Boolean emitida, Date initialDate, Date finalDate, Pageable pageable);
  

  Page<FatNotaPesagem> findByCadProdutor(CadCadastro cadProdutor, Pageable pageable);

  Page<FatNotaPesagem> findByCadProdutorAndDataEmissaoBetween(CadCadastro cadProdutor, Date initialDate, Date finalDate, Pageable pageable);

  Page<FatNotaPesagem> findByCadProdutorAndEmitida(CadCadastro cadCadastro, Boolean emitida, Pageable pageable);

  Page<FatNotaPesagem> findByCadProdutorAndEmitidaAndDataEmissaoBetween(CadCadastro cadProdutor, Boolean emitida, Date initialDate, Date finalDate,
      Pageable pageable);

}
