/*
 * JPA entity for one line of a romaneio, tying a product and a document to the romaneio and,
 * optionally, to one of its pedidos, with ordered, served and cancelled quantities. Callers
 * persist it through the filial-scoped base class and update an existing row by passing a
 * populated instance to merge.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The unique constraint allows at most one row per romaneio, product and document triple. Equality
 * and hash come only from the superclass, since no field here is marked for inclusion.
 */
@Entity
@Table(name = "fat_romaneio_item",
		uniqueConstraints = @UniqueConstraint(columnNames = { "fat_romaneio_id", "fat_produto_id",
				"fat_docto_c_controle" }))
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Builder
public class FatRomaneioItem extends AbstractFilialClassDomain {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@ManyToOne
	@JoinColumn(name = "fat_produto_id")
	private FatProduto fatProduto;

	@ManyToOne
	@JoinColumn(name = "fat_docto_c_controle")
	private FatDoctoC fatDoctoC;

	@ManyToOne
	@JoinColumn(name = "fat_romaneio_id")
	private FatRomaneio fatRomaneio;

	// Removing this item leaves its pedido in place. The database deletes the item row when the
	// pedido row is deleted.
	@ManyToOne(fetch = FetchType.LAZY)
	@OnDelete(action = OnDeleteAction.CASCADE)
	@JoinColumn(name = "fat_romaneio_pedido_id")
	private FatRomaneioPedido fatRomaneioPedido;

	private String espelhar;
	private String obs;
	private BigDecimal qtde;
	private BigDecimal qtdeAtendida;
	private BigDecimal qtdeCancelada;

	// Binds the new item to a filial through the base-class constructor.
	public FatRomaneioItem(CadFilial filial) {
		super(filial);
	}

	// Overwrites every mapped field except id with the command's values, nulls included, so a
	// partial command clears the fields it leaves empty. It returns this, so the caller can save
	// the managed entity directly.
	public FatRomaneioItem merge(FatRomaneioItem command) {
		this.setFilial(command.getFilial());
		this.fatProduto = command.getFatProduto();
		this.fatDoctoC = command.getFatDoctoC();
		this.fatRomaneio = command.getFatRomaneio();
		this.espelhar = command.getEspelhar();
		this.obs = command.getObs();
		this.qtde = command.getQtde();
		this.qtdeAtendida = command.getQtdeAtendida();
		this.qtdeCancelada = command.getQtdeCancelada();
		this.fatRomaneioPedido = command.getFatRomaneioPedido();
		return this;
	}

}
