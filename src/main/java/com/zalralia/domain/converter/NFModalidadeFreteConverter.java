/*
 * Reads NFModalidadeFrete by its first character when that character is a digit, otherwise by name
 * through the parent; exceptions give null.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;

import org.apache.commons.lang3.StringUtils;

public class NFModalidadeFreteConverter extends AbstractEnumConverter<NFModalidadeFrete> {

	public NFModalidadeFreteConverter() {
		super(NFModalidadeFrete.class);
	}
	@Override
	public NFModalidadeFrete convertToEntityAttribute(String dbData) {
		try {
			// One character only: "9" and "95" both look up code "9".
			String cod=StringUtils.substring(dbData, 0,1);
			if (StringUtils.isNumeric(cod)){
				return NFModalidadeFrete.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
