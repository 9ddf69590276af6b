/*
 * Spring Data repository exposing only the inherited CRUD and paging operations for FatAliqirrf,
 * keyed by Integer and created lazily.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.padrao.FatAliqirrf;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatAliqirrfRepository
    extends JpaRepository<FatAliqirrf, Integer> {}
