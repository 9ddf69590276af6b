/*
 * Reference document types, each with a numeric code and a label that begins with that code.
 * Constants can be found by exact label, with null on no match, or by code, with TIPO_DOCTO_REF_1
 * as the default; toString returns the label.
 */
package com.zalralia.def;

import java.beans.ConstructorProperties;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum TipoDoctoRef {
	TIPO_DOCTO_REF_1(1,"1-NF-e/NFC-e"),
	TIPO_DOCTO_REF_2(2,"2-NF Avulsa"),
	TIPO_DOCTO_REF_3(3,"3-NF Produtor Rural"),
	TIPO_DOCTO_REF_4(4,"4-ECF (Cupom Fiscal - 2D)"),
	TIPO_DOCTO_REF_5(5,"5-Cupom Fiscal (Maq.Registradora - 2B)"),
	TIPO_DOCTO_REF_6(6,"6-Cupom Fiscal (PDV - 2C)"),
	TIPO_DOCTO_REF_7(7,"7-CT-e");
	
    private Integer codigo;
    private String descricao;
	
	/**
	 * The whole label must match exactly, so "7-CT-e" gives TIPO_DOCTO_REF_7, while "CT-e" gives
	 * null.
	 */
	public static TipoDoctoRef valueOfDescricao(String descricao) {            
        return Arrays.asList(TipoDoctoRef.values())
        		.stream()
        		.filter(val -> StringUtils.equals(val.getDescricao(), descricao))
        		.findFirst()
        		.orElse(null);
    }
	 /**
	  * Integer.equals is false for a null or unknown code, so both 9 and null give
	  * TIPO_DOCTO_REF_1.
	  */
	 public static TipoDoctoRef getByCodigo(Integer cod) {            
	        return Arrays.asList(TipoDoctoRef.values())
	        		.stream()
	    		.filter(val -> val.getCodigo().equals(cod))
	    		.findFirst()
	    		.orElse(TIPO_DOCTO_REF_1);
	 }
	 
	@Override
	public String toString() {
		// Returns the full label, code prefix included, for example "2-NF Avulsa".
		return this.descricao;
	}

	/**
	 * Names the constructor parameters for java.beans tools that read this annotation.
	 */
	@ConstructorProperties({"codigo", "descricao"})
	private TipoDoctoRef(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}
	public String getDescricao() {
		return descricao;
	}


    
    

}
