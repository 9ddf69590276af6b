/*
 * JPA entity for one component row of a production block: it links a block and a product, with an
 * optional pump, a type, a target and a weighed quantity, a sequence number and a weighed flag.
 * The unique constraint allows each product only once per block. merge copies a command's values
 * onto this instance while keeping the id.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoProdutoAutom;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;

@Entity
@Table(name = "autom_receita_item_producao", uniqueConstraints = {
		@UniqueConstraint(columnNames = { "receita_producao_id", "fat_produto_id" }) })
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class AutomReceitaProducaoComposicao extends AbstractUUIDClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	// Owning side of the link to the block; the join column is half of the unique key with the
	// product.
	@ManyToOne
  @JoinColumn(name = "receita_producao_id")
	@NotNull(message = "Receita não pode ser vazia")
	private AutomBlocoProducao automBlocoProducao;
	@ManyToOne
  @JoinColumn(name = "fat_produto_id")
	@NotNull(message = "Matéria-prima/Produto não Informado")
	private FatProduto produto;
	@Enumerated(EnumType.STRING)
	private TipoProdutoAutom tipo;
	@ManyToOne
  @JoinColumn(name = "bomba_id")
	private AutomBomba automBomba;

	// Stored with three decimal places and starting at zero when built with the no-argument
	// constructor.
	@Column(scale = 3)
	private BigDecimal qtde = BigDecimal.ZERO;
	@Column(scale = 3)
	private BigDecimal qtdePesado = BigDecimal.ZERO;

	private Integer ordem;
	
	private Boolean pesado = false;

	// Not stored in the table; an observable JavaFX flag that starts false.
	@Transient
	private BooleanProperty pesandoProperty = new SimpleBooleanProperty(false);;

	// Copies every field except id and pesandoProperty, treating a null pesado as false; e.g.
	// stored pesado true and command qtde 5 leaves qtde unchanged.
	public AutomReceitaProducaoComposicao merge(AutomReceitaProducaoComposicao command) {

		this.tipo=command.getTipo();
		this.produto=command.getProduto();
		this.automBlocoProducao=command.getAutomBlocoProducao();
		this.automBomba=command.getAutomBomba();
		// an item weighed already or by this command keeps its own quantity
		if (!ObjectUtils.defaultIfNull(this.pesado, false) && !ObjectUtils.defaultIfNull(command.getPesado(), false))
			this.qtde=command.getQtde();
		// pesado is overwritten only after the check, so the check above reads the stored value.
		this.qtdePesado=command.getQtdePesado();
		this.pesado=command.getPesado();
		this.ordem=command.getOrdem();
		return this;
	}

}
