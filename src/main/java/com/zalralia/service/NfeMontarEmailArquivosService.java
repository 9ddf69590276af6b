/*
 * Collects the fiscal notes of one branch issued in a date range, writes their XML files (and, on
 * request, rendered PDF documents) to temporary folders, zips them and sends the zips by email.
 * The date-based sendEmail loads either one page or every page of notes, then hands the list to
 * the list-based sendEmail. That method calls returnFiles, checks zip sizes and addresses, stores
 * and sends the email. returnFiles runs saveFiles in parallel, one note per call, and all calls
 * share one ScatterSample that gathers the PDF entries. Outcomes such as validation failures come
 * back as Portuguese status strings, while load and file errors are thrown.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe400.NotaFiscalChaveParser;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.domain.adapter.FatDoctoCProjectionToXml;
import com.zalralia.domain.empresa.CadEmail;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.nota.FaturaNFService;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ScatterSample;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

import lombok.Data;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Lazy
@Service
@Data
public class NfeMontarEmailArquivosService {

	/**
	 * Equals 26,214,400 bytes; each zip's length is compared against it before the email is
	 * stored.
	 */
	public static final int FILE_MAX_SIZE = 1024 * 1024 * 25;// 25 MB


	@Lazy @Inject private CadFilialQueryService cadFilialQueryService;
	@Lazy @Inject private NFConfigHolder nfConfigHolder;
	@Inject private FaturaNFService faturaNFService;
	@Inject private FatDoctoCQueryService fatDoctoCQueryService;
	@Inject private CadEmailCommandService cadEmailCommandService;
	@Inject private CadEmailQueryService cadEmailQueryService;
	
	/**
	 * A null or -1 page means every page is loaded and no page number goes into the zip name; for
	 * example, page 3 becomes the name part "_PAGINA_3_".
	 */
	public String sendEmail(Date dataInicialSelecao, Date dataFinalSelecao, boolean enviarPdfs, Integer pagina, Integer pageSize, int filialId, String de,
			String emails) throws Exception{
		List<FatDoctoCProjectionToXml> content;
		boolean paginaIsNull = pagina == null || pagina == -1;
		if (paginaIsNull) {
			content = getAllPages(dataInicialSelecao, dataFinalSelecao, pageSize, filialId);
		} else {
			content = getFatDoctoCProjectionToXmls(dataInicialSelecao, dataFinalSelecao, pageSize, pagina, filialId);
		}
		return sendEmail(content, dataInicialSelecao, dataFinalSelecao, enviarPdfs, (paginaIsNull ? null : pagina+""), filialId, de, emails);
	}

	/**
	 * Loads page 0 on the caller's thread to learn the total page count, then loads the rest. Only
	 * notes with status 100, 135 or 205 are queried.
	 */
	public List<FatDoctoCProjectionToXml> getAllPages(Date dataInicialSelecao, Date dataFinalSelecao, Integer pageSize, int filialId)  throws Exception {
		System.out.println("INICIANDO PROCESSO DE CARREGAMENTO DE LCTOS");
		List<FatDoctoCProjectionToXml> arquivos = new ArrayList<>();
		
		try {
			AtomicInteger atomicInteger = new AtomicInteger(0);
			Page<FatDoctoCProjectionToXml> firstPage = fatDoctoCQueryService
					.findByStatuslctoInAndEmissaoBetweenToXml(filialId, dataInicialSelecao, dataFinalSelecao,
							Arrays.asList(100, 135, 205), PageRequest.of(0, pageSize));

			arquivos.addAll(firstPage.getContent());
			// remaining pages are fetched in parallel and merged afterwards
			List<List<FatDoctoCProjectionToXml>> pages =
					IntStream.range(1, firstPage.getTotalPages()).parallel().mapToObj(i -> {
						// The counter counts pages started, not the page index, so with 4 pages
						// the messages run from 1/4 up to 3/4 in whatever order threads reach
						// them.
						int workDone = atomicInteger.incrementAndGet();
						String message =
						"RECUPERANDO PÁGINA(" + workDone +"/" + firstPage.getTotalPages() +")";
						System.out.println(message);
						List<FatDoctoCProjectionToXml> content = new ArrayList<>();
						try {
						content = getFatDoctoCProjectionToXmls(dataInicialSelecao, dataFinalSelecao, pageSize, i, filialId);
                } catch (Exception e1) {
                  // A failed page is logged, waits 30 s, and then fails the whole load, so no
                  // mail goes out without its notes. It is not retried.
                  System.out.println("ERRO NA PAGINA:(" + i +"): \n" +ExceptionUtils.getRootCauseMessage(e1));

                	try {
                  	Thread.sleep(30000);
                  } catch (InterruptedException e) {
	                  e.printStackTrace();
                  }
                	e1.printStackTrace();
                	// Only unchecked exceptions can come out of the page query, so this rethrow
                	// leaves the lambda and ends the parallel stream.
                	throw e1;
                }
						 return content;
					}).collect(Collectors.toList());
			pages.forEach(arquivos::addAll);
			return arquivos;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure is rethrown as a checked Exception with an empty message and the
			// original as its cause.
			throw new Exception("",e);
		}		
	}

	private List<FatDoctoCProjectionToXml> getFatDoctoCProjectionToXmls(Date dataInicialSelecao, Date dataFinalSelecao, Integer pageSize, int i, int filialId) {
		return fatDoctoCQueryService
				.findByStatuslctoInAndEmissaoBetweenToXml(filialId, dataInicialSelecao, dataFinalSelecao,
                  Arrays.asList(100, 135, 205), PageRequest.of(i, pageSize)).getContent();
	}	

	
	/**
	 * Returns a status string; the happy path returns the success text only after
	 * cadEmailQueryService.sendEmail completes.
	 */
	public String sendEmail(List<FatDoctoCProjectionToXml> arquivos, Date dataInicialSelecao, Date dataFinalSelecao, boolean enviarPdfs, String pagina,  int filialId, String de,
			String emails) throws Exception {
		CadFilial filial = cadFilialQueryService
      .getOne(filialId);
		String retorno="Email Enviado com sucesso";
		// Dates render with an unpadded day, two-digit month and four-digit year. The branch's
		// trade name is appended with no separator, and is left out if the branch is null.
		String assunto = "Arquivos XML/PDF do periodo:"+String.format("%1$te/%1$tm/%1$tY", dataInicialSelecao) + " a "+ String.format("%1$te/%1$tm/%1$tY", dataFinalSelecao) + (filial!=null?filial.getNomeFantasia() : "");
		String texto = "Segue em anexo Arquivo fiscais.";
		List<File> arquivosAnexos = returnFiles(arquivos, dataInicialSelecao, dataFinalSelecao, enviarPdfs, pagina, filial);
		// The else belongs to this if, so an empty attachment list only changes the status text
		// and processing goes on to the address checks.
		if (arquivosAnexos.size() > 0)
			for(File f: arquivosAnexos){
				if (f.length() > FILE_MAX_SIZE)
					return "Arquivo "+f.getName()+" maior que 25MB";
			}
			else
				retorno = "Nenhum arquivo encontrado.";
		if (StringUtils.isEmpty(de))
			return retorno = "Email remetente não pode ser vazio.";
		// Accepts letters, digits and + _ . - before the @ and at least one character after it;
		// "@x" fails, "a.b@x" passes.
		if (!de.matches("^[A-Za-z0-9+_.-]+@(.+)$"))
			return retorno = "Email remetente origem inválido.";

		CadEmail cadEmail =  cadEmailCommandService.getCadEmail(de, emails, assunto, texto, arquivosAnexos);
		// The zips are stored with the email, so the files themselves are deleted.
		arquivosAnexos.forEach(File::delete);
		// Recipients are checked as read back from the stored email, not from the raw emails
		// argument; any invalid one returns a message and nothing is sent.
		List<String> paraList = cadEmailQueryService.getParaList(cadEmail);

		if (paraList.size() == 0)
			return retorno = "Email destinatário não pode ser vazio.";
		for (String para : paraList)
			if (!para.matches("^[A-Za-z0-9+_.-]+@(.+)$"))
				return retorno = "Email destinatário inválido.";	
		cadEmailQueryService.sendEmail(cadEmail);
		return retorno;
	}	
	
	public List<File> returnFiles(List<FatDoctoCProjectionToXml> arquivos, Date dataInicialSelecao,
                                Date dataFinalSelecao, boolean enviarPdfs, String pagina, CadFilial filial) throws Exception {

		List<File> files = new ArrayList<>();
		// An empty list gives an empty result, which sendEmail reports as no files found.
		if (arquivos.isEmpty())
			return files;
		String periodo = "";
		try {
			if (dataInicialSelecao != null && dataFinalSelecao != null) {
				// Each date is written as day (unpadded), two-digit month and four-digit year with
				// no separators, and the two dates are joined by an underscore. Without both
				// dates, an upper-case 32-character UUID without hyphens is used. A formatting
				// failure is swallowed and leaves the period empty.
				periodo = (String.format("%1$te%1$tm%1$tY", dataInicialSelecao) + "_");
				periodo = periodo + (String.format("%1$te%1$tm%1$tY", dataFinalSelecao));
			} else
				periodo = UUID.randomUUID().toString().toUpperCase().replaceAll("-", "");
		} catch (Exception e) {
		}
		try {
			// A random UUID keeps the folders of concurrent runs apart. The literal "xml" in
			// "_xmls" is what later path replacements turn into "pdf".
			File pasta = new File(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+ UUID.randomUUID().toString() + "_xmls" + periodo);
			int reg = 0;
			if (!pasta.exists())
				pasta.mkdir();
			ScatterSample scatterSamplePdf = new ScatterSample();//PDFS
			// All saveFiles calls share one folder and one ScatterSample. A failure in any note
			// surfaces as a RuntimeException and aborts the whole run through the outer catch.
			arquivos
				.parallelStream()
				.forEach(fatDoctoC -> saveFiles(fatDoctoC, pasta,  scatterSamplePdf, enviarPdfs));
			// The zip goes to the user's home directory, not the temp folder. This line needs a
			// non-null branch, and spaces in its name become underscores.
			File zipFileName = new File(System.getProperty("user.home") + File.separator + UUID.randomUUID() + "_xml_"
					+ filial.getNomeFantasia().replace(" ", "_") + "_" + periodo
					+ (StringUtils.isNotBlank(pagina)?"_PAGINA_" +pagina +"_":"")+".zip");
			System.out.println(pasta.getCanonicalPath() + "\n" + zipFileName.getCanonicalPath());
			Infokaw.zipArq(pasta.getCanonicalPath(), zipFileName.getCanonicalPath());					

			files.add(zipFileName);
			if (enviarPdfs) {
				try {
					// Replacing "xml" turns "_xml_" into "_pdf_", so the PDF zip sits next to the
					// XML zip.
					File zipPdfFile = new File(zipFileName.getAbsolutePath().replaceAll("xml", "pdf"));
					FileUtils.touch(new File(zipFileName.getAbsolutePath().replaceAll("xml", "pdf")));
					ZipArchiveOutputStream zos = new ZipArchiveOutputStream(zipPdfFile);
					try {
						zos.setEncoding("UTF-8");
						// Writes every PDF entry the parallel saveFiles calls registered; their
						// suppliers read the PDF files, so the PDF folder must still exist here.
						scatterSamplePdf.writeTo(zos);
					} finally {
						zos.close();
					}
					files.add(zipPdfFile);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			deleteDir(pasta);
			// saveFiles writes PDFs into a sibling folder whose path swaps "xml" for "pdf", so
			// this removes that folder once the PDF zip is written.
			deleteDir(new File(pasta.getAbsolutePath().replaceAll("xml", "pdf")));

			return files;
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("", e);
		}
	}	
	
	/**
	 * Handles one note: writes its event files and XML into the folder and, when PDFs are wanted,
	 * renders a PDF and registers it with the shared ScatterSample.
	 */
	private void saveFiles(FatDoctoCProjectionToXml lcto, File pasta, ScatterSample scatterSamplePdf, boolean enviarPdfs) {
		
		try {
			String chave = lcto.getNfechaveacesso();
			NotaFiscalChaveParser notaFiscalChaveParser = new NotaFiscalChaveParser(chave);
			// Named from the access key and lower-cased model, for example "<chave>-nfe.xml".
			File xmlFileName = new File(pasta, chave + "-" + notaFiscalChaveParser.getModelo().name().toLowerCase() + ".xml");

			// Statuses above 100 (135 or 205 here) get event files. The stored events text is
			// tried first. If parsing or extraction fails, the note is queried online, followed by
			// a 2.5 s pause, and a second failure is swallowed so the XML is still written.
			if (lcto.getStatuslcto() > 100) {
				NFNotaConsultaRetorno consultaNFe = null;
				ConfigJkaw config = nfConfigHolder.getConfig(1);
				try{
					// The "&null;" entity is stripped before parsing.
					consultaNFe = new DFPersister(false).read(NFNotaConsultaRetorno.class, lcto.getNfeeventos().replaceAll("&null;", ""));
					fatDoctoCQueryService.getFilesFromEventos(pasta, consultaNFe.getProtocoloEvento());
				}catch (Exception e) {
					try {
						String s = faturaNFService.consultaNFeAsString(config, chave);
						System.out.println(s);
						consultaNFe = new DFPersister(false).read(NFNotaConsultaRetorno.class, s.replaceAll("&null;", ""));
						System.out.println(consultaNFe);
						Thread.sleep(2500);
						fatDoctoCQueryService.getFilesFromEventos(pasta, consultaNFe.getProtocoloEvento());
					} catch (Exception e1) {
					}
				}
			}

			
			FileUtils.touch(xmlFileName);
			boolean isExecutable = Files.isExecutable(Paths.get(xmlFileName.getAbsolutePath()));
			
			boolean isReadable = Files.isReadable(Paths.get(xmlFileName.getAbsolutePath()));
			boolean isWritable = Files.isWritable(Paths.get(xmlFileName.getAbsolutePath()));
			// On Unix the file is limited to owner read/write before any content is written.
			if (SystemUtils.IS_OS_UNIX)
				Files.setPosixFilePermissions(xmlFileName.toPath(), PosixFilePermissions.fromString("rw-------"));
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(xmlFileName), StandardCharsets.UTF_8)) {
				writer.write(lcto.getNfexmldistribuicao());
				writer.flush();
			}
			// Without PDFs the note ends here with only its XML and event files.
			if (!enviarPdfs)
				return;
			// These default templates are replaced per model below; each replaced stream is closed
			// before the swap.
			InputStream danfe = new ClassPathResource("/relatorios/jasper/danfe1.jasper").getInputStream();
			InputStream danfeSubReport = new ClassPathResource("/relatorios/jasper/DANFE_subreport1.jasper").getInputStream();
			String recordPath = "/nfeProc/NFe/infNFe/det";
			Map parametros = new HashMap<>();

			// QR-code parameters are read back from the XML just written. A failure is only
			// printed, so the PDF is still rendered.
			if (notaFiscalChaveParser.getModelo().equals(DFModelo.NFCE)) {
				danfe.close();
				danfe = new ClassPathResource("/relatorios/jasper/DANFCE.jasper").getInputStream();
				try {
					FatDoctoCQueryService.saveQRCode(
							new DFPersister(false).read(NFNotaProcessada.class, xmlFileName), parametros);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// CTe uses its own template, record path and four subreport streams passed as
			// parameters, which the finally block closes after filling.
			if (notaFiscalChaveParser.getModelo().equals(DFModelo.CTE)) {
				danfe.close();
				danfe = new ClassPathResource("/relatorios/jasper/dacte_retrato.jasper").getInputStream();
				recordPath = "/cteProc/CTe/infCte/ide";
				parametros.put("SUBREPORT_TPMED",
						new ClassPathResource("/relatorios/jasper/dacteSubTpMed.jasper").getInputStream());
				parametros.put("SUBREPORT_SUBCOMP",
						new ClassPathResource("/relatorios/jasper/dacteSubComp.jasper").getInputStream());
				parametros.put("SUBREPORT_CHAVE",
						new ClassPathResource("/relatorios/jasper/dacteChave.jasper").getInputStream());
				parametros.put("SUBREPORT_CHAVENF",
						new ClassPathResource("/relatorios/jasper/dacteChaveNF.jasper").getInputStream());
			} else if (notaFiscalChaveParser.getModelo().equals(DFModelo.MDFE)) {
				danfe.close();
				danfe = new ClassPathResource("/relatorios/jasper/DAMDFE.jasper").getInputStream();
				recordPath = "/mdfeProc/MDFe";
			} else if (notaFiscalChaveParser.getModelo().equals(DFModelo.CTeOS)) {
			}

			Optional<File> file = fatDoctoCQueryService.getLogoPadrao(Optional.empty());
			if (!file.isPresent())
				file = Optional.of(
						new File(Infokaw.getUserPath() + ".jkaw-upgrade/images/jkx-256px.png"));
			parametros.put("LOGOTIPO", (file.isPresent())?file.get().getAbsolutePath():null);

			// For CTe the subreport directory is the classpath folder path; for other models it is
			// the compiled DANFE subreport stream.
			parametros.put("SUBREPORT_DIR", (notaFiscalChaveParser.getModelo().equals(DFModelo.CTE))
					? new ClassPathResource("/relatorios/jasper/").getPath() : danfeSubReport);

			// Swaps "xml" everywhere in the path, so both the "_xmls" folder and the ".xml"
			// extension change, for example "…_xmls…/<chave>-nfe.pdf".
			String pdfFileName = xmlFileName.getAbsolutePath().replaceAll("xml", "pdf");

			// Report rows are the nodes at the record path of the XML written above, such as the
			// det items of an NFe.
			JRXmlDataSource jRXmlDataSource = new JRXmlDataSource(FileUtils
					.getFile(xmlFileName.getAbsolutePath()), recordPath);
			JasperPrint impressao;
			try {
				// Template and subreport streams are closed whether filling succeeds or fails.
				impressao = JasperFillManager.fillReport(danfe, parametros, jRXmlDataSource);
			} finally {
				danfe.close();
				danfeSubReport.close();
				for (Object v : parametros.values())
					if (v instanceof InputStream)
						((InputStream) v).close();
			}

			File pdfFile = new File(pdfFileName);
			if (!pdfFile.exists()) {
				// The first PDF of a run creates the sibling "pdf" folder.
				Files.createDirectories(Paths.get(pdfFile.getParentFile().getAbsolutePath()));
			}
			FileUtils.touch(pdfFile);
			JasperExportManager.exportReportToPdfFile(impressao, pdfFileName);
			 
 			// The supplier reads the PDF bytes only when called and returns null if reading fails.
 			scatterSamplePdf.addEntry(scatterSamplePdf.createZipArchiveEntry(pdfFile.getName()), () -> {
				try {
					return new ByteArrayInputStream(FileUtils.readFileToByteArray(pdfFile));
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			});
		} catch (Exception e) {
			e.printStackTrace();
			// The forEach lambda cannot throw checked exceptions, so every failure is wrapped
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, returning false. A
	 * path that does not exist also returns false.
	 */
	public boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}	
	
	
}
