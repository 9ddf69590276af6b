/*
 * Reads FatClassFiscal classifications by uuid, id, description and filial, and supplies the next
 * codigo to assign.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatClassFiscal;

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
public interface FatClassFiscalRepository extends JpaRepository<FatClassFiscal, Integer> {

    Optional<FatClassFiscal> findByUuid(String uuid);

    List<FatClassFiscal> findByDescricaoContainingIgnoreCase(String descricao);
    /**
     * Matches the whole description ignoring case, or the id; this is not a substring search.
     */
    List<FatClassFiscal> findByDescricaoIgnoreCaseOrId(String descricao, Integer id);
    Page<FatClassFiscal> findByDescricaoContainingIgnoreCase(String descricao, Pageable pageable);
    @Override
    Optional<FatClassFiscal> findById(Integer id);
    Optional<FatClassFiscal> findById(String id);
    Page<FatClassFiscal> findByDescricaoContainingIgnoreCaseOrId(String descricao, String id, Pageable pageable);

    List<FatClassFiscal> findByUuidIn(List<String> uuids);
	
	/**
	 * coalesce makes an empty table yield 1; otherwise the result is the highest codigo plus one,
	 * so 41 gives 42.
	 */
	@Query("Select coalesce(max(codigo), 0) +1 From FatClassFiscal FatClassFiscal")
	long maxCodigo();

    /**
     * The filial applies to both the description match and the id match.
     */
    @Query("SELECT f FROM FatClassFiscal f WHERE f.filial.id = ?1 AND (UPPER(f.descricao) LIKE UPPER(CONCAT('%', ?2, '%')) OR f.id = ?3)")
    Page<FatClassFiscal> findByFilialIdAndDescricaoContainingIgnoreCaseOrId(Integer filialId, String descricao, String id, Pageable pageable);
    Page<FatClassFiscal> findByFilialId(int filialId, Pageable pageable);
    /**
     * Returns empty when the id exists but belongs to another filial.
     */
    Optional<FatClassFiscal> findByFilialIdAndId(Integer filialId, Integer id);
}
