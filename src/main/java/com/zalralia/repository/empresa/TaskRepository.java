/*
 * JPA repository for tasks, always scoped by filial. JPQL queries page through a filial's tasks
 * whose title or note contains the given texts, optionally narrowed by one boolean flag: read,
 * important, starred, done or selected. A second set filters by one flag without any text. Derived
 * finders cover lookup by uuid, by filial and id, and plain paging by filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Task;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface TaskRepository extends JpaRepository<Task, Integer> {


	/**
	 * A task matches when its title contains the title text or its note the note text. Only the
	 * columns are upper-cased, so the texts must be passed in upper case.
	 */
	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%)")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCase(Integer filialId, String title, String note, Pageable pageable);

	/**
	 * Same text match as the query above, with task.read also equal to the flag. The next variants
	 * use important, starred, done and selected instead. Empty title and note texts become '%%',
	 * which matches any task whose title or note is non-null, so the filial and the flag then do
	 * the filtering.
	 */
	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%) AND task.read = ?4")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndRead(Integer filialId, String title, String note, boolean read, Pageable pageable);

	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%) AND task.important = ?4")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndImportant(Integer filialId, String title, String note, boolean important, Pageable pageable);


	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%) AND task.starred = ?4")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndStarred(Integer filialId, String title, String note, boolean starred, Pageable pageable);

	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%) AND task.done = ?4")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndDone(Integer filialId, String title, String note, boolean done, Pageable pageable);

	@Query("select task from Task task where task.filial.id = ?1 AND (UPPER(task.title) LIKE %?2% OR UPPER(task.note) LIKE %?3%) AND task.selected = ?4")
	public Page<Task> findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndSelected(Integer filialId, String title, String note, boolean selected, Pageable pageable);

	/**
	 * Looks a task up by its uuid instead of its numeric id.
	 */
	public Optional<Task> findByUuid(String uuid);

	/**
	 * Because the id is scoped by filial, a task that belongs to another filial comes back empty.
	 */
	public Optional<Task> findByFilialIdAndId(Integer integer, Integer id);

	public Page<Task> findByFilialId(int filialId, Pageable pageable);

	/**
	 * These flag queries apply no text filter. A task of the filial is returned when the named
	 * flag equals the given value.
	 */
	@Query("select task from Task task where filial_id = ?1 AND task.read = ?2 ")
	public Page<Task> findByFilialIdAndRead(int filialId, boolean read, Pageable pageable);

	@Query("select task from Task task where filial_id = ?1 AND task.important = ?2 ")
	public Page<Task> findByFilialIdAndImportant(int filialId, boolean important, Pageable pageable);

	@Query("select task from Task task where filial_id = ?1 AND task.starred = ?2 ")
	public Page<Task> findByFilialIdAndStarred(int filialId, boolean starred, Pageable pageable);

	@Query("select task from Task task where filial_id = ?1 AND task.done = ?2 ")
	public Page<Task> findByFilialIdAndDone(int filialId, boolean done, Pageable pageable);

	@Query("select task from Task task where filial_id = ?1 AND task.selected = ?2 ")	
	public Page<Task> findByFilialIdAndSelected(int filialId, boolean selected, Pageable pageable);
	
}
