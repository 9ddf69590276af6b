/*
 * Maps one row of the autom_receita table: a unique numeric code, an active flag, text fields, a
 * refining time, and optional links to a registration record, a product and a destination tank.
 * merge copies an incoming command's editable values onto this loaded instance.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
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
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Builder
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Data
@Entity
@Table(name = "autom_receita")
public class AutomReceita extends AbstractUUIDClassDomain {
  @Id @GeneratedValue(strategy = GenerationType.IDENTITY) private Integer id = 0;
  @Column(unique = true)
  private Integer codigo;
  private Boolean ativo;
  private String descricao;
  private String referencia;
  /**
   * No database foreign key is generated for these joins, and IGNORE makes Hibernate load a
   * dangling id as null instead of failing, so callers must handle null links.
   */
  @ManyToOne
  @JoinColumn(
      name = "cad_cadastro_id",
      foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
  @NotFound(action = NotFoundAction.IGNORE)
  private CadCadastro cadastro;
  @ManyToOne
  @JoinColumn(
      name = "fat_produto_id",
      foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
  @NotFound(action = NotFoundAction.IGNORE)
  private FatProduto produto;

  @ManyToOne
  @JoinColumn(name = "tanque_id",  foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
  @NotFound(action = NotFoundAction.IGNORE)
  private AutomTanque tanqueDestino;

  /**
   * Not persisted, so it starts empty on every load and must be filled by the caller.
   */
  @Transient
  private List<AutomReceitaProducaoComposicao> items = new ArrayList<>();

  private BigDecimal tempoRefino = BigDecimal.ZERO;

  /**
   * Copies only six fields; id, tanqueDestino, items and tempoRefino keep their current values.
   * Returns this so the result can be saved or chained directly.
   */
  public AutomReceita merge(AutomReceita command){
    this.codigo = command.getCodigo();
    this.ativo = command.getAtivo();
    this.descricao = command.getDescricao();
    this.referencia = command.getReferencia();
    this.produto = command.getProduto();
    this.cadastro = command.getCadastro();
    return this;
  }

}
