/*
 * Reads production blocks for searches, label printing, beating status and numbering. Derived
 * methods get their WHERE clause from Spring Data's parsing of the method name, and their order
 * from the Sort or Pageable argument. Methods with Query use JPQL with positional parameters. Most
 * methods come in pairs, one without and one with a UnidadeProducao filter, so callers can query
 * across all units or just one. Lookups return Optional, List, Page or a count, and only the MAX
 * queries can return null.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBlocoProducao;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Lazy makes Spring create this repository bean on first injection or use rather than at startup.
 */
@Lazy
public interface BlocoProducaoRepository
    extends JpaRepository<AutomBlocoProducao, Integer> {

    /**
     * @param uuid
     * @return Optional<BlocoProducao>
     */
    public Optional<AutomBlocoProducao> findByUuid(String uuid);

    /**
     * @param uuids
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByUuidIn(List<String> uuids);

    /**
     * @param id
     * @return Optional<BlocoProducao>
     */
    @Override
    public Optional<AutomBlocoProducao> findById(Integer id);

    /**
     * @param unidadeProducao
     * @param pageable
     * @return Page<BlocoProducao>
     */
    public Page<AutomBlocoProducao> findByUnidadeProducao(UnidadeProducao unidadeProducao, Pageable pageable);


    /**
     * UPPER is applied only to the column, so matching on descricao or referencia is
     * case-insensitive only when the caller passes search in upper case. The value numero is
     * compared with both id and classificacao, so passing 12 returns block 12 and every block
     * classified as 12, along with any text matches. A null numero makes those equalities unknown,
     * so only the text conditions can match.
     */
    @Query("SELECT bloco_ FROM AutomBlocoProducao bloco_ WHERE (UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.id=?2 OR bloco_.classificacao=?2")
    public Page<AutomBlocoProducao> findBySearch(String search, Integer numero, Pageable pageable);

    /**
     * The parentheses put all the OR conditions into one group, so the unit filter restricts every
     * match; without them, a match on id or classificacao would ignore the unit.
     */
    @Query("SELECT bloco_ FROM AutomBlocoProducao bloco_ WHERE ((UPPER(bloco_.descricao) LIKE %?1%) OR (UPPER(bloco_.referencia) LIKE %?1%) OR bloco_.id=?2 OR bloco_.classificacao=?2 ) AND bloco_.unidadeProducao=?3")
    public Page<AutomBlocoProducao> findBySearchWithUnidadeProducao(String search, Integer numero, UnidadeProducao unidadeProducao, Pageable pageable);

    /**
     * MAX over no rows gives null, so callers receive null, not zero, when the date has no blocks
     * and must handle that before doing arithmetic.
     */
    @Query("SELECT MAX(bloco_.classificacao) FROM AutomBlocoProducao bloco_ WHERE  bloco_.dataProducao=?1")
    public Integer findMaxClassificacaoByDataProducao(LocalDate d);

    /**
     * Same as the query above, but blocks of other production units are left out of the maximum;
     * for example, a date with blocks only in another unit yields null here.
     */
    @Query("SELECT MAX(bloco_.classificacao) FROM AutomBlocoProducao bloco_ WHERE  bloco_.dataProducao=?1 AND bloco_.unidadeProducao=?2")
    public Integer findMaxClassificacaoByDataProducaoAndUnidadeProducao(LocalDate d, UnidadeProducao unidadeProducao);

    /**
     * @param emitidoEtiqueta
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByEmitidoEtiqueta(boolean emitidoEtiqueta, Sort sort);
    
    /**
     * @param batido
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByBatido(boolean batido, Sort sort);

    /**
     * @param iniciadoEm
     * @param terminadoEm
     * @param unidadeProducao
     * @return List<BlocoProducao>
     */
    @Query("select bloco_ FROM AutomBlocoProducao bloco_ WHERE bloco_.iniciadoEm > ?1 AND bloco_.terminadoEm< ?2 AND bloco_.unidadeProducao=?3")
    public List<AutomBlocoProducao> findByIniciadoAndTerminado(LocalDateTime iniciadoEm, LocalDateTime terminadoEm, UnidadeProducao unidadeProducao);
    
    /**
     * @param emitidoEtiqueta
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByEmitidoEtiquetaAndDataProducao(boolean emitidoEtiqueta, LocalDate dataProducao, Sort sort);


    /**
     *
     * @param emitidoEtiqueta
     * @param dataProducao
     * @param unidadeProducao
     * @param sort
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(boolean emitidoEtiqueta, LocalDate dataProducao, UnidadeProducao unidadeProducao, Sort sort);

    /**
     * @param batido
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByBatidoAndDataProducao(boolean batido, LocalDate dataProducao, Sort sort);

    /**
     * @param batido
     * @param emitidoEtiqueta
     * @param dataProducao
     * @param sort
     * @return List<BlocoProducao>
     */    
    public List<AutomBlocoProducao> findByBatidoAndEmitidoEtiquetaAndDataProducao(boolean batido,boolean emitidoEtiqueta, LocalDate dataProducao, Sort sort);

    /**
     * @param batido
     * @param emitidoEtiqueta
     * @param dataProducao
     * @param unidadeProducao
     * @param sort
     * @return List<BlocoProducao>
     */
    public List<AutomBlocoProducao> findByBatidoAndEmitidoEtiquetaAndDataProducaoAndUnidadeProducao(boolean batido,boolean emitidoEtiqueta, LocalDate dataProducao, UnidadeProducao unidadeProducao,  Sort sort);

    /**
     * @param blocoId
     * @return Long
     */
    public Long countByBlocoId(Integer blocoId);

    /**
     * @param referencia2
     * @return Long
     */
    public Long countByReferencia2(String referencia2);

}
