/*
 * Gives Spring Data JPA access to CadAgendaTag rows keyed by Integer: a filial-scoped text-or-id
 * search, a uuid lookup, a filial-checked id lookup, and paged or sorted listings per filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadAgendaTag;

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
public interface CadAgendaTagRepository extends JpaRepository<CadAgendaTag, Integer> {
	

	/**
	 * The term must be upper case to match.
	 */
	@Query("select cc from CadAgendaTag cc where ((UPPER(cc.name) LIKE %?1%) OR cc.id = ?2) AND cc.filial.id = ?3  ")
	public Page<CadAgendaTag> findBySearch(String search, int tagId, Integer filialId, Pageable pageable);
	
	public Optional<CadAgendaTag> findByUuid(String uuid);

	/**
	 * Returns empty when the id exists under another filial, which confines access to the caller's
	 * filial.
	 */
	public Optional<CadAgendaTag> findByFilialIdAndId(Integer filialId,  Integer id);

	public Page<CadAgendaTag> findByFilialId(int id, Pageable pageable);
	
	/**
	 * Unpaged overload that returns every tag of the filial in the given Sort order.
	 */
	public List<CadAgendaTag>  findByFilialId(int id, Sort sort);

}
