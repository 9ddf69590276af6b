/*
 * Holds one row of a municipality list. Each field is mapped by position from the listed order:
 * state, mesoregion, microregion, then municipality codes and names.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonPropertyOrder({"uf","nome_uf","mesorregiao_geografica","nome_mesorregiao","microrregiao_geografica","nome_microrregiao","municipio","codigo_municipio_completo","nome_municipio"})
public class CidadesCSV {
  // Lombok @Data supplies the accessors that Jackson binds through, so these fields can stay
  // package-private.
  String uf;
  String nome_uf;
  String mesorregiao_geografica;
  String nome_mesorregiao;
  String microrregiao_geografica;
  String nome_microrregiao;
  String municipio;
  String codigo_municipio_completo;
  String nome_municipio;
}
