/*
 * Checks a verification token for an email. It is valid only when a matching row exists and was
 * issued no more than 24 hours ago.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.JkawToken;
import com.zalralia.repository.padrao.JkawTokenRepository;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class JkawTokenQueryService {

	@Lazy
	@Inject
	private JkawTokenRepository jkawTokenRepository;

	public Boolean isValidToken(String email, String verifToken) {
		Optional<JkawToken> token = jkawTokenRepository.findByEmailAndToken(
				email, verifToken);

		if (!token.isPresent())
			return false;

		// Example: issued at 10:00, a check at exactly 10:00 the next day is not after the limit
		// and passes; 10:01 fails. now() uses the system default zone.
		return LocalDateTime.now().isAfter(
				token.get().getIssueDate().plusHours(24)) ? false : true;
	}

}
