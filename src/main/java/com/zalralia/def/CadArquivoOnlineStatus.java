package com.zalralia.def;

/**
 * Stored by constant name (CadArquivoOnline uses EnumType.STRING). A deleted file keeps its row,
 * marked DELETED_FILE.
 */
public enum CadArquivoOnlineStatus {
	NEW_FILE, DELETED_FILE;
}
