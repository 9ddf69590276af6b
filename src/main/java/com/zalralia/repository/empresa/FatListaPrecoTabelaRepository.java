/*
 * Finds price-list tables (FatListaPrecoTabela), whose primary key is the composite
 * FatListapreTabelaPK. Derived names reach inside that key through the Id prefix: IdFatListapre is
 * the list part and IdTabelaId is the table's id.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatListapreTabelaPK;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring creates this repository lazily, on first use.
 */
@Lazy
@Repository
public interface FatListaPrecoTabelaRepository extends
    JpaRepository<FatListaPrecoTabela, FatListapreTabelaPK> {
  /**
   * Looks up by the full composite key, so both parts must be set.
   */
  Optional<FatListaPrecoTabela> findById(FatListapreTabelaPK id);

  /**
   * Empty Optional when no row has the uuid.
   */
  Optional<FatListaPrecoTabela> findByUuid(String uuid);

  /**
   * Batch uuid lookup.
   */
  List<FatListaPrecoTabela> findByUuidIn(List<String> uuids);

  /**
   * Tabela ids in the array are excluded and the lista is matched by equality. The description
   * match is case-insensitive containment.
   */
  Page<FatListaPrecoTabela> findByFilialIdAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(Integer filialId, Integer[] idTabelaNotIn, Integer idListaPreco, String descricao, Pageable pageable);
  /**
   * Same as the single-filial search above, but the filial may be any in the list.
   */
  Page<FatListaPrecoTabela> findByFilialIdInAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(List<Integer> filialIds, Integer[] idTabelaNotIn, Integer idListaPreco, String descricao, Pageable pageable);
  /**
   * Leaves out tables whose id is in the array and keeps rows of the given list within one filial,
   * with no description filter.
   */
  Page<FatListaPrecoTabela> findByFilialIdAndIdTabelaIdNotInAndIdFatListapre(int filialId, Integer[] idTabelaNotIn, int idListaPreco, Pageable pageable);
  /**
   * Multi-filial form of the previous method.
   */
  Page<FatListaPrecoTabela> findByFilialIdInAndIdTabelaIdNotInAndIdFatListapre(List<Integer> filialId, Integer[] idTabelaNotIn, int idListaPreco, Pageable pageable);

  /**
   * Every table of one price list, paged.
   */
  Page<FatListaPrecoTabela> findByIdFatListapre(int id, Pageable pageable);
  /**
   * Composite-key lookup that also requires the row's filial to match.
   */
  Optional<FatListaPrecoTabela> findByFilialIdAndId(Integer filialId, FatListapreTabelaPK id);
  /**
   * Composite-key lookup accepted for any of the listed filiais.
   */
  Optional<FatListaPrecoTabela> findByFilialIdInAndId(List<Integer> filialIds, FatListapreTabelaPK id);
  /**
   * Unpaged list of one price list's tables, ordered by the given Sort.
   */
  List<FatListaPrecoTabela> findByIdFatListapre(int id, Sort direction);
}
