/*
 * Builds a Sicoob boleto remittance as text from a list of receivables, filling records defined by
 * a Texgit XML layout read from the classpath. gerarRemessa writes a file header and a batch
 * header, then for each receivable a P segment with the Q and R segments nested inside it, then
 * the batch and file trailers. The create methods share state through fields: the record and
 * in-batch counters, the running total, the current payer and city set by the loop for Q, and the
 * fine date set by P for R. For that reason P, Q and R must be built in that order.
 */
package com.zalralia.service.financ.boleto.remessa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.utils.Infokaw;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.jrimum.texgit.IFlatFile;
import org.jrimum.texgit.IRecord;
import org.jrimum.texgit.Texgit;
import org.springframework.core.io.ClassPathResource;

@Data
public class RemessaSicoob240Impl implements GerarArquivoRemessa{

	public static final String BANCO_SICOOB = "/xml/layouts/leiaute_remessa_sicoob_240.xml";

	/**
	 * Written by segment P as the day after the due date, and read by segment R for the same
	 * receivable.
	 */
	private Date dataMulta = null; 
	private final CadFilial filial;

	private List<FinancRp>financRpList;
	/**
	 * Payer and city of the receivable being written; the loop in gerarRemessa sets them because
	 * segment Q reads them from here rather than from its argument.
	 */
	private CadCadastro cadastroSacado;
	private CadMun cidadeSacado;
 	private final FinancCc contaCorrente;
	
	/**
	 * Sum of every receivable's total, written to the batch trailer.
	 */
	private BigDecimal totalTitulos;

	private int lote;
	/**
	 * Counts P, Q and R records within the batch, numbering them 1..3n for n receivables, while
	 * linha counts every record in the file.
	 */
	private int registroLote;
	private int linha;
	
	private String fileName;
	
	
	public RemessaSicoob240Impl(FinancCc contaCorrente, CadFilial cadFilial, List<FinancRp>financRpList){
		this.filial = cadFilial;
		this.contaCorrente = contaCorrente;
		this.financRpList = financRpList;
	}
	
	@Override
	public String gerarRemessa() throws IOException {
		
		IFlatFile<IRecord> flatFile;
		// The layout stream is closed once Texgit has parsed it; the flat file keeps the parsed
		// definitions.
		try (InputStream layout = new ClassPathResource(BANCO_SICOOB).getInputStream()) {
			flatFile = Texgit.createFlatFile(layout);
		}
		totalTitulos = BigDecimal.ZERO;				
		
		// The counters and total are reset on each call, so the same instance can generate again
		// without carrying numbers over.
		this.lote =1;
		this.registroLote=0;
		this.linha =0;
		flatFile.addRecord(createHeader(flatFile, ++linha));
		flatFile.addRecord(createHeaderLote(flatFile, ++linha));

		
		// An empty list still yields the header, the batch header and both trailers, with a zero
		// total.
		for(FinancRp financRp: financRpList) {
			
			// These fields must be set before segment Q is built, since Q reads the payer from
			// them; a receivable with no cadastro throws NullPointerException here.
			this.cadastroSacado = financRp.getCadastro();
			this.cidadeSacado = financRp.getCadastro().getCadMun();
			this.totalTitulos = this.totalTitulos.add(financRp.getValorTotal());
			// Java evaluates the receiver before the arguments, so P runs first (setting
			// dataMulta) and gets the lowest linha, then Q, then R; the first receivable uses 3, 4
			// and 5.
			flatFile.addRecord(this.createDetailSegmentoP(financRp, flatFile, ++linha)
							.addInnerRecord(this.createDetailSegmentoQ(financRp, flatFile, ++linha))
							.addInnerRecord(this.createDetailSegmentoR(financRp, flatFile, ++linha))	

			);
			
		}
		
		flatFile.addRecord(createTrailerLote(flatFile, ++linha));
		flatFile.addRecord(createTrailer(flatFile, ++linha));
		

		
		// The name is only stored here, not used to write anything: SICOOB, then day, month and
		// two-digit year, then _240.REM.
		fileName =  "SICOOB" + Infokaw.DatetoString(new Date(), "ddMMyy")+"_240.REM";		

		// Collectors.joining keeps list order even on a parallel stream, so lines stay in record
		// order, joined by LF with no trailing newline.
		return flatFile.write().parallelStream().collect(Collectors.joining("\n"));
	}
	
	
	@Override
	public IRecord createHeader(IFlatFile<IRecord> flatFile, int linha) {
		
		IRecord header = flatFile.createRecord("Header");
		header.setValue("Filler", "");
		// Only the digits of the branch's federal registration are kept.
		header.setValue("CPF_CNPJ", Infokaw.limpaStringNumerica(this.filial.getInscricaoFederal()));
		
		header.setValue("Agencia", this.contaCorrente.getAgencia().getCodigo());
		header.setValue("ContaCorrente", this.contaCorrente.getNumeroConta());
		header.setValue("DvContaCorrente", this.contaCorrente.getDv());
		
		header.setValue("DvAgConta", this.contaCorrente.getAgencia().getDv());
		// Padding to 30 and then taking the left 30 makes the name exactly 30 characters, cutting
		// longer ones.
		header.setValue("NomeCedente", StringUtils.left(String.format("%-30s", Infokaw.removeAcentosNormalizer(this.filial.getRazaoSocial().trim())),30));
		// The remittance sequence is taken from the current time as HHmmss, not from a stored
		// counter.
		header.setValue("SequenciaRemessa",Infokaw.DatetoString(new Date(), "HHmmss"));
		header.setValue("DataGravacao", new Date());
		header.setValue("HoraGravacao",Infokaw.DatetoString(new Date(), "HHmmss"));
		

		return header;
		
	}

	@Override
	public IRecord createHeaderLote(IFlatFile<IRecord> flatFile, int linha) {
		
		IRecord header = flatFile.createRecord("HeaderLote");
		header.setValue("Filler", "");
		// The batch number comes from the lote field, which gerarRemessa fixes at 1.
		header.setValue("SequenciaLote", lote);
		// The company inscription type is always 2, whatever the registration holds.
		header.setValue("TipoInscricaoEmpresa", "2");
		header.setValue("CPF_CNPJ", Infokaw.limpaStringNumerica(this.filial.getInscricaoFederal()));

		header.setValue("Agencia", this.contaCorrente.getAgencia().getCodigo());
		header.setValue("DvAgencia", this.contaCorrente.getAgencia().getDv());
		
		header.setValue("ContaCorrente", this.contaCorrente.getNumeroConta());
		header.setValue("DvContaCorrente", this.contaCorrente.getDv());
		

		header.setValue("NomeCedente", StringUtils.left(String.format("%-30s", Infokaw.removeAcentosNormalizer(this.filial.getRazaoSocial().trim())),30));
		header.setValue("SequenciaRemessa",Infokaw.DatetoString(new Date(), "HHmmss"));
		header.setValue("DataGravacao", new Date());

		
		return header;
		
	}
	@Override
	public IRecord createDetail(FinancRp financRp, IFlatFile<IRecord> flatFile,	int linha) {
		return null;
	}

	@Override
	public IRecord createDetailSegmentoP(FinancRp financRp, IFlatFile<IRecord> flatFile, int linha) {

		IRecord segmentoP = flatFile.createRecord("SegmentoP");
		segmentoP.setValue("Filler", "");
		segmentoP.setValue("SequenciaLote", this.lote);
		// The in-batch counter is shared with Q and R, so the three segments of a receivable get
		// consecutive numbers.
		segmentoP.setValue("SequenciaRegistroLote", ++registroLote);

		segmentoP.setValue("CodigoMovimentacao", "01");

		segmentoP.setValue("Agencia", this.contaCorrente.getAgencia().getCodigo());
		segmentoP.setValue("DvAgencia", this.contaCorrente.getAgencia().getDv());
		
		segmentoP.setValue("ContaCorrente", this.contaCorrente.getNumeroConta());
		segmentoP.setValue("DvContaCorrente", this.contaCorrente.getDv());	
		
		// DV do nosso numero: Agencia + CodigoCedente (10) + NossoNumero (7)
		String nossoNumero = String.format("%07d", financRp.getId());
		// With agency 3069, cedente 12345 and id 42 this gives 3069 + 0000012345 + 0000042, 21
		// digits, the longest that calculeDVModulo11's weight table accepts; codigoCedente must
		// parse as an int.
		String calculeDv = this.contaCorrente.getAgencia().getCodigo()+
				String.format("%010d", Integer.parseInt(this.contaCorrente.getCodigoCedente()))+
				String.format("%07d", Integer.parseInt(nossoNumero));
		
		System.out.println("Nosso Numero:" + (String.format("%07d", financRp.getId()))+calculeDVModulo11(calculeDv));		
		
		// The nosso número is the 7-digit id followed by the one check digit, so id 42 with check
		// 6 gives 00000426.
		segmentoP.setValue("NossoNumero", (String.format("%07d", financRp.getId()))+calculeDVModulo11(calculeDv));
		segmentoP.setValue("Parcela", String.format("%02d", financRp.getParcela()));
		// The invoice padded to 8 digits plus the 2-digit installment: invoice 1234, installment 3
		// gives 0000123403.
		segmentoP.setValue("SeuNumero", String.format("%08d", financRp.getFatura())+String.format("%02d", financRp.getParcela()));
		System.out.println("ValorTitulo"+financRp.getValorTotal().setScale(2));
		
		// juros/mora e multa a partir do dia seguinte ao vencimento
		Calendar vctoCalendar = Calendar.getInstance();
		// Adding one calendar day rolls over month ends, so a due date on a month's last day moves
		// to the first of the next month.
		vctoCalendar.setTime(new Date(financRp.getVcto().getTime()));
		vctoCalendar.add(Calendar.DATE, 1);
		Date vctoJurosMoraMulta = vctoCalendar.getTime();
		System.out.println(">>>>>>> vctoJurosMoraMulta"+vctoJurosMoraMulta);
		Date vcto = new Date( financRp.getVcto().getTime());
		this.dataMulta = vctoJurosMoraMulta;
		
		
		segmentoP.setValue("DataVcto", vcto );		

		System.out.println("DataVencimento = ["+segmentoP.getValue("DataVcto") + "], seq = [" + linha + "]");

		// setScale(2) with no rounding mode throws ArithmeticException if the total has more than
		// two nonzero decimals.
		segmentoP.setValue("ValorTitulo", financRp.getValorTotal().setScale(2));
		
		segmentoP.setValue("DataEmissao", financRp.getEmissao());
		segmentoP.setValue("DataMora", vctoJurosMoraMulta);
		
		// Daily interest is the monthly percentage times the value, over 100, over 30. Each divide
		// keeps the dividend's scale of four, so 3% on 150.00 gives 450.0000, then 4.5000, then
		// 0.1500, stored as 0.15.
		segmentoP.setValue("ValorMora", financRp.getPerJurosmora().
				setScale(2, RoundingMode.HALF_UP).multiply((financRp.getValorTotal().setScale(2, RoundingMode.HALF_UP))).
				divide(new BigDecimal(100).setScale(2, RoundingMode.HALF_UP), RoundingMode.HALF_UP)
				.divide(new BigDecimal(30).setScale(2, RoundingMode.HALF_UP), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
		// Discount type and date are filled only for a positive discount, using the due date,
		// while the value field is always written, zero included.
		if (financRp.getValorDesconto().compareTo(BigDecimal.ZERO)>0) {
			segmentoP.setValue("TipoDesconto", "1");
			segmentoP.setValue("DataDesconto", vcto);
		}
		segmentoP.setValue("ValorDesconto", financRp.getValorDesconto().setScale(2, RoundingMode.HALF_UP));
		segmentoP.setValue("ValorIOF", new BigDecimal(0).setScale(2, RoundingMode.HALF_UP));
		segmentoP.setValue("ValorAbatimento",  new BigDecimal(0).setScale(2, RoundingMode.HALF_UP));
		// The 11-digit id, a slash and the 2-digit installment, for example 00000000042/03.
		segmentoP.setValue("IdentificacaoInterna", ( String.format("%011d", financRp.getId())+"/"+String.format("%02d", financRp.getParcela())));
		// Protest code is 2 when the account's protest days exceed zero and 3 otherwise; a null
		// day count throws NullPointerException.
		segmentoP.setValue("Protesto", (this.contaCorrente.getDiasProtesto().intValue()>0?2:3));
		segmentoP.setValue("DiasProtesto", this.contaCorrente.getDiasProtesto());
		
		return segmentoP;
		
		
	}
	@Override
	public IRecord createDetailSegmentoQ(FinancRp financRp, IFlatFile<IRecord> flatFile,	int linha) {
		IRecord segmentoQ = flatFile.createRecord("SegmentoQ");
		segmentoQ.setValue("Filler", "");
		segmentoQ.setValue("SequenciaLote", this.lote);
		segmentoQ.setValue("SequenciaRegistroLote", ++registroLote);
		

		segmentoQ.setValue("CodigoMovimentacao", "01");
		// A pessoa equal to Fisica, ignoring case, selects type 1 with the CPF; any other value
		// selects type 2 with the federal registration.
		segmentoQ.setValue("TipoInscricaoPagador",this.cadastroSacado.getPessoa().equalsIgnoreCase("Fisica")?"1":"2");
		segmentoQ.setValue("CPF_CNPJPagador", Infokaw.limpaStringNumerica(this.cadastroSacado.getPessoa().equalsIgnoreCase("Fisica")?this.cadastroSacado.getCpf():this.cadastroSacado.getInscricaoFederal()));
		// The name is cut to 36 characters, then padded to 40.
		segmentoQ.setValue("NomePagador", String.format("%-40s", StringUtils.
				left(Infokaw.removeAcentosNormalizer(this.cadastroSacado.getRazaoSocial()), 36)));
		
		// Street and number are joined with a comma, then cut and padded to exactly 37 characters.
		segmentoQ.setValue("EnderecoPagador", String.format("%-37s", StringUtils.left(Infokaw.removeAcentosNormalizer(this.cadastroSacado.getEndereco().trim())+","+(this.cadastroSacado.getNumero().trim()),37)));
		segmentoQ.setValue("BairroPagador", String.format("%-15s", StringUtils.left(Infokaw.removeAcentosNormalizer(this.cadastroSacado.getBairro().trim()), 15)));
		segmentoQ.setValue("CEPPagador", Infokaw.limpaStringNumerica(this.cadastroSacado.getCep()).replace(" ","" ));
		// Padding to 15 means substring(0, 14) cannot fail and always yields 14 characters: SAO
		// PAULO becomes SAO PAULO followed by five spaces.
		segmentoQ.setValue("CidadePagador", String.format("%-15s", this.cidadeSacado.getMunicipio().trim()).substring(0, 14));

		segmentoQ.setValue("UFPagador", this.cidadeSacado.getUf());

		segmentoQ.write();

		
		return segmentoQ;
	}
	@Override
	public IRecord createDetailSegmentoR(FinancRp financRp, IFlatFile<IRecord> flatFile,	int linha) {
		
		IRecord segmentoR = flatFile.createRecord("SegmentoR");
		segmentoR.setValue("Filler", "");
		segmentoR.setValue("SequenciaLote", this.lote);
		segmentoR.setValue("SequenciaRegistroLote", ++registroLote);
		segmentoR.setValue("CodigoMovimentacao", "01");
				
		// Fine code 2, with the receivable's percentage and the date P stored in dataMulta;
		// building R before P would take the previous receivable's date, or null for the first.
		segmentoR.setValue("CodMulta", "2");
		segmentoR.setValue("DataMulta", this.dataMulta);
		// As with the title value, setScale(2) throws ArithmeticException if the percentage needs
		// rounding.
		segmentoR.setValue("Multa", financRp.getPerMulta().setScale(2));

		segmentoR.write();
		return segmentoR;


	}

	
	@Override
	public IRecord createTrailerLote(IFlatFile<IRecord> flatFile, int linha) {

		// The linha parameter is not read here: the count uses the linha field, which now equals
		// this trailer's own position. With two receivables it is 9, so QtdLotes receives 8.
		IRecord trailler = flatFile.createRecord("TraillerLote");
		trailler.setValue("Filler", "");
		trailler.setValue("SequenciaLote", this.lote);
		
		trailler.setValue("QtdLotes", this.linha-1);
		// The simple-collection count is the number of receivables, one per P/Q/R group, and its
		// value is the running total.
		trailler.setValue("QtdRegistrosCobSimples", financRpList.size());
		trailler.setValue("ValorTotalCobSimples", totalTitulos);

		trailler.setValue("QtdRegistrosCobVinculada", 0);
		trailler.setValue("ValorTotalCobVinculada", 0);

		trailler.setValue("QtdRegistrosCobCaucionada", 0);
		trailler.setValue("ValorTotalCobCaucionada", 0);

		trailler.setValue("QtdRegistrosCobDescontada", 0);
		trailler.setValue("ValorTotalCobDescontada", 0);

		
		return trailler;

	}
	@Override
	public IRecord createTrailer(IFlatFile<IRecord> flatFile, int linha) {
		IRecord trailler = flatFile.createRecord("Trailler");
		// One batch per file; the record count is this last record's position, for example 10 for
		// two receivables, made of 4 fixed records plus 3 per receivable.
		trailler.setValue("QtdLotes", 1);
		trailler.setValue("QtdRegistros", linha );
		
		return trailler;
		
	}
	
	
	/**
	 * Calcula o DV de Modulo 11
	 */
	public int calculeDVModulo11(String numero) {
		// Weights digits from the left by 3, 1, 9, 7 repeating. Input must be digits only (else
		// NumberFormatException) and at most 21 long (else ArrayIndexOutOfBoundsException).
		// Example: 999 gives 27+9+81 = 117, remainder 7, check 4; 12 gives 3+2 = 5, check 6.
		int dv=0;
		
		int[] values;
		values = new int[numero.length()];
		
		int[] constante;
		constante = new int[]{3,1,9,7,3,1,9,7,3,1,9,7,3,1,9,7,3,1,9,7,3};
		
		int i;
		int soma = 0;
		for(i=0; i<numero.length();i++) {
			values[i] = Integer.parseInt(numero.charAt(i)+"");
			// Skipping zero digits leaves the sum unchanged, since they would add zero.
			if (values[i] > 0)
				soma = soma + (values[i] * constante[i]);
		}
		// Below 11 the sum is its own remainder, so this branch gives the same result as the
		// modulo branch.
		if (soma < 11) {
			dv = 11 - soma;
		}else {
			int resto = soma % 11;
			//Se o resto da divisão for 0 ou 1, o DAC será 0, para os demais o DAC será 11 menos o resto da div
			dv = (11 - resto);
		}
		if (dv > 9)
			dv = 0;
		return dv;
	}




	@Override
	public List<FinancRp> getFinancRpList() {
		return financRpList;
	}


	@Override
	public void setFinancRpList(List<FinancRp> financRpList) {
		this.financRpList=financRpList;
	}


	
	@Override
	public void mostreArquivoNaTela(File arquivoRemessa) {
		int resposta = 0;
		String[] options = new String[] {"Abrir Arquivo Remessa", "Enviar Arquivo Remessa por E-Mail"};

		// Shows a modal dialog with no parent, preselecting the e-mail option; the returned index
		// matches options, or is -1 when the dialog is closed.
		resposta = JOptionPane.showOptionDialog(null
				, "Arquivo de remessa "+arquivoRemessa.getAbsolutePath()+"\nGerado com sucesso ! \n"+"Selecione uma das Opções"
				, "Boletos"
				, JOptionPane.DEFAULT_OPTION
				, JOptionPane.PLAIN_MESSAGE
				, null
				, options
				, options[1]);

		// Only index 0 acts, opening the file with the desktop's default application; any other
		// answer does nothing, and an open failure only prints the stack trace.
		switch (resposta) {
		case 0:
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(arquivoRemessa);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		}
	}




}
