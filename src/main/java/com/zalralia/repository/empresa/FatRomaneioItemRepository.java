/*
 * Reads the items of a romaneio that belong to one FatDoctoC, matched either through ids and the
 * document's controle number or through the entities themselves, returned as a list or a page.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioItem;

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
public interface FatRomaneioItemRepository extends JpaRepository<FatRomaneioItem, Integer> {

    /**
     * Matches the document by its controle number rather than its id. The derived paged method
     * below applies the same two conditions.
     */
    @Query("SELECT ri  FROM FatRomaneioItem ri WHERE ri.fatRomaneio.id = ?1 " +
               "  AND ri.fatDoctoC.controle = ?2 "
    )
    List<FatRomaneioItem> findByFatRomaneioIdAndFatDoctoCControle(Integer id, long controle);


    /**
     * Compares both associations with the given entities, and those comparisons go by the
     * entities' identifiers.
     */
    List<FatRomaneioItem> findByFatRomaneioAndFatDoctoC(FatRomaneio romaneio, FatDoctoC fatDoctoC);


    Page<FatRomaneioItem> findByFatRomaneioIdAndFatDoctoCControle(Integer fatRomaneioId, long controle, Pageable pageable);

    Optional<FatRomaneioItem> findByUuid(String uuid);
}
