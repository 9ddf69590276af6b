package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The filial a user name is working in, one row per user name. fatParameter is not stored:
 * SessionItemQueryService.sessionItem fills it from the filial's parameters.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "session_item")
public class SessionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@Column(unique = true)
	private String userName;

	private Integer filialId;

	@JsonIgnore
	@Transient
	private FatParameter fatParameter;

	/**
	 * Copies the stored fields of command onto this item; the id is kept. Returns this.
	 */
	public SessionItem merge(SessionItem command) {
		this.userName = command.getUserName();
		this.filialId = command.getFilialId();
		return this;
	}
}
