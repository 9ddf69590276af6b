/*
 * Persists a block status record with its description, classification, production unit, an active
 * flag and a flag for showing it on the label, and lets an existing record take over edited values
 * through merge.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.UnidadeProducao;
import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The initial values below apply to the no-argument constructor; Lombok's builder ignores field
 * initializers without Builder.Default, so builder-made objects carry them only when set
 * explicitly.
 */
@Data
@Builder
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "autom_bloco_status")
public class BlocoStatus extends AbstractUUIDClassDomain {

  /**
   * Overwrites five fields with the command's values, nulls included, and leaves id untouched, so
   * the managed entity keeps its identity; it returns this for chaining.
   */
  public BlocoStatus merge(BlocoStatus command) {
    this.descricao = command.getDescricao();
    this.unidadeProducao = command.getUnidadeProducao();
    this.ativo = command.getAtivo();
    this.classificacao = command.getClassificacao();
    this.mostraNaEtiqueta = command.getMostraNaEtiqueta();
    return this;
  }
  

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private String descricao;
  
  private String classificacao;

  @Enumerated(EnumType.STRING)
  private UnidadeProducao unidadeProducao = UnidadeProducao.UNIDADE_PRODUCAO_1;

  private Boolean ativo=true;
  
  private Boolean mostraNaEtiqueta=true;

}
