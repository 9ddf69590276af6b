/*
 * Spring Data JPA repository for CadContato. It offers a text search over cpfCnpj, nome,
 * outrosDados, email and four telefone fields, optionally scoped to a filial. It also lists rows
 * by the desativado flag, with a null flag counted as false.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadContato;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Jpa para {@link CadContato}.
 */

@Lazy
@Repository
public interface CadContatoRepository extends JpaRepository<CadContato, Integer> {

        /**
         * A row matches when any listed column, upper-cased, contains the term, or when its id
         * equals id; in both cases desativado must also match. The term is not upper-cased here,
         * so pass it in upper case. id is a primitive int, so a value must always be given.
         */
        @Query("select cc from CadContato cc where ((UPPER(cc.cpfCnpj) LIKE %?1%  OR UPPER(cc.nome) LIKE %?1%"
                        + "  OR UPPER(cc.outrosDados) LIKE %?1%  OR UPPER(cc.email) LIKE %?1%  OR UPPER(cc.telefone1) LIKE %?1%  OR UPPER(cc.telefone2) LIKE %?1% "
                        + " OR UPPER(cc.telefone3) LIKE %?1%  OR UPPER(cc.telefone4) LIKE %?1%) OR cc.id = ?2) AND COALESCE(cc.desativado, false) = ?3 ")
        Page<CadContato> findBySearch(String search, int id, Boolean desativado, Pageable pageable);

        /**
         * Same search limited to one filial; the filial and desativado conditions are ANDed
         * outside the text-or-id group.
         */
        @Query("select cc from CadContato cc where ((UPPER(cc.cpfCnpj) LIKE %?1%  OR UPPER(cc.nome) LIKE %?1%"
                        + "  OR UPPER(cc.outrosDados) LIKE %?1%  OR UPPER(cc.email) LIKE %?1%  OR UPPER(cc.telefone1) LIKE %?1%  OR UPPER(cc.telefone2) LIKE %?1% "
                        + " OR UPPER(cc.telefone3) LIKE %?1%  OR UPPER(cc.telefone4) LIKE %?1%) OR cc.id = ?2) AND cc.filial.id = ?3 AND COALESCE(cc.desativado, false) = ?4 ")
        Page<CadContato> findBySearch(String search, int id, Integer filialId, Boolean desativado, Pageable pageable);

        /**
         * Overloads the inherited findAll(Pageable) with a desativado filter and no filial scope.
         */
        @Query("select cc from CadContato cc where COALESCE(cc.desativado, false) = ?1")
        Page<CadContato> findAll(Boolean desativado, Pageable pageable);

        Optional<CadContato> findByUuid(String uuid);

        Optional<CadContato> findByFilialIdAndId(Integer filialId, Integer id);

        Page<CadContato> findByFilialId(int filialId, Pageable pageable);
}
