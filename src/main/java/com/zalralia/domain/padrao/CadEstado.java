/*
 * JPA entity for padrao.cad_estado rows, with a database-generated identity key and a many-to-one
 * link to CadPais through the pais_id column.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Entity
@Table(schema = "padrao", name = "cad_estado")
@Builder
@Data
@AllArgsConstructor
public class CadEstado extends AbstractFilialClassDomain {

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id=0;
	
	private String estado;

	private String uf;
	
	@ManyToOne
	@JoinColumn(name = "pais_id")
	private CadPais cadPais;
	
	private Integer codigoibge;

	public CadEstado() {
	}
	
}
