/*
 * Spring Data JPA repository for CadFilialInscricaoSTPorUf, keyed per filial and a
 * DFUnidadeFederativa from the fincatto documentofiscal library. It looks rows up by id, uuid,
 * uuid list, filial and UF. It lists a filial's rows either paged or sorted.
 */
package com.zalralia.repository.empresa;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadFilialInscricaoSTPorUf}.
 */

@Lazy
@Repository
public interface CadFilialInscricaoSTPorUfRepository extends JpaRepository<CadFilialInscricaoSTPorUf, Integer> {

    /**
     * Same signature as the inherited method, so the default primary-key lookup applies.
     */
    @Override
    Optional<CadFilialInscricaoSTPorUf> findById(Integer id);

    Optional<CadFilialInscricaoSTPorUf> findByUuid(String uuid);

    List<CadFilialInscricaoSTPorUf> findByUuidIn(List<String> uuids);

    Page<CadFilialInscricaoSTPorUf> findByFilialId(int filialId, Pageable pageable);

    /**
     * Unpaged variant: every row of the filial, in the given Sort order.
     */
    List<CadFilialInscricaoSTPorUf> findByFilialId(int filialId, Sort sort);

    /**
     * Optional result: two rows for the same filial and UF make Spring Data throw rather than
     * choose one.
     */
    Optional<CadFilialInscricaoSTPorUf> findByFilialIdAndUf(int filialId, DFUnidadeFederativa uf);

    Optional<CadFilialInscricaoSTPorUf> findByFilialIdAndId(Integer filialId, Integer id);

}
