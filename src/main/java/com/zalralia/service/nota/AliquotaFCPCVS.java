/*
 * Holds one row of the semicolon-separated FCP table that AliquotaFCPReadService reads with
 * Jackson's CSV mapper, each header column binding to a property by name. Headers Nome_UF, Aliq_1,
 * Aliq_2, Aliq_3 and Exemplo reach their fields through the @JsonProperty names, while cUF and UF
 * bind under their own names. All values stay as text except cUF, and the reader looks rows up by
 * cUF or UF and parses a rate out of aliq1.
 */
package com.zalralia.service.nota;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.beans.ConstructorProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The property order fixes column order only when writing or when a schema is built from this
 * class; reading with a header row binds columns by name instead.
 */
@Getter@Setter@ToString@EqualsAndHashCode
@NoArgsConstructor
@JsonPropertyOrder(value={"cUF", "UF", "Nome_UF", "Aliq_1", "Aliq_2", "Aliq_3", "Exemplo"})

public class AliquotaFCPCVS {

  Integer cUF;
  String UF;
  @JsonProperty("Nome_UF")
  String nomeUF;
  @JsonProperty("Aliq_1")
  String aliq1;
  @JsonProperty("Aliq_2")
  String aliq2;
  @JsonProperty("Aliq_3")
  String aliq3;
  @JsonProperty("Exemplo")
  String exemplo;

  @ConstructorProperties({"cUF", "UF", "nomeUF", "aliq1", "aliq2", "aliq3", "exemplo"})
  public AliquotaFCPCVS(Integer cUF, String UF, String nomeUF, String aliq1, String aliq2, String aliq3,
      String exemplo) {
    this.cUF = cUF;
    this.UF = UF;
    this.nomeUF = nomeUF;
    this.aliq1 = aliq1;
    this.aliq2 = aliq2;
    this.aliq3 = aliq3;
    this.exemplo = exemplo;
  }

  public Integer getCUF() {
    return cUF;
  }

  public String getUF() {
    return UF;
  }

  public String getNomeUF() {
    return nomeUF;
  }

  public String getAliq1() {
    return aliq1;
  }

  public String getAliq2() {
    return aliq2;
  }

  public String getAliq3() {
    return aliq3;
  }

  public String getExemplo() {
    return exemplo;
  }

  public void setCUF(Integer cUF) {
    this.cUF = cUF;
  }

  public void setUF(String UF) {
    this.UF = UF;
  }

  @JsonProperty("Nome_UF")
  public void setNomeUF(String nomeUF) {
    this.nomeUF = nomeUF;
  }

  @JsonProperty("Aliq_1")
  public void setAliq1(String aliq1) {
    this.aliq1 = aliq1;
  }

  @JsonProperty("Aliq_2")
  public void setAliq2(String aliq2) {
    this.aliq2 = aliq2;
  }

  @JsonProperty("Aliq_3")
  public void setAliq3(String aliq3) {
    this.aliq3 = aliq3;
  }

  @JsonProperty("Exemplo")
  public void setExemplo(String exemplo) {
    this.exemplo = exemplo;
  }

}
