/*
 * Reads MDFTipoTranportador by its first character when that character is a digit, otherwise by
 * name through the parent; exceptions give null.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoTranportador;

import org.apache.commons.lang3.StringUtils;

public class MDFTipoTranportadorConverter extends AbstractEnumConverter<MDFTipoTranportador> {

	public MDFTipoTranportadorConverter() {
		super(MDFTipoTranportador.class);
	}
	@Override
	public MDFTipoTranportador convertToEntityAttribute(String dbData) {
		try {
			// For "2ABC", cod is "2"; for a value starting with a letter, cod is that letter, and
			// lookup falls to the parent by name.
			String cod=StringUtils.substring(dbData, 0,1);
			if (StringUtils.isNumeric(cod)){
				return MDFTipoTranportador.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
