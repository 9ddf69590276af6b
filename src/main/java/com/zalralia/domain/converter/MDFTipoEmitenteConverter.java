/*
 * Reads MDFTipoEmitente from a column by its first character when that character is a digit,
 * otherwise by name through the parent; any exception gives null.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoEmitente;

import org.apache.commons.lang3.StringUtils;

public class MDFTipoEmitenteConverter extends AbstractEnumConverter<MDFTipoEmitente> {

	public MDFTipoEmitenteConverter() {
		super(MDFTipoEmitente.class);
	}
	@Override
	public MDFTipoEmitente convertToEntityAttribute(String dbData) {
		try {
			// Only one character is taken, so "12" is looked up as "1".
			String cod=StringUtils.substring(dbData, 0,1);
			if (StringUtils.isNumeric(cod)){
				return MDFTipoEmitente.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
