/*
 * Spring Data JPA repository for FatDiretiva with Integer ids; it offers only the inherited
 * JpaRepository operations.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatDiretiva;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDiretivaRepository extends JpaRepository<FatDiretiva, Integer> {
}
