/*
 * Registers and updates UserMobile rows, matching an incoming record first by a positive id and
 * then by the codigo and nome pair, which overrides the id match when both find rows. saveOrUpdate
 * merges the command into the matched row. saveOrUpdate2 instead treats a codigo/nome match as a
 * login: it stamps ultimoLogin and saves that row without merging, and otherwise registers a new
 * user through mergeToRegister.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.UserMobile;
import com.zalralia.repository.empresa.UserMobileRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UserMobileCommandService {
	@Lazy
	@Inject
    private UserMobileRepository userMobileRepository;
	
	
	public UserMobile saveOrUpdate(UserMobile command){
		
		UserMobile target = new UserMobile();
		if (command.getId() > 0)
			target = this.userMobileRepository.findById(command.getId()).orElse(target);
		
		// For example, a command with id 7 whose codigo and nome belong to row 9 updates row 9.
		Optional<UserMobile> exists = this.userMobileRepository.findByCodigoAndNome(command.getCodigo(), command.getNome());
		if (exists.isPresent())
			target = exists.get();
	
		return this.userMobileRepository.saveAndFlush(target.merge(command));
	}
	
	public UserMobile saveOrUpdate2(UserMobile command){
		
		UserMobile target = new UserMobile();
		if (command.getId() > 0)
			target = this.userMobileRepository.findById(command.getId()).orElse(target);
		
		Optional<UserMobile> exists = this.userMobileRepository.findByCodigoAndNome(command.getCodigo(), command.getNome());
		if (exists.isPresent()){
			target = exists.get();
			// On this path the command's other fields are not applied; only the login time
			// changes.
			target.setUltimoLogin(LocalDateTime.now());
			return this.userMobileRepository.saveAndFlush(target);
		}
		
		return this.userMobileRepository.saveAndFlush(target.mergeToRegister(command));
	}

	
	public List<UserMobile> saveOrUpdate(List<UserMobile> list){
		return list.parallelStream().map(userMobile -> this.saveOrUpdate(userMobile)).collect(Collectors.toList());
	}

	public UserMobile create() {
		return new UserMobile();
	}
	
	public boolean delete(Integer id) {
		try{
			this.userMobileRepository.deleteById(id);
		}catch(Exception e){
			return false;
		}
		return true;
	}	

}
