/*
 * Saves and deletes SessionItem rows through SessionItemRepository, merging incoming data into an
 * existing row before each flushed save.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.SessionItem;
import com.zalralia.repository.empresa.SessionItemRepository;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class SessionItemCommandService {
	
	@Lazy
	@Inject
    private SessionItemRepository sessionItemRepository;

	public SessionItem create(){
		return new SessionItem();
	}
	
	public SessionItem saveOrUpdate(SessionItem command){
		
		SessionItem target = new SessionItem();
		
		// The lookup order is id, then userName, then a fresh item; the userName query runs even
		// when the id matches, because the orElse argument is evaluated eagerly.
		target = this.sessionItemRepository.findById(command.getId()).orElse(this.sessionItemRepository.findByUserName(command.getUserName()).orElse(target));
		
		return this.sessionItemRepository.saveAndFlush(target.merge(command));
	}	
    
	public boolean delete(Integer id) {
		try{
			this.sessionItemRepository.deleteById(id);
		}catch(Exception e){
			// Errors are printed and reported as false instead of thrown.
			e.printStackTrace();
			return false;
		}
		return true;
	}	

	
}
