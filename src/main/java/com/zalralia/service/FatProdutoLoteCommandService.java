/*
 * Builds and persists product batches (FatProdutoLote). create returns an unsaved batch dated
 * today, valid until the start of the same day next year, labelled with month and year, and given
 * the next control number for the product. Saves find the stored batch by uuid and merge into it.
 * The branch-scoped save rejects a uuid that belongs to another branch.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatProdutoLote;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatProdutoLoteRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoLoteCommandService {

	@Lazy
	@Inject
	private FatProdutoLoteRepository fatProdutoLoteRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	public FatProdutoLote create(CadFilial cadFilial, Integer produtoId) {
		FatProdutoLote produtoLote = new FatProdutoLote(cadFilial, produtoId);
		produtoLote.setDataFabricacao(new Date());
		produtoLote.setDataCertificacao(new Date());
		produtoLote.setDataValidade(
				Date.from(LocalDate.now().plusYears(1).atStartOfDay().atZone(java.time.ZoneId.systemDefault())
						.toInstant()));
		
		// The label is the manufacture date's two-digit month and year, separated by a slash.
		String lote = new SimpleDateFormat("MM/yy").format(produtoLote.getDataFabricacao());
		
		// adds a numeric suffix until the lote is unique for the product
		int sufixo = 0;
		// If the base label and base-1 already exist for this product, the loop tries base, then
		// base-1, and settles on base-2.
		do{
			produtoLote.setLote(sufixo > 0 ? lote+"-"+sufixo: lote);
			sufixo++;
		}while(fatProdutoLoteRepository.findByLoteAndFatProdutoId(produtoLote.getLote(), produtoId).isPresent());
		
		// A product without batches has no maximum, so its first control number is 1.
		produtoLote.setFatDoctoCControle(fatProdutoLoteRepository.maxControle(produtoId).orElse(0L) + 1);
		return produtoLote;
	}

	public Long deleteByProdutoId(Integer produtoId) {
		return fatProdutoLoteRepository.deleteByFatProdutoId(produtoId);
	}

	public List<FatProdutoLote> saveAll(List lotes) {
		return fatProdutoLoteRepository.saveAll(lotes);
	}

	public FatProdutoLote saveOrUpdate(FatProdutoLote command) {
		FatProdutoLote target = new FatProdutoLote();
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatProdutoLoteRepository.findByUuid(command.getUuid()).orElse(target);
		}
		return fatProdutoLoteRepository.saveAndFlush(target.merge(command));
	}

	public List<FatProdutoLote> saveOrUpdate(List<FatProdutoLote> list) {
		// Saves run in parallel, but map followed by collect keeps the results in input order.
		return list.parallelStream().map(fatProdutoLote -> saveOrUpdate(fatProdutoLote)).collect(Collectors.toList());
	}

	public FatProdutoLote saveOrUpdate(Integer filialId, FatProdutoLote command) {
		// The branch must exist, because get() throws otherwise.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatProdutoLote target = new FatProdutoLote(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = fatProdutoLoteRepository.findByUuid(command.getUuid()).orElse(target);
			if (!target.getFilial().getId().equals(filialId))
				throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return fatProdutoLoteRepository.saveAndFlush(target.merge(command));

	}

	/**
	 * Returns false instead of propagating when the delete throws.
	 */
	public boolean delete(Long id) {
		try {
			fatProdutoLoteRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
