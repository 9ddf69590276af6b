package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Date;
import java.util.Optional;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * A document referenced by a FatDoctoC: another NF-e/CT-e by its access key, or a paper, producer
 * or coupon document by model, series, number and date (nfeRefDocumento's first digit tells which
 * one, see TipoDoctoRef).
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "fat_docto_ref")
public class FatDoctoRef extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * At the database level, deleting the document also deletes its references here.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "fat_docto_c_controle")
  @JsonIgnore
  private FatDoctoC fatDoctoC;

  /**
   * Not persisted, so it matters only when no document is linked.
   */
  @Transient
  private Long controle = 0L;

  private String nfeRefDocumento;

  private String nfeRefChaveAcesso;

  private String nfeRefModelo;

  private String nfeRefSerie;

  private Integer nfeRefNumeroDocto;

  private Integer nfeRefNumeroCoo;

  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date nfeRefEmissao;

  /** Issuer of the referenced document (a CadCadastro id). */
  private Integer nfeRefCadCadastroId;

  /** Municipality of the referenced document (a CadMun id); cadMun is loaded from it. */
  private Integer cadMunId;

  @Transient
  private CadMun cadMun;

  public FatDoctoRef(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies the document and every reference field, nulls included; id, uuid, branch and the
   * transient values keep their current values.
   */
  public FatDoctoRef merge(FatDoctoRef command) {
    this.fatDoctoC = command.getFatDoctoC();
    this.nfeRefDocumento = command.getNfeRefDocumento();
    this.nfeRefChaveAcesso = command.getNfeRefChaveAcesso();
    this.nfeRefModelo = command.getNfeRefModelo();
    this.nfeRefSerie = command.getNfeRefSerie();
    this.nfeRefNumeroDocto = command.getNfeRefNumeroDocto();
    this.nfeRefNumeroCoo = command.getNfeRefNumeroCoo();
    this.nfeRefEmissao = command.getNfeRefEmissao();
    this.nfeRefCadCadastroId = command.getNfeRefCadCadastroId();
    this.cadMunId = command.getCadMunId();
    return this;
  }

  // Prefers the document's controle; falls back to the transient value when no document is set
  public Long getControle() {
    return Optional.ofNullable(getFatDoctoC())
        .map(FatDoctoC::getControle)
        .orElse(controle);
  }
}
