/*
 * JPA repository for task tags within a filial. It offers paged listing, lookup by uuid, by filial
 * and id or by exact name, and a paged search by name fragment.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.TaskTag;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface TaskTagRepository extends JpaRepository<TaskTag, Integer> {


	/**
	 * The derived IgnoreCase keyword upper-cases both the column and the argument, so the name
	 * fragment may be passed in any case.
	 */
	public Page<TaskTag> findByFilialIdAndNameContainingIgnoreCase(Integer filialId, String name, Pageable pageable);

	public Optional<TaskTag> findByUuid(String uuid);
	
	public Optional<TaskTag> findByFilialIdAndId(Integer integer, Integer id);

	/**
	 * Matches the name exactly and in the same case, unlike the paged name search above.
	 */
	public Optional<TaskTag> findByFilialIdAndName(Integer filialId, String labelName);

	public Page<TaskTag> findByFilialId(int filialId, Pageable pageable);
}
