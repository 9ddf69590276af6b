/*
 * Reads MDFTipoProprietario by its first character when that character is a digit, otherwise by
 * name through the parent; exceptions give null.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoProprietario;

import org.apache.commons.lang3.StringUtils;

public class MDFTipoProprietarioConverter extends AbstractEnumConverter<MDFTipoProprietario> {

	public MDFTipoProprietarioConverter() {
		super(MDFTipoProprietario.class);
	}
	@Override
	public MDFTipoProprietario convertToEntityAttribute(String dbData) {
		try {
			// Empty input gives an empty cod, which isNumeric rejects, so the parent's name match
			// runs and returns null.
			String cod=StringUtils.substring(dbData, 0,1);
			if (StringUtils.isNumeric(cod)){
				return MDFTipoProprietario.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
