/*
 * Persists one transmission record: the text body in transm, its file name, when it was produced,
 * its kind, an integer array rps, and links to a Usuario, a UsuarioSecret and a FinancCc.
 * Instances come from the builder, the no-argument constructor or the filial constructor. They are
 * updated in place from another instance through merge or mergeToIdem, which both return this so
 * calls can chain.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.TipoFinancRpTransm;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Type;

/**
 * Arquivo de transmissao do RP
 */

@Entity
@Table(name = "financ_rp_transm")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class FinancRpTransm extends AbstractFilialClassDomain {
	/**
	 * Equality and hash code come only from AbstractFilialClassDomain, because no field here is
	 * marked for inclusion.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Database-assigned identity key; the 0 initialiser only holds until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	/**
	 * Stored as an unbounded TEXT column so a long transmission body fits.
	 */
	@Column(columnDefinition = "TEXT")
	private String transm;

	private String fileName;

	/**
	 * Defaults to the creation time, also through the builder; JSON reads and writes it as a
	 * string with millisecond precision and a literal T separator.
	 */
	@Column
	@JsonDeserialize(using=LocalDatetimeDeserializer.class)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss.SSS")
	@Builder.Default
	private LocalDateTime dataTransm = LocalDateTime.now();

	/**
	 * Stored by enum constant name; the column-level default covers rows inserted outside this
	 * mapping.
	 */
	@Enumerated(EnumType.STRING)
  @Column(columnDefinition = "varchar(255) default 'GENERICO'")
	@Builder.Default
	private TipoFinancRpTransm tipo = TipoFinancRpTransm.GENERICO;
	
	/**
	 * Mapped to a native integer array column through the custom Hibernate type named here.
	 */
	@Column(columnDefinition = "int[]")
	@Type(type = "com.zalralia.config.CustomIntegerArrayType")
	private Integer[] rps;

	/**
	 * Lazy and without a database foreign key; a usuario_id pointing to no row loads as null
	 * instead of failing, and the field is left out of JSON.
	 */
	@JsonIgnore
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "usuario_id", foreignKey = @ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	@NotFound(action= NotFoundAction.IGNORE)
	private Usuario usuario;

	/**
	 * Eagerly loaded by the JPA ManyToOne default and hidden from JSON; a missing target row also
	 * resolves to null.
	 */
	@JsonIgnore
	@ManyToOne
	@NotFound(action= NotFoundAction.IGNORE)
	private UsuarioSecret usuarioSecret;

	/**
	 * Unlike the user links, this association is included in JSON output, and a dangling
	 * financ_cc_id loads as null.
	 */
	@ManyToOne
	@JoinColumn(name = "financ_cc_id")
	@NotFound(action = NotFoundAction.IGNORE)
  private FinancCc financCc;

	/**
	 * Chains to the no-argument constructor so dataTransm and tipo keep their defaults, then
	 * assigns the owning filial.
	 */
	public FinancRpTransm(CadFilial filial) {
      this();
      setFilial(filial);
	}
	
	/**
	 * Overwrites every mapped field except id with the values from command, so a detached copy can
	 * update a managed entity; any field null in command becomes null here.
	 */
	public FinancRpTransm merge(FinancRpTransm command) {
    setFilial(command.getFilial());
    this.transm = command.getTransm();
    this.fileName = command.getFileName();
    this.dataTransm = command.getDataTransm();
    this.tipo = command.getTipo();
    this.rps = command.getRps();
    this.usuario = command.getUsuario();
    this.usuarioSecret = command.getUsuarioSecret();
    this.financCc = command.getFinancCc();
		return this;
	}

	// Same as merge, but keeps the current usuario and usuarioSecret
	public FinancRpTransm mergeToIdem(FinancRpTransm command) {
      // id is kept here as well, so neither merge changes the identity of this entity.
      setFilial(command.getFilial());
      this.transm = command.getTransm();
      this.fileName = command.getFileName();
      this.dataTransm = command.getDataTransm();
      this.tipo = command.getTipo();
      this.rps = command.getRps();
      this.financCc = command.getFinancCc();
			return this;
	}

}
