package com.zalralia.def;

/**
 * Stored by constant name (BlackListAnexos uses EnumType.STRING), so renaming a constant leaves
 * existing rows unreadable.
 */
public enum BlackListAnexoStatus {
	CARREGADO, ASSINADO, ARQUIVADO;
}
