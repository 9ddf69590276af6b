package com.zalralia.domain.adapter;

import com.zalralia.domain.empresa.CadCadastro;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Flat JSON view of a CadCadastro, used where the entity itself is kept out of JSON (CadAgenda's
 * orgao, FatProdutoMovto's cadastro).
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CadCadastroAdapter {

  private Integer id;

  private Integer codigo;

  private String uuid;

  private String razaoSocial;

  private String nomeFantasia;

  /**
   * A null cadastro gives null.
   */
  public static CadCadastroAdapter of(CadCadastro command) {
    if (command == null) {
      return null;
    }
    return CadCadastroAdapter.builder()
        .id(command.getId())
        .codigo(command.getCodigo())
        .uuid(command.getUuid())
        .razaoSocial(command.getRazaoSocial())
        .nomeFantasia(command.getNomeFantasia())
        .build();
  }
}
