/*
 * Spring Data JPA repository for JkawToken with Integer ids; tokens are found by token value alone
 * or by email and token together.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.JkawToken;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface JkawTokenRepository extends JpaRepository<JkawToken, Integer> {

    Optional<JkawToken> findByToken(String token);

    /**
     * Empty unless both the email and the token match the same row.
     */
    Optional<JkawToken> findByEmailAndToken(String email, String token);
}
