/*
 * Defines the contract for building a bank remittance flat file from a list of receivables:
 * gerarRemessa drives the build and returns the text, and each create method builds one record
 * type from the flat file's loaded layout.
 */
package com.zalralia.service.financ.boleto.remessa;

import com.zalralia.domain.empresa.FinancRp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jrimum.texgit.IFlatFile;
import org.jrimum.texgit.IRecord;

public interface GerarArquivoRemessa{

	public String gerarRemessa() throws IOException;
	
	/**
	 * Each create method receives the flat file so its record is made from that layout, plus the
	 * running record number.
	 */
	public IRecord createHeader(IFlatFile<IRecord> flatFile, int linha);

	public IRecord createHeaderLote(IFlatFile<IRecord> flatFile, int linha);

	public IRecord createDetail(FinancRp financRp, IFlatFile<IRecord> flatFile, int linha);

	public IRecord createDetailSegmentoP(FinancRp financRp, IFlatFile<IRecord> flatFile, int linha);

	public IRecord createDetailSegmentoQ(FinancRp financRp, IFlatFile<IRecord> flatFile, int linha);

	public IRecord createDetailSegmentoR(FinancRp financRp, IFlatFile<IRecord> flatFile, int linha);

	public IRecord createTrailer(IFlatFile<IRecord> flatFile, int linha);

	public IRecord createTrailerLote(IFlatFile<IRecord> flatFile, int linha);
	
	public List<FinancRp> getFinancRpList();

	public void setFinancRpList(List<FinancRp> financRpList);

	public void mostreArquivoNaTela(File arquivoRemessa);
}
