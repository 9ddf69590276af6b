/*
 * Maps a rule row of padrao.fat_diretiva_regra, keyed by the pair of directive id and rule id held
 * in FatDiretivaRegraId. Its owning FatDiretiva is loaded eagerly through the same directive-id
 * column. The propriedades list is transient, so it holds values only in memory. Equality and
 * hashing rest on the inherited UUID rather than on the composite key.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Entity
@Table(name = "fat_diretiva_regra", schema = "padrao")
@Data@Builder@AllArgsConstructor
public class FatDiretivaRegra extends AbstractUUIDClassDomain{
    
    @AttributeOverrides({
		@AttributeOverride(name = "fatDiretivaId", column = @Column(name = "fat_diretiva_id", nullable = false)),
		@AttributeOverride(name = "id", column = @Column(name = "id", nullable = false)) })
    @EmbeddedId
    private FatDiretivaRegraId id;

    
	/**
	 * The join column is also part of the embedded key, so this association is read-only: writes
	 * to fat_diretiva_id go through id.fatDiretivaId, and setting fatDiretiva alone does not
	 * change the stored key.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(name="fat_diretiva_id",nullable = false,insertable = false, updatable = false)
    @JsonIgnore
    private FatDiretiva fatDiretiva;    
    private String descricao;
    
    @Column(name = "tipoentradadados", length = 20)
    private String tipoEntradaDados;
    
    @Column(name = "propriedade", length = 120)
    private String propriedade;
    
    /**
     * Not persisted, so a rule loaded from the database starts with an empty list.
     */
    @Transient
    @Builder.Default
    private List<String> propriedades =new ArrayList<>();


    public String toString() {
		return this.id.getId() + " - " + this.getDescricao();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FatDiretivaRegra that = (FatDiretivaRegra) o;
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

    public FatDiretivaRegra() {
        // Lombok's @Builder.Default moves the field initializer into the builder, so this
        // constructor, which JPA also uses, assigns the empty list itself.
        this.propriedades = new ArrayList<>();
    }

    
}
