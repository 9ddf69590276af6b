/*
 * Reads block definitions by uuid, id, code and free-text search, optionally limited to one
 * production unit and an active state, and finds the highest code in use. Single-code lookups
 * return the entity itself rather than Optional, so they give null when nothing matches.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Lazy makes Spring create this repository bean on first use rather than at startup.
 */
@Lazy
public interface BlocoRepository
    extends JpaRepository<AutomBloco, Integer> {

    /**
     * @param uuid
     * @return Optional<Bloco>
     */
    public Optional<AutomBloco> findByUuid(String uuid);

    /**
     * @param id
     * @return Optional<Bloco>
     */
    @Override
    public Optional<AutomBloco> findById(Integer id);

    /**
     * @param uuids
     * @return List<Bloco>
     */
    public List<AutomBloco> findByUuidIn(List<String> uuids);

    /**
     * @param codigo
     * @return Bloco
     */
    public AutomBloco findByCodigo(Integer codigo);
    
    /**
     * @param codigo
     * @param unidadeProducao
     * @return Bloco
     */
    public AutomBloco findByCodigoAndUnidadeProducao(Integer codigo, UnidadeProducao unidadeProducao);
    
    /**
     * Here numero matches codigo, not id. Text matching is case-insensitive only for upper-case
     * search input, because UPPER wraps just the column.
     */
    @Query("SELECT bloco_ FROM AutomBloco bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.codigo=?2")
    public Page<AutomBloco> findBySearch(String search, Integer numero, Pageable pageable);
    
    /**
     * This overload adds unit and ativo filters outside the OR group, so a code match from another
     * unit or with a different active state is still excluded.
     */
    @Query("SELECT bloco_ FROM AutomBloco bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.codigo=?2) AND bloco_.unidadeProducao=?3 AND bloco_.ativo=?4 ")
    public Page<AutomBloco> findBySearch(String search, Integer numero, UnidadeProducao unidadeProducao, boolean ativo, Pageable pageable);
    
    /**
     * Takes the maximum over all blocks regardless of unit or ativo, and gives null when the table
     * is empty.
     */
    @Query("Select max(codigo) from AutomBloco bloco")
    public Integer maxCodigo();

    /**
     * @param unidadeProducao
     * @param ativo
     * @param pageable
     * @return Page<Bloco>
     */
    public Page<AutomBloco> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo, Pageable pageable);

    /**
     * @param unidadeProducao
     * @param ativo
     * @param sort
     * @return List<Bloco>
     */
    public List<AutomBloco> findByUnidadeProducaoAndAtivo(UnidadeProducao unidadeProducao, boolean ativo, Sort sort);

}
