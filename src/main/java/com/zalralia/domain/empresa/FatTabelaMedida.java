/*
 * Holds a per-filial measurement table entry made of a description and free-text notes. Merge
 * copies the filial, description and notes from a command object onto an existing instance.
 * Equality and hashing combine the base class result with the inherited uuid.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "fat_tabela_medida")
@Builder
@AllArgsConstructor
@Data
@NoArgsConstructor
@ToString
public class FatTabelaMedida extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;
  private String descricao;

  /**
   * Mapped to Hibernate's text type, so the notes are not held to a varchar length.
   */
  @Type(type="org.hibernate.type.TextType")
  private String obs;

  public FatTabelaMedida(CadFilial cadFilial) {
    this.setFilial(cadFilial);
  }

  public FatTabelaMedida merge(FatTabelaMedida command) {
    this.setFilial(command.getFilial());
    this.setDescricao(command.getDescricao());
    this.setObs(command.getObs());

    return this;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Because of the getClass comparison, a proxy or subclass instance never equals a plain
    // instance.
    if (o == null || getClass() != o.getClass()) return false;
    FatTabelaMedida that = (FatTabelaMedida) o;
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(getUuid(), that.getUuid())
        .isEquals();
  }

  @Override
  public int hashCode() {
    // The hash is built from the same two parts that equals compares, so equal objects share a
    // hash.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(getUuid())
        .toHashCode();
  }
}
