/*
 * Gives Spring Data JPA access to CadAtendimento rows keyed by Integer, with a uuid lookup and the
 * highest protocolo used in a filial.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadAtendimento;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadAtendimentoRepository extends
		JpaRepository<CadAtendimento, Integer> {
	
	Optional<CadAtendimento> findByUuid(String uuid);
	
	/**
	 * MAX over no rows gives null. For a filial with no atendimentos the boxed Integer is null,
	 * not 0, so callers must check before doing arithmetic with it.
	 */
	@Query("SELECT MAX(c.protocolo) FROM CadAtendimento c WHERE c.filial.id=?1")
	Integer findMaxProtocoloByFilialId(Integer filialId);	

}
