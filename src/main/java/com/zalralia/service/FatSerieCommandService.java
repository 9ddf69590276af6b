/*
 * Saves, deletes and bulk-imports series (FatSerie), either by uuid alone or scoped to a filial. A
 * save merges the command into the stored record found by uuid, or into a new one. sync wraps the
 * bulk import in a SyncItem that records whether the whole list was saved.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.padrao.FatSerieRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatSerieCommandService {
	
	@Lazy
	@Inject
	private FatSerieRepository fatSerieRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;	
	
	public FatSerie create() {
		return new FatSerie();
	}

	public FatSerie saveOrUpdate(FatSerie command) {
		
		FatSerie target = new FatSerie();
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatSerieRepository.findByUuid(command.getUuid()).orElse(target);
		}		
		
		return fatSerieRepository.saveAndFlush(target.merge(command)); 
	}

	/**
	 * An unknown filialId throws NoSuchElementException from get(), and a uuid owned by another
	 * filial raises IllegalArgumentException. The command's filial is always overwritten with the
	 * loaded one.
	 */
	public FatSerie saveOrUpdate(Integer filialId, FatSerie command) {
		
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);		
		
		FatSerie target = new FatSerie(cadFilial.get());
		
		command.setFilial(cadFilial.get());
		
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatSerieRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException ("Filial / Empresa  inválida"); 
			}
		}		
		
		return fatSerieRepository.saveAndFlush(target.merge(command)); 
	}
	
	/**
	 * A failure while deleting is printed and reported as false rather than thrown.
	 */
	public boolean delete(Integer id) {
		try {
			fatSerieRepository.deleteById(id); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public SyncItem sync(int filialId, List<FatSerie> list) {
		
		// The item starts in FALHA status with no sync time, so a failed import needs no further
		// change.
		SyncItem<?> syncItem = new SyncItem<>(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "","");
		
		boolean ok = saveOrUpdateSync(filialId, list);
		
		if (ok) {
			// Timestamp and SUCESSO are set only when every element saved without an exception.
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
					
		return syncItem;
	}	
	
	public boolean saveOrUpdateSync(int filialId, List<FatSerie> list) {
		try {
			// Saves run in parallel. The first exception ends the call with false, while series
			// already flushed remain stored.
			list.parallelStream().forEach(fatSerie -> {
				// The id is cleared so an existing series is matched only through its uuid.
				fatSerie.setId(null);
				saveOrUpdate(filialId, fatSerie);
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}	
}
