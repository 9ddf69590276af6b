/*
 * Looks up CadEstado states by IBGE code, UF or filial, and pages a case-insensitive search on
 * name or UF.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.CadEstado;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadEstadoRepository extends JpaRepository<CadEstado, Integer> {

	public Optional<CadEstado> findByCodigoibge(Integer codigoibge);
	public List<CadEstado> findByUfOrderByEstado(String uf);
	/**
	 * Matches the UF exactly; several matching rows make Spring Data throw rather than pick one.
	 */
	public CadEstado findByUf(String uf);
	public Page<CadEstado> findByFilialId(int filialId, Pageable pageable);
	/**
	 * A row matches when either substring occurs, ignoring case.
	 */
	public Page<CadEstado> findByEstadoContainingIgnoreCaseOrUfContainingIgnoreCase
	(String estadoSearch, String ufSearch, Pageable pageable); 
	
	/**
	 * Matches the UF case-insensitively and returns empty when no row matches.
	 */
	public Optional<CadEstado> findByUfIgnoreCase(String uf);
	
}
