/*
 * Holds one row of a bank list for Jackson to read or write. Columns follow the listed order, and
 * unknown columns are ignored on read. Null fields are left out on write, and the start date is
 * kept as text in day/month/year form.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)	
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonPropertyOrder({"ISPB","Nome_Reduzido","Numero_Codigo","Participa_da_Compe","Acesso_Principal","Nome_Extenso","Inicio_da_Operacao"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class BancosCSV {
  
  @JsonProperty("ISPB")
	public String ispb;
  @JsonProperty("Nome_Reduzido")
	public String nomeReduzido;
  @JsonProperty("Numero_Codigo")
  public String numeroCodigo;
  @JsonProperty("Participa_da_Compe")
	public String participaDaCompe;
  @JsonProperty("Acesso_Principal")
  public String acessoPrincipal;
  @JsonProperty("Nome_Extenso")
	public String nomeExtenso;
  // The value must be a day/month/year string such as "15/03/2002", which parses to that date;
  // text in any other layout fails binding instead of being guessed.
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
  @JsonProperty("Inicio_da_Operacao")
	public Date inicioDaOperacao;

}
