/*
 * JPA repository for the links between tasks and task tags within a filial. Besides single-link
 * lookups, it pages through the tasks that carry any of a list of tag ids, optionally narrowed by
 * one task flag and, in the search overloads, by text in the task's title or note. It also lists a
 * task's tags and removes one link. The tag queries read the link rows and group them by task, so
 * a task linked to several of the requested tags is returned once, not once per link.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Task;
import com.zalralia.domain.empresa.TaskTag;
import com.zalralia.domain.empresa.TaskTagJoinTable;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface TaskTagJoinTableRepository extends JpaRepository<TaskTagJoinTable, Integer> {

	public Optional<TaskTagJoinTable> findByUuid(String uuid);

	/**
	 * Because the id is scoped by filial, a link that belongs to another filial comes back empty.
	 */
	public Optional<TaskTagJoinTable> findByFilialIdAndId(Integer integer, Integer id);

	/**
	 * Finds the single link between one task and one tag inside a filial, and is empty when the
	 * two are not linked there.
	 */
	public Optional<TaskTagJoinTable> findByFilialIdAndTaskIdAndTaskTagId(Integer filialId, Integer taskId,
			Integer taskTagId);

	/**
	 * Link rows whose tag id is in tagIds are grouped by their task, and each group becomes a Task
	 * built through the Task constructor that takes the grouped task. With tagIds [1, 2] and a
	 * task linked to both tags, the two link rows form one group, so the task appears once in the
	 * page. The count query repeats the same filter and grouping.
	 */
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.taskTag.id IN (?2) GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.taskTag.id IN (?2) GROUP BY t.task")
	public Page<Task> findByFilialIdAndTags(int filialId, List<Integer> tagIds, Pageable pageable);

	/**
	 * Same as the tag query above, with the task's read flag required to equal read. The next
	 * overloads do the same for important, starred, done and selected.
	 */
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.read =?2 AND t.taskTag.id IN (?3) GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.read =?2 AND t.taskTag.id IN (?3) GROUP BY t.task")
	public Page<Task> findByFilialIdAndReadAndTags(int filialId, boolean read, List<Integer> tagIds, Pageable pageable);

	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.important =?2 AND t.taskTag.id IN (?3) GROUP BY t.task", countQuery = "select COUNT(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.important =?2 AND t.taskTag.id IN (?3) GROUP BY t.task")
	public Page<Task> findByFilialIdAndImportantAndTags(int filialId, boolean important, List<Integer> tagIds,
			Pageable pageable);

	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.starred =?2 AND t.taskTag.id IN (?3) GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.starred =?2 AND t.taskTag.id IN (?3) GROUP BY t.task")
	public Page<Task> findByFilialIdAndStarredAndTags(int filialId, boolean starred, List<Integer> tagIds,
			Pageable pageable);

	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.done =?2 AND t.taskTag.id IN (?3) GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.done =?2 AND t.taskTag.id IN (?3) GROUP BY t.task")
	public Page<Task> findByFilialIdAndDoneAndTags(int filialId, boolean done, List<Integer> tagIds, Pageable pageable);

	/**
	 * The parameters follow the placeholders: filialId is ?1, the flag ?2 and tagIds ?3. Here the
	 * flag comes before the tag list, while in the search overloads below it comes after.
	 */
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.selected =?2 AND t.taskTag.id IN (?3) GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where t.filial.id = ?1 AND t.task.selected =?2 AND t.taskTag.id IN (?3) GROUP BY t.task")
	public Page<Task> findByFilialIdAndSelectedAndTags(int filialId, boolean selected, List<Integer> tagIds,
			Pageable pageable);

	// ===================================== SEARCH
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where "
			+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
			+ "t.filial.id = ?2 AND t.taskTag.id IN (?3)  GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where "
					+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
					+ "t.filial.id = ?2 AND t.taskTag.id IN (?3)  GROUP BY t.task")
	public Page<Task> findByFilialIdAndTags(String text, int filialId, List<Integer> tagIds, Pageable pageable);

	/**
	 * The search overloads take text first and match it against both the task's title and its
	 * note. Only the columns are upper-cased, so text must be in upper case. The overload just
	 * above has no flag, and this one and those below add read, important, starred or done after
	 * tagIds.
	 */
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where "
			+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
			+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.read =?4 GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where "
					+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
					+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.read =?4 GROUP BY t.task")
	public Page<Task> findByFilialIdAndReadAndTags(String text, int filialId, List<Integer> tagIds, boolean read,
			Pageable pageable);

	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where "
			+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
			+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.important =?4 GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where "
					+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
					+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.important =?4 GROUP BY t.task")
	public Page<Task> findByFilialIdAndImportantAndTags(String text, int filialId, List<Integer> tagIds,
			boolean important, Pageable pageable);

	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where "
			+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
			+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.starred =?4 GROUP BY t.task", countQuery = "select COUNT(t.task) from TaskTagJoinTable t where "
					+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
					+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.starred =?4 GROUP BY t.task")
	public Page<Task> findByFilialIdAndStarredAndTags(String text, int filialId, List<Integer> tagIds, boolean starred,
			Pageable pageable);

	/**
	 * With text 'REL', tagIds [4] and done false, this pages through the filial's unfinished tasks
	 * tagged 4 whose upper-cased title or note contains REL.
	 */
	@Query(value = "select new com.zalralia.domain.empresa.Task(t.task) from TaskTagJoinTable t where "
			+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
			+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.done =?4 GROUP BY t.task", countQuery = "select count(t.task) from TaskTagJoinTable t where "
					+ " (UPPER(t.task.title) LIKE %?1% OR UPPER(t.task.note) LIKE %?1%) AND "
					+ "t.filial.id = ?2 AND t.taskTag.id IN (?3) AND t.task.done =?4 GROUP BY t.task")
	public Page<Task> findByFilialIdAndDoneAndTags(String text, int filialId, List<Integer> tagIds, boolean done,
			Pageable pageable);

	/**
	 * Returns the tags of every link that carries this task id, with no filial filter. A task
	 * without tags gives an empty list.
	 */
	@Query("select t.taskTag from TaskTagJoinTable t where t.task.id = ?1 ")
	List<TaskTag> findByTaskId(int taskId);

	/**
	 * Returns the number of links removed. It is zero when the task and tag were not linked in the
	 * filial, so callers can detect that case.
	 */
	@Transactional
	public long deleteByFilialIdAndTaskIdAndTaskTagId(Integer filialId, Integer idTask, Integer idTag);


}
