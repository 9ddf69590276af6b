/*
 * Stores one correction event for a FatDoctoC: correction text, signed, returned and distribution
 * XML, protocol, status values, sequence number and log, tied to a filial via the inherited base
 * class. merge overwrites these persisted fields from a command object. getControle exposes a
 * control number taken from the linked document when possible. The transient controle field is not
 * stored and serves only as getControle's fallback.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Date;

import javax.persistence.Column;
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
import org.hibernate.annotations.Type;

@Entity
@Table(name = "fat_docto_c_cce")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class FatDoctoCCce extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;
  private String ambiente;
  @Type(type = "org.hibernate.type.TextType")
  private String correcao;
  private Integer cstatus = 0;
  @Column(name = "dataemissao")
  @Temporal(TemporalType.TIMESTAMP)
  private Date dataEmissao;
  /**
   * The database-level cascade means deleting the parent FatDoctoC row removes its correction
   * events. The field is hidden from JSON so serialization does not walk back to the parent.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "fat_docto_c_controle")
  @JsonIgnore
  private FatDoctoC fatDoctoC;
  @Type(type = "org.hibernate.type.TextType")
  private String log;
  private String protocolo;
  @Column(name = "seqevento")
  private Integer seqEvento;
  @Type(type = "org.hibernate.type.TextType")
  private String status;
  @Type(type = "org.hibernate.type.TextType")
  @Column(name = "xmlassinado")
  private String xmlAssinado;
  @Type(type = "org.hibernate.type.TextType")
  @Column(name = "xmldistribuicao")
  private String xmlDistribuicao;
  @Type(type = "org.hibernate.type.TextType")
  @Column(name = "xmlretorno")
  private String xmlRetorno;
  @Transient
  private Long controle;

  /**
   * Lets callers set the owning filial at construction through the base class constructor.
   */
  public FatDoctoCCce(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies every persisted field except id, leaving the target's identity and its transient
   * controle untouched.
   */
  public FatDoctoCCce merge(final FatDoctoCCce command) {
    this.ambiente = command.getAmbiente();
    this.correcao = command.getCorrecao();
    this.cstatus = command.getCstatus();
    this.dataEmissao = command.getDataEmissao();
    this.fatDoctoC = command.getFatDoctoC();
    this.log = command.getLog();
    this.protocolo = command.getProtocolo();
    this.seqEvento = command.getSeqEvento();
    this.status = command.getStatus();
    this.xmlAssinado = command.getXmlAssinado();
    this.xmlDistribuicao = command.getXmlDistribuicao();
    this.xmlRetorno = command.getXmlRetorno();
    return this;
  }

  // Prefers the linked document's controle; falls back to the transient value when it can't be read.
  public Long getControle() {
    return Try.ofFailable(() -> fatDoctoC.getControle()).orElse(this.controle);
  }

}
