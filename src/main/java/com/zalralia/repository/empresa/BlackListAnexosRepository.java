/*
 * Spring Data JPA repository for BlackListAnexos. Lookups go mainly by the codigo of the owning
 * BlackList, optionally narrowed by anexo status and tipo, and most filters come both as a full
 * list and as a page.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
import com.zalralia.domain.empresa.BlackListAnexos;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface BlackListAnexosRepository extends JpaRepository<BlackListAnexos, Integer> {

	List<BlackListAnexos> findByBlackListCodigo(String codigo);
	Page<BlackListAnexos> findByBlackListCodigo(String codigo, Pageable page);

	 /**
	  * codigo, anexoStatus and anexoTipo must all match. The page overload below applies the same
	  * filter.
	  */
	 List<BlackListAnexos> findByBlackListCodigoAndAnexoStatusAndAnexoTipo(String codigo, BlackListAnexoStatus anexoStatus, BlackListAnexoTipo anexoTipo);
	 Page<BlackListAnexos> findByBlackListCodigoAndAnexoStatusAndAnexoTipo(String codigo, BlackListAnexoStatus anexoStatus, BlackListAnexoTipo anexoTipo,
				Pageable page);

	 Page<BlackListAnexos> findByBlackListCodigoAndAnexoTipo(String codigo, BlackListAnexoTipo anexoTipo,
			Pageable page);

	Optional<BlackListAnexos> findByUuid(String string);

}
