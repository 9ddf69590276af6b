package com.zalralia.service;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the entities identified across offline clients by a text uuid; equality goes by that uuid.
 */
@Getter
@Setter
@EqualsAndHashCode
@MappedSuperclass
public class AbstractUUIDClassDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;

	/**
	 * Gives a random uuid to a record that has none yet (null or blank); an existing one is kept.
	 */
	@PrePersist
	public void initializeUUID() {
		if (StringUtils.isBlank(uuid)) {
			uuid = UUID.randomUUID().toString();
		}
	}
}
