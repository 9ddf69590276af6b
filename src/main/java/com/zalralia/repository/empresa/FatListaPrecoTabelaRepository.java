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
 * Rows are keyed by the composite FatListapreTabelaPK.
 */
@Lazy
@Repository
public interface FatListaPrecoTabelaRepository extends
    JpaRepository<FatListaPrecoTabela, FatListapreTabelaPK> {
  Optional<FatListaPrecoTabela> findById(FatListapreTabelaPK id);

  Optional<FatListaPrecoTabela> findByUuid(String uuid);

  List<FatListaPrecoTabela> findByUuidIn(List<String> uuids);

  /**
   * Tabela ids in the array are excluded. The lista is matched by equality, despite the parameter
   * name idListaPrecoNotIn. The description match is case-insensitive containment.
   */
  Page<FatListaPrecoTabela> findByFilialIdAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(Integer filialId, Integer[] idTabeladNotIn, Integer idListaPrecoNotIn, String descricao, Pageable pageable);
  Page<FatListaPrecoTabela> findByFilialIdInAndIdTabelaIdNotInAndIdFatListapreAndDescricaoContainingIgnoreCase(List<Integer> filialIds, Integer[] idTabeladNotIn, Integer idListaPrecoNotIn, String descricao, Pageable pageable);
  /**
   * The first parameter, though named id, is the filial id.
   */
  Page<FatListaPrecoTabela> findByFilialIdAndIdTabelaIdNotInAndIdFatListapre(int id, Integer[] idTabeladNotIn, int idListaPrecoNotIn, Pageable pageable);
  Page<FatListaPrecoTabela> findByFilialIdInAndIdTabelaIdNotInAndIdFatListapre(List<Integer> filialId, Integer[] idTabeladNotIn, int idListaPrecoNotIn, Pageable pageable);

  Page<FatListaPrecoTabela> findByIdFatListapre(int id, Pageable pageable);
  Optional<FatListaPrecoTabela> findByFilialIdAndId(Integer filialId, FatListapreTabelaPK id);
  Optional<FatListaPrecoTabela> findByFilialIdInAndId(List<Integer> filialIds, FatListapreTabelaPK id);
  List<FatListaPrecoTabela> findByIdFatListapre(int id, Sort direction);
}
