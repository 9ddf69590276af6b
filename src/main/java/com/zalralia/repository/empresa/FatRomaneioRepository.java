/*
 * Reads romaneios by uuid, or as pages by filial and an emission date range, where one variant
 * also accepts a single id as an alternative to the range.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatRomaneio;

import java.util.Date;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatRomaneioRepository extends JpaRepository<FatRomaneio, Integer> {

    public Optional<FatRomaneio> findByUuid(String uuid);


    /**
     * Derived query in which both date bounds are inclusive and the filial is matched through
     * cadFilial's id.
     */
    public Page<FatRomaneio> findByCadFilialIdAndDataEmissaoBetween(Integer filialId,
                                                                    Date dataEmissaoInicial,
                                                                    Date dataEmissaoFinal,
                                                                    Pageable pageable);


    /**
     * The parentheses make the id an alternative only to the date range, so the filial test
     * applies to both branches. With filial 3, a January range and id 50, romaneio 50 of filial 3
     * appears even if it was issued in March, while a romaneio 50 of another filial does not. A
     * null date bound leaves BETWEEN unknown, so only the id branch can match.
     */
    @Query("SELECT r FROM FatRomaneio r WHERE (r.dataEmissao BETWEEN ?2 AND ?3 OR r.id = ?4) " +
            "AND r.cadFilial.id = ?1"

    )
    public Page<FatRomaneio> findByCadFilialIdAndDataEmissaoBetweenOrId(Integer filialId,
                                                                        Date dataEmissaoInicial,
                                                                        Date dataEmissaoFinal,
                                                                        Integer id,
                                                                        Pageable pageable);
}
