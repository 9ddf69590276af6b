/*
 * Spring Data repository for FinancAnaliseCredito rows, looked up by Integer id, uuid or cadastro
 * id. Each lookup returns an empty Optional when no row matches.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FinancAnaliseCredito;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FinancAnaliseCreditoRepository extends JpaRepository<FinancAnaliseCredito, Integer> {

	public Optional<FinancAnaliseCredito> findByUuid(String uuid);
	public Optional<FinancAnaliseCredito> findByCadastroId(Integer cadastroId);
}
