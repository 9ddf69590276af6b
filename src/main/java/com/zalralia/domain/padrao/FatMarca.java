/*
 * Maps a product brand owned by one filial in the padrao schema. Because callSuper is true, equals
 * and hashCode include the inherited fields.
 */
package com.zalralia.domain.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Product brand of a filial (FatProduto.fatMarca, column fat_marca_id).
 */
@Entity
@Table(name = "fat_marca", schema = "padrao")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatMarca extends AbstractFilialClassDomain {

  private static final long serialVersionUID = 1L;

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  /**
   * This mapping has no unique constraint on codigo.
   */
  private Integer codigo;

  private String descricao;

  /**
   * Builds an empty brand already bound to the filial through the AbstractFilialClassDomain
   * constructor. The id stays null until the insert.
   */
  public FatMarca(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies codigo, descricao and filial from command, nulls included; id and uuid stay. Returns
   * this.
   */
  public FatMarca merge(FatMarca command) {
    this.codigo = command.getCodigo();
    this.descricao = command.getDescricao();
    // A null filial in the command clears the brand's filial.
    this.setFilial(command.getFilial());
    return this;
  }
}
