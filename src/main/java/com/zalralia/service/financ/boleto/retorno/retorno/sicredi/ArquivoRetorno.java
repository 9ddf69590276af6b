package com.zalralia.service.financ.boleto.retorno.retorno.sicredi;

import com.zalralia.service.financ.boleto.retorno.retorno.banco.AbstractArquivoRetorno;

import java.io.IOException;
import java.util.List;

/**
 * Sicredi CNAB400 return file read through Texgit with the layout /xml/layouts/leiaute_retorno_sicredi_400.xml: the header becomes the
 * Protocolo and each detail record (type 1) a TransacaoDeTitulo, in file order.
 */
public class ArquivoRetorno extends AbstractArquivoRetorno<Protocolo, TransacaoDeTitulo> {

	public static final String LAYOUT = "/xml/layouts/leiaute_retorno_sicredi_400.xml";

	private ArquivoRetorno(List<String> linhas) throws IOException {
		super(LAYOUT, linhas, Protocolo::new, TransacaoDeTitulo::new);
	}

	public static ArquivoRetorno newInstance(List<String> linhas) throws IOException {
		return new ArquivoRetorno(linhas);
	}
}
