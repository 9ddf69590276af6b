/*
 * Spring Data JPA repository for BlackList rows. Rows are found by codigo, by uuid or by an md5
 * hash of codigo, or through paged name searches that can take the desativado flag into account.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.BlackList;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface BlackListRepository extends JpaRepository<BlackList, Integer> {

	Optional<BlackList> findByCodigo(String document);

	Page<BlackList> findByNomeContainingIgnoreCaseOrCodigo(String nome, String codigo, Pageable pageable);

	/**
	 * AND binds before OR, so a row whose codigo equals ?2 is returned whatever its desativado
	 * value. ?1 must be upper-cased, and a null desativado counts as false.
	 */
	@Query("select cc from BlackList cc where ( UPPER(cc.nome) LIKE %?1%) AND COALESCE(cc.desativado, false) = ?3 OR cc.codigo = ?2")
	Page<BlackList> findByNomeContainingIgnoreCaseOrCodigoAndDesativado(String nome, String codigo,
			boolean desativado, Pageable pageable);
	

	/**
	 * COALESCE makes a null desativado count as false, so passing false also returns rows with no
	 * value set.
	 */
	@Query("select cc from BlackList cc where COALESCE(cc.desativado, false) = ?1")
	Page<BlackList> findAll(@Param("desativado") Boolean desativado, Pageable pageable);

	Optional<BlackList> findByUuid(String string);

	/**
	 * Native SQL on core_blacklist: the database hashes each codigo with md5, compares it with ?1
	 * and returns only the id.
	 */
	@Query(value = "SELECT id FROM core_blacklist f where md5(f.codigo) = ?1", nativeQuery = true)
	Optional<Integer> findByMd5Hash(String md5hash);

}
