/*
 * Persistent line record keyed by a document reference plus a product, holding a date, a type and
 * a stored quantity breakdown. Alongside these it carries transient working values and a JavaFX
 * checkbox property that live only in memory and are never written to the table.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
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
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * No field is marked for inclusion, so the generated equals and hashCode rely only on the
 * superclass versions.
 */
@Entity
@Table(name = "fat_docto_pi")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class FatDoctoPi extends AbstractUUIDClassDomain {

  @EmbeddedId
  private FatDoctoPiPK id;
  
  @ManyToOne
  @JoinColumn(name = "cad_filial_id")
  private CadFilial cadFilial;
  

  @Temporal(TemporalType.DATE)
  @Column(name = "data_p")
  private Date dataP;
  
  private BigDecimal qtde;
  
  @Column(name = "qtde_atendida")
  private BigDecimal qtdeAtendida;
  
  @Column(name = "qtde_cancelada")
  private BigDecimal qtdeCancelada;
  
  @Column(name = "qtde_naoatendida")
  private BigDecimal qtdeNaoatendida;
  
  @Column(name = "qtde_pendente")
  private BigDecimal qtdePendente;
  
  private String tipo;

  @Transient
  private BigDecimal atender = BigDecimal.ZERO;
  

  @Transient
  private BigDecimal qtdePendenteAux = BigDecimal.ZERO;
  

  @Transient
  private BigDecimal qtdeAtendidaAux = BigDecimal.ZERO;

  @Transient
  private BooleanProperty checked = new SimpleBooleanProperty(false);
  
  /**
   * Recreates the property when it is null, as after builder construction, so callers and bindings
   * always receive a usable property.
   */
  public BooleanProperty isChecked() {
    if (this.checked == null) {
      this.checked = new SimpleBooleanProperty(false);
    }
    return this.checked;
  }

  /**
   * Unboxes the argument, so passing null throws NullPointerException.
   */
  public void setChecked(Boolean checked) {
    isChecked().set(checked);
  }
  
  @Transient
  private BigDecimal preco = BigDecimal.ZERO;
  
}
