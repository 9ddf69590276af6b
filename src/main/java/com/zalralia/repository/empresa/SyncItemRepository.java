/*
 * JPA repository for sync items, with one derived finder that lists the items of a given system
 * table that are in a given sync status.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.SyncItem;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface SyncItemRepository extends JpaRepository<SyncItem, Integer> {
	
	 List<SyncItem> findByTabelaAndStatusSync( TabelasSistema tabela, StatusSync statusSync);

}
