/*
 * Gives Empresa the inherited JpaRepository CRUD, paging and sorting, keyed by Integer, with no
 * query methods of its own.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.Empresa;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface EmpresaRepository extends JpaRepository<Empresa, Integer> {
}
