/*
 * Maps an automation relay in the padrao schema with a generated id, a unique text code, a
 * description and a Tipo. Because callSuper is false, equals and hashCode ignore the inherited
 * fields.
 */
package com.zalralia.domain.padrao;

import com.zalralia.def.Tipo;
import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Column;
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Relay of the automation (input, output or auxiliary), found by its String codigo.
 */
@Entity
@Table(schema = "padrao", name = "rele")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Rele extends AbstractUUIDClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * Unique in the table, so a second relay with the same codigo fails on save.
   */
  @Column(unique = true)
  private String codigo;

  private String descricao;

  /**
   * Stored by constant name, so renaming a Tipo constant leaves existing rows unreadable, while
   * reordering constants does not.
   */
  @Enumerated(EnumType.STRING)
  private Tipo tipo;

  /**
   * Copies every field except id, nulls included. Returns this.
   */
  public Rele merge(Rele command) {
    // The uuid is not copied, so the target keeps its own.
    this.codigo = command.getCodigo();
    this.descricao = command.getDescricao();
    this.tipo = command.getTipo();
    return this;
  }
}
