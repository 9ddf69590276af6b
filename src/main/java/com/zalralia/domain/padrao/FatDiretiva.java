/*
 * Persists a directive in padrao.fat_diretiva with a database-generated integer id, an off flag,
 * full and short descriptions, a default value, and inclusion and change audit data. Equality and
 * hashing use the uuid inherited from the base class rather than the id, so an entity keeps the
 * same identity before and after insert.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name="fat_diretiva", schema = "padrao")
public class FatDiretiva extends AbstractUUIDClassDomain {

  /**
   * Identity column filled by the database on insert; until then an int field reads 0.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private int id;
  private Boolean desativado;
  private String descricao;
  @Column(name="descricaoresumida", length = 50)
  private String descricaoResumida;
  @Column(name="valorpadrao", length = 40)
  private String valorPadrao;

  private Date dataalteracao;

  private Date horaalteracao;

  private String usuarioalteracao;

  private Date datainclusao;

  private Date horainclusao;

  private String usuarioinclusao;


  /**
   * For example, id 5 with descricao "Frete" prints "5 - Frete".
   */
  @Override
  public String toString() {
    return this.id+" - "+this.descricao;
  }

  /**
   * The exact class check means a subclass instance is never equal to a FatDiretiva, even with the
   * same uuid.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FatDiretiva that = (FatDiretiva) o;
    return new EqualsBuilder()
        .append(getUuid(), that.getUuid())
        .isEquals();
  }

  /**
   * Hashes only the uuid, matching equals, so equal objects share a hash code.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(getUuid())
        .toHashCode();
  }
}
