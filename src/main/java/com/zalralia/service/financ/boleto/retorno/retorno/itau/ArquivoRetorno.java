package com.zalralia.service.financ.boleto.retorno.retorno.itau;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jrimum.texgit.IFlatFile;
import org.jrimum.texgit.IRecord;
import org.jrimum.texgit.Record;
import org.jrimum.texgit.Texgit;

/**
 * Itaú CNAB400 return file read through Texgit with the layout /xml/layouts/leiaute_retorno_itau_400.xml: the header becomes the
 * Protocolo and each detail record (type 1) a TransacaoDeTitulo, in file order.
 */
public class ArquivoRetorno {

	public static final String LAYOUT = "/xml/layouts/leiaute_retorno_itau_400.xml";

	private final Protocolo protocolo;

	private final List<TransacaoDeTitulo> transacoes;

	private ArquivoRetorno(Protocolo protocolo, List<TransacaoDeTitulo> transacoes) {
		this.protocolo = protocolo;
		this.transacoes = transacoes;
	}

	/**
	 * Reads the lines of a return file. Blank lines, such as a trailing line break, are skipped. A
	 * line that matches no record of the layout, or a field that does not parse, throws.
	 */
	public static ArquivoRetorno newInstance(List<String> linhas) throws IOException {

		IFlatFile<IRecord> flatFile;
		try (InputStream layout = ArquivoRetorno.class.getResourceAsStream(LAYOUT)) {
			flatFile = Texgit.createFlatFile(layout);
		}

		flatFile.read(linhas.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList()));

		Collection<IRecord> records = flatFile.getRecords("Transacao");
		List<TransacaoDeTitulo> transacoes = (records == null) ? Collections.emptyList()
				: records.stream().map(record -> new TransacaoDeTitulo((Record) record)).collect(Collectors.toList());

		return new ArquivoRetorno(new Protocolo((Record) flatFile.getRecord("Header")), transacoes);
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public List<TransacaoDeTitulo> getTransacoes() {
		return transacoes;
	}

}
