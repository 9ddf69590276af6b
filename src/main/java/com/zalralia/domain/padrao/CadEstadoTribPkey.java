/*
 * Composite key pairing fat_aliquotas_id and uf, Serializable with field-based equals and hashCode
 * from Lombok.
 */
package com.zalralia.domain.padrao;

import java.io.Serializable;

import javax.persistence.Column;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CadEstadoTribPkey implements Serializable {

	@Column(name="fat_aliquotas_id")
	private Integer fatAliquotasId;
	@Column(name="uf")
	private String uf;
}
