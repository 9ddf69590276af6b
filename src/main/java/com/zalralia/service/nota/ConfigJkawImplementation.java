/*
 * Builds the PKCS12 KeyStore for a branch's A1 certificate. It takes the stored certificate record
 * given at construction and mirrors its bytes into a file under the user's home, in a ".jkaw-api"
 * folder. It then loads that file with the password from getCertificadoSenha. The result also goes
 * into the inherited KEY_STORE_CERTIFICADO field, and the shared STOP_WATCH is replaced on each
 * load that gets past the file check. A missing record, a missing file or a failed load each end
 * in KeyStoreException.
 */
package com.zalralia.service.nota;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.StopWatch;

import lombok.SneakyThrows;

public class ConfigJkawImplementation extends ConfigJkaw{ 


	public ConfigJkawImplementation(CadFilial cadFilial, Optional<CadArquivo> cert) {
		super(cadFilial, cert);
	}

	@Override
	@SneakyThrows
	public KeyStore getCertificadoKeyStore() {

		String certificado = null;
		
		// With no stored certificate record there is nothing to write or load, so it fails before
		// touching the file system.
		if(!this.getCert().isPresent()) {
			STOP_WATCH.split();
			logger.info(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) + " Seg - Arquivo de certificado  não encontrado");
			throw new KeyStoreException("Nao foi possivel montar o KeyStore com a cadeia de certificados");
		} else {
			CadArquivo cadArquivo =this.getCert().get();
			
			// Example: for a record named "empresa.pfx" and home "/home/app" on a Unix-like
			// system, this gives "/home/app/.jkaw-api/empresa.pfx".
			certificado = System.getProperty("user.home") + File.separator + ".jkaw-api" + File.separator + cadArquivo.getNome();
			File file = new File(certificado);
			
			// The file is written when absent or when the stored bytes differ (a renewed certificate
			// under the same name).
			if (file!=null && (!file.exists() || !Arrays.equals(FileUtils.readFileToByteArray(file), cadArquivo.getArquivo()))) {
				
				// Commons IO creates missing parent folders here, so the first run also creates
				// ".jkaw-api".
				FileUtils.writeByteArrayToFile(file, cadArquivo.getArquivo());
			}
		}
		
		System.out.println("Tentando carregar arquivo de cert:" + certificado);
		
		File file = new File(certificado);
		// The path is checked again after the write step, and if it is still absent no load is
		// attempted.
		if (!file.exists()) {
			STOP_WATCH.split();
			logger.info(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) + " Seg - Arquivo de certificado:'" + file.getAbsolutePath() + "' não encontrado");
			throw new KeyStoreException("Nao foi possivel montar o KeyStore com a cadeia de certificados");
		}

		// The shared StopWatch is replaced and restarted, so elapsed times logged from here count
		// from the start of certificate configuration.
		STOP_WATCH = new StopWatch();
		STOP_WATCH.start();
		STOP_WATCH.split();
		logger.info(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) + " Seg - Configurando Certificado");
		

  	    STOP_WATCH.split();
		System.out.println("Escolhendo Certificado TIPO A1");
  	    STOP_WATCH.split();
		logger.info(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) + " Seg - Escolhendo Certificado TIPO A1");

		try {
			
			// The A1 file is read as PKCS#12, and a wrong password or corrupt bytes surface in
			// load and are rethrown below with the cause.
			KEY_STORE_CERTIFICADO = KeyStore.getInstance("PKCS12");
			InputStream certificadoStream = null;
			
			certificadoStream = new FileInputStream(certificado);
			try {

			KEY_STORE_CERTIFICADO.load(certificadoStream, getCertificadoSenha().toCharArray());
			} finally {
				// The inner finally closes the stream even when load throws.
				certificadoStream.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the inherited chain KeyStore field is cleared before the exception is
			// rethrown.
			KEY_STORE_CADEIA = null;
			throw new KeyStoreException("Nao foi possivel montar o KeyStore com a cadeia de certificados", e);
		}

		System.out.println("Finalizado Carregando Certificado:" + ALIAS_CERTIFICADO);
		STOP_WATCH.split();
		logger.info(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) + " Seg - Finalizado Carregando Certificado");
		System.err.println();
		System.err.println("#########################################################");
		System.err.println(" Suporte - suporte@exemplo.example ");
		System.err.println(" Alias Certificado: " + ALIAS_CERTIFICADO);
		System.err.println("#########################################################");
		System.err.println();
		// Returns the same instance now held in KEY_STORE_CERTIFICADO, so later readers of that
		// field see this load.
		return KEY_STORE_CERTIFICADO;
	}

	
}
