/*
 * Spring Data JPA repository for CadVeiculo. It reads vehicles by placa1, chassi per filial,
 * FatProduto, owner cadastro id, uuid and filial, and offers several paged searches. Every search
 * matches upper-cased descricaoVeiculo, chassi and placa1 against %term%. They differ in whether
 * an id match is allowed and in the scope ANDed on: product, owner, filial or none.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadVeiculo;
import com.zalralia.domain.empresa.FatProduto;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadVeiculo}.
 */

@Lazy
@Repository
public interface CadVeiculoRepository extends JpaRepository<CadVeiculo, Integer> {
    /**
     * Optional result: if several vehicles share placa1, Spring Data throws; findListByPlaca1
     * returns them all instead.
     */
    Optional<CadVeiculo> findByPlaca1(String placa1);

    List<CadVeiculo> findListByPlaca1(String placa1);

    /**
     * The chassi must match within one filial; the same chassi on another filial is not found.
     */
    Optional<CadVeiculo> findByChassiAndFilialId(String chassi, int filialId);

    List<CadVeiculo> findByFatProduto(FatProduto fatProduto);

    Page<CadVeiculo> findByFatProduto(FatProduto fatProduto, Pageable pageable);

    Page<CadVeiculo> findByCadCadastroIdProprietario(Integer cadCadastroIdProprietario, Pageable pageable);

    /**
     * Text or id match, then restricted to the product id. The term is not upper-cased here, so
     * pass it in upper case.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE ((UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?2%) OR (UPPER(cadVeiculo_.chassi) LIKE %?2%) OR (UPPER(cadVeiculo_.placa1) LIKE %?2%) OR cadVeiculo_.id = ?3) AND cadVeiculo_.fatProduto.id = ?1")
    Page<CadVeiculo> findBySearch(Integer produtoId, String search, Integer id, Pageable pageable);

    /**
     * Same as the product search, but restricted by the owner cadastro id instead.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE ((UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?2%) OR (UPPER(cadVeiculo_.chassi) LIKE %?2%) OR (UPPER(cadVeiculo_.placa1) LIKE %?2%) OR cadVeiculo_.id = ?3) AND cadVeiculo_.cadCadastroIdProprietario = ?1")
    Page<CadVeiculo> findByPropietarioSearch(Integer cadCadastroIdProprietario, String search, Integer id,
            Pageable pageable);

    /**
     * No scope: a text or id match on any filial.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE (UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?1%) OR (UPPER(cadVeiculo_.chassi) LIKE %?1%) OR (UPPER(cadVeiculo_.placa1) LIKE %?1%) OR cadVeiculo_.id = ?2")
    Page<CadVeiculo> findBySearch(String search, Integer id, Pageable pageable);

    /**
     * Text match only, with no id and no scope.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE (UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?1% OR UPPER(cadVeiculo_.chassi) LIKE %?1% OR UPPER(cadVeiculo_.placa1) LIKE %?1%) "
            + "  ")
    Page<CadVeiculo> findBySearch(String search, Pageable pageable);

    /**
     * Text or id match, limited to one filial by an AND outside the OR group.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE (UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?1% OR UPPER(cadVeiculo_.chassi) LIKE %?1% OR UPPER(cadVeiculo_.placa1) LIKE %?1% OR cadVeiculo_.id = ?2) AND cadVeiculo_.filial.id = ?3 "
            + " ")
    Page<CadVeiculo> findBySearch(String search, Integer id, Integer filialId, Pageable pageable);

    /**
     * Text match limited to one filial; unlike the previous overload, no id can be passed.
     */
    @Query("SELECT cadVeiculo_ FROM CadVeiculo cadVeiculo_ WHERE (UPPER(cadVeiculo_.descricaoVeiculo) LIKE %?1% OR UPPER(cadVeiculo_.chassi) LIKE %?1% OR UPPER(cadVeiculo_.placa1) LIKE %?1%) AND cadVeiculo_.filial.id = ?2 "
            + " ")
    Page<CadVeiculo> findBySearchAndFilial(String search, Integer filialId, Pageable pageable);

    Optional<CadVeiculo> findByUuid(String uuid);

    Optional<CadVeiculo> findByFilialIdAndId(Integer filialId, Integer id);

    Page<CadVeiculo> findByFilialId(int filialId, Pageable pageable);
}
