/*
 * Flattens a FatDoctoC entity into a Jackson-mapped holder by copying its scalar fields and
 * lifting single values out of its nested filial, cadastro, transacao and serie objects. Lombok
 * generates the accessors, both constructors and the builder that the static factory uses to
 * assemble the result.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.monads.Try;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FatDoctoCAdapter {

  /**
   * Filled by of with 0 when Try reports a failure while reading command.getFilial().getId(), as
   * with a null filial.
   */
  private int filialId;

  /**
   * Both date fields are read through CustomDateDeserializer and written as a string with date, a
   * literal T, then hours, minutes and seconds.
   */
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private Date emissao;

  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private Date dataentradasaida;

  private Long controle;

  private Long numeroDocto;

  Integer statuslcto;

  BigDecimal valortotalDocto;

  String cadCadastroRazaoSocial;

  Integer cadCadastroId;

  Integer fatTransacaoCodigo;

  String fatTransacaoDescricao;

  String uuid;

  String serieNatureza;

  /**
   * Never set by of, so adapters built there leave it null; only serieNatureza carries serie data.
   */
  private FatSerie serie;

  /**
   * A missing cadastro, transacao or serie yields an empty string for the text fields and null for
   * cadCadastroId and fatTransacaoCodigo, so callers must handle both forms.
   */
  public static FatDoctoCAdapter of(FatDoctoC command) {

    return FatDoctoCAdapter.builder()
        .filialId(Try.ofFailable(() -> command.getFilial().getId()).orElse(0))
        .emissao(command.getEmissao())
        .dataentradasaida(command.getDataentradasaida())
        .controle(command.getControle())
        .numeroDocto(command.getNumeroDocto())
        .statuslcto(command.getStatuslcto())
        .valortotalDocto(command.getValortotalDocto())
        .cadCadastroRazaoSocial(
            Optional.ofNullable(command.getCadCadastro())
                .map(CadCadastro::getRazaoSocial)
                .orElse(""))
        .cadCadastroId(
            Optional.ofNullable(command.getCadCadastro())
                .map(CadCadastro::getId)
                .orElse(null))
        .fatTransacaoCodigo(
            Optional.ofNullable(command.getFatTransacao())
                .map(FatTransacao::getCodigo)
                .orElse(null))
        .fatTransacaoDescricao(
            Optional.ofNullable(command.getFatTransacao())
                .map(FatTransacao::getDescricao)
                .orElse(""))
        .uuid(command.getUuid())
        .serieNatureza(
            Optional.ofNullable(command.getSerie())
                .map(FatSerie::getNatureza)
                .orElse(""))
        .build();
  }
}
