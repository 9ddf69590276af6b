/*
 * Builds Sicoob boleto PDFs for receivable installments with the jrimum Bopepo library.
 * emitirBoletos walks financRpList and calls listaDeBoletos for each installment. That method
 * assembles the account, the cedente, the payer and the title through the nova/novo factory
 * methods, then adds template texts and logo images. groupInPages renders each boleto with a
 * classpath PDF template chosen by opcaoImpressao, and mergeFilesInPages stacks the rendered pages
 * into one PDF written to a temp file. Agency, branch and city are captured once in the
 * constructor, while novoSacado overwrites cadastro on every call.
 */
package com.zalralia.service.financ.boleto;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.domain.padrao.FinancAgencia;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.service.financ.Res;
import com.zalralia.service.financ.ResIndex;
import com.zalralia.service.financ.StringArrayResourceBundle;
import com.zalralia.utils.Infokaw;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import lombok.Data;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.parametro.ParametroBancoob;
import org.jrimum.bopepo.pdf.Files;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.pessoa.CEP;
import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.pessoa.UnidadeFederativa;
import org.jrimum.domkee.banco.ParametrosBancariosMap;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.Modalidade;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;
import org.springframework.core.io.ClassPathResource;

@Data
public class GerarBoletosBcoSicoobImpl implements GerarBoletos{

	/**
	 * Names the template file loaded from /relatorios/boletos/ as "<value>.pdf". The value
	 * "BoletoReciboEntrega" also adds the receipt-stub fields in listaDeBoletos.
	 */
	private String opcaoImpressao;

	private List<FinancRp> financRpList;
	private String nossoNumeroFormatado="";
	private FinancCc financCc;
	private FinancAgencia ag;
	private CadFilial filial;
	private CadMun cidadeCedente;
	/**
	 * Holds the payer of the most recent novoSacado call, so it changes with each installment
	 * processed.
	 */
	private CadCadastro cadastro;
	private FatParameter fatParameter;
	
	/**
	 * The account must carry an agency and a branch, and the branch a municipality; each is
	 * dereferenced here, so a missing one throws NullPointerException at construction.
	 */
	public GerarBoletosBcoSicoobImpl(FinancCc fcc, List<FinancRp> financRpList, FatParameter fatParameter) {
		
		this.financCc = fcc;
		this.financRpList = financRpList;
		this.opcaoImpressao = this.financCc.getFrmPadraoBoleto();
		this.ag = this.financCc.getAgencia();
		this.filial = this.financCc.getCadFilial();
		this.cidadeCedente = this.filial.getCadMun();
		this.fatParameter = fatParameter;
	}

	private static File groupInPages(List<Boleto> boletos, String filePath, InputStream templatePersonalizado) {
	    // The viewer is seeded with the first boleto, so an empty list fails here. emitirBoletos
	    // always passes exactly one.
	    BoletoViewer boletoViewer = new BoletoViewer(boletos.get(0));
	    boletoViewer.setTemplate(templatePersonalizado);
	    List<byte[]> boletosEmBytes = new ArrayList(boletos.size());
	    for (Boleto bop : boletos) {
	      boletosEmBytes.add(boletoViewer.setBoleto(bop).getPdfAsByteArray());
	    }
	    try {
	      return Files.bytesToFile(filePath, mergeFilesInPages(boletosEmBytes));
	    } catch (Exception e) {
	      throw new IllegalStateException("Erro durante geração do PDF! Causado por " + e.getLocalizedMessage(), e);
	    } 
	  }

	@Override
	public Map<FinancRp, File> emitirBoletos() throws IOException{
		
		Map<FinancRp, File> m = new HashMap();
		for(FinancRp financRp:financRpList){
			Boleto boleto = listaDeBoletos(financRp);
	        // The ddMMyy prefix and the random UUID keep temp files from the same day or from
	        // parallel runs from overwriting each other.
	        String destFile = System.getProperty("java.io.tmpdir") + File.separator + "boletos-" + Infokaw.DatetoString(new Date(), "ddMMyy") + "-" + UUID.randomUUID() + ".pdf";
	        File boletosPorPagina;
	        // try-with-resources closes the template stream only after groupInPages has rendered
	        // with it. A blank opcaoImpressao or an unknown name yields a null stream.
	        try (InputStream template = getClass().getResourceAsStream("/relatorios/boletos/"+this.opcaoImpressao.trim()+".pdf")) {
	        	boletosPorPagina = groupInPages(Arrays.asList(new Boleto[] { boleto }), destFile, template);
	        }
	        m.put(financRp, boletosPorPagina);
		}
		return m;
	}

	
	@Override
	public Boleto listaDeBoletos(FinancRp financRp) {

		ContaBancaria contaBancaria = novaContaBancaria();
        Cedente cedente = novoCedente();
        Sacado sacado = novoSacado(financRp);
        // The document number is the invoice padded to 8 digits plus the installment padded to 2,
        // e.g. fatura 1234, parcela 3 gives "0000123403".
        Titulo titulo = novoTitulo(new Titulo(contaBancaria, sacado, cedente), String.format("%08d", financRp.getFatura())+String.format("%02d", financRp.getParcela()), financRp);
		Boleto boleto = novoBoleto(new Boleto(titulo), financRp);

		// Splits the cedente code before its last character to show it as a check digit, e.g.
		// agency 3069, dv 1, code "123456" gives "3069-1 / 12345-6".
		String agenciaCodigoCedente = this.ag.getCodigo()+"-"+this.ag.getDv()+" / "+StringUtils.left(this.financCc.getCodigoCedente(), this.financCc.getCodigoCedente().trim().length()-1)+"-"+StringUtils.right(this.financCc.getCodigoCedente(), 1);
		
		boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoCedente);
		boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoCedente);
		// The species boxes on both the receipt and the compensation slip show the default
		// currency from FatParameter.
		boleto.addTextosExtras("txtRsEspecie", this.fatParameter.getFinancmoedapadrao());
		boleto.addTextosExtras("txtFcEspecie", this.fatParameter.getFinancmoedapadrao());
		boleto.addTextosExtras("txtRsCedenteEndereco", this.filial.getEndereco().trim()+","+this.filial.getNumero().trim()+" - "+this.filial.getBairro()+" - "+this.cidadeCedente.getMunicipio().trim()+" "+this.cidadeCedente.getUf()+" - "+this.filial.getCep());
		java.awt.Image image = null;
		try {
			// The classpath logo is copied to a temp file, read whole and the file deleted. If that
			// fails the image stays null and the boleto is still built.
			File logo = copyToFile(new ClassPathResource("/images/logo_sicoob.jpg"));
			try {
				image = ImageIO.read(logo);
			} finally {
				logo.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only the BoletoReciboEntrega template has the txtRe fields, so they are filled just for
		// that option.
		if(this.opcaoImpressao.trim().equals("BoletoReciboEntrega")){
			boleto.addTextosExtras("txtReAgenciaCodigoCedente", agenciaCodigoCedente);
			boleto.addTextosExtras("txtReCodBanco", boleto.getTitulo().getContaBancaria().getBanco().getCodigoDeCompensacaoBACEN().getCodigoFormatado()+"-"+boleto.getTitulo().getContaBancaria().getBanco().getCodigoDeCompensacaoBACEN().getDigito());
			boleto.addTextosExtras("txtReDataVencimento", String.format("%1$te/%1$tm/%1$tY", boleto.getTitulo().getDataDoVencimento()));
			boleto.addTextosExtras("txtReDataProcessamento", String.format("%1$te/%1$tm/%1$tY", boleto.getTitulo().getDataDoDocumento()));
			boleto.addTextosExtras("txtReCedente", boleto.getTitulo().getCedente().getNome());
			boleto.addTextosExtras("txtReSacado", boleto.getTitulo().getSacado().getNome());
			boleto.addTextosExtras("txtReNumeroDocumento", boleto.getTitulo().getNumeroDoDocumento());
			// defaultIfBlank keeps a missing check digit from appending the text "null" to the
			// nosso número.
			boleto.addTextosExtras("txtReNossoNumero", boleto.getTitulo().getNossoNumero() + StringUtils.defaultIfBlank(boleto.getTitulo().getDigitoDoNossoNumero(), ""));
			boleto.addTextosExtras("txtReValorDocumento", String.format("%10.2f", boleto.getTitulo().getValor()));
			boleto.addTextosExtras("txtReLinhaDigitavel", boleto.getLinhaDigitavel().write());
			try {
				boleto.addImagensExtras("txtReLogoBanco", image);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		try {
			// The image may be null when loading the logo failed. Any exception here is printed
			// and the boleto is still returned.
			boleto.addImagensExtras("txtRsLogoBanco", image);
			boleto.addImagensExtras("txtFcLogoBanco", image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return boleto;
	}
	
	public File copyToFile(ClassPathResource resource) throws IOException {
		// The prefix is the full resource file name and the suffix is the extension without a dot,
		// so the temp name ends in "jpg" straight after random digits.
		File file = File.createTempFile(resource.getFilename(), FilenameUtils.getExtension(resource.getFilename()));
		FileUtils.copyInputStreamToFile(resource.getInputStream(), file);
		return file;
	}

	@Override
	public Boleto novoBoleto(Boleto boleto, FinancRp financRp) {
		
        boleto.setLocalPagamento("Pagavel em qualquer Banco ate o Vencimento.");
        boleto.setInstrucaoAoSacado(this.financCc.getInstrucaoSacado());
        
		StringArrayResourceBundle bundle = Res.bundle;
		
		// The daily interest is the monthly rate over 30 days on the total, e.g. 2% of 300.00
		// gives 6.00, then 0.20 per day. Each divide keeps the scale of the value being divided.
		// The fine line is set only when interest is positive.
		if( financRp.getPerJurosmora().movePointLeft(2).doubleValue() > 0.0D) {
			boleto.setInstrucao1(bundle.format(ResIndex.BOLETO_JUROS_DIARIO, new Object[] {
					String.format("%10.2f", financRp.getPerJurosmora()
							.multiply(financRp.getValorTotal())
							.divide(new BigDecimal(100), RoundingMode.HALF_UP)
							.divide(new BigDecimal(30), RoundingMode.HALF_UP)), String.format("%1$te/%1$tm/%1$tY", financRp.getVcto()) }));
			if( financRp.getPerMulta().movePointLeft(2).doubleValue() > 0.0D)
				boleto.setInstrucao2(bundle.format(ResIndex.BOLETO_MULTA, new Object[] {
						String.format("%5.2f", financRp.getPerMulta()),
						String.format("%10.2f", financRp.getPerMulta()
								.multiply(financRp.getValorTotal()).divide(new BigDecimal(100), RoundingMode.HALF_UP)) }));
		}
		// Protest days are formatted to width 2, so values of 100 or more widen the field rather
		// than being cut.
		if(this.financCc.getDiasProtesto().intValue() > 0)
			boleto.setInstrucao3(bundle.format(ResIndex.BOLETO_PROTESTO,
					new Object[] { String.format("%2d", this.financCc.getDiasProtesto()) }));
		// Any positive discount prints the balance due up to the due date. The discount amount
		// itself is not printed.
		if(financRp.getValorDesconto().compareTo(BigDecimal.ZERO) > 0){
			boleto.setInstrucao4(bundle.format(ResIndex.BOLETO_DESCONTO_ATE,
					new Object[] { String.format("%1$te/%1$tm/%1$tY", financRp.getVcto()),
							String.format("%10.2f", financRp.getValorSaldo()) }));
		}			

		return boleto;
	}

	@Override
	public Titulo novoTitulo(Titulo titulo, String numero, FinancRp financRp) {
		// Expects the due date's toString to have three dash-separated parts: year, month, day.
		// The month is reduced by one because Calendar months start at zero, and the time of day
		// stays at the current clock time.
		String[] sVcto = financRp.getVcto().toString().split("-");
		Calendar vcto = Calendar.getInstance();
		vcto.set(Integer.parseInt(sVcto[0]), Integer.parseInt(sVcto[1])-1, Integer.parseInt(sVcto[2]));
		titulo.setNumeroDoDocumento(numero);
		// The nosso número is the installment id zero-padded to 7 digits. An id above 7 digits is
		// printed in full.
		String nossoNumero =  String.format("%07d",financRp.getId());
		titulo.setNossoNumero(nossoNumero);
		// The check-digit input is agency code, then cedente code padded to 10, then nosso número
		// padded to 7. With a four-digit agency that is 21 digits, the length of the weight table.
		String calculeDv = this.ag.getCodigo()+String.format("%010d", Integer.parseInt(this.financCc.getCodigoCedente()))+ String.format("%07d", Integer.parseInt(nossoNumero));
		System.out.println("dv.:" + calculeDVModulo11(calculeDv));
		titulo.setDigitoDoNossoNumero(String.valueOf(calculeDVModulo11(calculeDv)));
		titulo.setValor(financRp.getValorTotal());
		titulo.setDataDoDocumento(financRp.getEmissao());
		titulo.setDataDoVencimento(vcto.getTime());
		titulo.setTipoDeDocumento(org.jrimum.domkee.banco.TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
		titulo.setAceite(Titulo.Aceite.N);
		titulo.setParametrosBancarios(
			new ParametrosBancariosMap(ParametroBancoob.NUMERO_DA_PARCELA,  financRp.getParcela()));
		return titulo;
	}

	@Override
	public Sacado novoSacado(FinancRp financRp) {
		
		this.cadastro = financRp.getCadastro();
		CadMun cidade = this.cadastro.getCadMun();
		
		// Individuals ("Fisica") are identified by CPF and everyone else by the federal
		// registration number.
		Sacado sacado = new Sacado(this.cadastro.getRazaoSocial(), (this.cadastro.getPessoa().equals("Fisica")) ? this.cadastro.getCpf() : this.cadastro.getInscricaoFederal());
		Endereco enderecoSac = new Endereco();
		enderecoSac.setUF(UnidadeFederativa.valueOfSigla(cidade.getUf()));
		enderecoSac.setLocalidade(cidade.getMunicipio());
		enderecoSac.setCep(new CEP(this.cadastro.getCep()));
		enderecoSac.setBairro(this.cadastro.getBairro());
		enderecoSac.setLogradouro(this.cadastro.getEndereco());
		enderecoSac.setNumero(this.cadastro.getNumero());
		sacado.addEndereco(enderecoSac);
		return sacado;
	}

	@Override
	public Cedente novoCedente() {
		
		return new Cedente(this.filial.getRazaoSocial(), this.filial.getInscricaoFederal());
	}

	@Override
	public ContaBancaria novaContaBancaria() {
		FinancBanco banco = this.financCc.getBanco();
		FinancAgencia ag = this.financCc.getAgencia();
		// tagBanco must equal a BancosSuportados constant name exactly, or Enum.valueOf throws
		// IllegalArgumentException.
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.valueOf(banco.getTagBanco()).create());
		contaBancaria.setModalidade(new Modalidade("01"));
		// The account number is the cedente code without its last character, which becomes the
		// account digit, e.g. "123456" gives 12345 and digit "6".
		contaBancaria.setNumeroDaConta(
				new NumeroDaConta(Integer.parseInt(StringUtils.left(this.financCc.getCodigoCedente(), this.financCc.getCodigoCedente().trim().length()-1)),StringUtils.right(this.financCc.getCodigoCedente(), 1)));
		contaBancaria.setCarteira(new Carteira(Integer.parseInt(this.financCc.getCarteiraCobranca())));
		contaBancaria.setAgencia(new Agencia(Integer.parseInt(ag.getCodigo()), ag.getDv()));
		
		return contaBancaria;
	}

	@Override
	public void mostreBoletoNaTela(File arquivoBoleto) {
	}


	/**
	 * @return the opcaoImpressao
	 */
	@Override
	public String getOpcaoImpressao() {
		return opcaoImpressao;
	}


	/**
	 * @param opcaoImpressao the opcaoImpressao to set
	 */
	@Override
	public void setOpcaoImpressao(String opcaoImpressao) {
		this.opcaoImpressao = opcaoImpressao;
	}

	/**
	 * Computes a modulo-11 check digit with the repeating weights 3, 1, 9, 7 applied left to
	 * right. Non-digit characters make parseInt throw, and input longer than 21 characters exceeds
	 * the weight table.
	 */
	public int calculeDVModulo11(String decValue) {
		int tval = 0;
		int peso = 0, i = 0;
		int[] value = new int[decValue.length()];
		int[] constante = { 3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3 };
		int soma = 0;
		int verificadorDigito = 0;

		for (i = 0; i < decValue.length(); i++) {
			value[i] = Integer.parseInt(decValue.charAt(i) + "");
			// Zero digits are skipped, which changes nothing since their product would be zero.
			if (value[i] > 0) {
				peso = value[i] * constante[i];
				soma = soma + peso;
			}
		}

		// Both branches give 11 minus the sum modulo 11, because a sum below 11 is its own
		// remainder. For example, sum 25 leaves remainder 3, so the digit is 8.
		if (soma < 11)
			verificadorDigito = (11 - soma);
		else {
			int resto = soma % 11;
			verificadorDigito = 11 - resto;
		}

		// Remainders 0 and 1 give 11 and 10, and both collapse to digit 0. For example, sum 22
		// gives 0.
		if (verificadorDigito > 9)
			verificadorDigito = 0;

		return verificadorDigito;
	}

	/**
	 * Places every page of every input PDF on default-size pages, stacking them upward from the
	 * bottom edge, because PDF y coordinates start at the bottom. A new page begins when the
	 * accumulated height would overflow.
	 */
	public static byte[] mergeFilesInPages(List<byte[]> pdfFilesAsByteArray) throws DocumentException, IOException {

		Document document = new Document();

		ByteArrayOutputStream byteOS = new ByteArrayOutputStream();

		PdfWriter writer = PdfWriter.getInstance(document, byteOS);
		document.open();
		
		PdfContentByte cb = writer.getDirectContent();
		float positionAnterior = 0;
		for (byte[] pdfFile : pdfFilesAsByteArray) {

			PdfReader reader = new PdfReader(pdfFile);

			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				float documentHeight = cb.getPdfDocument().getPageSize().getHeight();
				PdfImportedPage page = writer.getImportedPage(reader, i);
				float pagePosition = positionAnterior;
				
				// start a new page when the next boleto no longer fits below the previous one
				if (documentHeight - positionAnterior <= page.getHeight()) {
					document.newPage();
					positionAnterior = 0;
					pagePosition = 0;
				}
				
				cb.addTemplate(page, 0, pagePosition);
				// Accumulates the heights already placed, e.g. two 300-point slips on an 842-point
				// page sit at y 0 and 300.
				positionAnterior += page.getHeight();

			}
		}
		
		byteOS.flush();
		// Closing the document writes the final PDF structure into byteOS, so toByteArray must
		// come after close.
		document.close();

		byte[] arquivoEmBytes = byteOS.toByteArray();

		byteOS.close();

		return arquivoEmBytes;
	}
	
}
