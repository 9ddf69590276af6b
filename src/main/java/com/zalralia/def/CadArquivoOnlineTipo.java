package com.zalralia.def;

/**
 * Where the file is kept. Stored by constant name (CadArquivoOnline uses EnumType.STRING).
 */
public enum CadArquivoOnlineTipo {
	AMAZON_S3;
}
