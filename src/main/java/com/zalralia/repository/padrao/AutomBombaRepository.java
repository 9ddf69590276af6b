/*
 * Finds AutomBomba records by uuid, codigo, unidadeProducao and tipoComponente, and pages searches
 * over the description.
 */
package com.zalralia.repository.padrao;

import com.zalralia.def.TipoComponente;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.padrao.AutomBomba;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface AutomBombaRepository extends JpaRepository<AutomBomba, Integer> {

	public Optional<AutomBomba> findByUuid(String uuid);
	public List<AutomBomba> findByUuidIn(List<String> uuids);

	/**
	 * Returns a single result; more than one row with this codigo makes Spring Data throw, while
	 * the variant below also narrows by unidade.
	 */
	public AutomBomba findByCodigo(String bomba);
	public AutomBomba findByCodigoAndUnidadeProducao(String bomba, UnidadeProducao unidade);

	/**
	 * Returns the highest id, not a codigo, and returns null when the table is empty.
	 */
	@Query("Select max(id) FROM AutomBomba bomba_")
	Integer maxCodigo();	

	/**
	 * A row matches by description substring or by exact codigo; the filter is compared as given
	 * against the upper-cased description.
	 */
	@Query("SELECT bomba_ FROM AutomBomba bomba_ WHERE (UPPER(bomba_.descricao) LIKE %?1%) OR "
			+ "bomba_.codigo=?2")
	public Page<AutomBomba> findBySearch(String nameFilter, String codigo, Pageable pageable);


	/**
	 * The parentheses make unidadeProducao apply to both the description match and the codigo
	 * match.
	 */
	@Query("SELECT bomba_ FROM AutomBomba bomba_ WHERE ((UPPER(bomba_.descricao) LIKE %?1%) OR "
			+ "bomba_.codigo=?2) AND bomba_.unidadeProducao=?3")
	public Page<AutomBomba> findBySearch(String nameFilter, String codigo
			, UnidadeProducao unidadeProducao ,Pageable pageable);
	
	public Page<AutomBomba> findByUnidadeProducao(
			UnidadeProducao unidadeProducao, Pageable pageable);
	
	public List<AutomBomba> findByUnidadeProducao(
			UnidadeProducao unidadeProducao, Sort sort);	
	
	public List<AutomBomba> findByUnidadeProducaoAndTipoComponente(
			UnidadeProducao unidadeProducao, TipoComponente tipoComponente);
	
}
