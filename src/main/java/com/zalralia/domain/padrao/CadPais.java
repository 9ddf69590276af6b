/*
 * JPA entity for a country row in padrao.cad_pais holding an IBGE code, name and ISO alpha-3 code.
 * Lombok generates accessors, a builder, toString and field-based equals/hashCode that ignore
 * superclass state.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Entity
@EqualsAndHashCode(callSuper = false)
@Data
@Table(name = "cad_pais", schema = "padrao")
public class CadPais extends AbstractUUIDClassDomain{

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	private Integer codigoibge;
	private String pais;
	private String codigoIsoAlpha3;
}
