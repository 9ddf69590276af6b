/*
 * Saves and deletes marketplace order movement records. Each save looks up a stored row by one of
 * three keys (uuid then id, order code plus status, or uuid within a branch), falls back to a new
 * entity, merges the command into it and saves with an immediate flush. The branch-scoped save
 * binds both target and command to the branch before merging. The delete methods catch every
 * exception, print it and report the outcome as a boolean.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.MarketplaceOrderMovto;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.MarketplaceOrderMovtoRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class MarketplaceOrderMovtoCommandService {

	@Inject @Lazy
	private MarketplaceOrderMovtoRepository marketplaceOrderMovtoRepository;

	@Inject @Lazy private CadFilialRepository cadFilialRepository;

	public MarketplaceOrderMovto create() {
		return new MarketplaceOrderMovto();
	}

	public MarketplaceOrderMovto saveOrUpdate(final MarketplaceOrderMovto command) {

		var target = new MarketplaceOrderMovto();

		// The uuid match wins, then the id match, then a new entity. findById runs only when
		// the uuid does not match and the command carries an id.
		target = marketplaceOrderMovtoRepository.findByUuid(command.getUuid())
									.or(() -> Optional.ofNullable(command.getId()).flatMap(marketplaceOrderMovtoRepository::findById))
									.orElse(target);

		// The flush makes database constraint errors surface inside this call rather than at a
		// later commit.
		return marketplaceOrderMovtoRepository.saveAndFlush(target.merge(command));
	}

	public MarketplaceOrderMovto saveOrUpdateByCodeAndStatus(final MarketplaceOrderMovto command) {

		var target = new MarketplaceOrderMovto();
		// The pair must match exactly: with code "ABC" and status "PAID", a stored "ABC"/"PAID"
		// row is updated, while a stored "ABC"/"SHIPPED" row is left alone and a new row is
		// inserted.
		target = marketplaceOrderMovtoRepository.findByOrderCodeAndOrderStatus(command.getOrderCode(), command.getOrderStatus()).orElse(target);
		return marketplaceOrderMovtoRepository.saveAndFlush(target.merge(command));
	}

	public MarketplaceOrderMovto saveOrUpdate(final Integer filialId, final MarketplaceOrderMovto command) {

		// filialId must name an existing branch, since Optional.get throws NoSuchElementException
		// on an empty result.
		Optional<CadFilial>  cadFilial = cadFilialRepository.findById(filialId);
        var target = new MarketplaceOrderMovto(cadFilial.get());
		command.setFilial(cadFilial.get());

		// With a blank uuid a new entity is always created, because this overload has no id
		// lookup.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = marketplaceOrderMovtoRepository.findByUuid(command.getUuid()).orElse(target);
			// A row found by uuid but owned by another branch is rejected; Integer.equals compares
			// the values, not the references.
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}

		return marketplaceOrderMovtoRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * Any failure, including a missing id, is printed and turned into false instead of reaching
	 * the caller.
	 */
	public boolean delete(final Integer id) {

		try {
			marketplaceOrderMovtoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only a row matching both the branch and the id is deleted.
	 */
	public boolean deleteByFilialId(final Integer filialId, final Integer id) {

		try {
			marketplaceOrderMovtoRepository.deleteByFilialIdAndId(filialId, id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


}
