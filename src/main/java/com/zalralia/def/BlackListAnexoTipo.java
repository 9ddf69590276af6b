package com.zalralia.def;

/**
 * Stored by constant name (BlackListAnexos uses EnumType.STRING), so renaming a constant leaves
 * existing rows unreadable.
 */
public enum BlackListAnexoTipo {
	CONTRATO, CONTRATO_ASSINADO_LOCADOR, CONTRATO_ASSINADO_LOCATARIO;
}
