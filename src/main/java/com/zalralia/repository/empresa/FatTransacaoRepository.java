/*
 * Spring Data JPA repository for FatTransacao rows, keyed by Integer id. Lookups are scoped to no
 * filial, to one filial id, or to a list of filial ids. They match on descricao text, id or
 * codigo, and some filter on the desativado flag and financClassificacaoG. Other methods read the
 * largest codigo, and two native queries read diretiva/propriedade pairs from view_transacao.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatTransacao;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatTransacaoRepository extends JpaRepository<FatTransacao, Integer> {

	/**
	 * Native SQL over view_transacao; each returned array holds diretiva at index 0 and
	 * propriedade at index 1, one array per matching row.
	 */
	@Query(nativeQuery = true, value = "SELECT diretiva,propriedade FROM view_transacao WHERE  codigo_transacao = ?1")
	List<Object[]> findDiretivaByFatTransacao(int transacaoId);

	/**
	 * Returns only the propriedade column for one transaction and one diretiva, or null when no
	 * row matches.
	 */
	@Query(nativeQuery = true, value = "SELECT propriedade FROM view_transacao WHERE  codigo_transacao = ?1 AND diretiva = ?2")
	Object findDiretivaByFatTransacao(int transacaoId, int diretiva);

	@Override
	public Optional<FatTransacao> findById(Integer id);

	public Optional<FatTransacao> findByFilialIdAndCodigo(Integer filialId, Integer codigo);

	/**
	 * An Optional result means a codigo found in more than one of the listed filiais makes the
	 * call fail instead of picking one.
	 */
	public Optional<FatTransacao> findByFilialIdInAndCodigo(List<Integer> filialId, Integer codigo);

	/**
	 * Unlike the IgnoreCase variants below, this match is case-sensitive.
	 */
	public List<FatTransacao> findByDescricaoContaining(String descricao);

	public List<FatTransacao> findByFilialIdAndDescricaoContaining(Integer id, String descricao);

	public List<FatTransacao> findByFilialIdInAndDescricaoContaining(List<Integer> idList, String descricao);

	public Page<FatTransacao> findByDescricaoContainingIgnoreCase(String descricao, Pageable page);

	public Page<FatTransacao> findByFilialIdAndDescricaoContainingIgnoreCase(Integer id, String descricao,
			Pageable page);

	/**
	 * Derived queries bind And tighter than Or, so this returns rows whose descricao contains the
	 * text, case-insensitively, or whose id equals the given id, sorted by id.
	 */
	public Page<FatTransacao> findByDescricaoContainingIgnoreCaseOrIdOrderById(String descricao, Integer id,
			Pageable page);

	/**
	 * Parses as (filialId = ?1 AND descricao contains ?2) OR (filial = ?3 AND id = ?4), so the
	 * filial must be passed twice; a caller passing filial 5 and id 12 needs filialIdOu = 5 too,
	 * or the id branch searches another filial.
	 */
	public Page<FatTransacao> findByFilialIdAndDescricaoContainingIgnoreCaseOrFilialIdAndIdOrderById(Integer filialId,
			String descricao, Integer filialIdOu, Integer id, Pageable page);

	/**
	 * Same shape as the one above, but the descricao branch accepts any filial in the list while
	 * the id branch is limited to the single filialIdOu.
	 */
	public Page<FatTransacao> findByFilialIdInAndDescricaoContainingIgnoreCaseOrFilialIdAndIdOrderById(
			List<Integer> filialId, String descricao, Integer filialIdOu, Integer id, Pageable page);

	/**
	 * Empty Optional when the table has no rows, since MAX over nothing yields null.
	 */
	@Query(value = "SELECT max(fatTransacao_.codigo) FROM FatTransacao fatTransacao_")
	public Optional<Integer> getMaxCodigo();

	/**
	 * Largest codigo within one filial, or empty when that filial has none.
	 */
	@Query(value = "SELECT max(fatTransacao_.codigo) FROM FatTransacao fatTransacao_ Where fatTransacao_.filial.id = ?1")
	public Optional<Integer> getMaxCodigo(Integer filialId);


	@Query(value = "SELECT fatTransacao_ FROM FatTransacao fatTransacao_ Where fatTransacao_.filial.id = ?1")
	public Page<FatTransacao> findAll(Integer idFilial, Pageable page);

	/**
	 * COALESCE treats a null desativado as false, so deletados = false returns rows with the flag
	 * null or false, and deletados = true returns only rows with it set to true.
	 */
	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1  AND fatTransacao_.financClassificacaoG = ?2 ")
	public Page<FatTransacao> findAllByTipo(Boolean deletados, String tipo, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1  AND fatTransacao_.financClassificacaoG = ?2 AND fatTransacao_.filial.id = ?3 ")
	public Page<FatTransacao> findAllByTipoAndFilialId(Boolean deletados, String tipo, Integer id, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1  AND fatTransacao_.financClassificacaoG = ?2 AND fatTransacao_.filial.id IN (?3) ")
	public Page<FatTransacao> findAllByTipoAndFilialIdIn(Boolean deletados, String tipo, List<Integer> id, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1 ")
	public Page<FatTransacao> findAllByDesativado(Boolean deletados, Pageable p);

	/**
	 * UPPER is applied only to the column, so busca must already be upper case. Searching "abc"
	 * never matches a stored "abc", while "ABC" does. The id alternative sits inside the
	 * parentheses, so the desativado and tipo filters still apply to an id match.
	 */
	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3  AND fatTransacao_.financClassificacaoG = ?4 ")
	public Page<FatTransacao> findByDescricaoOrId(String busca, Integer id, Boolean deletados, String tipo,
			Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3  AND fatTransacao_.financClassificacaoG = ?4 AND fatTransacao_.filial.id = ?5 ")
	public Page<FatTransacao> findByDescricaoOrId(String busca, Integer id, Boolean deletados, String tipo,
			Integer idFilial, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3  AND fatTransacao_.financClassificacaoG = ?4 AND fatTransacao_.filial.id IN (?5) ")
	public Page<FatTransacao> findByDescricaoOrId(String busca, Integer id, Boolean deletados, String tipo,
			List<Integer> idFilial, Pageable p);

	/**
	 * Same search with no financClassificacaoG filter, limited to one filial.
	 */
	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3  AND fatTransacao_.filial.id = ?4 ")
	public Page<FatTransacao> findByDescricaoOrIdAndFilialId(String busca, Integer id, Boolean deletados,
			Integer idFilial, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3  AND fatTransacao_.filial.id IN (?4) ")
	public Page<FatTransacao> findByDescricaoOrIdAndFilialIdIn(String busca, Integer id, Boolean deletados,
			List<Integer> idFilial, Pageable p);

	/**
	 * Same search without a filial or tipo limit; the id argument is compared to the transaction
	 * id, not used to filter descricao.
	 */
	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where (UPPER(fatTransacao_.descricao) LIKE %?1% OR fatTransacao_.id = ?2) AND  COALESCE(fatTransacao_.desativado, false) = ?3 ")
	public Page<FatTransacao> findByDescricao(String busca, Integer id, Boolean deletados, Pageable p);

	public Optional<FatTransacao> findByUuid(String uuid);

	/**
	 * Returns null, not zero, when the filial has no transactions.
	 */
	@Query(value = "SELECT MAX(codigo) FROM FatTransacao fatTransacao_ where filial_id = ?1")
	public Long maxCodigo(int filialId);

	@Query(value = "SELECT MAX(codigo) FROM FatTransacao fatTransacao_ where filial_id IN (?1)")
	public Long maxCodigo(List<Integer> filialId);

	Optional<FatTransacao> findByCodigo(Integer codigo);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1  AND fatTransacao_.filial.id = ?2 ")
	public Page<FatTransacao> findAllByFilialId(Boolean deletados, Integer idFilial, Pageable p);

	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where COALESCE(fatTransacao_.desativado, false) = ?1  AND fatTransacao_.filial.id IN (?2) ")
	public Page<FatTransacao> findAllByFilialIdIn(Boolean deletados, List<Integer> idFilial, Pageable p);

	/**
	 * Unlike the overload above, this one ignores desativado and returns rows in every state.
	 */
	@Query(value = "select fatTransacao_ from FatTransacao fatTransacao_ where  fatTransacao_.filial.id IN (?1) ")
	public Page<FatTransacao> findAllByFilialIdIn(List<Integer> idFilial, Pageable p);


}
