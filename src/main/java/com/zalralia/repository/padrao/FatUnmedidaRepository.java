/*
 * Spring Data JPA repository for FatUnmedida, whose id is a String. Lookups go by id, uuid, a list
 * of ids or filial and id. Searches compare descricao case-insensitively as a substring and id
 * exactly, either across all rows or within one filial.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatUnmedida;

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
public interface FatUnmedidaRepository extends JpaRepository<FatUnmedida, String> {

    /**
     * Overrides the inherited findById with an explicit JPQL select on the String id.
     */
    @Override
    @Query("select u from FatUnmedida u where u.id = ?1")
    Optional<FatUnmedida> findById(String unidade);

    Optional<FatUnmedida> findByUuid(String uuid);

    /**
     * Fetches all listed ids in one query; an id with no row simply has nothing in the result.
     */
    List<FatUnmedida> findByIdIn(List<String> ids);

    Optional<FatUnmedida> findByFilialIdAndId(Integer filialId, String id);

    /**
     * Not limited to a filial. The id is an exact match, so search "k" with id "KG" matches on the
     * id only through the whole value.
     */
    Page<FatUnmedida> findByDescricaoContainingIgnoreCaseOrId(String search, String id, Pageable pageable);

    /**
     * The filial applies to both the description match and the id match, which matches whole ids
     * only.
     */
    @Query("SELECT f FROM FatUnmedida f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FatUnmedida> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String search, String id,
            Pageable pageable);

    Page<FatUnmedida> findByFilialId(int filialId, Pageable pageable);
}
