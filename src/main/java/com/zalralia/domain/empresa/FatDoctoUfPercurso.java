/*
 * JPA entity row tying a fiscal document (FatDoctoC) to one state on its route, holding both a
 * CadEstado reference and the state enum. Rows are created per branch through the filial
 * constructor, updated in place by merge, and report the linked document's controle when one is
 * set.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Optional;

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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "fat_docto_ufpercurso")
public class FatDoctoUfPercurso extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  @ManyToOne
  @JoinColumn(name = "fat_docto_c_controle")
  @JsonIgnore
  private FatDoctoC fatDoctoC;

  @ManyToOne
  @JoinColumn(name = "cad_estado_id")
  private CadEstado estado;

  /**
   * Stored as the constant's name, so renaming an enum constant breaks reading existing rows.
   */
  @Enumerated(EnumType.STRING)
  private DFUnidadeFederativa uf;

  /**
   * Not persisted.
   */
  @Transient
  private Long controle = 0L;

  public FatDoctoUfPercurso(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies only the document, state and enum from command, leaving id and controle unchanged, and
   * returns this for chaining.
   */
  public FatDoctoUfPercurso merge(FatDoctoUfPercurso command) {
    this.fatDoctoC = command.getFatDoctoC();
    this.estado = command.getEstado();
    this.uf = command.getUf();
    return this;
  }

  // Prefers the document's controle; falls back to the transient value when no document is set
  public Long getControle() {
    return Optional.ofNullable(getFatDoctoC())
        .map(FatDoctoC::getControle)
        .orElse(controle);
  }
}
