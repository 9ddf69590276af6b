/*
 * Maps fat_docto_pc, keyed by a FatDoctoC control number. Its stored status string is read back as
 * a StatusFatDoctoPc. Two transient fields hold the FatDoctoC and a FatTransacao, which callers
 * must set themselves. A JavaFX property backs a checked flag.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.def.StatusFatDoctoPc;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Table(name="fat_docto_pc")
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Builder
public class FatDoctoPc extends AbstractUUIDClassDomain {

	/**
	 * Not generated, so this key must be set before persisting.
	 */
	@Id
	@Column(name="fat_docto_c_controle")
	private Long fatDoctoCControle;
	
	@ManyToOne
	@JoinColumn(name = "cad_cadastro_id")
	private CadCadastro cadCadastro;
	
	@ManyToOne
	@JoinColumn(name = "cad_filial_id")
	private CadFilial cadFilial;

	@Temporal(TemporalType.DATE)
	@Column(name = "data_p")
	private Date dataP;
	
	@Column(name = "status_p")
	private String statusP;

	private String tipo;
	
	private Integer romaneioId;
	
	/**
	 * Builder.Default gives builder-made objects their own property starting false; without it the
	 * builder would leave it null.
	 */
	@Transient
	@Builder.Default
	private BooleanProperty checked = new SimpleBooleanProperty(false);
	
	public BooleanProperty isChecked() {
		return this.checked;
	}

	/**
	 * Unboxes the argument, so null throws NullPointerException.
	 */
	public void setChecked(Boolean value) {
		checked.set(value);
	}
	
	/**
	 * An unrecognised or absent stored value reads as PENDENTE, while Lombok's setter still takes
	 * the raw String.
	 */
	public StatusFatDoctoPc getStatusP() {
		return StatusFatDoctoPc.of(this.statusP).orElse(StatusFatDoctoPc.PENDENTE);
	}
	
	/**
	 * JPA never fills this; it stays null until setFatDoctoC is called.
	 */
	@Transient
	@Setter
	private FatDoctoC fatDoctoC;

	@Transient
	@JsonIgnore
	@Setter
	@Getter
	private FatTransacao transacaoDestino;

	// transient field: warns when read before being loaded
	public FatDoctoC getFatDoctoC() {
		// Only prints a console warning; null is still returned.
		if (fatDoctoC == null) {
			System.out.println("ACESSANDO CAMPO[fatDoctoC] TRANSIENTE COM VALOR NULO NA CLASSE[FatDoctoPc], PRECISA CARREG\u00c1-LO ANTES! ");
		}
		return fatDoctoC;
	}

}
