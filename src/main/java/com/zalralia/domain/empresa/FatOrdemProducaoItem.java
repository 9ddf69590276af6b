/*
 * Describes one item row of a production order (a product with unit value, quantity, total and
 * item type) as a JPA entity tied to a branch through its superclass. The table allows one row per
 * order and product pair. merge copies an incoming item's values onto a stored instance before it
 * is saved.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoOrdemProducaoItem;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "fat_ordem_producao_item",
indexes = {@Index(columnList = "ordem_producao_id,produto_id", name="fat_ordem_producao_item_index_ordem_produto")},
uniqueConstraints = {@UniqueConstraint(columnNames = {"ordem_producao_id","produto_id"})})
@Data 
@EqualsAndHashCode(callSuper = false)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FatOrdemProducaoItem extends AbstractFilialClassDomain {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	
	@ManyToOne
    private FatOrdemProducao ordemProducao;

	@ManyToOne
    private FatProduto produto;
	
	@Column
    private BigDecimal valor = BigDecimal.ZERO;
	
	@Column
    private BigDecimal qtde = BigDecimal.ZERO;
	
	// Stored as supplied; nothing in this class derives it from valor times qtde.
	@Column
    private BigDecimal valorTotal = BigDecimal.ZERO;

	@Enumerated(EnumType.STRING)
    private TipoOrdemProducaoItem tipoItem = TipoOrdemProducaoItem.MATERIA_PRIMA;


	// Copies every field except id from command, so the persistent identity of this row is kept.
	// Null values in command overwrite existing ones. The branch goes through setFilial because
	// that field lives in the superclass.
	public FatOrdemProducaoItem merge(FatOrdemProducaoItem command){
        this.setFilial(command.getFilial());
		this.ordemProducao = command.getOrdemProducao();
		this.produto = command.getProduto();
    	this.valor = command.getValor();
        this.valorTotal = command.getValorTotal();
        this.qtde = command.getQtde();
        this.tipoItem = command.getTipoItem();
		
		return this;
	}
}
