/*
 * Composite key of a directive rule: the directive id plus the rule's own id, compared and hashed
 * field by field so that two keys with the same pair are interchangeable.
 */
package com.zalralia.domain.padrao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data @NoArgsConstructor
public class FatDiretivaRegraId implements Serializable {
	@Column(name = "id", nullable = false)
	private int id;
	
	@Column(name = "fat_diretiva_id", nullable = false)
	private int fatDiretivaId;

	
	/**
	 * Builder and constructor arguments come in this order: directive id first, then rule id.
	 */
	@Builder
	public FatDiretivaRegraId(int fatDiretivaId, int id) {
		this.fatDiretivaId = fatDiretivaId;
		this.id = id;

	}

	public int getFatDiretivaId() {
		return this.fatDiretivaId;
	}

	public void setFatDiretivaId(int fatDiretivaId) {
		this.fatDiretivaId = fatDiretivaId;
	}
	
	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof FatDiretivaRegraId))
			return false;
		FatDiretivaRegraId castOther = (FatDiretivaRegraId) other;

		return (this.getFatDiretivaId() == castOther.getFatDiretivaId())
				&& (this.getId() == castOther.getId());
	}

	/**
	 * With fatDiretivaId 2 and id 5: 17*37+2 = 631, then 631*37+5 = 23352.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getFatDiretivaId();
		result = 37 * result + this.getId();
		return result;
	}
}
