/*
 * Spring Data repository exposing only the inherited CRUD and paging operations for FatAliqissqn,
 * keyed by Integer and created lazily on first use.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.padrao.FatAliqissqn;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatAliqissqnRepository
    extends JpaRepository<FatAliqissqn, Integer> {}
