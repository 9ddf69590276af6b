/*
 * Holds one TabelaAnp row in its JSON form and copies it into the TabelaAnp type through
 * toTabelaAnp. Each JSON key comes from its @JsonProperty value, not the field name. Every value,
 * dates included, stays a plain String. The fields are public and Lombok also generates accessors
 * for them, so both kinds of access reach the same state.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.zalralia.domain.padrao.TabelaAnp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Null fields are omitted on output, and keys are written in the listed order, which matches the
 * field order below.
 */
@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({
    "Familia",
    "Grupo",
    "Sub_Grupo",
    "Sub_Subgrupo",
    "Produto",
    "Codigo",
    "Unidade_de_Grandeza",
    "Unidade_de_Medida_SIMP",
    "Ramo",
    "Data_Inicio_Validade",
    "Data_Final_Validade"
})
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TabelaAnpJson {
    
    @JsonProperty("Familia")
    public String familia;
    
    @JsonProperty("Grupo")
    public  String grupo;
    
    @JsonProperty("Sub_Grupo")
    public  String subGrupo;
    
    @JsonProperty("Sub_Subgrupo")
    public  String subSubgrupo;
    
    @JsonProperty("Produto")
    public  String produto;
    
    @JsonProperty("Codigo")
    public  String codigo;
    
    @JsonProperty("Unidade_de_Grandeza")
    public  String unidadeDeGrandeza;
    
    @JsonProperty("Unidade_de_Medida_SIMP")
    public  String unidadeDeMedidaSIMP;
    
    @JsonProperty("Ramo")
    public  String ramo;
    
    @JsonProperty("Data_Inicio_Validade")
    public  String dataInicioValidade;
    
    @JsonProperty("Data_Final_Validade")
    public  String dataFinalValidade;

    
    // Builds a fresh TabelaAnp and copies all eleven fields across through the getters and
    // setters, with no conversion or checks. A field added to this class is only carried over if a
    // matching line is added here.
    public TabelaAnp toTabelaAnp (){
        TabelaAnp tabelaAnp = new TabelaAnp();
        tabelaAnp.setCodigo(this.getCodigo());
        tabelaAnp.setFamilia(this.getFamilia());
        tabelaAnp.setGrupo(this.getGrupo());
        tabelaAnp.setSubGrupo(this.getSubGrupo());
        tabelaAnp.setSubSubgrupo(this.getSubSubgrupo());
        tabelaAnp.setProduto(this.getProduto());
        tabelaAnp.setUnidadeDeGrandeza(this.getUnidadeDeGrandeza());
        tabelaAnp.setUnidadeDeMedidaSIMP(this.getUnidadeDeMedidaSIMP());
        tabelaAnp.setRamo(this.getRamo());
        tabelaAnp.setDataInicioValidade(this.getDataInicioValidade());
        tabelaAnp.setDataFinalValidade(this.getDataFinalValidade());
        return tabelaAnp;
    };
}
