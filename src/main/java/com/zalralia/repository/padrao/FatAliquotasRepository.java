/*
 * Looks up FatAliquotas rates by uuid or by id, including a batch lookup that takes a list of ids.
 */
package com.zalralia.repository.padrao;

import com.zalralia.domain.padrao.FatAliquotas;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatAliquotasRepository extends JpaRepository<FatAliquotas, Integer> {

	Optional<FatAliquotas> findById(String id);
	Optional<FatAliquotas> findByUuid(String uuid);
	
	List<FatAliquotas> findByIdIn(List<String> ids);

}
