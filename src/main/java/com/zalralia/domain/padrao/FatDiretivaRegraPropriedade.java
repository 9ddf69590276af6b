/*
 * Maps a property attached to a directive rule in padrao.fat_diretiva_regra_propriedade, keyed by
 * directive id, rule id and property name. The parent FatDiretivaRegra is reached lazily through
 * two of those key columns. As in the parent, equality and hashing use only the inherited UUID.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Entity
@Table(name = "fat_diretiva_regra_propriedade", schema = "padrao")
@Data@Builder@AllArgsConstructor
public class FatDiretivaRegraPropriedade extends AbstractUUIDClassDomain {
	@AttributeOverrides({
			@AttributeOverride(name = "fatDiretivaId", column = @Column(name = "fat_diretiva_id", nullable = false)),
			@AttributeOverride(name = "fatDiretivaRegraId", column = @Column(name = "fat_diretiva_regra_id", nullable = false)),
			@AttributeOverride(name = "propriedade", column = @Column(name = "propriedade", nullable = false, length = 60)) })
	@EmbeddedId
	private FatDiretivaRegraPropriedadeId id;

	/**
	 * Both join columns point at the parent's composite key (rule id to id, directive id to
	 * fat_diretiva_id) and overlap this entity's own key columns. The association is therefore
	 * read-only, and the embedded id decides what is written; JSON output leaves the parent out.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "fat_diretiva_regra_id", referencedColumnName = "id", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "fat_diretiva_id", referencedColumnName = "fat_diretiva_id", insertable = false, updatable = false, nullable = false) })
	private FatDiretivaRegra fatDiretivaRegra;
	
	@Column(name = "regra_descricao", length = 120)
	private String regraDescricao;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FatDiretivaRegraPropriedade that = (FatDiretivaRegraPropriedade) o;
		return new EqualsBuilder()
				.append(getUuid(), that.getUuid())
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getUuid())
				.toHashCode();
	}

    public FatDiretivaRegraPropriedade() {
    }

  
}
