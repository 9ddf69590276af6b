/*
 * Spring Data repository for ContabConta accounts keyed by Integer id, created lazily on first
 * use. Most lookups are derived from method names. The two @Query methods follow the root
 * association that links an account to the root of its tree. The filial-scoped search uses
 * explicit JPQL so that the branch condition wraps both the description and the id alternatives.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.ContabConta;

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
public interface ContabContaRepository extends JpaRepository<ContabConta, Integer> {
	/**
	 * Overload taking a primitive int beside the inherited findById(Integer); a caller passing an
	 * int gets this one.
	 */
	Optional<ContabConta> findById(int id);
	Optional<ContabConta> findByCodigo(Integer codigo);
	List<ContabConta> findByDescricao(String descricao);
	Optional<ContabConta> findByUuid(String uuid);
	/**
	 * Yields the root account of the account with the given id, not the account itself.
	 */
	@Query("select f.root from ContabConta f where f.id = ?1")
	Optional<ContabConta> findRootByBranchId(int id);
	
	/**
	 * Lists every account whose root has the given id, the reverse direction of
	 * findRootByBranchId.
	 */
	@Query("select f from ContabConta f where f.root.id = ?1")
	List<ContabConta> findByRootId(int id);
	
	List<ContabConta> findByUuidIn(List<String> uuids);
	List<ContabConta> findByIdIn(List<Integer> ids);
	
	/**
	 * A row matches when its description contains descr ignoring case or when its id equals id
	 * exactly.
	 */
	Page<ContabConta> findByDescricaoContainingIgnoreCaseOrId(String descr, Integer id, Pageable pageable);
	Page<ContabConta> findByDescricaoContainingIgnoreCaseOrCodigo(String descr, Integer codigo, Pageable pageable);
	/**
	 * Three alternatives joined by Or: description substring, classificacao substring (both
	 * ignoring case), or exact codigo.
	 */
	Page<ContabConta> findByDescricaoContainingIgnoreCaseOrClassificacaoContainingIgnoreCaseOrCodigo(String descr,String classificacao, Integer codigo, Pageable pageable);
	/**
	 * The filial applies to both the description match and the id match.
	 */
	@Query("SELECT f FROM ContabConta f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
	Page<ContabConta> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String descr, Integer id, Pageable pageable);

	/**
	 * Empty when the id exists but belongs to another filial.
	 */
	Optional<ContabConta> findByFilialIdAndId(Integer filialId, Integer id);

	Page<ContabConta> findByFilialId(int filialId, Pageable page);

}
