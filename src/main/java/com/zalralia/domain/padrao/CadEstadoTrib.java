/*
 * JPA entity holding per-state tax rates and default texts, keyed by the pair fatAliquotasId and
 * uf through CadEstadoTribPkey. Builder-created instances start every rate at zero. merge copies
 * editable values from another instance into this one. A transient JavaFX BooleanProperty, built
 * lazily from entraBeneficioFiscal, takes precedence over the incoming flag during merge once it
 * exists.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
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

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.Type;

/**
 * Equality and hash code use only this class's fields, since callSuper is false; superclass state
 * is ignored.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "cad_estado_trib", schema = "padrao")
@IdClass(CadEstadoTribPkey.class)
@Builder
@ToString
@EqualsAndHashCode(callSuper=false)
public class CadEstadoTrib extends AbstractUUIDClassDomain {

  private static final long serialVersionUID = 1L;
  
  @Id
  private Integer fatAliquotasId;
  
  @Id
  private String uf;//TODO class UF using embeddables
  
  @Column(name="aliquota_icms_contribuinte")
  @Builder.Default
  private BigDecimal aliquotaIcmsContribuinte = BigDecimal.ZERO;

  @Column(name="aliquota_icms_naocontribuinte")
  @Builder.Default
  private BigDecimal aliquotaIcmsNaoContribuinte = BigDecimal.ZERO;
  
  @Column(name="aliquota_dif_contribuinte")
  @Builder.Default
  private BigDecimal aliquotaDifContribuinte = BigDecimal.ZERO;
  
  @Column(name="aliquota_dif_naocontribuinte")
  @Builder.Default
  private BigDecimal aliquotaDifNaoContribuinte = BigDecimal.ZERO;
  
  @Column(name="fcp_aliquota")
  @Builder.Default
  private BigDecimal fcpAliquota = BigDecimal.ZERO;
  
  @Column(name="fcp_subst_aliquota")
  @Builder.Default
  private BigDecimal fcpSubstAliquota = BigDecimal.ZERO;

  @Column(name="fcp_subst_anterior_aliquota")
  @Builder.Default
  private BigDecimal fcpSubstAnteriorAliquota = BigDecimal.ZERO;
  
  /**
   * TextType maps the string to an unbounded text column instead of a length-limited varchar.
   */
  @Type(type="org.hibernate.type.TextType")
  @Column(name="textopadrao")
  private String textoPadrao;
  
  @Type(type="org.hibernate.type.TextType")
  @Column(name="textopadrao_dif")
  private String textoPadraoDif;
    
  /**
   * JSON input goes through CustomDateDeserializer and output uses the given pattern, but
   * TemporalType.DATE stores only the date, so the time part is lost on save and is kept in
   * horaalteracao instead.
   */
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date dataalteracao;

  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date datainclusao;
  
  private Time horaalteracao;
  
  private Time horainclusao;
  
  @Builder.Default
  private BigDecimal aliquotaMva = BigDecimal.ZERO;
  
  @Builder.Default
  private BigDecimal fatorMva = BigDecimal.ZERO;
  
  @Builder.Default
  private BigDecimal reducaoBase = BigDecimal.ZERO;  
  
  /**
   * Loaded as a FatAliquotas entity through the aliq_dest_id foreign key.
   */
  @ManyToOne
  @JoinColumn(name = "aliq_dest_id")
  private FatAliquotas aliquotaDestino;
  
  //BENEFICIO FISCAL
  @Column(columnDefinition="boolean default false")
  private Boolean entraBeneficioFiscal;
  
  /**
   * Neither persisted nor serialized; it starts null so the getter can build it on demand.
   */
  @JsonIgnore
  @Transient
  private BooleanProperty entraBeneficioFiscalProperty = null;

  // created lazily from entraBeneficioFiscal on first access
  public BooleanProperty getEntraBeneficioFiscalProperty(){
    // The property is a snapshot taken on the first call, so later changes to the field do not
    // reach it; a null field gives false.
    if (this.entraBeneficioFiscalProperty ==null)         
      this.entraBeneficioFiscalProperty = 
          new SimpleBooleanProperty(ObjectUtils.defaultIfNull(this.entraBeneficioFiscal, false));  
    return this.entraBeneficioFiscalProperty;
  }
  
  /**
   * Reading this creates the property if needed, fixing its value from the field at that moment.
   */
  public boolean isEntraBeneficioFiscalProperty(){
    return this.getEntraBeneficioFiscalProperty().get();
  }
  
  /**
   * Every non-key field is overwritten, nulls included: a null aliquotaMva in command replaces
   * this object's zero. Returns this.
   */
  public CadEstadoTrib merge(CadEstadoTrib command) {

    this.dataalteracao = command.getDataalteracao();
    this.datainclusao = command.getDatainclusao();
    this.horaalteracao = command.getHoraalteracao();
    this.horainclusao = command.getHorainclusao();
    
    this.aliquotaIcmsContribuinte = command.getAliquotaIcmsContribuinte();
    this.aliquotaIcmsNaoContribuinte = command.getAliquotaIcmsNaoContribuinte();
    this.aliquotaDifContribuinte = command.getAliquotaDifContribuinte();
    this.aliquotaDifNaoContribuinte = command.getAliquotaDifNaoContribuinte();
    this.textoPadrao = command.getTextoPadrao();
    this.textoPadraoDif = command.getTextoPadraoDif();
    this.fcpAliquota = command.getFcpAliquota();
    this.fcpSubstAliquota = command.getFcpSubstAliquota(); 
    this.fcpSubstAnteriorAliquota = command.getFcpSubstAnteriorAliquota();
    
    this.aliquotaMva = command.getAliquotaMva();
    this.fatorMva = command.getFatorMva();
    this.reducaoBase = command.getReducaoBase();
    this.aliquotaDestino = command.getAliquotaDestino();
    
    // A null flag in command keeps the current value instead of clearing it.
    this.entraBeneficioFiscal =
        ObjectUtils.defaultIfNull(command.getEntraBeneficioFiscal(), this.getEntraBeneficioFiscal());
    
    // Once the property exists, its value wins: if command has true but the property holds false,
    // the result is false.
    if (entraBeneficioFiscalProperty !=null)
      entraBeneficioFiscal = this.entraBeneficioFiscalProperty.get();
    
    return this;
  }
  
}
