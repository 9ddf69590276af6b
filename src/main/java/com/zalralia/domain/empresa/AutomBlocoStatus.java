/*
 * JPA entity for rows of autom_bloco_status, each holding a description, classification,
 * production unit and two flags. Edits are applied to the managed instance through merge, which
 * copies all five editable fields and keeps the generated id.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "autom_bloco_status")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class AutomBlocoStatus extends AbstractUUIDClassDomain {

  /**
   * Copies without null checks, so empty values in command replace current ones; returns this so
   * the result can be saved directly.
   */
  public AutomBlocoStatus merge(AutomBlocoStatus command) {
    
    descricao        = command.getDescricao();
    unidadeProducao  = command.getUnidadeProducao();
    ativo            = command.getAtivo();
    classificacao    = command.getClassificacao();
    mostraNaEtiqueta = command.getMostraNaEtiqueta();
    return this;
  }


  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private String descricao;
  private String classificacao;
  
  /**
   * Stored as the enum constant's name, so renaming a constant breaks existing rows.
   */
  @Enumerated(EnumType.STRING)
  private UnidadeProducao unidadeProducao = UnidadeProducao.UNIDADE_PRODUCAO_1;

  /**
   * Both flags default to true for instances built with the no-argument constructor.
   */
  private Boolean ativo = true;

  private Boolean mostraNaEtiqueta = true;  
}
