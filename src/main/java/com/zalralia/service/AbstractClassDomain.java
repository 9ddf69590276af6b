package com.zalralia.service;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the entities keyed by a generated Integer id besides their uuid.
 */
@Getter
@Setter
@MappedSuperclass
public class AbstractClassDomain extends AbstractUUIDClassDomain {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
}
