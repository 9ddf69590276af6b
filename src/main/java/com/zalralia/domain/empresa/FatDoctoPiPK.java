/*
 * Composite key pairing the referenced document with a product; it is Serializable and has equals
 * and hashCode generated over both fields so JPA can compare key instances.
 */
package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Embeddable
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class FatDoctoPiPK implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * This mapping never writes the column, and the foreign key is generated with delete cascade, so
   * deleting the document deletes its rows.
   */
  @ManyToOne
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name = "fat_docto_pc_fat_docto_c_controle", insertable = false, updatable = false)
  private FatDoctoPc fatDoctoPc;

  @ManyToOne
  @JoinColumn(name = "fat_produto_id")
  private FatProduto fatProduto;
}
