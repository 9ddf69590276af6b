/*
 * Looks up CadMun municipalities by IBGE code, UF and name, with both substring and prefix
 * searches.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.CadMun;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadMunRepository extends JpaRepository<CadMun, Integer>{

	/**
	 * Keeps only rows whose distrito flag is false.
	 */
	List<CadMun> findByCodigoibgeAndDistritoFalse(Integer codigoibge);
	public List<CadMun> findByUfOrderByMunicipio(String uf);
	/**
	 * Substring match within one exact UF; municipioFilter is compared as given against the
	 * upper-cased name.
	 */
	@Query("SELECT  c_ FROM CadMun c_ WHERE c_.uf=?1 AND UPPER(c_.municipio) LIKE %?2% " )
	public List<CadMun> findLikeByUfAndMunicipio(String ufFilter,
			String municipioFilter);
	/**
	 * Prefix match instead: SAO matches names that start with SAO but not names that only contain
	 * it.
	 */
	@Query("SELECT  c_ FROM CadMun c_ WHERE c_.uf=?1 AND UPPER(c_.municipio) LIKE ?2% " )
	public List<CadMun> findByUfAndMunicipio(String ufFilter, String municipioFilter);
	@Query("SELECT mun_ FROM CadMun mun_ WHERE (UPPER(mun_.municipio) LIKE %?1%) " )
	public Page<CadMun> findBySearch(String nameFilter,Pageable pageable);
	public List<CadMun> findByMunicipio(String municipio);
	public List<CadMun> findByUf(String uf);
	
	/**
	 * Matches either a case-insensitive name substring or the exact id.
	 */
	public Page<CadMun> findByMunicipioContainingIgnoreCaseOrId(String municipio, Integer id, Pageable pageable);	
}
