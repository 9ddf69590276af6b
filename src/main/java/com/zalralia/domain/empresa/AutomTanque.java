/*
 * JPA entity for autom_tanque rows, holding a database-generated id and a description. With
 * callSuper false, equals and hashCode ignore the inherited fields.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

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
 * Destination tank of a recipe (AutomReceita.tanqueDestino, column tanque_id).
 */
@Entity
@Table(name = "autom_tanque")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AutomTanque extends AbstractUUIDClassDomain {

  /**
   * Only the no-args constructor applies the 0; the builder leaves id null because the field lacks
   * Builder.Default.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private String descricao;
}
