/*
 * JPA entity for the sync_item table that records one synchronization event: the system table
 * involved, a unique sync UUID, its status, when it happened and an error log. The generic
 * syncObject, together with descricao and codigo, is transient. These fields are carried on the
 * object but never written to the table.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString 
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper=false)
@Entity
@Table(name="sync_item")
public class SyncItem<T> extends AbstractFilialClassDomain {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id=0;
	@Enumerated(EnumType.STRING)
	private TabelasSistema tabela = TabelasSistema.CADASTRO_CLIENTE;
	/**
	 * The unique constraint makes the database reject a second row with the same uuidSync.
	 */
	@Column(unique=true)
	private String uuidSync;
	@Enumerated(EnumType.STRING)
	private StatusSync statusSync = StatusSync.SUCESSO;
	@Column
	@JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(using = LocalDatetimeDeserializer.class)
	   @JsonFormat(
			    shape = JsonFormat.Shape.STRING,
			    pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS"
			)
	private LocalDateTime syncedAt = LocalDateTime.now();
	/**
	 * Overrides a getter declared in the superclass and returns the logErro field below, so Lombok
	 * generates no getter of its own for it.
	 */
	@Override
	public String getLogErro() {
		return logErro;
	}
	private String logErro;
	/**
	 * The type parameter T exists only for this in-memory payload, which is never persisted.
	 */
	@Transient
	private T syncObject;
	@Transient
	private String descricao;
	@Transient
	private String codigo;
}
