/*
 * Holds the persisted settings of one pump in the padrao schema: a unique code, fine-flow,
 * fine-adjustment and tolerance values, relay and register names, and the scale, component type
 * and production unit it belongs to. Lombok generates the accessors, constructors and builder.
 * merge copies every field declared here except id from another instance onto this one and returns
 * this, so the caller can save the same object.
 */
package com.zalralia.domain.padrao;

import com.zalralia.def.Balanca;
import com.zalralia.def.TipoComponente;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(schema="padrao", name = "autom_bomba")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AutomBomba extends AbstractUUIDClassDomain {
  
  @Id
  @GeneratedValue(strategy=GenerationType.IDENTITY)
  private Integer id=0;
  
  /**
   * Bean validation rejects a null or empty code, and the unique column makes a second row with
   * the same code fail at the database.
   */
  @NotEmpty(message="Codigo é obrigatório")
  @Column(unique = true)
  private String codigo;
  
  private String descricao="";

  private boolean desativado=false;

  private boolean checkFluxoBomba=true;

  /**
   * Precision 19 with scale 4 allows up to 15 integer digits and four decimals, such as 12.3456.
   */
  @Column(precision=19,scale=4)
  private BigDecimal fluxoFino = BigDecimal.ZERO;

  @Column(precision=19,scale=4)
  private BigDecimal ajusteFino = BigDecimal.ZERO;
  
  @Column(precision=19,scale=4)
  private BigDecimal tolerancia = BigDecimal.ZERO;

  /**
   * Relay names are free text with no validation or length rule here.
   */
  private String releCorteFluxo1;
  private String releCorteFluxo2;
  private String releResetStartPesagem;
  private String releCancelaStart;
  private String releBomba;
  private String releFluxoGrosso;
  private String releFluxoFino;

  private Balanca balanca = Balanca.POLIOL;
  private TipoComponente tipoComponente = TipoComponente.POLIOL_BOMBA_01;

  private String registradorPesoEfetuar;
  private String registradorPesoEfetuado;
  private String registradorFluxoFino;
  private String registradorAjusteFino;
  private String registradorTolerancia;

  /**
   * This enum is stored by name, so reordering its constants is harmless, but renaming one breaks
   * existing rows.
   */
  @Enumerated(EnumType.STRING)
  private UnidadeProducao unidadeProducao = UnidadeProducao.UNIDADE_PRODUCAO_1;

  /**
   * Nothing is checked: a null command throws NullPointerException, and a null field in command
   * replaces the default here, so a null fluxoFino overwrites ZERO.
   */
  public AutomBomba merge(AutomBomba command) {
    
    this.codigo                   = command.getCodigo();
    this.descricao                = command.getDescricao();
    this.desativado               = command.isDesativado();
    this.checkFluxoBomba          = command.isCheckFluxoBomba();
    this.fluxoFino                = command.getFluxoFino();
    this.ajusteFino               = command.getAjusteFino();
    this.tolerancia               = command.getTolerancia();
    this.releCorteFluxo1          = command.getReleCorteFluxo1();
    this.releCorteFluxo2          = command.getReleCorteFluxo2();
    this.releResetStartPesagem    = command.getReleResetStartPesagem();
    this.releCancelaStart         = command.getReleCancelaStart();
    this.releBomba                = command.getReleBomba();
    this.releFluxoGrosso          = command.getReleFluxoGrosso();
    this.releFluxoFino            = command.getReleFluxoFino();

    this.balanca                  = command.getBalanca();
    this.registradorPesoEfetuar   = command.getRegistradorPesoEfetuar();
    this.registradorPesoEfetuado  = command.getRegistradorPesoEfetuado();
    this.registradorFluxoFino     = command.getRegistradorFluxoFino();
    this.registradorAjusteFino    = command.getRegistradorAjusteFino();
    this.registradorTolerancia    = command.getRegistradorTolerancia();

    this.tipoComponente           = command.getTipoComponente();
    this.unidadeProducao          = command.getUnidadeProducao();
    return this;
  }
}
