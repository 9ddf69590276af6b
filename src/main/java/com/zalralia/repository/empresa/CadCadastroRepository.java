/*
 * Spring Data JPA repository for CadCadastro rows keyed by an Integer id, mixing derived finders,
 * JPQL queries and PostgreSQL native queries. Lookups by cpf, inscricaoFederal and
 * inscricaoEstadual come in unscoped, single-filial and list-of-filiais forms; the list forms are
 * usually suffixed V2 and bind the ids through IN (?n). Paged free-text searches and role listings
 * (vendedor, transportador, motorista, orgao) share one search predicate. Most of them fold a null
 * desativado to false, so rows with no value are listed with the non-deactivated ones. The
 * remaining methods cover birthday windows, code allocation through maxCodigo and incremental
 * reads by updatedAt.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Integer type argument sets the key type, so the inherited findById, save and deleteById work
 * with Integer ids.
 */
@Lazy
@Repository
public interface CadCadastroRepository extends JpaRepository<CadCadastro, Integer> {
    
    /**
     * Derived delete: Spring Data selects the rows matching both filialId and id, removes each
     * through the entity manager and returns how many went, so the result is 0 when the id belongs
     * to another filial. The annotation makes the delete run in a write transaction even when the
     * caller has none.
     */
    @Transactional
    long deleteByFilialIdAndId(Integer filialId, int id);

    /**
     * Returns an empty Optional when no row has this codigo. Because the match ignores the filial,
     * a codigo repeated across filiais makes Spring Data throw rather than pick one row.
     */
    Optional<CadCadastro> findOptionalByCodigo(@Param("codigo") Integer codigo);
    
    Optional<CadCadastro> findCadastroByFilialIdAndCodigo(Integer filialId, Integer codigo);
    
    /**
     * Takes several filial ids through an IN condition and returns every match as a list, so a
     * codigo repeated across those filiais comes back whole instead of failing as a single-result
     * lookup would.
     */
    List<CadCadastro> findCadastroByFilialIdInAndCodigo(List<Integer> filialId, Integer codigo);
    
    /**
     * The two conditions are ORed independently, so one call can return one row found by codigo
     * and a different row found by id.
     */
    Optional<List<CadCadastro>> findByCodigoOrId(Integer codigo, Integer id);

    /**
     * Both values must equal the stored text exactly; unlike the native queries below, punctuation
     * is not stripped, so a stored '123.456.789-09' does not match '12345678909'.
     */
    Optional<CadCadastro> findCadastroByCpfAndRg(String cpf, String rg);
    /**
     * Same exact match with an extra equality on the filialApi property, which is a different
     * property from the filialId used by other finders.
     */
    Optional<CadCadastro> findCadastroByFilialApiAndCpfAndRg(Integer filialId, String cpf, String rg);
    
    /**
     * Exact-text cpf lookup wrapped in an Optional; findByCpf differs by normalizing the stored
     * value and returning the entity or null.
     */
    Optional<CadCadastro> findCadastroByCpf(String cpf);
    Optional<CadCadastro> findCadastroByFilialApiAndCpf(Integer filialId, String cpf);

    /**
     * Derived equality on both fields; a null argument becomes an IS NULL condition, so passing
     * null for inscricaoEstadual matches only rows where that column is null.
     */
    Optional<CadCadastro> findByInscricaoFederalAndInscricaoEstadual(
            String inscricaoFederal, String inscricaoEstadual);
    
    Optional<CadCadastro> findByFilialApiAndInscricaoFederalAndInscricaoEstadual(
            Integer filialId, String inscricaoFederal, String inscricaoEstadual);

    /**
     * Returns the entity, or null when nothing matches; a second matching row makes Spring Data
     * throw, so callers expecting duplicates should use the list finder further down.
     */
    CadCadastro findByInscricaoFederalAndCpfAndInscricaoCadPro(
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("inscricaocadpro")String inscricaoCadPro);


    CadCadastro findByFilialApiAndInscricaoFederalAndCpfAndInscricaoCadPro(
            @Param("filialApi") Integer filialId,
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("inscricaocadpro")String inscricaoCadPro);
    
    /**
     * Exact-text match, so the formatting must equal what is stored; findListByCnpj compares
     * digits only.
     */
    List<CadCadastro> findByInscricaoFederal(String inscricaoFederal);
    
    List<CadCadastro> findByFilialApiAndInscricaoFederal(Integer filialId,String inscricaoFederal);
    
    /**
     * List form of the filialApi lookup above: duplicates are all returned instead of raising an
     * error.
     */
    List<CadCadastro> findListByFilialApiAndInscricaoFederalAndCpfAndInscricaoCadPro(
            @Param("filialApi") Integer filialId,
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("inscricaocadpro")String inscricaoCadPro);
    
    // Native queries below compare only the digits of the stored documents, ignoring punctuation
    @Query(value="select * from cad_cadastro where " +
	    		"regexp_replace(cpf , '[^0-9]*', '', 'g') = ?1" ,nativeQuery = true)
    CadCadastro findByCpf(@Param("cpf") String cpf);

    /**
     * The cpf argument is compared as given, so callers must pass digits only: a stored
     * '123.456.789-09' reduces to '12345678909' and matches that argument, but not
     * '123.456.789-09'. Because the function wraps the column, a plain index on cpf cannot serve
     * this comparison.
     */
    @Query(value="select * from cad_cadastro where filial_id = ?1 AND " +
	    		"regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2 " ,nativeQuery = true)
    CadCadastro findByFilialIdAndCpf(@Param("filialId") int filialId, @Param("cpf") String cpf);

    /**
     * Same normalized cpf match without a filial, returning every row (an empty list when none),
     * which is the form to use when the same cpf exists in several filiais.
     */
    @Query(value="select * from cad_cadastro where  " +
	    		"regexp_replace(cpf , '[^0-9]*', '', 'g') = ?1" ,nativeQuery = true)
    List<CadCadastro> findListByCpf(@Param("cpf") String cpf);
    
    /**
     * Overload restricted to one filial; filial_id is qualified by the alias and cpf is not, both
     * resolving to the single table.
     */
    @Query(value="select * from cad_cadastro cadastro_ where cadastro_.filial_id = ?1 AND  " +
    		"regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2" ,nativeQuery = true)
    List<CadCadastro> findListByCpf(@Param("filialId") Integer filialId,@Param("cpf") String cpf);

    /**
     * ?1 binds the whole collection into the IN list and ?2 the digits-only cpf.
     */
    @Query(value="select * from cad_cadastro cadastro_ where cadastro_.filial_id IN (?1) AND  " +
    		"regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2" ,nativeQuery = true)
    List<CadCadastro> findListByCpfV2(@Param("filialId") List<Integer> filialIds,@Param("cpf") String cpf);

    /**
     * Digits-only comparison on inscricaofederal, e.g. a stored '12.345.678/0001-90' is compared
     * as '12345678000190', so the argument must already be in that form.
     */
    @Query(value="select * from cad_cadastro where  " +
	    		"regexp_replace(inscricaofederal , '[^0-9]*', '', 'g') = ?1" ,nativeQuery = true)
    List<CadCadastro> findListByCnpj(@Param("inscricaofederal") String inscricaoFederal);

    @Query(value="select * from cad_cadastro cadastro_ where cadastro_.filial_id = ?1 AND  " +
	    		"regexp_replace(cadastro_.inscricaofederal , '[^0-9]*', '', 'g') = ?2" ,nativeQuery = true)
    List<CadCadastro> findListByCnpj(@Param("filialId") Integer filialId,@Param("inscricaofederal") String inscricaoFederal);
    
    /**
     * Multi-filial form; the argument list expands into IN (?1), and the CNPJ digits go in ?2.
     */
    @Query(value="select * from cad_cadastro cadastro_ where cadastro_.filial_id IN (?1) AND  " +
	    		"regexp_replace(cadastro_.inscricaofederal , '[^0-9]*', '', 'g') = ?2" ,nativeQuery = true)
    List<CadCadastro> findListByCnpjV2(@Param("filiais") List<Integer> filialIds,@Param("inscricaofederal") String inscricaoFederal);

    @Query(value="select * from cad_cadastro where " +
            "regexp_replace(inscricaofederal , '[^0-9]*', '', 'g') = ?1 AND " +
            "regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2 AND " +
            "regexp_replace(coalesce(inscricaoestadual, '') , '[^0-9]*', '', 'g') = ?3 " ,nativeQuery = true)
    CadCadastro findByInscricaofederalAndCpfAndInscricaoestadual(
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("inscricaocadpro")String inscricaoEstadual);

    /**
     * Adds filial_id as ?4; two matches within the same filial make the single-entity return
     * throw.
     */
    @Query(value="select * from cad_cadastro where " +
            "regexp_replace(inscricaofederal , '[^0-9]*', '', 'g') = ?1 AND " +
            "regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2 AND " +
            "regexp_replace(coalesce(inscricaoestadual, '') , '[^0-9]*', '', 'g') = ?3 AND " +
            "filial_id =?4" ,nativeQuery = true)
    CadCadastro findByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("inscricaocadpro")String inscricaoEstadual,
            @Param("filialId") int filialId);
    
    @Query(value="select * from cad_cadastro where " +
            "regexp_replace(inscricaofederal , '[^0-9]*', '', 'g') = ?1 AND " +
            "regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2 AND " +
            "regexp_replace(coalesce(inscricaoestadual, '') , '[^0-9]*', '', 'g') = ?3 " ,nativeQuery = true)
    List<CadCadastro> findListByInscricaofederalAndCpfAndInscricaoestadual(
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("ins")String inscricaoEstadual);

    /**
     * List form scoped to one filial via ?4, so duplicates inside the filial are all returned.
     */
    @Query(value="select * from cad_cadastro where " +
            "regexp_replace(inscricaofederal , '[^0-9]*', '', 'g') = ?1 AND " +
            "regexp_replace(cpf , '[^0-9]*', '', 'g') = ?2 AND " +
            "regexp_replace(coalesce(inscricaoestadual, '') , '[^0-9]*', '', 'g') = ?3 AND " +
            "filial_id=?4 " ,nativeQuery = true)
    List<CadCadastro> findListByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(
            @Param("inscFederal") String inscricaoFederal, 
            @Param("cpf") String cpf,
            @Param("ins")String inscricaoEstadual,
            @Param("filialId") int filialId);

    /**
     * Precedence matters: the LIKE block is ANDed with the desativado test, and the two exact
     * equalities are ORed at top level. So a row whose cpf or inscricaoFederal equals the search
     * text is returned even when its desativado differs from ?2. Columns are upper-cased but the
     * term is not, so the caller must pass it in upper case; 'ana' never matches 'ANA'.
     */
    @Query("select cc from CadCadastro cc where  ((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?2) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1" )
    Page<CadCadastro> findListBySearch( String search, Boolean desativado, Pageable pageable);

    /**
     * Here the whole search block, exact matches included, is parenthesized before the AND, so
     * vendedor and filial_id restrict every result. vendedor is compared without COALESCE, so rows
     * with a null vendedor match neither true nor false.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  cc.vendedor = ?2 AND filial_id= ?4" )
    Page<CadCadastro> findVendedorListBySearch( String search, Boolean vendedor, Boolean desativado,Integer filialId, Pageable pageable);

    /**
     * Same as the single-filial form, with the filial ids bound into IN (?4).
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  cc.vendedor = ?2 AND filial_id IN (?4)" )
    Page<CadCadastro> findVendedorListBySearchV2( String search, Boolean vendedor, Boolean desativado,List<Integer> filialIds, Pageable pageable);

    /**
     * transportador is COALESCEd, so passing false also lists rows where the flag was never set.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.transportador, false) = ?2 AND filial_id= ?4" )
    Page<CadCadastro> findTransportadorListBySearch( String search, Boolean transportador, Boolean desativado,Integer filialId, Pageable pageable);

    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.transportador, false) = ?2 AND filial_id IN (?4)" )
    Page<CadCadastro> findTransportadorListBySearchV2( String search, Boolean transportador, Boolean desativado,List<Integer> filialIds, Pageable pageable);

    /**
     * The role flag is ?2 and desativado ?3, the reverse of the findAllBy role listings where
     * desativado comes first; motorista is null-folded like transportador.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.motorista, false) = ?2 AND filial_id= ?4" )
    Page<CadCadastro> findMotoristaListBySearch( String search, Boolean motorista, Boolean desativado,Integer filialId, Pageable pageable);

    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.motorista, false) = ?2 AND filial_id IN (?4)" )
    Page<CadCadastro> findMotoristaListBySearchV2( String search, Boolean motorista, Boolean desativado,List<Integer> filialIds, Pageable pageable);

    /**
     * Only a multi-filial form of the orgao search exists; a null orgao counts as false here.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.orgao, false) = ?2 AND filial_id IN (?4)" )
    Page<CadCadastro> findOrgaoListBySearchV2( String search, Boolean orgao, Boolean desativado,List<Integer> filialIds, Pageable pageable);

    /**
     * Unscoped overload: there is no filial restriction, but the outer parentheses still apply
     * vendedor to exact cpf and inscricaoFederal matches.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  cc.vendedor = ?2 ")
    Page<CadCadastro> findVendedorListBySearch( String search, Boolean vendedor, Boolean desativado, Pageable pageable);

    /**
     * Unscoped transportador search; the null flag counts as false, as in the filial forms.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.transportador, false) = ?2 ")
    Page<CadCadastro> findTransportadorListBySearch( String search, Boolean transportador, Boolean desativado, Pageable pageable);

    /**
     * Unscoped motorista search with the same null-folding and argument order.
     */
    @Query("select cc from CadCadastro cc where  (((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1) AND  COALESCE(cc.motorista, false) = ?2 ")
    Page<CadCadastro> findMotoristaListBySearch( String search, Boolean motorista, Boolean desativado, Pageable pageable);



    /**
     * filial.id is ?1 and the search term moves to ?2, so argument order differs from the unscoped
     * findListBySearch. Exact cpf and inscricaoFederal matches are still confined to the filial.
     */
    @Query("select cc from CadCadastro cc where cc.filial.id = ?1  AND (((UPPER(cc.inscricaoFederal) LIKE %?2%  OR UPPER(cc.cpf) LIKE %?2%  OR " + 
    		"UPPER(cc.inscricaoEstadual) LIKE %?2%  OR UPPER(cc.razaoSocial) LIKE %?2%  OR " + 
    		"UPPER(cc.email) LIKE %?2%  OR UPPER(cc.nomeFantasia) LIKE %?2%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?2 OR cc.inscricaoFederal=?2)" )
    Page<CadCadastro> findListBySearch( Integer filialId, String search, Boolean desativado, Pageable pageable);
    
    /**
     * Multi-filial variant; the list binds into IN (?1) and the search term is ?2.
     */
    @Query("select cc from CadCadastro cc where cc.filial.id IN (?1)  AND (((UPPER(cc.inscricaoFederal) LIKE %?2%  OR UPPER(cc.cpf) LIKE %?2%  OR " + 
    		"UPPER(cc.inscricaoEstadual) LIKE %?2%  OR UPPER(cc.razaoSocial) LIKE %?2%  OR " + 
    		"UPPER(cc.email) LIKE %?2%  OR UPPER(cc.nomeFantasia) LIKE %?2%) AND COALESCE(cc.desativado, false) = ?3) OR cc.cpf = ?2 OR cc.inscricaoFederal=?2)" )
    Page<CadCadastro> findListBySearchV2( List<Integer> filialIds, String search, Boolean desativado, Pageable pageable);


    /**
     * Same predicate and precedence as the unscoped findListBySearch, but returns a List: the
     * Pageable still applies offset and limit, yet no count query runs, so no total is available.
     */
    @Query("select cc from CadCadastro cc where  ((UPPER(cc.inscricaoFederal) LIKE %?1% OR UPPER(cc.cpf) LIKE %?1% OR " + 
    "UPPER(cc.inscricaoEstadual) LIKE %?1% OR UPPER(cc.razaoSocial) LIKE %?1% OR " + 
    "UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?2) OR cc.cpf = ?1 OR cc.inscricaoFederal=?1" )
    List<CadCadastro> findBySearch(@Param("search") String search, @Param("desativado") Boolean desativado, Pageable pageable);

    /**
     * Overloads the inherited findAll(Pageable) by adding a Boolean; rows with a null desativado
     * count as false.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1")
    Page<CadCadastro> findAll(
            @Param("desativado") Boolean desativado, Pageable pageable);

    /**
     * vendedor is compared directly, so rows with a null vendedor are left out for both true and
     * false.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.vendedor = ?2 AND filial_id = ?3 ")
    Page<CadCadastro> findAllByVendedor(
            Boolean desativado, Boolean vendedor, Integer filialId, Pageable pageable);

    /**
     * Multi-filial form of the vendedor listing, with the same direct comparison of the flag.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.vendedor = ?2 AND filial_id IN (?3) ")
    Page<CadCadastro> findAllByVendedorV2(
        Boolean desativado, Boolean vendedor,List<Integer> filialIds ,Pageable pageable);

    /**
     * orgao is compared directly here while findOrgaoListBySearchV2 COALESCEs it, so when false is
     * passed a row with a null orgao appears in the search but not in this listing.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.orgao = ?2 AND filial_id IN (?3) ")
    Page<CadCadastro> findAllByOrgaoV2(Boolean desativado, Boolean orgao ,List<Integer> filialIds ,Pageable pageable);

    /**
     * motorista is compared directly here although the search methods COALESCE it, so the same
     * null difference applies as for orgao.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.motorista = ?2 AND filial_id = ?3")    
    Page<CadCadastro> findAllByMotorista(
            Boolean desativado, Boolean motorista, Integer filialId, Pageable pageable);

    /**
     * Multi-filial motorista listing; the filial ids bind into IN (?3).
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.motorista = ?2 AND filial_id IN (?3)")    
    Page<CadCadastro> findAllByMotoristaV2(
        Boolean desativado, Boolean motorista,List<Integer> filialIds , Pageable pageable);
        
    /**
     * transportador is likewise compared without COALESCE, unlike its search counterparts.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.transportador = ?2 AND filial_id = ?3")
    Page<CadCadastro> findAllByTransportador(
            Boolean desativado, Boolean transportador, Integer filialId, Pageable pageable);

    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.transportador = ?2 AND filial_id IN (?3)")
    Page<CadCadastro> findAllByTransportadorV2(
        Boolean desativado, Boolean transportador,List<Integer> filialIds, Pageable pageable);
    

    /**
     * Unscoped role listings: these drop the filial condition and keep the same direct flag
     * comparison and argument order.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.vendedor = ?2 ")
    Page<CadCadastro> findAllByVendedor(
            Boolean desativado, Boolean vendedor, Pageable pageable);
            

    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.motorista = ?2 ")    
    Page<CadCadastro> findAllByMotorista(
            Boolean desativado, Boolean motorista, Pageable pageable);    
        
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND cc.transportador = ?2 ")
    Page<CadCadastro> findAllByTransportador(
            Boolean desativado, Boolean transportador, Pageable pageable);

    /**
     * Filters through the filial association's id; filial comes first and desativado second, the
     * reverse of the unscoped findAll overload.
     */
    @Query("select cc from CadCadastro cc where cc.filial.id = ?1 AND COALESCE(cc.desativado, false) = ?2")
    Page<CadCadastro> findAll(
            @Param("filialId") Integer filialId, @Param("desativado") Boolean desativado, Pageable pageable);

    /**
     * Multi-filial form binding the ids into IN (?1).
     */
    @Query("select cc from CadCadastro cc where cc.filial.id IN (?1) AND COALESCE(cc.desativado, false) = ?2")
    Page<CadCadastro> findAllV2(
        @Param("filialId") List<Integer> filialId, @Param("desativado") Boolean desativado, Pageable pageable);

    /**
     * Unpaged, so it loads every matching row at once; a null desativado is grouped with false.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1")
    List<CadCadastro> findByDesativado(@Param("desativado") Boolean desativado);

    /**
     * Empty Optional when the uuid is absent; a second row with the same uuid makes the call
     * throw.
     */
    Optional<CadCadastro> findByUuid(@Param("uuid") String uuid);

    /**
     * Ids with no row are skipped without error, and without ORDER BY the result order is not tied
     * to the order of the list.
     */
    @Query("SELECT cc FROM CadCadastro cc WHERE cc.id in ?1")
    List<CadCadastro> findByIdList(@Param("ids") List<Integer> ids);
    /**
     * Returns a list, so several rows sharing one idMlb value are all returned.
     */
    List<CadCadastro> findByIdMlb(@Param("id") String idMlb);
    
    List<CadCadastro> findByEmpresaCodigo(int empresaCodigo);

    /**
     * Highest codigo in the filial, or null when the filial has no rows because max over an empty
     * set is null; a caller deriving the next code must handle null before adding 1.
     */
    @Query("Select max(codigo) From CadCadastro cadCadastro where filial_id = ?1")
    Long maxCodigo(int filialId);

    /**
     * The maximum is taken across all given filiais together, e.g. filiais whose highest codes are
     * 40 and 57 yield 57 for both.
     */
    @Query("Select max(codigo) From CadCadastro cadCadastro where filial_id IN (?1)")
    Long maxCodigo(List<Integer> filialIds);

    /**
     * Between is inclusive at both ends, so a row updated exactly at either bound is included;
     * results are paged.
     */
    Page<CadCadastro> findByUpdatedAtBetweenAndFilialId(LocalDateTime startUpdatedAt, LocalDateTime finishUpdatedAt,
            int filialId, Pageable pageable);

    /**
     * After and Before are strict, so a row updated exactly at the bound is excluded, unlike the
     * Between form.
     */
    Page<CadCadastro> findByUpdatedAtAfterAndFilialId(LocalDateTime startUpdatedAt, int filialId, Pageable pageable);
    Page<CadCadastro> findByUpdatedAtBeforeAndFilialId(LocalDateTime finishUpdatedAt, int filialId, Pageable pageable);

    /**
     * Unpaged; a null vendedor counts as false here, unlike the vendedor listings that compare the
     * column directly.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.vendedor, false) = ?1")
    List<CadCadastro> findByVendedor(@Param("vendedor")Boolean vendedor);

    /**
     * month() and day() take parts of dataNasc, so the year is ignored and every birthday on that
     * calendar date matches; rows with a null dataNasc never match.
     */
    @Query("select cc from CadCadastro cc where month(cc.dataNasc) = ?1 and day(cc.dataNasc) = ?2 AND pessoa in(?3)")
    List<CadCadastro> getByMonthAndDay(int month, int day, List<String> pessoa);

    /**
     * The day range is inclusive within one month, e.g. month 5 with days 10 to 20 covers 10 May
     * through 20 May.
     */
    @Query("select cc from CadCadastro cc where month(cc.dataNasc) = ?1 and day(cc.dataNasc) >= ?2 AND day(cc.dataNasc) <= ?3 AND pessoa in(?4)")
    List<CadCadastro> getByMonthAndDayBetween(int month, int startDay, int endDay, List<String> pessoa);

    /**
     * Month and day bounds apply independently: months 3 to 4 with days 10 to 20 match 10–20 March
     * and 10–20 April, but not 25 March.
     */
    @Query("select cc from CadCadastro cc where month(cc.dataNasc) >= ?1 and month(cc.dataNasc) <= ?2 and day(cc.dataNasc) >= ?3 AND day(cc.dataNasc) <= ?4 AND pessoa in(?5)")
    List<CadCadastro> getByMonthBetweenAndDayBetween(int startMonth,int endMonth, int startDay, int endDay, List<String> pessoa);
    
    // Bounds are encoded as month * 100 + day
    @Query("select cc from CadCadastro cc where ((month(cc.dataNasc)*100) + DAY(cc.dataNasc)) BETWEEN ?1  AND ?2 AND pessoa in(?3)")
    List<CadCadastro> getByDataNascBetween(Integer start, Integer end, List<String> pessoa);

    /**
     * Derived equality on filialId with no paging, so the whole filial is loaded.
     */
    List<CadCadastro> findByFilialId(int filialId);

    /**
     * Returns only rows that have no filial association set.
     */
    List<CadCadastro> findByFilialIsNull();

    /**
     * Three ORed conditions: no filial, no codigo, or codigo equal to the argument; the primitive
     * int means no null can be passed for the last one.
     */
    List<CadCadastro> findByFilialIsNullOrCodigoIsNullOrCodigo(int codigo);

    /**
     * Both flags are folded from null to false before comparison.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND COALESCE(cc.app, false) = ?2")
    List<CadCadastro> findByDesativadoAndApp(Boolean desativado, 
                                             Boolean app);

    /**
     * Unpaged form of this filter; the overload below adds paging and a count query for totals.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND COALESCE(cc.lojaOnline, false) = ?2")
    List<CadCadastro> findByDesativadoAndLojaOnline(Boolean desativado, 
                                                    Boolean lojaOnline);
                                                
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND COALESCE(cc.lojaOnline, false) = ?2")
    Page<CadCadastro> findByDesativadoAndLojaOnline(Boolean desativado, 
                                                    Boolean lojaOnline, Pageable pageable );

    /**
     * Searches email, nomeFantasia, endereco and the municipio of the related cadMun. The
     * cc.cadMun path joins implicitly as an inner join, so rows without a cadMun are excluded even
     * when their email matches. The term must be upper case, as in the other searches.
     */
    @Query(value = "select cc from CadCadastro cc where ( UPPER(cc.email) LIKE %?1% OR UPPER(cc.nomeFantasia) LIKE %?1% OR UPPER(cc.cadMun.municipio) LIKE %?1% OR UPPER(cc.endereco) LIKE %?1%) AND  COALESCE(cc.desativado, false) = ?2 AND COALESCE(cc.lojaOnline, false) = ?3")
    Page<CadCadastro> searchByDesativadoAndLojaOnline(String search,
                                                        Boolean desativado,
                                                        Boolean lojaOnline,
                                                        Pageable pageable);
                                                                                                                     
    /**
     * empresaRemota is null-folded to false, like desativado.
     */
    @Query("select cc from CadCadastro cc where COALESCE(cc.desativado, false) = ?1 AND COALESCE(cc.empresaRemota, false) = ?2")    
    List<CadCadastro> findByDesativadoAndEmpresaRemota(Boolean desativado, 
                                                        Boolean empresaRemota);
}
