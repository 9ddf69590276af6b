package com.zalralia.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.encrypt.Encryptors;
import org.springframework.security.crypto.encrypt.TextEncryptor;

/**
 * The TextEncryptor that CadFilialCommandService and NFConfigHolder inject to store and read the
 * branch's certificate password; its password and hex salt are settings.
 */
@Configuration
public class TextEncryptorConfig {

	@Bean
	public TextEncryptor textEncryptor(@Value("${zalralia.encryptor.password}") String password,
			@Value("${zalralia.encryptor.salt}") String salt) {
		return Encryptors.text(password, salt);
	}
}
