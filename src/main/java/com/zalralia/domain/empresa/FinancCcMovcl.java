/*
 * JPA entity for one row of table financ_cc_movcl, tying a dated movement value to a FinancCcMovto
 * and a FinancClassificacaoGerencial under a filial inherited from the superclass. Lombok
 * generates accessors, builder and constructors, and merge copies another instance's state onto
 * this one.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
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

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(name = "financ_cc_movcl")
public class FinancCcMovcl extends AbstractFilialClassDomain {

  /**
   * The database assigns the identity on insert, so it is null until persisted, and merge never
   * overwrites it.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer lancamento;

  /**
   * DATE keeps only the calendar day; the matching time of day is held in the Time fields below.
   */
  @Temporal(TemporalType.DATE)
  private Date dataalteracao;

  @Temporal(TemporalType.DATE)
  private Date datainclusao;

  @Temporal(TemporalType.DATE)
  private Date datalcto;

  @Column(name = "financ_cc_id")
  private Integer financCcId;

  private Time horaalteracao;

  private Time horainclusao;

  private String natureza;

  private String tipolcto;

  private String usuarioalteracao;

  private String usuarioinclusao;

  private BigDecimal valor;

  /**
   * Database-level cascade: deleting the referenced FinancCcMovto row also deletes these rows.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "financ_cc_movto_controle")
  private FinancCcMovto financCcMovto;

  @ManyToOne
  @JoinColumn(name = "financ_classificacao_g_id")
  private FinancClassificacaoGerencial financClassificacaoG;

  public FinancCcMovcl(CadFilial filial) {
    super(filial);
  }

  /**
   * Every mapped field except lancamento takes the command's value, including nulls, so a partly
   * filled command clears fields; returns this for chaining.
   */
  public FinancCcMovcl merge(FinancCcMovcl command) {

    this.setFilial(command.getFilial());

    this.dataalteracao = command.getDataalteracao();

    this.datainclusao = command.getDatainclusao();

    this.datalcto = command.getDatalcto();

    this.financCcId = command.getFinancCcId();

    this.horaalteracao = command.getHoraalteracao();

    this.horainclusao = command.getHorainclusao();

    this.natureza = command.getNatureza();

    this.tipolcto = command.getTipolcto();

    this.usuarioalteracao = command.getUsuarioalteracao();

    this.usuarioinclusao = command.getUsuarioinclusao();

    this.valor = command.getValor();

    this.financCcMovto = command.getFinancCcMovto();

    this.financClassificacaoG = command.getFinancClassificacaoG();

    return this;
  }
}
