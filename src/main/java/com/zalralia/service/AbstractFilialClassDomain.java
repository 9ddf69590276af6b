/*
 * Mapped JPA superclass that ties an entity to a CadFilial through the "filialId" join column and
 * adds a log text and a creation timestamp to the fields inherited from AbstractUUIDClassDomain.
 * Equality and hashing combine the superclass's own result with the UUID, and both the branch and
 * the log are left out of JSON.
 */
package com.zalralia.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.empresa.CadFilial;

import java.time.LocalDateTime;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Getter
@Setter
@ToString
@MappedSuperclass
@AllArgsConstructor
@NoArgsConstructor
public class AbstractFilialClassDomain extends AbstractUUIDClassDomain {

  private static final long serialVersionUID = 1L;

  @JsonIgnore
  @ManyToOne
  @JoinColumn (name = "filialId")
  private CadFilial filial;

  @JsonIgnore
  private String logErro;

  // When the record was created; lists sort by it.
  private LocalDateTime issueDate = LocalDateTime.now();
  
  /**
   * Only the branch is set here, while issueDate still takes the current time from its field
   * initializer.
   */
  public AbstractFilialClassDomain(CadFilial filial) {
    super();
    this.filial = filial;
  }
  
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Comparing exact classes means a subclass instance is never equal to a parent instance with
    // the same UUID.
    if (o == null || getClass() != o.getClass()) return false;

    final AbstractFilialClassDomain that = (AbstractFilialClassDomain) o;

    return new EqualsBuilder()
      .appendSuper(super.equals(o))
      .append(getUuid(), that.getUuid())
      .isEquals();
  }

  @Override
  public int hashCode() {
    // The hash joins the superclass hash with the UUID, matching the fields used by equals.
    return new HashCodeBuilder(17, 37)
      .appendSuper(super.hashCode())
      .append(getUuid())
      .toHashCode();
  }

}
