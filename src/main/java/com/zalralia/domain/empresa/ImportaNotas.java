/*
 * Records, per filial, whether the entry identified by notaId has been imported, with an issue
 * timestamp. The constructor fixes filial, notaId and the imported flag. merge later copies those
 * three from another instance and returns this, so an existing row found by the notaId and
 * filialId pair can be updated rather than duplicated.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "core_importa_notas", uniqueConstraints = @UniqueConstraint(columnNames = {"notaId", "filialId"}))
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ImportaNotas extends AbstractFilialClassDomain {
	private static final long serialVersionUID = 1L;

	// Primitive int, so an unsaved instance reads 0 rather than null.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	// Set to construction time by field initialisation; neither the constructor nor merge changes
	// it.
	@Column
	@JsonDeserialize(using=LocalDatetimeDeserializer.class)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime issueDate = LocalDateTime.now();

	// Unique per filial through the table constraint that pairs it with filialId.
	@Column
	private String notaId;
	
	// Starts false until a caller or merge marks the entry imported.
	private boolean imported =false;
	
	// Passes filial to the superclass constructor; issueDate still takes its default.
	public ImportaNotas(CadFilial filial, String notaId, boolean imported) {
	    super(filial);
	    this.notaId=notaId;
	    this.imported=imported;
	}
	
	// id and issueDate are kept, so merging refreshes the flag without resetting the stored
	// timestamp.
	public ImportaNotas merge(ImportaNotas command) {
	    this.setNotaId(command.getNotaId());
	    this.setImported(command.isImported());
	    this.setFilial(command.getFilial());
	    return this;
	}
}
