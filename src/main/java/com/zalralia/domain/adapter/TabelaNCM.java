/*
 * JSON holder for one TabelaNCM record: the ncm code, the start and end of validity, and a tax
 * unit with its description, all kept as strings. Lombok supplies accessors, equality and both
 * constructors.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Unknown keys in incoming JSON are skipped rather than failing the read, nulls are left out on
 * output, and keys are written in the listed order.
 */
@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({
    "ncm",
    "inicio_de_vigencia",
    "fim_de_vigencia",
    "utrib_para_exp",
    "desc_utrib"
})
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TabelaNCM {

  @JsonProperty("ncm")
  private String ncm;

  // The dd/MM/yyyy string-shape hint sits on a String field, so the date is carried as text
  // exactly as it appears in the JSON.
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
  @JsonProperty("inicio_de_vigencia")
  private String inicioDeVigencia;

  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
  @JsonProperty("fim_de_vigencia")
  private String fimDeVigencia;

  @JsonProperty("utrib_para_exp")
  private String utribParaExp;

  @JsonProperty("desc_utrib")
  private String descUtrib;

}
