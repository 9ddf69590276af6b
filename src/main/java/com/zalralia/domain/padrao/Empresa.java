/*
 * JPA entity for a company row in padrao.empresa, keyed by an assigned integer codigo with no
 * generation strategy. cpfCnpj is its Hibernate natural id.
 */
package com.zalralia.domain.padrao;

import com.zalralia.utils.DataTypes;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.NaturalId;

@Builder
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Data
@Entity
@Table(name = "empresa", schema = "padrao")
public class Empresa implements Serializable {

	private static final long serialVersionUID = 1L;

	
	@Id
	private Integer codigo = 0;
	
	@Column(length = 60)
	private String nome;
	
	/**
	 * A boxed Boolean, so unlike desativado it may be null.
	 */
	private Boolean selected;
	
	@NaturalId
	private String cpfCnpj;
	/**
	 * Defaults to false in Java and in the column definition.
	 */
	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default false")
	private boolean desativado = false;
	
}
