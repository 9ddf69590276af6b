/*
 * Looks up FatDoctoPi records, mainly those for one CadCadastro and type whose pending quantity is
 * greater than a threshold. Each match is prepared before it is returned. Its pending and attended
 * quantities are copied into the aux fields, and its FatDoctoPc gets its FatDoctoC header loaded
 * by control number. Its price comes from the FatDoctoI of that header and product.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatDoctoPc;
import com.zalralia.domain.empresa.FatDoctoPi;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatDoctoPiRepository;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoPiQueryService implements DefaultQueryService<FatDoctoPi, Integer> {

	@Lazy
	@Inject
	private FatDoctoPiRepository fatDoctoPiRepository;
	
	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;

	@Lazy
	@Inject
	private FatDoctoIRepository fatDoctoIRepository;

	@Override
	public FatDoctoPi getOne(Integer id) {
		return fatDoctoPiRepository.findById(id).orElse(null);
	}

	public Page<FatDoctoPi> lista(PageRequest pageRequest){
		return fatDoctoPiRepository.findAll(pageRequest);
	}

	public List<FatDoctoPi> findList(CadCadastro cadCadastro, String tipo, BigDecimal greaterThan) {
		return fatDoctoPiRepository.findByIdFatDoctoPcCadCadastroAndTipoAndQtdePendenteGreaterThan(cadCadastro, tipo, greaterThan)
				.parallelStream()
				.map(fatDoctoPi -> {
					fatDoctoPi.setQtdePendenteAux(fatDoctoPi.getQtdePendente());
					fatDoctoPi.setQtdeAtendidaAux(fatDoctoPi.getQtdeAtendida());
					fatDoctoPi.getId().getFatDoctoPc().setFatDoctoC(fatDoctoCRepository.findByControle(fatDoctoPi.getId().getFatDoctoPc().getFatDoctoCControle()));
					// The item key is the header plus the product. When that lookup fails, for
					// instance because an absent item makes Optional.get throw, the price becomes
					// zero.
					fatDoctoPi.setPreco(Try.ofFailable(() -> fatDoctoIRepository.findById(new FatDoctoIPK(fatDoctoPi.getId().getFatDoctoPc().getFatDoctoC(), fatDoctoPi.getId().getFatProduto())).get().getValorUnitarioLiquido()).orElse(BigDecimal.ZERO));
					return fatDoctoPi;
				})
				.sorted(Comparator.comparingLong(o -> o.getId().getFatDoctoPc().getFatDoctoC().getEmissao().getTime()))
				.collect(Collectors.toList());
	}

	/**
	 * Returns every item of one FatDoctoPc without the aux copies, header loading or price lookup
	 * done by findList.
	 */
	public List<FatDoctoPi> findItems(FatDoctoPc fatDoctoPc) {
		return fatDoctoPiRepository.findByIdFatDoctoPc(fatDoctoPc);
	}

}
