/*
 * Stores a transaction type per filial: its code, description, nature, document type, financial
 * classification and deactivation flag, plus audit dates, times and users. The code is unique
 * within a filial. Audit fields are left out of JSON, and the series and directive are kept in
 * memory only. Merge copies the descriptive fields from a command and leaves id, audit data and
 * transient fields as they were.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "fat_transacao",
       uniqueConstraints = {@UniqueConstraint(columnNames = {"codigo",
                                                             "filialId"})})
@Builder
@AllArgsConstructor
@Data
@NoArgsConstructor
public class FatTransacao extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;
  private Integer codigo;
  private Boolean desativado;
  private String descricao;
  @Column(name = "financ_classificacao_g")
  private String financClassificacaoG;
  private String natureza;
  private String tipodocto;
  // TemporalType.DATE keeps only the calendar date in the column and drops the time of day; a
  // separate Time field sits beside it.
  private @JsonIgnore @Temporal(TemporalType.DATE)
  @JsonFormat(shape = JsonFormat.Shape.STRING,
      pattern = "yyyy-MM-dd'T'hh:mm:ss")
  @JsonDeserialize(using = CustomDateDeserializer.class) Date dataalteracao;
  private @JsonIgnore @Temporal(TemporalType.DATE)
  @JsonFormat(shape = JsonFormat.Shape.STRING,
      pattern = "yyyy-MM-dd'T'hh:mm:ss")
  @JsonDeserialize(using = CustomDateDeserializer.class) Date datainclusao;
  private @JsonIgnore String usuarioalteracao;
  private @JsonIgnore String usuarioinclusao;
  private @JsonIgnore Time horaalteracao;
  private @JsonIgnore Time horainclusao;
  // This field is transient but not JsonIgnore, so a series set in memory still appears in JSON
  // output.
  private @Transient FatSerie fatSerie;
  private @JsonIgnore @Transient Diretiva diretiva;

  public FatTransacao(CadFilial cadFilial) {

    super(cadFilial);
  }

  // Audit fields are not copied, so the target keeps its own creation and change records.
  public FatTransacao merge(FatTransacao command) {
    this.setFilial(command.getFilial());
    this.codigo = command.getCodigo();
    this.desativado = command.getDesativado();
    this.descricao = command.getDescricao();
    this.financClassificacaoG = command.getFinancClassificacaoG();
    this.natureza = command.getNatureza();
    this.tipodocto = command.getTipodocto();

    return this;

  }

  @Override
  public String toString() {
    // For id 5 and description Venda this prints "5 - Venda". A builder-made object with no id
    // prints "null - " followed by the description.
    return this.getId() + " - " + this.getDescricao();
  }

  @Override
  public boolean equals(final Object o) {
    // Identity rests on the uuid alone, without the base class fields. If both uuids are null,
    // EqualsBuilder counts them as equal.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FatTransacao that = (FatTransacao) o;
    return new EqualsBuilder()
        .append(getUuid(), that.getUuid())
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(getUuid())
        .toHashCode();
  }
}
