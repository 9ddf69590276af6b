/*
 * Gives Spring Data JPA access to CadAgenda rows, whose key is the Long controle. Reads are
 * derived from method names, or written in JPQL where the filter needs nested OR groups or joins
 * through cadCadastro, fatDoctoC or cadAgendaTag. Writes are single-field bulk updates, each
 * limited to one filial and one controle. Most list methods return a Page, so the caller's
 * Pageable sets both the slice and the sort order. No state is kept between calls, and no call
 * order is required.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaTag;
import com.zalralia.domain.empresa.CadFilial;

import java.time.LocalDateTime;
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
 * Lazy delays creating this bean until it is first injected or used.
 */
@Lazy
@Repository
public interface CadAgendaRepository extends JpaRepository<CadAgenda, Long>{

	/**
	 * Controle is the key, so at most one row matches. When none matches, the non-Optional return
	 * type gives null.
	 */
	@Query("select f from CadAgenda f where f.controle = ?1")
	CadAgenda findByControle(Long id);
	
	/**
	 * Redeclaring this inherited method with a query makes Spring Data run the select instead of
	 * handing back an uninitialised reference. A missing controle gives null rather than a proxy.
	 */
	@Query("select f from CadAgenda f where f.controle = ?1")
	@Override
	public CadAgenda getOne(Long key);

	@Query("select f from CadAgenda f where f.controle = ?1")
	@Override
	CadAgenda getById(Long controle);

	/**
	 * Same select as findByControle, but an empty Optional stands in for the missing row.
	 */
	@Query("select f from CadAgenda f where f.controle = ?1")
	@Override
	Optional<CadAgenda> findById(Long id);

	public long countByCadCadastroId(Integer idCadastro);

	/**
	 * The path f.fatDoctoC.controle makes an inner join, so agendas with no fatDoctoC are never
	 * counted.
	 */
	@Query("select COUNT(*) from CadAgenda f where f.fatDoctoC.controle = ?1")
	public long countByFatDoctoCControle(Long controle);

	/**
	 * The bulk JPQL update skips the persistence context. A CadAgenda already loaded in the same
	 * session keeps its old obs until it is refreshed. The returned count is 0 when controle does
	 * not belong to filialId, so callers can tell a refused update from a done one.
	 */
	@Transactional
	@Modifying
	@Query("update CadAgenda cc set cc.obs = ?1 where cc.filial.id = ?2 AND cc.controle = ?3 ")
	public int setObsByFilialIdAndControle(String value, Integer filialId,
			Long controle);

	/**
	 * Filial scoping and the row count work as in the obs update.
	 */
	@Transactional
	@Modifying
	@Query("update CadAgenda cc set cc.emissao = ?1 where cc.filial.id = ?2 AND cc.controle = ?3 ")
	public int setEmissaoByFilialIdAndControle(LocalDateTime emissao, Integer filialId,
			Long controle);

	/**
	 * A null dataLimite binds as null and clears the column for that agenda.
	 */
	@Transactional
	@Modifying
	@Query("update CadAgenda cc set cc.dataLimite = ?1 where cc.filial.id = ?2 AND cc.controle = ?3 ")
	public int setDataLimiteByFilialIdAndControle(LocalDateTime dataLimite, Integer filialId,
			Long controle);
	
	/**
	 * Only the tag's identifier is written. A null tag unlinks the agenda from any tag.
	 */
	@Transactional
	@Modifying
	@Query("update CadAgenda cc set cc.cadAgendaTag = ?1 where cc.filial.id = ?2 AND cc.controle = ?3 ")
	public int setCadAgendaTagByFilialIdAndControle(CadAgendaTag tag, Integer filialId,
			Long controle);	

	/**
	 * Closed interface projection, so the two queries below fetch only emissao and not the whole
	 * CadAgenda.
	 */
	interface EmissaoOnly {
		Date getEmissao();
	}
	
	/**
	 * Sorting ascending and taking the first row gives the earliest emissao for the cadastro. The
	 * result is null when the cadastro has no agendas.
	 */
	public EmissaoOnly findFirstByCadCadastroIdOrderByEmissaoAsc(Integer idCadastro);

	/**
	 * The mirror of the previous method: the latest emissao for the cadastro, or null when it has
	 * none.
	 */
	public EmissaoOnly findTopByCadCadastroIdOrderByEmissaoDesc(Integer idCadastro);
	
	/**
	 * Reads the uuid column alone, without loading the entity.
	 */
	@Query("select f.uuid from CadAgenda f where f.controle = ?1")
	Optional<String> findUuidByControle(Long controle);

	/**
	 * Between includes both ends, so an agenda whose emissao equals st or end is returned.
	 */
	List<CadAgenda> findByCadCadastroIdInAndEmissaoBetween(
			List<Integer> idsClientes, LocalDateTime st, LocalDateTime end);



	Page<CadAgenda> findByFilialIdAndEmissaoBetween(Integer id,
			LocalDateTime st, LocalDateTime end, Pageable pageable);

	/**
	 * Same filial and range filter as the emissao variant, applied to issueDate instead.
	 */
	Page<CadAgenda> findByFilialIdAndIssueDateBetween(Integer id,
			LocalDateTime st, LocalDateTime end, Pageable pageable);

	Page<CadAgenda> findByFilialIdAndDataLimiteBetween(Integer id,
			LocalDateTime st, LocalDateTime end, Pageable pageable);

	/**
	 * The dataLimite range and the tag id list must both hold, on top of the filial match.
	 */
	Page<CadAgenda> findByFilialIdAndDataLimiteBetweenAndCadAgendaTagIdIn(Integer filialId,
			LocalDateTime st, LocalDateTime end, List<Integer> idsTag,
			Pageable pageable);
	Page<CadAgenda> findByFilialIdAndCadAgendaTagIdIn(Integer filialId,
			List<Integer> idsTag, Pageable pageable);

	Page<CadAgenda> findByFilialIdInAndEmissaoBetween(List<Integer> id,
			LocalDateTime st, LocalDateTime end, Pageable pageable);

	Page<CadAgenda> findByEmissaoBetween(LocalDateTime st, LocalDateTime end, Pageable pageable);



	Optional<CadAgenda> findByUuid(String uuid);

	Optional<CadAgenda> findByFilialIdAndControle(Integer filialId, Long controle);

	/**
	 * Controle is unique, so this returns at most one agenda. It is empty when that agenda belongs
	 * to none of the listed filiais.
	 */
	Optional<CadAgenda> findByFilialIdInAndControle(List<Integer> filialIds, Long controle);

	/**
	 * Yields 0 or 1 because controle is the key. This gives an ownership check without loading the
	 * row.
	 */
	long countByFilialIdAndControle(Integer filialId, Long controle);

	long countByCadAgendaTagId(Integer idTag);

	long countByCadAgendaGrupoId(Integer idGrupo);

	/**
	 * Loads the related CadFilial; null when no agenda has this controle.
	 */
	@Query("select c.filial from CadAgenda c WHERE c.controle = ?1")
	CadFilial findFilialByControle(Long controle);

	/**
	 * Selects only the filial id, so the CadFilial entity is never loaded.
	 */
	@Query("select ca.filial.id from CadAgenda ca where ca.controle = ?1 ")
	Integer findFilialIdByControle(Long controle);

	Optional<CadAgenda> findByFilialIdAndUuid(Integer filialId, String uuid);

	Page<CadAgenda> findByFilialId(int filialId, Pageable pageable);

	Page<CadAgenda> findByFilialIdIn(List<Integer> filialIdList, Pageable pageable);

	/**
	 * Spring Data wraps ?2 in % on both sides, but only the columns are upper-cased. The term must
	 * therefore arrive in upper case: "SILVA" matches razaoSocial "Maria Silva", while "silva"
	 * does not. The controle test is a second way in, and the filial limit holds for both
	 * branches. The implicit join through cadCadastro drops agendas with no cadastro, even when
	 * controle matches.
	 */
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.cadCadastro.inscricaoFederal) LIKE %?2% OR UPPER(ca.cadCadastro.cpf) LIKE %?2% OR UPPER(ca.cadCadastro.inscricaoEstadual) LIKE %?2% OR UPPER(ca.cadCadastro.razaoSocial) LIKE %?2% OR UPPER(ca.cadCadastro.email) LIKE %?2% "
			+"OR UPPER(ca.obs) LIKE %?2% OR UPPER(ca.cadCadastro.nomeFantasia) LIKE %?2%) ) OR ca.controle = ?3)" 
			+" AND ca.filial.id=?1")
	Page<CadAgenda> findByFilialIdAndNomeContainingIgnoreCaseOrControle(Integer filialId,
			String nome, Long controle, Pageable pageable);
	

	/**
	 * Same search, but the text goes through fatDoctoC's cadastro and the number is tested against
	 * fatDoctoC.controle. Agendas without a fatDoctoC fall out of the inner join.
	 */
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.fatDoctoC.cadCadastro.inscricaoFederal) LIKE %?2% OR UPPER(ca.fatDoctoC.cadCadastro.cpf) LIKE %?2% OR UPPER(ca.fatDoctoC.cadCadastro.inscricaoEstadual) LIKE %?2% OR UPPER(ca.fatDoctoC.cadCadastro.razaoSocial) LIKE %?2% OR UPPER(ca.fatDoctoC.cadCadastro.email) LIKE %?2% "
			+"OR UPPER(ca.obs) LIKE %?2% OR UPPER(ca.fatDoctoC.cadCadastro.nomeFantasia) LIKE %?2%) ) OR ca.fatDoctoC.controle = ?3)" 
			+" AND ca.filial.id=?1")
	Page<CadAgenda> findByFilialIdAndFatDoctoC(Integer filialId,
			String nome, Long controle, Pageable pageable);	

	
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.cadCadastro.inscricaoFederal) LIKE %?2% OR UPPER(ca.cadCadastro.cpf) LIKE %?2% OR UPPER(ca.cadCadastro.inscricaoEstadual) LIKE %?2% OR UPPER(ca.cadCadastro.razaoSocial) LIKE %?2% OR UPPER(ca.cadCadastro.email) LIKE %?2% "
			+"OR UPPER(ca.obs) LIKE %?2% OR UPPER(ca.cadCadastro.nomeFantasia) LIKE %?2%) ) OR ca.controle = ?3)" 
			+" AND ca.filial.id IN(?1)")
	Page<CadAgenda> findByFilialIdInAndNomeContainingIgnoreCaseOrControle(
			List<Integer> filialIdList, String search, Long controle,
			Pageable pageable);

	/**
	 * The single number ?3 is tested against both the cadastro's id and its codigo. An input of 7
	 * finds agendas of cadastro id 7 and of cadastro codigo 7.
	 */
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.cadCadastro.inscricaoFederal) LIKE %?2% OR UPPER(ca.cadCadastro.cpf) LIKE %?2% OR UPPER(ca.cadCadastro.inscricaoEstadual) LIKE %?2% OR UPPER(ca.cadCadastro.razaoSocial) LIKE %?2% OR UPPER(ca.cadCadastro.email) LIKE %?2% "
			+"OR UPPER(ca.obs) LIKE %?2% OR UPPER(ca.cadCadastro.nomeFantasia) LIKE %?2%) ) OR ca.cadCadastro.id = ?3 OR ca.cadCadastro.codigo = ?3)" 
			+" AND ca.filial.id IN(?1)")
	Page<CadAgenda> findByFilialIdInAndCadCadastro(List<Integer> filialIdList,
			String search, Integer cadCadastro, Pageable pageable);

	/**
	 * Matches on an upper-case fragment of the tag name or on the exact tag id. Untagged agendas
	 * are excluded by the join.
	 */
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.cadAgendaTag.name) LIKE %?2%) ) OR ca.cadAgendaTag.id = ?3)" 
			+" AND ca.filial.id IN(?1)")
	Page<CadAgenda> findByFilialIdInAndTag(List<Integer> filialIdList,
			String search, Integer tagId, Pageable pageable);
	
	/**
	 * The date range sits inside the text branch only. An agenda found by controle = ?4 is
	 * returned whatever its emissao, while the cadAgendaGrupo filter still applies to both
	 * branches. With controle 42 and a January range, agenda 42 dated March is still returned if
	 * its group is in ?5.
	 */
	@Query("select ca from CadAgenda ca where  (((UPPER(ca.cadCadastro.inscricaoFederal) LIKE %?1% OR UPPER(ca.cadCadastro.cpf) LIKE %?1% OR UPPER(ca.cadCadastro.inscricaoEstadual) LIKE %?1% OR UPPER(ca.cadCadastro.razaoSocial) LIKE %?1% OR UPPER(ca.cadCadastro.email) LIKE %?1% "
			+"OR UPPER(ca.obs) LIKE %?1% OR UPPER(ca.cadCadastro.nomeFantasia) LIKE %?1%) AND ca.emissao BETWEEN ?2 AND ?3  )  OR ca.controle = ?4 ) AND ca.cadAgendaGrupo.id IN(?5)") 
	Page<CadAgenda> findBySearchAndEmissaoBetweenAndGrupoIn(String search, LocalDateTime st, LocalDateTime end, Long controle, List<Integer> idGrupos, Pageable pageable);

	/**
	 * The name splits at Or into (fatDoctoC nome contains, ignoring case, AND emissao between) OR
	 * controle equals. Neither branch is limited to a filial.
	 */
	Page<CadAgenda> findByFatDoctoCNomeContainingIgnoreCaseAndEmissaoBetweenOrControle(String nome, LocalDateTime st, LocalDateTime end, Long controle, Pageable pageable);


}
