/*
 * Persists a filial-scoped link between two CadCadastro records, one as cadastro and one as
 * vendedor. Clients may send only uuids, which are held in transient fields. Once the related
 * entities are set, the getters report those entities' uuids instead.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

//VENDEDOR
@Entity
@Table(name = "cad_cadastro_vendedor")
@AllArgsConstructor
@Data
@Builder
@NoArgsConstructor
public class CadCadastroVendedor extends AbstractFilialClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(columnDefinition = "SERIAL NOT NULL")
	private Integer id = 0;

	/**
	 * Hibernate adds ON DELETE CASCADE to this foreign key, so the database drops this link when
	 * its cadastro row is deleted. The vendedor relation has no such rule.
	 */
	@ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
	@JoinColumn(name = "cad_cadastro_id")
	private CadCadastro cadastro;


	@ManyToOne
	@JoinColumn(name = "cad_cadastro_id_vendedor")
	private CadCadastro vendedor;

	/**
	 * Not mapped to a column, so a value set here is lost on reload and is returned only while
	 * cadastro is null.
	 */
	@Transient
	private String cadastroUuid;

	@Transient
	private String vendedorUuid;

	// The uuid getters read from the related entities when set, else from the transient fields
	public String getCadastroUuid() {
			 // Falls back to the transient field while cadastro is unset.
			 return  this.getCadastro() != null ? this.getCadastro().getUuid() : this.cadastroUuid;
	}

	public String getVendedorUuid() {
			 return  this.getVendedor() != null ? this.getVendedor().getUuid() : this.vendedorUuid;
	}


	public CadCadastroVendedor(CadFilial cadFilial) {
		super(cadFilial);
	}

	public CadCadastroVendedor(final CadFilial filial, final CadCadastro cadastro, final CadCadastro vendedor) {
		super(filial);
		this.cadastro = cadastro;
		this.vendedor = vendedor;
	}

	/**
	 * Overwrites filial, uuid and both relations with the command's values, nulls included, and
	 * leaves id untouched. The transient uuid fields are not copied.
	 */
	public CadCadastroVendedor merge(CadCadastroVendedor command){
			this.setFilial(command.getFilial());
			this.setUuid(command.getUuid());
			this.cadastro = command.getCadastro();
			this.vendedor = command.getVendedor();
		return this;
	}
}
