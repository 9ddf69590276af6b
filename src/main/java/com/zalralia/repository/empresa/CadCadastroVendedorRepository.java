/*
 * Queries over CadCadastroVendedor, the link between a cadastro and a vendedor, and most of them
 * return the linked CadCadastro rather than the link. Every desativado test wraps the flag in
 * COALESCE, so a cadastro with a null flag counts as active (false). No query uses DISTINCT, so a
 * cadastro linked twice to the same vendedor, or to two vendedores in a list, comes back once per
 * link.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroVendedor;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadCadastroVendedor}.
 */

@Lazy
@Repository
public interface CadCadastroVendedorRepository extends JpaRepository<CadCadastroVendedor, Integer> {
    /**
     * Only active cadastros of one vendedor, across all filiais, unpaged.
     */
    @Query(
        "SELECT cv.cadastro FROM CadCadastroVendedor cv WHERE cv.vendedor.id = ?1  AND COALESCE(cv.cadastro.desativado, false) = false"
    )
    List<CadCadastro> findByVendedorId(Integer vendedorId);

    /**
     * Scoped to one filial; desativado selects active (false) or deactivated (true) cadastros.
     */
    @Query(
        "SELECT cv.cadastro FROM CadCadastroVendedor cv WHERE cv.vendedor.id = ?1 AND cv.cadastro.filial.id = ?2  AND COALESCE(cv.cadastro.desativado, false) = ?3"
    )
    Page<CadCadastro> findByVendedorId(Integer vendedorId, Integer filialId, boolean desativado, Pageable pageable);

    /**
     * The term is matched as %term% against the upper-cased document, name and email fields, and
     * also by exact equality on cpf and inscricaoFederal. It is not upper-cased here, so pass it
     * in upper case. The desativado test is ANDed outside the OR group, so it filters every match.
     */
    @Query(
        "select cv.cadastro FROM CadCadastroVendedor cv WHERE cv.vendedor.id = ?1 AND cv.cadastro.filial.id = ?2  AND ((UPPER(cv.cadastro.inscricaoFederal) LIKE %?3%  OR UPPER(cv.cadastro.cpf) LIKE %?3%  OR UPPER(cv.cadastro.inscricaoEstadual) LIKE %?3%  OR UPPER(cv.cadastro.razaoSocial) LIKE %?3%  OR UPPER(cv.cadastro.email) LIKE %?3%  OR UPPER(cv.cadastro.nomeFantasia) LIKE %?3%  OR cv.cadastro.cpf = ?3 OR cv.cadastro.inscricaoFederal=?3) AND COALESCE(cv.cadastro.desativado, false) = ?4)"
    )
    Page<CadCadastro> findListBySearch(
        Integer vendedorId,
        Integer filialId,
        String search,
        Boolean desativado,
        Pageable pageable
    );

    /**
     * Active cadastros for any vendedor id in the list.
     */
    @Query(
        "SELECT cv.cadastro FROM CadCadastroVendedor cv WHERE cv.vendedor.id in(?1)  AND COALESCE(cv.cadastro.desativado, false) = false"
    )
    List<CadCadastro> findByVendedorId(List<Integer> vendedorIds);

    /**
     * Returns link rows rather than cadastros, for every vendedor, filtered by the cadastro's
     * desativado flag with null read as false.
     */
    @Query("SELECT cv FROM CadCadastroVendedor cv WHERE COALESCE(cv.cadastro.desativado, false) = ?1")
    List<CadCadastroVendedor> findCadCadastroDesativo(boolean desativado);

    List<CadCadastroVendedor> findByCadastro(CadCadastro cadastro);

    Optional<CadCadastroVendedor> findByUuid(String uuid);

    /**
     * Optional result: more than one link for the same pair makes Spring Data throw instead of
     * picking one.
     */
    Optional<CadCadastroVendedor> findByCadastroIdAndVendedorId(Integer cadastroId, Integer vendedorId);
}
