/*
 * JPA entity recording that a CadCadastro is linked to a filial, with the unique constraint
 * allowing only one such row per cadastro and filialId. The constructor passes the filial to the
 * superclass and sets the cadastro.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Data @NoArgsConstructor @AllArgsConstructor
@ToString
@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames={"cadastro_id","filialId"})})
public class CadFilialAutXml extends AbstractFilialClassDomain {

	public CadFilialAutXml(CadFilial filial, CadCadastro cadastro) {
		super(filial);
		this.cadastro = cadastro;
	}
	@Id @GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;
	
	// With no database foreign key, a cadastro_id may point at a missing row; NotFound IGNORE then
	// loads cadastro as null instead of throwing.
	@ManyToOne
	@JoinColumn(foreignKey=@javax.persistence.ForeignKey(name="none", value=ConstraintMode.NO_CONSTRAINT) )
	@NotFound(action=NotFoundAction.IGNORE)	
	private CadCadastro cadastro;
	
}
