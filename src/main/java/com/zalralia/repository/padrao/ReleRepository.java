/*
 * Spring Data JPA repository for Rele with Integer ids; findByCodigo returns the entity directly.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.Rele;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface ReleRepository extends JpaRepository<Rele, Integer> {

    /**
     * Returns null when no row has this codigo.
     */
    Rele findByCodigo(String codigo);
}
