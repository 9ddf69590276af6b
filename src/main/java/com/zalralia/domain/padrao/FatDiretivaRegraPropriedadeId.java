/*
 * Composite key of a rule property: directive id, rule id and property name, with field-wise
 * equality in which a null name matches only another null.
 */
package com.zalralia.domain.padrao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data @Builder@NoArgsConstructor@AllArgsConstructor
public class FatDiretivaRegraPropriedadeId implements Serializable {
	@Column(name = "fat_diretiva_id", nullable = false)
	private int fatDiretivaId;
	
	@Column(name = "fat_diretiva_regra_id", nullable = false)
	private int fatDiretivaRegraId;
	
	/**
	 * Up to 60 characters and part of the key, so properties of the same rule are told apart by
	 * this name.
	 */
	@Column(name = "propriedade", nullable = false, length = 60)
	private String propriedade;

	
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof FatDiretivaRegraPropriedadeId))
			return false;
		FatDiretivaRegraPropriedadeId castOther = (FatDiretivaRegraPropriedadeId) other;

		return (this.getFatDiretivaId() == castOther.getFatDiretivaId())
				&& (this.getFatDiretivaRegraId() == castOther.getFatDiretivaRegraId())
						&& (this.getPropriedade() == castOther.getPropriedade()
								|| (this.getPropriedade() != null && castOther.getPropriedade() != null
										&& this.getPropriedade().equals(castOther.getPropriedade())));
	}

	/**
	 * A null name adds 0; for (1, 2, null) the steps are 17*37+1 = 630, 630*37+2 = 23312, then
	 * 23312*37 = 862544.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getFatDiretivaId();
		result = 37 * result + this.getFatDiretivaRegraId();
		result = 37 * result + (getPropriedade() == null ? 0 : this.getPropriedade().hashCode());
		return result;
	}
}
