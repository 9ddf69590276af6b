/*
 * Reads MDFUnidadeMedidaPesoBrutoCarga by its leading two-character code when numeric, otherwise
 * by name through the parent.
 */
package com.zalralia.domain.converter;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFUnidadeMedidaPesoBrutoCarga;

import org.apache.commons.lang3.StringUtils;

public class MDFUnidadeMedidaPesoBurtoCargaConverter extends AbstractEnumConverter<MDFUnidadeMedidaPesoBrutoCarga> {

	public MDFUnidadeMedidaPesoBurtoCargaConverter() {
		super(MDFUnidadeMedidaPesoBrutoCarga.class);
	}
	@Override
	public MDFUnidadeMedidaPesoBrutoCarga convertToEntityAttribute(String dbData) {
		try {
			// An exception thrown by valueOfCodigo or by the parent is caught below and reaches
			// the caller as null, as does an unmatched name.
			String cod=StringUtils.substring(dbData, 0,2);
			if (StringUtils.isNumeric(cod)){
				return MDFUnidadeMedidaPesoBrutoCarga.valueOfCodigo(cod);
			}else {
				return super.convertToEntityAttribute(dbData);
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
