/*
 * Reads MDFTipoCarroceria from a column by its leading two-character code when that code is
 * numeric, otherwise by name through the parent.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoCarroceria;

import org.apache.commons.lang3.StringUtils;

public class MDFTipoCarroceriaConverter extends AbstractEnumConverter<MDFTipoCarroceria> {

	public MDFTipoCarroceriaConverter() {
		super(MDFTipoCarroceria.class);
	}
	@Override
	public MDFTipoCarroceria convertToEntityAttribute(String dbData) {
		try {
			// For "12X", cod is "12". A null value stays null and fails isNumeric, so the parent
			// then returns null.
			String cod=StringUtils.substring(dbData, 0,2);
			if (StringUtils.isNumeric(cod)){
				return MDFTipoCarroceria.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
