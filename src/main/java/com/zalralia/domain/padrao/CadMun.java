/*
 * JPA entity for a municipality row in padrao.cad_mun, linked many-to-one to CadEstado through
 * cad_estado_id. Equality and hashing use only codigoibge. The UF accessor falls back to the
 * linked state, and merge copies every field, id included, from another instance.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.zalralia.monads.Try;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Builder
@AllArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "cad_mun", schema = "padrao")
public class CadMun implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	
	@ManyToOne
	@JoinColumn(name = "cad_estado_id")
	@JsonIgnore
	private CadEstado cadEstado;
	
	private Integer codigoibge;
	
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String logradouro;
	private String municipio;
	private String uf;
	@Column(columnDefinition = "boolean default false")
	private boolean distrito = false;
	
	@Override
	public String toString() {
		return this.municipio;
	}
	
	public CadMun merge(CadMun command) {
		// The id is overwritten too, so after merge this instance takes on the command's identity.
		this.id = command.getId();
		this.cadEstado = command.getCadEstado();
		this.codigoibge = command.getCodigoibge();
		this.logradouro = command.getLogradouro();
		this.municipio = command.getMunicipio();
		// Reading through getUf means a blank UF in command is stored here as its state's UF, or
		// as "" when that lookup fails.
		this.uf = command.getUf();
		this.distrito = command.isDistrito();
		return this;
	}
	
	// Falls back to the state's UF when no UF is set
	public String getUf() {
		return StringUtils.defaultIfBlank(this.uf, Try.ofFailable( () -> this.getCadEstado().getUf()).orElse(""));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CadMun cadMun = (CadMun) o;

		// Two rows with the same codigoibge are equal even with different ids, and two null codes
		// also compare equal.
		return new EqualsBuilder().append(codigoibge, cadMun.codigoibge).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(codigoibge).toHashCode();
	}

	public CadMun() {
		super();
	}
	
	
}
