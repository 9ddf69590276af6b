/*
 * JPA entity for rows of padrao.fat_unmedida, tied to a CadFilial through its
 * AbstractFilialClassDomain base, which also supplies the uuid. Lombok generates the accessors and
 * builder. merge copies another instance's state onto this one, and equals and hashCode compare by
 * the base class's own equality plus the uuid.
 */
package com.zalralia.domain.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "fat_unmedida", schema = "padrao")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatUnmedida extends AbstractFilialClassDomain {

  @Id
  private String id;

  /**
   * TemporalType.DATE keeps only the calendar day, so the time of the change is stored separately
   * in horaalteracao, and the same split holds for inclusion.
   */
  @Temporal(value = TemporalType.DATE)
  private java.util.Date dataalteracao;

  @Temporal(value = TemporalType.DATE)
  private java.util.Date datainclusao;

  private String descricao;

  private java.sql.Time horaalteracao;

  private java.sql.Time horainclusao;

  private java.lang.Boolean permitefracao;

  private String usuarioalteracao;

  private String usuarioinclusao;

  public FatUnmedida(CadFilial filial) {
    super(filial);
  }

  /**
   * Sets only id and descricao and leaves every other field null.
   */
  public FatUnmedida(String id, String descricao) {
    this.id = id;
    this.descricao = descricao;
  }

  /**
   * Overwrites every field, including uuid, id and filial, with the command's values, nulls
   * included, and returns this so calls can be chained. Because uuid is copied, the uuid part of
   * equals then matches the command.
   */
  public FatUnmedida merge(FatUnmedida command) {
    this.setUuid(command.getUuid());
    this.setId(command.getId());
    this.dataalteracao = command.getDataalteracao();
    this.datainclusao = command.getDatainclusao();
    this.descricao = command.getDescricao();
    this.horaalteracao = command.getHoraalteracao();
    this.horainclusao = command.getHorainclusao();
    this.permitefracao = command.getPermitefracao();
    this.usuarioalteracao = command.getUsuarioalteracao();
    this.usuarioinclusao = command.getUsuarioinclusao();
    this.setFilial(command.getFilial());
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // Compares with getClass rather than instanceof, so a subclass instance never compares equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FatUnmedida that = (FatUnmedida) o;

    return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(this.getUuid(), that.getUuid())
            .isEquals();
  }

  @Override
  public int hashCode() {

    // Uses the same two parts as equals, the super state and the uuid, so equal objects hash
    // alike.
    return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(this.getUuid())
            .toHashCode();
  }

}
