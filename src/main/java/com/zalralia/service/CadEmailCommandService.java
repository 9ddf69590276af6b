/*
 * Builds and stores outgoing e-mails (CadEmail) with their attachments. An e-mail is first saved
 * with its sender, subject and body. The recipient is then set on the returned entity, and each
 * existing file is stored as a CadArquivo linked through CadEmailAnexos; each link re-saves the
 * e-mail, which also persists the recipient. The fiscal-document variant attaches the
 * authorization XML, the printed document and any event files. Attachment failures are printed and
 * swallowed, so the caller still gets the saved e-mail.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.validadores.DFStringValidador;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadEmail;
import com.zalralia.domain.empresa.CadEmailAnexos;
import com.zalralia.domain.empresa.CadEmailAnexosPK;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.empresa.CadEmailAnexosRepository;
import com.zalralia.repository.empresa.CadEmailRepository;
import com.zalralia.utils.JkawFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadEmailCommandService {

	@Lazy
	@Inject
	private CadEmailRepository cadEmailRepository;

	@Lazy
	@Inject
	private CadEmailAnexosRepository cadEmailAnexosRepository;

	@Lazy
	@Inject
	private CadArquivoRepository cadArquivoRepository;

	@Lazy
	@Inject
	private Environment environment;

	@Inject
	private FatDoctoCQueryService fatDoctoCQueryService;

	@Inject
	private CadEmailQueryService cadEmailQueryService;

	public CadEmail create() {
		return new CadEmail();
	}

	public CadEmail saveOrUpdate(CadEmail command) {
		CadEmail target = new CadEmail();
		// Matching is by uuid only; a blank uuid always produces a new e-mail.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = cadEmailRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return cadEmailRepository.saveAndFlush(target.merge(command));
	}
	
	public CadEmail getCadEmail(String de,String para,String assunto, String texto,List<File> files) {
		CadEmail cadEmail = create();

		// The sender falls back to the spring.mail.username property, and then to the fixed
		// address, when blank.
		de = StringUtils.defaultIfBlank(de, environment.getProperty("spring.mail.username", "suporte@empresa.example"));
		
		DFStringValidador.email(de,"Remetente do email!");
		cadEmail.setDe(de);

		cadEmail.setAssunto(assunto);
		cadEmail.setTexto(texto);
		// The e-mail is saved before the recipient is set. The recipient reaches the database only
		// through the re-save in saveAnexoFile, so only when at least one existing file is
		// attached.
		cadEmail = saveOrUpdate(cadEmail);

		cadEmail.setPara(para);

		try {
			initEmail(cadEmail, files);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Recipient addresses are validated only after the e-mail and its attachments are already
		// stored. An invalid address throws from here with those rows in place.
		List<String> paraList = cadEmailQueryService.getParaList(cadEmail);
		paraList.forEach(paraEmail -> {
			DFStringValidador.email(paraEmail,"Destinatário do email!");
		});
		return cadEmail;
	}
	

	public CadEmail createDFEmailFromFatDoctoC(FatDoctoC fatDoctoC, String para) {

		if (StringUtils.isBlank(fatDoctoC.getNfexmldistribuicao()))
			throw new IllegalArgumentException("Atenção! XML de Autorização não encontrado! ");

		if (StringUtils.isBlank(para))
			throw new IllegalArgumentException("Destinatário do email não informado, verifique!");
		
		DFStringValidador.email(para,"Destinatário do email!");

		CadEmail cadEmail = create();

		Properties properties = JkawFileUtils.loadDefaults();

		// Sender precedence: email.default from the loaded defaults, then spring.mail.username,
		// then the fixed address.
		String de = StringUtils.defaultIfBlank(properties.getProperty("email.default"),
				environment.getProperty("spring.mail.username", "suporte@empresa.example"));
		DFStringValidador.email(de,"Remetente do email!");
		cadEmail.setDe(de);

		// Numbers are zero-padded. For example, document 123 and control 45 give "No.:00123" and
		// "Controle Nr:000045".
		cadEmail.setAssunto("NF-e XML/PDF No.:" + String.format("%05d", fatDoctoC.getNumeroDocto()) + " - "
				+ fatDoctoC.getFilial().getNomeFantasia() + " - Controle Nr:" + String.format("%06d", fatDoctoC.getControle()));

		cadEmail.setTexto(
				"Conforme definido no ajuste SINEF 11/08, clausula segunda inciso da legislacao da NF-e, segue em anexo arquivo XML referente NF-e");
		cadEmail = saveOrUpdate(cadEmail);

		cadEmail.setPara(para);

		List<File> eventos = new ArrayList<>();
		try {
			if (StringUtils.isNotBlank(fatDoctoC.getNfeeventos())) {
				// Any failure fetching or converting the event protocols yields an empty list, so
				// events never block the e-mail.
				eventos = Try
						.ofFailable(() -> fatDoctoCQueryService
								.getFilesFromEventos(fatDoctoCQueryService.getNFNotaConsultaRetorno(fatDoctoC).getProtocoloEvento()))
						.orElse(Arrays.asList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			ArrayList<File> anexos = new ArrayList<>();
			// Attachment order is the XML temp file, then the printed document (rendered for a
			// blank user), then the event files.
			anexos.add(FatDoctoCQueryService.getXmlNotaTmpFile(fatDoctoC.getNfexmldistribuicao()));
			anexos.add(fatDoctoCQueryService.printDFe(fatDoctoC.getControle().longValue(),
					Usuario.builder().usuario("").build()));
			if (eventos != null && !eventos.isEmpty() && eventos.size() > 0) {
				eventos.forEach(e -> {
					anexos.add(e);
				});
			}

			// initEmail runs only after the whole list is built. If building the XML file or the
			// printout throws, no attachment is stored at all.
			initEmail(cadEmail, anexos);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cadEmail;
	}

	public CadEmail createDFEmailFromFatDoctoC(FatDoctoC fatDoctoC) {
		// A missing cadastro or e-mail becomes "", which makes the main overload throw its "not
		// informed" IllegalArgumentException.
		return createDFEmailFromFatDoctoC(fatDoctoC,
				Try.ofFailable(() -> fatDoctoC.getCadCadastro().getEmail()).orElse(""));
	}

	public void initEmail(CadEmail cadEmail, List<File> files) throws IOException {
		// A null list, null entries and files that don't exist on disk are all skipped without
		// error.
		if (files == null)
			return;
		for (File anexo : files) {
			if (anexo != null && anexo.exists()) {
				saveAnexoFile(anexo, cadEmail);
			}
		}

	}

	public CadEmailAnexos saveAnexoFile(File selectedFile, CadEmail cadEmail) throws IOException {
		// The whole file is read into memory and stored with its bare name.
		CadArquivo cadArquivo = cadArquivoRepository
				.saveAndFlush(CadArquivo.builder().nome(selectedFile.getName())
						.arquivo(FileUtils.readFileToByteArray(selectedFile)).build());
		return cadEmailAnexosRepository.saveAndFlush(CadEmailAnexos.builder()
				.id(new CadEmailAnexosPK(cadEmailRepository.saveAndFlush(cadEmail), cadArquivo)).build());
	}

	public boolean delete(Integer id) {
		try {
			cadEmailRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
