/*
 * Stores uploaded contracts as attachments of a BlackList record and later produces signed copies
 * of them. uploadContrato saves the upload as a CadArquivo and links it as a CARREGADO CONTRATO
 * attachment. signLastContrato takes the newest such attachment by id and signs its bytes with the
 * certificate chain and private key from the branch's ConfigJkaw. It then saves the output as a
 * new CadArquivo, records it as an ASSINADO CONTRATO_ASSINADO_LOCADOR attachment and marks the
 * source ASSINADO. Every attachment write goes through saveOrUpdate, which finds the row to update
 * by id and then by uuid before merging and flushing.
 */
package com.zalralia.service;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.BlackListAnexos;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.repository.empresa.BlackListAnexosRepository;
import com.zalralia.service.nota.ConfigJkaw;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Lazy
@Service
public class BlackListAnexosCommandService {

	@Lazy
	@Inject
	private BlackListAnexosRepository blackListAnexosRepository;

	@Lazy
	@Inject
	private CadArquivoCommandService cadArquivoCommandService;

	@Inject
	private BlackListQueryService blackListQueryService;

	@Lazy
	@Inject
	private NFConfigHolder nfConfigHolder;

	/**
	 * Resolves the row to merge into in three steps: a fresh entity, then the row with the
	 * command's id when the id is positive and found, then the row with the command's uuid if one
	 * exists. A uuid match therefore overrides an id match, and an id of 0 with an unknown uuid
	 * saves a new row. The merged entity is flushed at once, so its generated id is available to
	 * the caller.
	 */
	public BlackListAnexos saveOrUpdate(BlackListAnexos command) {

		BlackListAnexos target = new BlackListAnexos();
		if (command.getId() > 0) {
			target = blackListAnexosRepository.findById(command.getId()).orElse(target);
		}

		Optional<BlackListAnexos> exists = blackListAnexosRepository.findByUuid(command.getUuid());
		if (exists.isPresent()) {
			target = exists.get();
		}

		return blackListAnexosRepository.saveAndFlush(target.merge(command));

	}
	/**
	 * Returns null when no BlackList has the uuid. Throws IllegalArgumentException, naming the
	 * codigo, when that BlackList has no CARREGADO CONTRATO attachment. Because the source is set
	 * to ASSINADO at the end, a second call fails the same way unless a new contract has been
	 * uploaded in between.
	 */
	public BlackListAnexos signLastContrato(int filialId, String userName, String blacklistUUID) throws IOException, GeneralSecurityException {
		Optional<BlackList> byUuid = blackListQueryService.getByUuid(blacklistUUID);
		
		if(byUuid.isPresent()) {
		
			ConfigJkaw config = nfConfigHolder.getConfig(filialId);

			AssinaDoctoService assinaDoctoService = new AssinaDoctoService();
			BouncyCastleProvider provider = new BouncyCastleProvider();
			// Registering the provider lets sign find it by name. If a provider with that name is
			// already installed, Security leaves the list unchanged.
			Security.addProvider(provider);
			
			// A page of one row sorted by id descending, so only the most recently inserted
			// CARREGADO CONTRATO is taken.
			BlackListAnexos anexo = blackListAnexosRepository
					.findByBlackListCodigoAndAnexoStatusAndAnexoTipo(byUuid.get().getCodigo(), BlackListAnexoStatus.CARREGADO, BlackListAnexoTipo.CONTRATO, 
							PageRequest.of(0, 1, Sort.Direction.DESC, "id")).stream().findFirst()
					.orElseThrow(() -> new IllegalArgumentException(String.format("Nenhum contrato encontrado p/ [%s]", byUuid.get().getCodigo())));
			CadArquivo cadArquivo = anexo.getCadArquivo();
			// Both work files share an epoch-second prefix inside a directory unique to this call,
			// which is removed once the signed bytes have been read.
			String defaultName = System.getProperty("user.home")
					+ File.separator + ".jkaw-api" + File.separator + "sign"
					+ File.separator + UUID.randomUUID()
					+ File.separator + LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond();
			String pathSrc = defaultName +"_"+cadArquivo.getNome();
			File file = new File(pathSrc);
			
			// The signed copy's file name, <seconds>_assinado_<nome>, later becomes the stored
			// name of the new CadArquivo.
			String pathDest = defaultName +"_assinado_"+ cadArquivo.getNome();
			File fileDest = new File(pathDest);
			
			// writeByteArrayToFile creates the missing parent directories, including the per-call
			// random one.
			if (file != null && !file.exists()) {
				FileUtils.writeByteArrayToFile(file, cadArquivo.getArquivo());
			}
			
			// Signs with a SHA-256 digest under the CMS standard. The location text is the
			// certificate's city and state joined by a dash, for example Campinas-SP.
			assinaDoctoService.sign(pathSrc, 
					pathDest, 
					config.getCertificadoKeyStore().getCertificateChain(config.getCertificadoAlias()), 
					config.getPrivateKey(), "SHA-256",  
					provider.getName(), PdfSigner.CryptoStandard.CMS, "Validade Jurídica", 
					config.getCidadeCertificado().concat("-").concat(config.getEstadoCertificado()),
					config.getCNPJCertificado(), 
		             null, null, null, 0, new Rectangle(230, 57, 150, 300), 2, 10, 
		             PdfSignatureAppearance.RenderingMode.DESCRIPTION, "sig", false);
			

			// The id is reset to 0 and the uuid is blanked before initializeUUID, which prepares
			// the entity to be saved as a new record.
			CadArquivo cadArquivoToSave = cadArquivoCommandService.create();
			
			cadArquivoToSave.setId(0);
			cadArquivoToSave.setUuid("");
			cadArquivoToSave.initializeUUID();
			
			// The bytes must be read before the call directory is deleted, because deleting the
			// parent directory removes both the source and the signed work files.
			cadArquivoToSave.setArquivo(Files.readAllBytes(fileDest.toPath()));
			FileUtils.deleteQuietly(file.getParentFile());
			cadArquivoToSave.setNome(fileDest.getName());
			cadArquivoToSave.setLogErro("ASSINADO BY: "+ userName + " - " + LocalDateTime.now());
			System.out.println("SALVAR ARQUIVO ASSINADO:"+ cadArquivoToSave.getUuid());
			cadArquivoToSave = cadArquivoCommandService.saveOrUpdate(cadArquivoToSave);
			// Marking the source ASSINADO keeps the next lookup for CARREGADO contracts from
			// signing the same file again.
			anexo.setAnexoStatus(BlackListAnexoStatus.ASSINADO);
			saveOrUpdate(anexo);
			BlackListAnexos anexoAssinado = new BlackListAnexos(0, byUuid.get(), cadArquivoToSave, 
					BlackListAnexoStatus.ASSINADO, BlackListAnexoTipo.CONTRATO_ASSINADO_LOCADOR, anexo.getUuid());
			return saveOrUpdate(anexoAssinado);
		}
		return null;
	}

	/**
	 * Stores an upload as a CARREGADO CONTRATO, the state signLastContrato looks for. The temp
	 * file is written even when no BlackList matches. Each upload uses its own temp directory,
	 * removed once the file has been read.
	 */
	public Optional<BlackListAnexos> uploadContrato(int filialId, String userName, String blacklistUUID, MultipartFile file) throws IOException {

		Optional<BlackList> byUuid = blackListQueryService.getByUuid(blacklistUUID);
		System.out.println("ENCONTRADO BLACKLIST["+ byUuid.isPresent() +"]");
		// keep only the base name so the client cannot write outside the temp directory
		String filename = FilenameUtils.getName(file.getOriginalFilename());
		byte[] bytes = file.getBytes();
		// createTempDirectory gives a fresh directory for each upload, so two uploads with the
		// same file name do not collide.
		String tmpPath = Files.createTempDirectory("upload").toString()+"/"+ filename;
		Files.write(Paths.get( tmpPath), bytes);	
		if (byUuid.isPresent()) {
	
				CadArquivo cadArquivo = cadArquivoCommandService.create();
				File tmpFile = new File(tmpPath);
				cadArquivo.setArquivo(Files.readAllBytes(tmpFile.toPath()));
				FileUtils.deleteQuietly(tmpFile.getParentFile());
				cadArquivo.setNome(tmpFile.getName());
				cadArquivo.setLogErro("UPLOAD BY: "+ userName + " - " + LocalDateTime.now());
				cadArquivo = cadArquivoCommandService.saveOrUpdate(cadArquivo);
	
				BlackListAnexos anexo = new BlackListAnexos(0, byUuid.get(), cadArquivo, BlackListAnexoStatus.CARREGADO, 
						BlackListAnexoTipo.CONTRATO, null);
				
			// The saved attachment is wrapped with ofNullable, so a null from saveOrUpdate yields
			// an empty result.
			return Optional.ofNullable(saveOrUpdate(anexo));
		}
		
		// When no BlackList matched, the temp directory is still removed here and the result is
		// empty.
		FileUtils.deleteQuietly(new File(tmpPath).getParentFile());
		return Optional.empty();

	}

	/**
	 * Any exception thrown by deleteById, including one for a null id, becomes false instead of
	 * propagating.
	 */
	public boolean delete(Integer id) {
		try {
			blackListAnexosRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
