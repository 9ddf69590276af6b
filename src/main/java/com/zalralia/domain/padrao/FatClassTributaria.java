/*
 * Persists a tax classification for a branch in the padrao.fat_classtributaria table, holding a
 * code (codigoricms), a description, a default text and an "incides on total" flag. It also keeps
 * audit dates, times and users, which JSON output skips. The fiscal-benefit flag is stored as a
 * Boolean column and mirrored in a JavaFX BooleanProperty that is not persisted. That property is
 * built lazily from the stored flag, and merge keeps the two in step.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Lombok's builder ignores field initializers that lack a default marker, so a built instance
 * starts with entraBeneficioFiscal and its property both null; the lazy getter and merge handle
 * that case.
 */
@Entity
@Table(name="fat_classtributaria", schema = "padrao")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FatClassTributaria extends AbstractFilialClassDomain {

  @Id
  private String id;

  @Column(name="codigoricms")
  private String codigoricms;

  private String descricao;
  private Boolean incidesobretotal;
  private String textopadrao;

  @JsonIgnore
  @Temporal(TemporalType.DATE)
  private Date dataalteracao;
  @JsonIgnore
  @Temporal(TemporalType.DATE)
  private Date datainclusao;
  @JsonIgnore
  private Time horaalteracao;
  @JsonIgnore
  private Time horainclusao;
  @JsonIgnore
  private String usuarioalteracao;
  @JsonIgnore
  private String usuarioinclusao;

  /**
   * The column default only matters when the schema is generated; the initializer applies only to
   * instances made through the no-arg constructor.
   */
  @Column(columnDefinition = "boolean default false")
  private Boolean entraBeneficioFiscal = false;
  @JsonIgnore
  @Transient
  private BooleanProperty entraBeneficioFiscalProperty = new SimpleBooleanProperty(false);

  /**
   * Reads through the lazy getter, so a null property field yields the stored flag instead of
   * throwing.
   */
  public boolean isEntraBeneficioFiscalProperty() {
    return getEntraBeneficioFiscalProperty().get();
  }

  public BooleanProperty getEntraBeneficioFiscalProperty() {
    // A builder-made instance with a null flag gets a property holding false; with a true flag,
    // one holding true. Later direct sets of the Boolean do not reach an existing property; only
    // merge updates both.
    if (entraBeneficioFiscalProperty == null) {
      this.entraBeneficioFiscalProperty = new SimpleBooleanProperty(ObjectUtils.defaultIfNull(entraBeneficioFiscal, false));
    }
    return entraBeneficioFiscalProperty;
  }

  public FatClassTributaria(CadFilial filial){
      super(filial);
  }

  /**
   * Copies the editable fields from command onto this instance and returns this; id and all audit
   * fields keep their current values.
   */
  public FatClassTributaria merge(FatClassTributaria command){
      this.setFilial(command.getFilial());
      this.codigoricms = command.getCodigoricms();
      this.descricao = command.getDescricao();
      this.incidesobretotal = command.getIncidesobretotal();
      this.textopadrao = command.getTextopadrao();
      // A null in command keeps the current flag: if this is true and command's is null, it stays
      // true.
      this.entraBeneficioFiscal = ObjectUtils.defaultIfNull(command.getEntraBeneficioFiscal(), this.getEntraBeneficioFiscal());
      // the bound UI property, when present, follows the merged flag
      if(entraBeneficioFiscalProperty != null)
        this.entraBeneficioFiscalProperty.set(ObjectUtils.defaultIfNull(entraBeneficioFiscal, false));

      return this;
  }


    /**
     * Leaves out filial, incidesobretotal, textopadrao and the audit fields.
     */
    @Override
    public String toString() {
        return "FatClassTributaria{" +
                "id='" + id + '\'' +
                ", codigoricms='" + codigoricms + '\'' +
                ", descricao='" + descricao + '\'' +
                ", entraBeneficioFiscal=" + entraBeneficioFiscal +
                '}';
    }
}
