/*
 * JPA entity for table autom_bloco_item_pesagem, recording one raw material weighed within a
 * production block. Each row also holds the optional pump used, the active lot, and the automatic
 * and theoretical weights. Bean validation requires the block and the product; the pump may be
 * null. merge copies every field except id from a command object onto this instance and returns
 * it.
 */
package com.zalralia.domain.empresa;

import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@Builder
@Entity
@Table(name = "autom_bloco_item_pesagem")
public class ComposicaoProducaoPesagem extends AbstractUUIDClassDomain{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@ManyToOne
	@JoinColumn(name = "bloco_producao_id")
  @NotNull(message = "Bloco não pode ser vazio")
	private AutomBlocoProducao blocoProducao;

	@ManyToOne
	@JoinColumn(name = "produto_id")
  @NotNull(message = "Matéria-prima não pode ser vazia")
	private FatProduto produto;

	@ManyToOne
	@JoinColumn(name = "bomba_id")
	private AutomBomba bomba;

	private String loteAtivo;

	private BigDecimal pesagemAutomatico = BigDecimal.ZERO;

	private BigDecimal pesagemTeorico = BigDecimal.ZERO;
	
	
  /**
   * Replaces every field with the command's value, nulls included, so a command that omits a field
   * clears it here.
   */
  public ComposicaoProducaoPesagem merge(ComposicaoProducaoPesagem command) {
    this.produto = command.getProduto();
    this.blocoProducao = command.getBlocoProducao();
    this.bomba = command.getBomba();
    this.loteAtivo = command.getLoteAtivo();
    this.pesagemAutomatico = command.getPesagemAutomatico();
    this.pesagemTeorico = command.getPesagemTeorico();

		 return this;
	}

}
