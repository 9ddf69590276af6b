package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of the IBPT tax table CSV (De Olho no Imposto). Field names serve as column names and
 * the column order follows the list below; FatClassIbpt.fillWithIbpt copies a row.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"codigo","ex","tipo","descricao","nacionalfederal","importadosfederal","estadual","municipal","vigenciainicio","vigenciafim","chave","versao","fonte"})
public class IbptCVS {
  // NCM (tipo 0) or service code.
  String codigo;
  String ex;
  Integer tipo;
  String descricao;
  BigDecimal nacionalfederal;
  BigDecimal importadosfederal;
  BigDecimal estadual;
  BigDecimal municipal;
  // Day first, e.g. "01/02/2024"; other formats fail to parse.
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
  Date vigenciainicio;
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
  Date vigenciafim;
  String chave;
  String versao;
  String fonte;
}
