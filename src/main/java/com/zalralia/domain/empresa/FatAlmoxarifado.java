/*
 * Maps a warehouse record with a generated id, a unique numeric code and a description. merge
 * copies a command's editable values onto an existing instance.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Column;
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
 * Warehouse of stock movements (FatProdutoMovto origin/destination) and balances
 * (FatProdutoSaldo).
 */
@Entity
@Table(name = "fat_almoxarifado")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatAlmoxarifado extends AbstractUUIDClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * Unique in the table, so saving a second warehouse with the same codigo fails.
   */
  @Column(unique = true)
  private Integer codigo;

  private String descricao;

  /**
   * Copies every field except id, nulls included. Returns this.
   */
  public FatAlmoxarifado merge(FatAlmoxarifado command) {
    // Unlike CadCadastroOcorrencia.merge, the uuid is not copied, so the target keeps its own.
    this.codigo = command.getCodigo();
    this.descricao = command.getDescricao();
    return this;
  }
}
