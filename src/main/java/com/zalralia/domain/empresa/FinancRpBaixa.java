/*
 * JPA entity for one row of the financ_rp_baixas table, linking a FinancRp and a FinancRpLctoBaixa
 * to dates, document references and monetary amounts. merge copies all persisted fields, including
 * the superclass filial and uuid, from another instance onto this one. getFinancRpIdValue derives
 * the parent id from the financRp association.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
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
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@ToString
@Data
@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(name = "financ_rp_baixas")
public class FinancRpBaixa extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  /**
   * The parent is left out of JSON output, and the database removes this row when the referenced
   * FinancRp is deleted.
   */
  @JsonIgnore
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "financ_rp_id")
  private FinancRp financRp;

  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "financ_rp_lctobaixa_lcto")
  private FinancRpLctoBaixa financRpLctoBaixa;

  /**
   * TemporalType.DATE keeps only the calendar date, so any time of day is dropped on save.
   */
  @Temporal(TemporalType.DATE)
  private Date dataalteracao;

  @Temporal(TemporalType.DATE)
  private Date datainclusao;

  @Temporal(TemporalType.DATE)
  @Column(name = "datapgto")
  private Date dataPgto;

  private String docto;

  @Column(name = "fat_docto_c_controle")
  private Long fatDoctoCControle;

  @Column(name = "fat_transacao_id")
  private Integer fatTransacaoId;

  @Column(name = "financ_cc_movto_controle")
  private Long financCcMovtoControle;

  /**
   * Mapped as TEXT so long history text is not limited by a default varchar length.
   */
  @Column(columnDefinition= "TEXT")
  private String historico;

  @Column(name = "valor_descontos")
  private BigDecimal valorDescontos;

  @Column(name = "valor_despesasac")
  private BigDecimal valorDespesasac;

  @Column(name = "valor_devolucaom")
  private BigDecimal valorDevolucaom;

  @Column(name = "valor_juros")
  private BigDecimal valorJuros;

  @Column(name = "valor_liquido")
  private BigDecimal valorLiquido;

  @Column(name = "valor_recebido")
  private BigDecimal valorRecebido;

  /**
   * Not persisted. The builder ignores this initializer, so builder-created instances hold null
   * unless it is set explicitly.
   */
  @Transient
  private Integer financRpLctoBaixaLctoValue = 0;

  @Transient
  private Integer financRpIdValue = 0;

  public FinancRpBaixa() {
    super();
  }

  /**
   * Copies every persisted field except id, including nulls, so absent values in command clear
   * existing ones. Transient fields are not copied. Returns this so the caller can save the same
   * managed instance.
   */
  public FinancRpBaixa merge(FinancRpBaixa command) {

    this.setFilial(command.getFilial());
    this.setUuid(command.getUuid());
    this.financRp = command.getFinancRp();
    this.financRpLctoBaixa = command.getFinancRpLctoBaixa();
    this.dataalteracao = command.getDataalteracao();
    this.datainclusao = command.getDatainclusao();
    this.dataPgto = command.getDataPgto();
    this.docto = command.getDocto();
    this.fatDoctoCControle = command.getFatDoctoCControle();
    this.fatTransacaoId = command.getFatTransacaoId();
    this.financCcMovtoControle = command.getFinancCcMovtoControle();
    this.historico = command.getHistorico();
    this.valorDescontos = command.getValorDescontos();
    this.valorDespesasac = command.getValorDespesasac();
    this.valorDevolucaom = command.getValorDevolucaom();
    this.valorJuros = command.getValorJuros();
    this.valorLiquido = command.getValorLiquido();
    this.valorRecebido = command.getValorRecebido();

    return this;
  }
  /**
   * Reads the id from financRp rather than from the stored field. When financRp is null, a new
   * FinancRp stands in, and its getId() is returned.
   */
  public Integer getFinancRpIdValue() {
    return ObjectUtils.defaultIfNull(this.financRp, new FinancRp()).getId();
  }
}
