/*
 * Finds price lists (FatListaPreco) by id, uuid, description and filial. The filial-scoped
 * searches spell out JPQL so the filial restriction wraps the whole text-or-id condition.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatListaPreco;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Spring creates this repository lazily, on first use.
 */
@Lazy
@Repository
public interface FatListaPrecoRepository
    extends JpaRepository<FatListaPreco, Integer> {

  /**
   * Redeclares the inherited lookup; an unknown id gives an empty Optional.
   */
  Optional<FatListaPreco> findById(Integer id);
  /**
   * Derived condition: descricao contains the term (ignoring case) OR id equals. No filial
   * restriction applies.
   */
  Page<FatListaPreco> findByDescricaoContainingIgnoreCaseOrId(String descricao, Integer id, Pageable pageable);
  /**
   * Empty Optional when no list has the uuid.
   */
  Optional<FatListaPreco> findByUuid(String uuid);
  /**
   * Batch uuid lookup; missing uuids just produce fewer rows.
   */
  List<FatListaPreco> findByUuidIn(List<String> uuids);

  /**
   * The filial applies to both the description match and the id match.
   */
  @Query("SELECT f FROM FatListaPreco f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
  Page<FatListaPreco> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String descricao, Integer id, Pageable pageable);
  /**
   * The filialIds filter applies to both the descricao match and the id match.
   */
  @Query("SELECT f FROM FatListaPreco f WHERE (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?1, '%')) OR f.id = ?2) AND f.filial.id IN (?3)")
  Page<FatListaPreco> findByDescricaoContainingIgnoreCaseOrIdAndFilialIdIn(String descricao, Integer id, List<Integer> filialIds, Pageable pageable);

  /**
   * All price lists of one filial, paged.
   */
  Page<FatListaPreco> findByFilialId(int filialId, Pageable pageable);
  /**
   * All price lists of any listed filial, paged.
   */
  Page<FatListaPreco> findByFilialIdIn(List<Integer> filialIds, Pageable pageable);
  /**
   * Empty when the id exists but belongs to another filial.
   */
  Optional<FatListaPreco> findByFilialIdAndId(Integer filialId, Integer id);
  /**
   * Returns the list only if its filial is among the given ones.
   */
  Optional<FatListaPreco> findByIdAndFilialIdIn(Integer id, List<Integer> filialIds);
}
