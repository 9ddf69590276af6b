/*
 * Spring Data JPA repository for FatDoctoC rows keyed by a Long controle, mixing derived queries,
 * JPQL and native SQL. Lookups go by controle, uuid, access key or marketplace order code, and
 * paged listings filter by filial, seller id, user, status list and emission date range. The
 * max-number queries read the highest numero_docto in a series for a filial. The @Modifying
 * methods write straight to the database, so FatDoctoC instances already loaded in the same
 * persistence context keep their old values until reloaded.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.FatDoctoCProjection;
import com.zalralia.domain.adapter.FatDoctoCProjectionTiny;
import com.zalralia.domain.adapter.FatDoctoCProjectionToXml;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatTransacao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The entity id is the Long controle, so every lookup, update and delete keyed by controle matches
 * at most one row.
 */
@Lazy
@Repository
public interface FatDoctoCRepository extends JpaRepository<FatDoctoC, Long> {
    /**
     * Returns null rather than an empty result when no document has this controle.
     */
    @Query("select f from FatDoctoC f where f.controle = ?1")
    FatDoctoC findByControle(Long controle);

    /**
     * The inherited reference lookup is replaced by this query, so the entity is loaded at once
     * and a missing controle gives null instead of a lazy proxy.
     */
    @Override
    @Query("select f from FatDoctoC f where f.controle = ?1")
    FatDoctoC getOne(Long controle);

    /**
     * Runs the same controle query as findByControle, so it also yields null when nothing matches.
     */
    @Override
    @Query("select f from FatDoctoC f where f.controle = ?1")
    FatDoctoC getById(Long controle);

    /**
     * The same query wrapped in Optional, which is empty when no row matches.
     */
    @Override
    @Query("select f from FatDoctoC f where f.controle = ?1")
    Optional<FatDoctoC> findById(Long controle);

    /**
     * Empty Optional when no document carries this access key.
     */
    Optional<FatDoctoC> findByNfechaveacesso(String nfeChaveAcesso);

    /**
     * Matches on both the transaction entity and the marketplace order code together.
     */
    Optional<FatDoctoC> findByFatTransacaoAndMarketPlaceOrderCode(FatTransacao fatTransacao, String code);

    /**
     * Highest document number in a series for one filial, counting only rows inside the inclusive
     * range [numeroInicial, numeroFinal] and with one of the seven listed statuslcto codes.
     * COALESCE turns "no match" into 0. Example: rows numbered 5 and 9 with status 100 and row 12
     * with another status give 9 for range 1–10, and still 9 for range 1–20.
     */
    @Query(value = "SELECT COALESCE(MAX(numero_docto), 0) FROM fat_docto_c " +
            " WHERE seriedocto_codigo = ?1 " +
            "   AND (statuslcto = 100 OR statuslcto = 132 OR statuslcto = 135 OR statuslcto = 205 OR statuslcto = 301 OR statuslcto = 302 OR statuslcto = 303) " +
            "   AND numero_docto BETWEEN ?2 " +
            "   AND ?3 AND cad_filial_id=?4", nativeQuery = true)
    long maxNumeroDocto(String serie, int numeroInicial, int numeroFinal, int filialId);

    /**
     * Same range and filial filter without the status list, so in the example above range 1–20
     * gives 12. Returns 0 when no row falls in the range.
     */
    @Query(value = "SELECT COALESCE(MAX(numero_docto), 0) FROM fat_docto_c " +
            " WHERE seriedocto_codigo = ?1 " +
            "   AND numero_docto BETWEEN ?2 " +
            "   AND ?3 AND cad_filial_id=?4", nativeQuery = true)
    long maxNumeroDoctoSerie(String serie, int numeroInicial, int numeroFinal, int filialId);


    /**
     * Each call advances the database sequence and consumes a value, whether or not the caller
     * ever stores it.
     */
    @Deprecated
    @Query(value = "SELECT nextval('fat_docto_c_controle_seq') AS sequencia", nativeQuery = true)
    long nextControle();

    /**
     * Overload with no range and no status filter: the highest number across the whole series for
     * the filial, or 0 when the series has no rows.
     */
    @Query(value = "SELECT COALESCE(MAX(numero_docto), 0) FROM fat_docto_c " +
            " WHERE seriedocto_codigo = ?1 AND cad_filial_id=?2 ", nativeQuery = true)
    long maxNumeroDocto(String serie, int filialId);

    long countByCadCadastroId(Integer id);

    /**
     * Projection holding only the earliest emission date for the customer; null when the customer
     * has no documents.
     */
    FatDoctoCRepository.EmissaoOnly findFirstByCadCadastroIdOrderByEmissaoAsc(Integer id);

    /**
     * Latest emission date for the customer through the same projection; null when none exist.
     */
    EmissaoOnly findTopByCadCadastroIdOrderByEmissaoDesc(Integer id);

    /**
     * Between is inclusive at both ends, and the page holds projections rather than full entities.
     */
    Page<FatDoctoCProjection> findByCadCadastroIdAndEmissaoBetween(Integer cadCadastroId, Date inicio, Date fim, Pageable pageable);



    /**
     * Empty when no document has this controle.
     */
    @Query("select f.uuid from FatDoctoC f where f.controle = ?1")
    Optional<String> findUuidByControle(Long controle);

    @Query("select f from FatDoctoC f where f.controle = ?1")
    Optional<FatDoctoCProjection> findProjectionByControle(Long controle);

    /**
     * Returns only the ids, for documents whose seller id and status each appear in the given
     * lists.
     */
    @Query("select f.controle from FatDoctoC f where f.cadastroVendedorId IN(?1) AND f.statuslcto IN(?2)")
    List<Long> findControleByCadastroVendedorIdInAndStatuslctoIn(List<Integer> vendedorIds, List<Integer> statusIds);

    @Query("select f.controle from FatDoctoC f where f.usuario.id IN(?1) AND f.statuslcto IN(?2)")
    List<Long> findControleByUsuarioIdInAndStatuslctoIn(List<Integer> usuarioIds, List<Integer> statusIds);

    /**
     * Counts the same rows that findControleByUsuarioIdInAndStatuslctoIn would list.
     */
    @Query("select COUNT(f.controle) from FatDoctoC f where f.usuario.id IN(?1) AND f.statuslcto IN(?2)")
    Long countControleByUsuarioIdInAndStatuslctoIn(List<Integer> usuarioIds, List<Integer> statusIds);

    Page<FatDoctoCProjectionTiny> findByUsuarioIdInAndStatuslctoIn(List<Integer> usuarioIds, List<Integer> statusIds, Pageable pageable);

    List<FatDoctoC> findByCadCadastroIdInAndEmissaoBetween(List<Integer> cadCadastroIds, Date inicio, Date fim);

    /**
     * Results are sorted by emission ascending before paging, so consecutive pages continue in
     * date order.
     */
    Page<FatDoctoCProjectionToXml> findByFilialIdAndStatuslctoInAndEmissaoBetweenOrderByEmissaoAsc(Integer filial, List<Integer> statusIds, Date inicio, Date fim, Pageable pageable);

    /**
     * Paged and unpaged overloads share the same filter; the list form loads every match at once.
     */
    Page<FatDoctoC> findByStatuslctoInAndEmissaoBetween(List<Integer> statusIds, Date inicio, Date fim, Pageable pageable);

     List<FatDoctoC> findByStatuslctoInAndEmissaoBetween(List<Integer> statusIds, Date inicio, Date fim);

    Page<FatDoctoC> findByFilialIdAndEmissaoBetween(Integer filialId, Date inicio, Date fim, Pageable pageable);

    Page<FatDoctoC> findByFilialIdInAndEmissaoBetween(List<Integer> filialIds, Date inicio, Date fim, Pageable pageable);

    Page<FatDoctoCProjection> findProjectionByFilialIdIn(List<Integer> filialIds, Pageable page);

    Page<FatDoctoCProjection> findProjectionByFilialId(Integer filialId, Pageable page);

    @Query("select f from FatDoctoC f left join f.cadCadastro c " +
            "where (UPPER(c.razaoSocial) LIKE CONCAT('%', UPPER(?1), '%') " +
            "OR UPPER(c.nomeFantasia) LIKE CONCAT('%', UPPER(?2), '%') " +
            "OR UPPER(c.email) LIKE CONCAT('%', UPPER(?3), '%') " +
            "OR UPPER(f.nome) LIKE CONCAT('%', UPPER(?4), '%') " +
            "OR f.controle = ?5) AND f.filial.id = ?6")
    Page<FatDoctoCProjection> findProjectionByCadCadastroRazaoSocialContainingIgnoringCaseOrCadCadastroNomeFantasiaContainingIgnoringCaseOrCadCadastroEmailContainingIgnoringCaseOrNomeContainingIgnoringCaseOrControleAndFilialId(String razaoSocial, String nomeFantasia, String email, String nome, Long controle, Integer filialId, Pageable page);


    Page<FatDoctoC> findByEmissaoBetween(Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByFilialIdAndStatuslctoInAndEmissaoBetween(Integer filial, List<Integer> statusIds, Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByFilialIdInAndStatuslctoInAndEmissaoBetween(List<Integer> filialIds, List<Integer> statusIds, Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByFilialIdAndCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(Integer filial, List<Integer> vendedorIds, List<Integer> statusIds, Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByFilialIdInAndCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(List<Integer> filialIds, List<Integer> vendedorIds, List<Integer> statusIds, Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(List<Integer> vendedorIds, List<Integer> statusIds, Date inicio, Date fim, Pageable page);

    Page<FatDoctoC> findByCadastroVendedorIdInAndStatuslctoInAndEmissaoBetweenAndFatTransacaoIdIn(List<Integer> vendedorIds, List<Integer> statusIds, Date inicio, Date fim, List<Integer> transacaoIds, Pageable page);

    Page<FatDoctoC> findByCadastroVendedorIdInAndStatuslctoIn(List<Integer> vendedorIds, List<Integer> statusIds, Pageable page);

    Page<FatDoctoC> findByFilialIdInAndCadastroVendedorIdInAndStatuslctoIn(List<Integer> filialIds, List<Integer> vendedorIds, List<Integer> statusIds, Pageable page);

    Page<FatDoctoC> findByCadastroVendedorIdInAndStatuslctoInAndFatTransacaoIdIn(List<Integer> vendedorIds, List<Integer> statusIds, List<Integer> transacaoIds, Pageable page);

    /**
     * Filters on the user's login field through the usuario association, plus the status list.
     */
    Page<FatDoctoC> findByUsuarioUsuarioAndStatuslctoIn(String usuario, List<Integer> statusLcto, Pageable page);

    /**
     * Columns are uppercased but the search argument is not, so callers must pass it in upper case
     * for matching to ignore case. Spring wraps the argument in % on each side. Navigating
     * doctoC.cadCadastro joins it implicitly, so documents without a cadCadastro never match, not
     * even by controle. A text match or a controle match qualifies, and seller and status filters
     * apply to both.
     */
    @Query("SELECT doctoC " +
            " FROM  FatDoctoC doctoC " +
            "WHERE (((UPPER(doctoC.cadCadastro.inscricaoFederal) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.cpf) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.inscricaoEstadual) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.razaoSocial) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.email) LIKE %?2% " +
            " OR UPPER(doctoC.nome) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.nomeFantasia) LIKE %?2%)) " +
            "  OR doctoC.controle = ?3) " +
            " AND doctoC.cadastroVendedorId IN(?1) AND doctoC.statuslcto IN (?4) " +
            " ")
    Page<FatDoctoC> findByCadastroVendedor(List<Integer> vendedorIds, String search, Long controle, List<Integer> statusLcto, Pageable page);


    /**
     * Same search as findByCadastroVendedor, with an extra filter on transaction id applied to
     * every match.
     */
    @Query("SELECT doctoC " +
            " FROM  FatDoctoC doctoC " +
            "WHERE (((UPPER(doctoC.cadCadastro.inscricaoFederal) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.cpf) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.inscricaoEstadual) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.razaoSocial) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.email) LIKE %?2% " +
            " OR UPPER(doctoC.nome) LIKE %?2% " +
            " OR UPPER(doctoC.cadCadastro.nomeFantasia) LIKE %?2%)) " +
            "  OR doctoC.controle = ?3) " +
            " AND doctoC.cadastroVendedorId IN(?1) AND doctoC.statuslcto IN (?4) AND doctoC.fatTransacao.id IN (?5) " +
            " ")
    Page<FatDoctoC> findByCadastroVendedorAndTransasaoId(List<Integer> vendedorIds, String search, Long controle, List<Integer> statusLcto, List<Integer> transacao, Pageable page);

    Optional<FatDoctoC> findByIdMlb(String mlb);

    Optional<FatDoctoC> findByUuid(String uuid);

    /**
     * Null when no document has this uuid.
     */
    @Query("select cc.statuslcto from FatDoctoC cc where cc.uuid = ?1 ")
    Integer findStatuslctoByUuid(String uuid);

    @Query("select cc.filial.id from FatDoctoC cc where cc.controle = ?1 ")
    Integer findFilialIdByControle(Long controle);

    /**
     * Bulk update in a transaction. It returns the number of rows changed, so 0 means no document
     * has this controle.
     */
    @Transactional
    @Modifying
    @Query("update FatDoctoC cc set cc.statuslcto = ?1, descontodoctoValor = ?2 where cc.controle = ?3")
    int setStatusLctoAndDescValorByControle(Integer statuslcto, BigDecimal descontoDoctoValor, Long controle);

    /**
     * Overwrites the status whatever it currently is.
     */
    @Transactional
    @Modifying
    @Query("update FatDoctoC cc set cc.statuslcto = ?1 where cc.controle = ?2")
    int setStatusLctoByControle(Integer statuslcto, Long controle);

    @Transactional
    @Modifying
    @Query("update FatDoctoC cc set cc.cadEstadoIddescarga = ?1 where cc.controle = ?2")
    int setCadEstadoIdDescargaByControle(Integer cadEstadoIdDescarga, Long controle);

    /**
     * Compare-and-set: the row changes only if its status still equals statuslctoAtual. For
     * example, (300, 42, 100) updates document 42 only while it is at 100. A return of 0 means the
     * status had already moved on or the document does not exist.
     */
    @Transactional
    @Modifying
    @Query("update FatDoctoC cc set cc.statuslcto = ?1 where cc.controle = ?2 AND cc.statuslcto = ?3")
    int setStatusLctoByControle(Integer statuslcto, Long controle, Integer statuslctoAtual);

    Optional<FatDoctoC> findByFilialIdAndControle(Integer filial, Long controle);

    Optional<FatDoctoC> findByFilialIdInAndControle(List<Integer> filial, Long controle);

    /**
     * Returns 0 or 1 because controle is the id, so it serves as an existence check scoped to the
     * filial.
     */
    long countByFilialIdAndControle(Integer filial, Long controle);

    /**
     * Returns the related filial entity itself, or null when the controle is unknown.
     */
    @Query("select c.filial from FatDoctoC c WHERE c.controle = ?1")
    CadFilial findFilialByControle(Long controle);

    @Query("select c.fatTransacao from FatDoctoC c WHERE c.controle = ?1")
    FatTransacao findFatTransacaoByControle(Long controlePedido);

    @Query("select c.statuslcto from FatDoctoC c WHERE c.controle = ?1")
    Integer findStatuslctoByControle(Long controlePedido);

    Optional<FatDoctoC> findByFilialIdAndUuid(Integer filial, String uuid);

    Optional<FatDoctoC> findByFilialIdAndCodigo(Integer filial, Long codigo);

    Page<FatDoctoC> findByFilialId(int filialId, Pageable page);

    Page<FatDoctoC> findByFilialIdIn(List<Integer> filialId, Pageable page);

    /**
     * Same upper-case precondition on nome as the seller search. The filial filter applies to both
     * the text match and the controle match.
     */
    @Query(value = "select cc from FatDoctoC cc where  (((UPPER(cc.cadCadastro.inscricaoFederal) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.cpf) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.inscricaoEstadual) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.razaoSocial) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.email) LIKE %?2% " +
            "OR UPPER(cc.nome) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.nomeFantasia) LIKE %?2%) ) OR cc.controle = ?3) AND cc.filial.id=?1")
    Page<FatDoctoC> findByFilialIdAndNomeContainingIgnoreCaseOrControle(Integer filialId, String nome, Long controle, Pageable page);

    @Query(value = "select cc from FatDoctoC cc where  (((UPPER(cc.cadCadastro.inscricaoFederal) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.cpf) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.inscricaoEstadual) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.razaoSocial) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.email) LIKE %?2% " +
            "OR UPPER(cc.nome) LIKE %?2% " +
            "OR UPPER(cc.cadCadastro.nomeFantasia) LIKE %?2%) ) OR cc.controle = ?3) AND cc.filial.id IN(?1)")
    Page<FatDoctoC> findByFilialIdInAndNomeContainingIgnoreCaseOrControle(List<Integer> filialId, String nome, Long controle, Pageable page);


    /**
     * The emission range limits only the text match. A document matched by controle (?4) or by
     * numeroDocto (?5) is returned even when its emission date is outside the range, e.g. controle
     * 42 emitted last year still appears when ?4 is 42.
     */
    @Query(value = "select cc from FatDoctoC cc where  (((UPPER(cc.cadCadastro.inscricaoFederal) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.cpf) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.inscricaoEstadual) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.razaoSocial) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.email) LIKE %?1% " +
            "OR UPPER(cc.nome) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.nomeFantasia) LIKE %?1%) " +
            "AND cc.emissao BETWEEN ?2 AND ?3 " +
            " ) " +
            "OR cc.controle = ?4 " +
            "OR cc.numeroDocto = ?5)")
    Page<FatDoctoC> findByNomeContainingIgnoreCaseEmissaoBetweenOrControleOrNumero(String nome, Date emInicio, Date emFim, Long controle, Long numDocto, Pageable page);

    /**
     * Reaches the model through the serie association, so documents without a serie are excluded.
     */
    @Query(value = "select cc from FatDoctoC cc where cc.emissao BETWEEN ?1 AND ?2 AND cc.serie.serieModelo IN(?3)")
    Page<FatDoctoC> findByEmissaoBetweenAndSerieModeloIn(Date emInicio, Date emFim, List<String> serieModelo, Pageable page);

    /**
     * Same grouping as findByNomeContainingIgnoreCaseEmissaoBetweenOrControleOrNumero, except that
     * the serie-model filter applies to every branch, including the controle and number matches.
     */
    @Query(value = "select cc from FatDoctoC cc where  (((UPPER(cc.cadCadastro.inscricaoFederal) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.cpf) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.inscricaoEstadual) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.razaoSocial) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.email) LIKE %?1% " +
            "OR UPPER(cc.nome) LIKE %?1% " +
            "OR UPPER(cc.cadCadastro.nomeFantasia) LIKE %?1%) " +
            "AND cc.emissao BETWEEN ?2 AND ?3 " +
            " ) " +
            " OR cc.controle = ?4" +
            " OR cc.numeroDocto = ?5" +
            ") AND cc.serie.serieModelo IN(?6)")
    Page<FatDoctoC> findBySearchAndEmissaoBetweenAndSerieModeloIn(String search, Date emInicio, Date emFim, Long controle, Long numero, List<String> serieModeloCodigo, Pageable page);

    /**
     * Derived query where And binds tighter than Or: (nome contains the search ignoring case AND
     * emission in range) OR controle equals the argument. Here the search argument is uppercased
     * as well.
     */
    Page<FatDoctoC> findByNomeContainingIgnoreCaseAndEmissaoBetweenOrControle(String search, Date emInicio, Date emFim, Long controle, Pageable page);

    /**
     * Native delete that removes the row only when controle, user and status all match, returning
     * rows deleted (0 or 1). Being native SQL, it skips JPA cascades and leaves any loaded
     * instance in the persistence context.
     */
    @javax.transaction.Transactional
    @Modifying
    @Query(value = "DELETE FROM  fat_docto_c f where f.controle = ?1 AND f.usuario_id = ?2 AND f.statuslcto = ?3", nativeQuery = true)
    Integer deleteByControleAndUsuarioIdAndStatuslcto(Long controle, Integer usuarioId, Integer status);

    /**
     * Interface projection: Spring Data returns a proxy exposing only emissao, so callers receive
     * the date without the full entity.
     */
    interface EmissaoOnly {
        Date getEmissao();
    }
}
