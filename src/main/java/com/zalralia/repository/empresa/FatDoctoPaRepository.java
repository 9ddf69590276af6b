/*
 * Spring Data JPA repository for FatDoctoPa rows, reached either directly through
 * fatDoctoC.controle or through the FatDoctoPc parent via fatDoctoPc.fatDoctoC.controle. For each
 * path there is a count method and a matching find method, so a caller can size a result before
 * loading it.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoPa;
import com.zalralia.domain.empresa.FatDoctoPc;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDoctoPaRepository extends JpaRepository<FatDoctoPa, Integer> {

	@Override
	Optional<FatDoctoPa> findById(Integer id);
	
    public List<FatDoctoPa> findByFatDoctoPc(FatDoctoPc fatDoctoPc);
    public List<FatDoctoPa> findByFatDoctoC(FatDoctoC fatDocto);
    public long countByFatDoctoCControle(Long controle);
    public long countByFatDoctoPcFatDoctoCControle(Long controle);
    public List<FatDoctoPa> findByFatDoctoCControle(Long controle);
    public List<FatDoctoPa> findByFatDoctoPcFatDoctoCControle(Long controle);
}
