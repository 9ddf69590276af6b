/*
 * Holds one credit-analysis snapshot of purchase and debt figures for a CadCadastro, persisted as
 * a JPA entity and exchanged as JSON. Lombok generates accessors, constructors and a builder.
 * Callers update a loaded row by passing an incoming instance to merge, which overwrites the
 * business fields in place and returns the same object. Amounts are BigDecimal, each paired date
 * marks when its figure occurred, and the database supplies the id.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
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
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "financ_analisecred", uniqueConstraints = @UniqueConstraint(columnNames = "cad_cadastro_id"))
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class FinancAnaliseCredito extends AbstractFilialClassDomain {
  private static final long serialVersionUID = 1L;

  @Id
  @Getter
  @Setter
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(columnDefinition = "SERIAL NOT NULL")
  private Integer id = 0;

  @Getter
  @Setter
  @ManyToOne
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadastro;

  @Column(name = "valor_ultima_compra")
  @Getter
  @Setter
  private BigDecimal valorUtimaCompra = BigDecimal.ZERO;

  /**
   * TemporalType.DATE stores only the calendar date, so a time of day sent in the JSON string is
   * lost once the row is saved and reloaded. The same holds for the other three dates.
   */
  @Getter
  @Setter
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date dateUltimaCompra = new Date();

  @Column(name = "valor_primeira_compra")
  @Getter
  @Setter
  private BigDecimal valorPrimeiraCompra = BigDecimal.ZERO;

  @Getter
  @Setter
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date datePrimeiraCompra = new Date();

  @Column(name = "valor_maior")
  @Getter
  @Setter
  private BigDecimal valorMaior = BigDecimal.ZERO;

  @Getter
  @Setter
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date dateMaior = new Date();

  @Column(name = "valor_maior_receber")
  @Getter
  @Setter
  private BigDecimal valorMaiorReceber = BigDecimal.ZERO;

  @Getter
  @Setter
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date dateMaiorReceber = new Date();

  @Column(name = "valor_debito")
  @Getter
  @Setter
  private BigDecimal valorDebito = BigDecimal.ZERO;

  @Getter
  @Setter
  @Column(name = "qtde_titulos_aberto")
  private Integer qtdeTitulosAberto = 0;

  @Getter
  @Setter
  @Column(name = "limite_credito_saldo")
  private BigDecimal limiteCreditoSaldo = BigDecimal.ZERO;

  @Getter
  @Setter
  @Column(name = "debitos_em_atraso")
  private BigDecimal debitosEmAtraso = BigDecimal.ZERO;

  /**
   * Copies all thirteen business fields from command, nulls included, so fields a partial command
   * leaves empty are cleared here. The id and inherited fields are kept. Returns this so the call
   * can be chained.
   */
  public FinancAnaliseCredito merge(FinancAnaliseCredito command) {

    this.setCadastro(command.getCadastro());
    this.setValorUtimaCompra(command.getValorUtimaCompra());
    this.setDateUltimaCompra(command.getDateUltimaCompra());
    this.setValorPrimeiraCompra(command.getValorPrimeiraCompra());
    this.setDatePrimeiraCompra(command.getDatePrimeiraCompra());
    this.setValorMaior(command.getValorMaior());
    this.setDateMaior(command.getDateMaior());
    this.setValorMaiorReceber(command.getValorMaiorReceber());
    this.setDateMaiorReceber(command.getDateMaiorReceber());
    this.setValorDebito(command.getValorDebito());
    this.setQtdeTitulosAberto(command.getQtdeTitulosAberto());
    this.setLimiteCreditoSaldo(command.getLimiteCreditoSaldo());
    this.setDebitosEmAtraso(command.getDebitosEmAtraso());

    return this;
  }
}
