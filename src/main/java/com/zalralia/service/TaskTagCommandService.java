/*
 * Manages TaskTag rows and the join rows that attach tags to tasks. Tag saves follow the same
 * pattern as the Task service: unscoped saves match by id, while filial-scoped saves match by uuid
 * and refuse a uuid owned by another filial. Both kinds merge the command into the target and then
 * save with a flush. addTag and deleteTag work on TaskTagJoinTable rows keyed by filial, task and
 * tag ids, and addTag returns an existing join row instead of creating a second one.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Task;
import com.zalralia.domain.empresa.TaskTag;
import com.zalralia.domain.empresa.TaskTagJoinTable;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.TaskRepository;
import com.zalralia.repository.empresa.TaskTagJoinTableRepository;
import com.zalralia.repository.empresa.TaskTagRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TaskTagCommandService {
	@Lazy
	@Inject
    private TaskTagRepository taskTagRepository;

	@Lazy
	@Inject
	private TaskRepository taskRepository;
	
	@Lazy
	@Inject
	private TaskTagJoinTableRepository taskTagJoinTableRepository;
	
	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	
	public TaskTag saveOrUpdate(TaskTag command){
		
		TaskTag target = new TaskTag();
		// The id can be null, since saveOrUpdateSync sets it so, so it is checked before the
		// comparison that would unbox it.
		if (command.getId() != null && command.getId() > 0)
			target = this.taskTagRepository.findById(command.getId()).orElse(target);
		
		// The repeat lookup is skipped for a null id, which findById would not accept.
		Optional<TaskTag> exists = command.getId() == null ? Optional.empty() : this.taskTagRepository.findById(command.getId());
			if (exists.isPresent())
				target = exists.get();
		
		return this.taskTagRepository.saveAndFlush(target.merge(command));
	}

	public List<TaskTag> saveOrUpdate(List<TaskTag> list){
		// The result list keeps the input order although the saves run in parallel.
		return list.parallelStream().map(taskTag -> this.saveOrUpdate(taskTag)).collect(Collectors.toList());
	}
	public TaskTag create(){
		return new TaskTag();
	}
	
	public TaskTag saveOrUpdate(Integer filial, TaskTag command){

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
			
		TaskTag target = new TaskTag(cadFilial.get());
		command.setFilial(cadFilial.get());
		// A blank uuid skips the lookup, so the tag is merged into a fresh target for this filial.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.taskTagRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filial))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		
		return this.taskTagRepository.saveAndFlush(target.merge(command));
	}
	
	public boolean saveOrUpdateSync(int filialId, List<TaskTag> list){
		try{
			list.parallelStream().forEach((taskTag) -> {
				// With the id cleared, uuid is the only key used to match an existing tag.
				taskTag.setId(null);
				saveOrUpdate(filialId, taskTag);	
			});		
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
		
	}
    
	public boolean delete(Integer id) {
		try{
			this.taskTagRepository.deleteById(id);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}	

	public boolean delete(Integer filial, Integer id) {
		// Deletion happens only when the tag is found under this filial; otherwise false is
		// returned.
		Optional<TaskTag> taskTag = this.taskTagRepository.findByFilialIdAndId(filial, id);
		if (!taskTag.isPresent())
			return false;
		
		try{
			this.taskTagRepository.deleteById(id);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}	


	/**
	 * The join row is matched by filial, task and tag ids. Returns the number of rows removed, 0
	 * when none.
	 */
	public long deleteTag(Integer filialId, Integer taskId, Integer id) {
		return this.taskTagJoinTableRepository.deleteByFilialIdAndTaskIdAndTaskTagId(filialId, taskId, id);
	}


	public TaskTagJoinTable addTag(Integer filialId, Integer taskId, Integer id) {
		
		// An existing link for the same filial, task and tag is returned unchanged, so calling
		// addTag twice leaves a single join row.
		Optional<TaskTagJoinTable> taskTagJoinTable = this.taskTagJoinTableRepository.findByFilialIdAndTaskIdAndTaskTagId(filialId, taskId, id);
		if (taskTagJoinTable.isPresent())
			return taskTagJoinTable.get();
		
		TaskTagJoinTable toSave = new TaskTagJoinTable();
		// Each side is loaded by id, and an id with no row is set as null rather than failing at
		// this point.
		toSave.setFilial(this.cadFilialRepository.findById(filialId).orElse(null));
		toSave.setTask(this.taskRepository.findById(taskId).orElse(null));
		toSave.setTaskTag(this.taskTagRepository.findById(id).orElse(null));
		
		return this.taskTagJoinTableRepository.saveAndFlush(toSave);
	}	
	
}
