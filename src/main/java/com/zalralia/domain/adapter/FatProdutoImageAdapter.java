/*
 * Holds a product id, a group id and a list of image strings with a count. Lombok adds accessors
 * and an all-fields constructor taking produtoId, grupoId, images and totalImages in that order.
 */
package com.zalralia.domain.adapter;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class FatProdutoImageAdapter {

  private Integer produtoId;

  private Integer grupoId;

  private List<String> images;
  /**
   * The two hand-written constructors leave images null and this count at 0, while the all-fields
   * constructor overwrites both.
   */
  private long totalImages=0;

  public FatProdutoImageAdapter(Integer produtoId, Integer grupoId) {
    this.produtoId = produtoId;
    this.grupoId = grupoId;
  }

  public FatProdutoImageAdapter() {
  }
}
