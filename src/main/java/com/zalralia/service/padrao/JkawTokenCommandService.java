package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.JkawToken;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.JkawTokenRepository;

import java.security.SecureRandom;

import javax.inject.Inject;

import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class JkawTokenCommandService {

	private static final SecureRandom RANDOM = new SecureRandom();

	private static final int MAX_SAVE_ATTEMPTS = 10;

	@Lazy
	@Inject
	private JkawTokenRepository jkawTokenRepository;

	public JkawToken create() {
		return new JkawToken();
	}

	public JkawToken saveToken(String email) {

		JkawToken jkawToken = null;
		int attempts = 0;
		// retries, a bounded number of times, until a 6-digit token is stored successfully
		do {
			
			// Digits only, from SecureRandom, so any value from 000000 to 999999, leading zeros
			// included. Any failed save, not only a clash, leads to another try, up to the limit.
			jkawToken = Try.ofFailable(() -> jkawTokenRepository
					.saveAndFlush(new JkawToken(email, RandomStringUtils
							.random(6, 0, 0, false, true, null, RANDOM)))).orElse(null);

		} while (jkawToken == null && ++attempts < MAX_SAVE_ATTEMPTS);

		if (jkawToken == null) {
			throw new IllegalStateException("Could not store a token");
		}

		return jkawToken;
	}

	/**
	 * Any exception gives false and is not rethrown.
	 */
	public boolean delete(Integer id) {
		try {
			jkawTokenRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
