package com.zalralia.service.financ.boleto.remessa;

import com.zalralia.domain.empresa.FinancRp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jrimum.texgit.FlatFile;
import org.jrimum.texgit.Record;

/**
 * Contract for writing a remittance file. gerarRemessa builds the whole file and returns its text.
 * Each create method builds one record, with linha as its 1-based position.
 */
public interface GerarArquivoRemessa{

	public String gerarRemessa() throws IOException;
	
	public Record createHeader(FlatFile<Record> flatFile, int linha);

	public Record createHeaderLote(FlatFile<Record> flatFile, int linha);

	public Record createDetail(FinancRp financRp, FlatFile<Record> flatFile, int linha);

	public Record createDetailSegmentoP(FinancRp financRp, FlatFile<Record> flatFile, int linha);

	public Record createDetailSegmentoQ(FinancRp financRp, FlatFile<Record> flatFile, int linha);

	public Record createDetailSegmentoR(FinancRp financRp, FlatFile<Record> flatFile, int linha);

	public Record createTrailer(FlatFile<Record> flatFile, int linha);

	public Record createTrailerLote(FlatFile<Record> flatFile, int linha);
	
	public List<FinancRp> getFinancRpList();

	public void setFinancRpList(List<FinancRp> financRpList);

	public void mostreArquivoNaTela(File arquivoRemessa);
}
