/*
 * Saves and deletes MDF-e utility records. A save looks up a stored row by uuid when the command
 * has one, otherwise by access key plus protocol, merges the command into the result (or into a
 * new entity) and saves with a flush. A delete prints any exception and returns false.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.MdfeUtils;
import com.zalralia.repository.empresa.MdfeUtilsRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MdfeUtilsCommandService {
	
	@Lazy @Inject 
	private MdfeUtilsRepository mdfeUtilsRepository;
	
	public MdfeUtils create() {
		return new MdfeUtils();
	}

	public MdfeUtils saveOrUpdate(final MdfeUtils command) {

		var target = new MdfeUtils();
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = mdfeUtilsRepository.findByUuid(command.getUuid()).orElse(target);
		}else {
			target = mdfeUtilsRepository.findByChaveAcessoAndProtocolo(command.getChaveAcesso(), command.getProtocolo()).orElse(target);
		}

		return mdfeUtilsRepository.saveAndFlush(target.merge(command));

	}

	/**
	 * Any failure, including a missing id, is printed and reported as false.
	 */
	public boolean delete(final Integer id) {

		try {
			mdfeUtilsRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

}
