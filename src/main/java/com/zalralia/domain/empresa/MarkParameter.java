/*
 * Stores one row of connection settings per marketplace (endpoint, user e-mail, API key and
 * account manager), tied to a filial through the inherited base class. A caller creates it for a
 * filial with the one-argument constructor. Later it overwrites the settings from an incoming
 * command with merge, which leaves id and filial untouched.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.MarketPlace;
import com.zalralia.service.AbstractFilialClassDomain;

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

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Builder
@Table(name = "mark_parameters")
public class MarkParameter extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private Boolean desativado = false;

  private String webservice;

  private String emailUsuario;

  private String apiKey;

  private String accountManager;

  /**
   * The unique constraint allows one row per marketplace value across the whole table. STRING
   * storage keeps the constant's name, so renaming a MarketPlace constant leaves stored rows
   * unmatched.
   */
  @Column(unique = true)
  @Enumerated(value = EnumType.STRING)
  private MarketPlace marketPlace = MarketPlace.SKYHUB;

  public MarkParameter(CadFilial cadFilial) {
    super();
    this.setFilial(cadFilial);
  }

  public MarkParameter merge(MarkParameter command) {
    this.desativado = command.getDesativado();
    this.webservice = command.getWebservice();
    this.emailUsuario = command.getEmailUsuario();
    this.apiKey = command.getApiKey();
    this.accountManager = command.getAccountManager();
    this.marketPlace = command.getMarketPlace();
    return this;
  }
}
