/*
 * Looks up UsuarioSecret users by exact key, or pages them by a case-insensitive key substring,
 * with an option to leave out a list of ids.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.UsuarioSecret;

import java.io.Serializable;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface UsuarioSecretRepository extends JpaRepository<UsuarioSecret, Serializable>{
	UsuarioSecret findByUsuarioKey(String usuarioKey);
	
	Page<UsuarioSecret> findByUsuarioKeyContainingIgnoreCase(String usuarioKey, Pageable pageable);
	/**
	 * Ids in the list are kept out of the page; for example, search ad with list [1,2] returns
	 * matching users other than ids 1 and 2.
	 */
	Page<UsuarioSecret> findByUsuarioKeyContainingIgnoreCaseAndIdNotIn(String usuarioKey, List<Integer> roleAdminList, Pageable pageable);
}
