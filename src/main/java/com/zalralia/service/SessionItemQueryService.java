/*
 * Loads a user's SessionItem by user name and attaches a FatParameter before returning it, or
 * returns null when the user has no session item.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.SessionItem;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.SessionItemRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class SessionItemQueryService {

	@Lazy
	@Inject
    private SessionItemRepository sessionItemRepository;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;
	

	public SessionItem sessionItem(String userName){
        Optional<SessionItem> sessionItem = sessionItemRepository.findByUserName(userName);
        if(sessionItem.isPresent()) {
	        SessionItem item = sessionItem.get();
	        // The fallback chain is the parameter found by findByFatFilialPadrao for the item's
	        // filial, then the first stored parameter, then a new FatParameter(1,1); as with any
	        // orElse argument, findAll runs even when the first lookup succeeds.
	        FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(item.getFilialId()).
	        						        orElse(fatParameterRepository.findAll().stream().findFirst().orElse(
	        						    		new FatParameter(1,1)));
	        item.setFatParameter(fatParameter);
	        return item;
        }else {
    		return null;
        }
	}
	
}
