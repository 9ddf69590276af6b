/*
 * Spring Data repository for FatDoctoCCce correction records attached to a FatDoctoC. Records are
 * found by document, control number, filial and uuid, and can be deleted by document or by id
 * within a filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCCce;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface FatDoctoCCceRepository
        extends JpaRepository<FatDoctoCCce, Integer> {
    @Override
    Optional<FatDoctoCCce> findById(Integer id);

    List<FatDoctoCCce> findByFatDoctoC(FatDoctoC fatDocto);

    Page<FatDoctoCCce> findByFatDoctoC(FatDoctoC fatDocto, Pageable page);

    /**
     * Filters by the document's controle and by correcao containing memo, ignoring case.
     */
    Page<FatDoctoCCce> findByFatDoctoCControleAndCorrecaoContainingIgnoreCase(
            Long fatDocto, String memo, Pageable page);

    List<FatDoctoCCce> findByFatDoctoCControleAndFatDoctoCFilialId(
            Long fatDocto, Integer idFilial);

    /**
     * Removes the document's corrections whose ids are not in the list and returns the count.
     * Derived deletes load each match and remove it, so entity callbacks do run.
     */
    @Transactional
    Long deleteByFatDoctoCAndIdNotIn(FatDoctoC docto, List<Integer> ints);

    Optional<FatDoctoCCce> findByFatDoctoCFilialIdAndId(Integer idFilial, Integer id);

    Optional<FatDoctoCCce> findByUuid(String uuid);

    /**
     * Returns 0 and deletes nothing when the id belongs to a document of another filial.
     */
    @Transactional
    long deleteByIdAndFatDoctoCFilialId(Integer id, Integer filial);

		Page<FatDoctoCCce> findByFatDoctoCControle(Long doctoCControle, Pageable page);

}
