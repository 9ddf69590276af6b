/*
 * Spring Data JPA repository for CadAgendaGrupo rows, each tied to one filial. Every lookup except
 * the one by uuid takes a filial id, so its results stay within that filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadAgendaGrupo;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface CadAgendaGrupoRepository
		extends JpaRepository<CadAgendaGrupo, Integer> {

	/**
	 * ?2 (grupoId) is compared with the grupo id and ?3 (filialId) with the filial id. ?1 must
	 * already be upper-cased.
	 */
	@Query("select cc from CadAgendaGrupo cc where ((UPPER(cc.descricao) LIKE %?1%) OR cc.id = ?2) AND cc.filial.id = ?3  ")
	Page<CadAgendaGrupo> findBySearch(String descricao, int grupoId, Integer filialId, Pageable pageable);

	Optional<CadAgendaGrupo> findByUuid(String string);

	/**
	 * Empty when the id exists but belongs to another filial.
	 */
	Optional<CadAgendaGrupo> findByFilialIdAndId(Integer filialId, Integer id);

	Page<CadAgendaGrupo> findByFilialId(int id, Pageable pageable);

	/**
	 * Same filter as the paged overload above, but returns all rows in the given Sort.
	 */
	List<CadAgendaGrupo> findByFilialId(int id, Sort sort);

}
