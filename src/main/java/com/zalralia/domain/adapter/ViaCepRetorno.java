package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of https://viacep.com.br/ws/{cep}/json/. An unknown CEP comes back as {"erro": true}.
 * Fields the service adds later are ignored.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViaCepRetorno {
  private String cep;
  private String logradouro;
  private String complemento;
  private String bairro;
  private String localidade;
  private String uf;
  // IBGE municipality code, e.g. "3550308"; matched against CadMun.codigoibge.
  private String ibge;
  private String gia;
  private String ddd;
  private String siafi;
  private boolean erro;
}
