/*
 * Holds one raw-material line of an automation block: the product, its type, an optional pump, a
 * quantity and two pphp values, each mapped with scale 3. The unique constraint allows only one
 * row per block and product. merge applies an edit onto a loaded row and drops any pump whose
 * production unit differs from the block's.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoProdutoAutom;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Objects;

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
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@Entity
@Table(name = "autom_bloco_item", uniqueConstraints = {
		@UniqueConstraint(columnNames = { "bloco_id", "produto_id" }) })
public class AutomBlocoComposicao extends AbstractUUIDClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@ManyToOne
	@JoinColumn(name = "bloco_id")
	@NotNull(message = "Bloco não pode ser vazio")
	private AutomBloco bloco;

	@ManyToOne
	@JoinColumn(name = "produto_id")
	@NotNull(message = "Matéria-prima não pode ser vazia")
	private FatProduto produto;

	@Enumerated(EnumType.STRING)
	private TipoProdutoAutom tipo;

	@ManyToOne
	@JoinColumn(name = "bomba_id")
	private AutomBomba bomba;

	@Column(scale = 3)
	private BigDecimal qtde = BigDecimal.ZERO;


	@Column(scale = 3)
	private BigDecimal pphpIndice =  BigDecimal.ZERO;
	
	@Column(scale = 3)
	private BigDecimal pphpPercentual =  BigDecimal.ZERO;

  // A pump that is missing or fails the check below clears the current one.
  // Objects.equals also accepts two null production units as a match.
  public AutomBlocoComposicao merge(AutomBlocoComposicao command){
    // The pump check below reads the command's block, not the one held before this call. For
    // example, a pump in unit 2 with a command block in unit 2 is kept, while the same pump with a
    // block in unit 3 leaves bomba null.
    this.tipo = command.getTipo();
    this.produto = command.getProduto();
    this.bloco = command.getBloco();
    // the pump is only taken when it belongs to the same production unit as the block
    if (command.getBomba()!=null && command.getBloco()!=null
		&& Objects.equals(command.getBomba().getUnidadeProducao(), command.getBloco().getUnidadeProducao()))
      this.bomba = command.getBomba();
    else
      this.bomba = null;

    // Quantities are copied as given, so a null from the command replaces the zero default instead
    // of being ignored.
    this.qtde = command.getQtde();
    this.pphpIndice = command.getPphpIndice();
    this.pphpPercentual = command.getPphpPercentual();
    return this;
  }

}
