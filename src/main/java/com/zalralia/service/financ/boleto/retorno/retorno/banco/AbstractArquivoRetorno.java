package com.zalralia.service.financ.boleto.retorno.retorno.banco;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jrimum.texgit.IFlatFile;
import org.jrimum.texgit.IRecord;
import org.jrimum.texgit.Record;
import org.jrimum.texgit.Texgit;

/**
 * A CNAB400 return file read through Texgit with a bank's layout: the header becomes the protocol
 * and each detail record ("Transacao") a transaction, in file order.
 */
public abstract class AbstractArquivoRetorno<P, T> {

	private final P protocolo;

	private final List<T> transacoes;

	/**
	 * Reads the lines of a return file. Blank lines, such as a trailing line break, are skipped. A
	 * line that matches no record of the layout, or a field that does not parse, throws.
	 */
	protected AbstractArquivoRetorno(String layout, List<String> linhas, Function<Record, P> header,
			Function<Record, T> transacao) throws IOException {
		IFlatFile<IRecord> flatFile;
		try (InputStream in = AbstractArquivoRetorno.class.getResourceAsStream(layout)) {
			flatFile = Texgit.createFlatFile(in);
		}

		flatFile.read(linhas.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList()));

		Collection<IRecord> records = flatFile.getRecords("Transacao");
		this.transacoes = (records == null) ? Collections.emptyList()
				: records.stream().map(record -> transacao.apply((Record) record)).collect(Collectors.toList());
		this.protocolo = header.apply((Record) flatFile.getRecord("Header"));
	}

	public P getProtocolo() {
		return protocolo;
	}

	public List<T> getTransacoes() {
		return transacoes;
	}
}
