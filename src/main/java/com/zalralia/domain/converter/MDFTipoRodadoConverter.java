/*
 * Reads MDFTipoRodado by its leading two-character code when numeric, otherwise by name through
 * the parent.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoRodado;

import org.apache.commons.lang3.StringUtils;

public class MDFTipoRodadoConverter extends AbstractEnumConverter<MDFTipoRodado> {

	public MDFTipoRodadoConverter() {
		super(MDFTipoRodado.class);
	}
	@Override
	public MDFTipoRodado convertToEntityAttribute(String dbData) {
		try {
			// A one-character value such as "5" yields cod "5", which is still numeric, so
			// valueOfCodigo receives a single digit.
			String cod=StringUtils.substring(dbData, 0,2);
			if (StringUtils.isNumeric(cod)){
				return MDFTipoRodado.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
