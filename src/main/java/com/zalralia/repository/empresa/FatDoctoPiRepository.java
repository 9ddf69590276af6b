/*
 * Spring Data JPA repository for FatDoctoPi rows, whose composite FatDoctoPiPK id embeds the
 * parent FatDoctoPc; queries reach that parent and its CadCadastro through the id.fatDoctoPc path.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatDoctoPc;
import com.zalralia.domain.empresa.FatDoctoPi;
import com.zalralia.domain.empresa.FatDoctoPiPK;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface FatDoctoPiRepository extends JpaRepository<FatDoctoPi, Integer> {
	
	/**
	 * Overload taking the composite key, separate from the inherited findById(Integer).
	 */
	Optional<FatDoctoPi> findById(FatDoctoPiPK id);
	
	public List<FatDoctoPi> findByIdFatDoctoPc(FatDoctoPc fatDoctoPc);
	
	/**
	 * GreaterThan is strict, so passing zero keeps only rows with a positive qtdePendente.
	 */
	List<FatDoctoPi> findByIdFatDoctoPcCadCadastroAndTipoAndQtdePendenteGreaterThan(CadCadastro cadCadastro, String tipo, BigDecimal bigDecimal);

}
