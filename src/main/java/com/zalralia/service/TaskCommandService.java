/*
 * Creates, updates and deletes Task rows, singly or from lists, optionally scoped to a filial.
 * Plain saves match an existing row by id, while filial-scoped saves match by uuid and reject a
 * uuid that belongs to another filial. In each case the command is merged into the matched or new
 * target and saved with an immediate flush. The list variants send each element through a
 * single-item save on a parallel stream, so the order in which elements are processed is not
 * fixed.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Task;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.TaskRepository;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TaskCommandService {
	@Lazy
	@Inject
    private TaskRepository taskRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	
	public Task saveOrUpdate(Task command){
		
		Task target = new Task();
		if (command.getId() > 0)
			target = this.taskRepository.findById(command.getId()).orElse(target);
		
		// This lookup runs for every id, including the zero or negative ids that the check above
		// skips.
		Optional<Task> exists = this.taskRepository.findById(command.getId());
			if (exists.isPresent())
				target = exists.get();
		
		return this.taskRepository.saveAndFlush(target.merge(command));
	}

	public List<Task> saveOrUpdate(List<Task> list){
		// Collectors.toList keeps the input order in the result even though the saves run in
		// parallel.
		return list.parallelStream().map(task -> this.saveOrUpdate(task)).collect(Collectors.toList());
	}
	public Task create(){
		return new Task();
	}
	
	public Task saveOrUpdate(Integer filial, Task command){

		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filial);
			
		Task target = new Task(cadFilial.get());
		command.setFilial(cadFilial.get());
		// Without a uuid no existing row is looked up, and the command is merged into a fresh
		// target for this filial.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.taskRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filial))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		
		return this.taskRepository.saveAndFlush(target.merge(command));
	}
	
	public boolean saveOrUpdateSync(int filialId, List<Task> list){
		try{
			list.parallelStream().forEach((task) -> {
				// Clearing the id leaves uuid as the only key used to match a stored task.
				task.setId(null);
				saveOrUpdate(filialId, task);	
			});		
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
		
	}
    
	public boolean delete(Integer id) {
		try{
			this.taskRepository.deleteById(id);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}	

	public boolean delete(Integer filial, Integer id) {
		// The task is deleted only when it exists under this filial; otherwise false is returned
		// and nothing is deleted.
		Optional<Task> task = this.taskRepository.findByFilialIdAndId(filial, id);
		if (!task.isPresent())
			return false;
		
		try{
			this.taskRepository.deleteById(id);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}	

}
