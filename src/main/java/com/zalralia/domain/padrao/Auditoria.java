/*
 * Maps rows of the padrao.auditoria table to a JPA entity whose accessors, equals, hashCode and
 * both constructors Lombok generates. String columns are either capped by length or stored as
 * unbounded text, and the four list fields are stored as arrays through ListToArrayConveter.
 * pkyaud has no generator, so callers must assign it before persisting.
 */
package com.zalralia.domain.padrao;

import com.zalralia.utils.ListToArrayConveter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(schema = "padrao", name = "auditoria", indexes = {
		@Index(columnList = "dthaud", name = "index_dthaud"),
		@Index(columnList = "dthaud, vpkaud, tabaud", name = "index_dthaud2") })
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Auditoria implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Id
	private Integer pkyaud;

	@Column(length = 30)
	private String banaud;

	// TextType maps to an unbounded text column rather than a length-capped varchar.
	@Type(type = "org.hibernate.type.TextType")
	private String camaud;

	// TIMESTAMP keeps both the date and the time of day.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="data_hora_sync")
	private Date dataHoraSync;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Date dthaud;

	@Column(length = 30)
	private String hosaud;

	@Column(length = 40)
	private String maqaud;

	// The list fields are stored as PostgreSQL arrays through ListToArrayConveter (vpkaud as
	// varchar[], the type AuditoriaRepository's key queries compare it with); columnDefinition
	// only affects generated schema.
	@Column(name="npkaud", columnDefinition = "text[]")
	@Convert(converter = ListToArrayConveter.class)
	private List<String> npkaud;

	@Column(name="nukaud", columnDefinition = "text[]")
	@Convert(converter = ListToArrayConveter.class)
	private List<String> nukaud;

	@Type(type = "org.hibernate.type.TextType")
	private String queaud;

	// With no @Column, generated schema gives scmaud the JPA default varchar length of 255.
	private String scmaud;

	@Column(length = 60)
	private String tabaud;

	@Column(length = 6)
	private String tacaud;

	@Column(length = 30)
	private String usuaud;

	@Type(type = "org.hibernate.type.TextType")
	private String vanaud;

	@Type(type = "org.hibernate.type.TextType")
	private String vnoaud;

	@Column(name="vpkaud", columnDefinition = "varchar[]")
	@Convert(converter = ListToArrayConveter.class)
	private List<String> vpkaud;

	@Column(name="vukaud", columnDefinition = "text[]")
	@Convert(converter = ListToArrayConveter.class)
	private List<String> vukaud;

}
