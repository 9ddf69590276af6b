/*
 * Read-only queries over directives, their rules and each rule's property names, all delegated to
 * three repositories. The paged rule queries replace the caller's sort with id then descricao, and
 * they fill each returned rule's property list through getPropriedadesAsList, which in turn relies
 * on getRegraPropriedades. The Sort-based getRegras returns rules without filling their
 * properties.
 */
package com.zalralia.service.padrao;

import com.zalralia.domain.padrao.FatDiretiva;
import com.zalralia.domain.padrao.FatDiretivaRegra;
import com.zalralia.domain.padrao.FatDiretivaRegraPropriedade;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.FatDiretivaRegraPropriedadeRepository;
import com.zalralia.repository.padrao.FatDiretivaRegraRepository;
import com.zalralia.repository.padrao.FatDiretivaRepository;
import com.zalralia.service.DefaultQueryService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service @Lazy public class DiretivaQueryService implements DefaultQueryService<Optional<FatDiretiva>, Integer> {

    @Lazy @Inject private FatDiretivaRepository fatDiretivaRepository;

    @Lazy @Inject private FatDiretivaRegraRepository fatDiretivaRegraRepository;

    @Lazy @Inject private FatDiretivaRegraPropriedadeRepository fatDiretivaRegraPropriedadeRepository;

    @Override
    public Optional<FatDiretiva> getOne(Integer id) {
        // Returns an empty Optional when no directive has this id.
        return fatDiretivaRepository.findById(id);
    }

    public List<FatDiretiva> diretivas() {
        return this.fatDiretivaRepository.findAll();
    }

    public List<FatDiretivaRegra> getRegras(int diretivaId, Sort sort) {
        return this.fatDiretivaRegraRepository.findByIdFatDiretivaId(diretivaId, sort);
    }

    public Page<FatDiretivaRegra> getRegras(int diretivaId, PageRequest pageRequest) {

        // Only the page number and size survive from the caller's request; its sort is discarded.
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
                Sort.by(new String[]{"id", "descricao"}));
        final Page<FatDiretivaRegra> pageRegras =
                this.fatDiretivaRegraRepository.findByIdFatDiretivaId(diretivaId, pageRequest);
        // Properties are loaded with one repository query per rule, run in parallel over the page
        // content.
        pageRegras.getContent().parallelStream().forEach(fatDiretivaRegra -> {
            fatDiretivaRegra.setPropriedades(
                    getPropriedadesAsList(fatDiretivaRegra.getId().getFatDiretivaId(), fatDiretivaRegra.getId().getId()));
        });
        return pageRegras;
    }

    public Page<FatDiretivaRegra> getRegras(int diretivaId, String search, PageRequest pageRequest) {
        // A numeric search first tries an exact rule-id match; on success the result is a
        // single-element page without the caller's paging.
        if (StringUtils.isNumeric(search)) {
            // Digit strings too large for an Integer, such as "99999999999", fail in
            // Integer.valueOf and become an empty result, so the search falls through to the
            // description match.
            Optional<FatDiretivaRegra> regra = Try
                    .ofFailable(() -> this.fatDiretivaRegraRepository
                            .findByIdFatDiretivaIdAndIdId(diretivaId, Integer.valueOf(search)))
                    .orElse(Optional.empty());
            if (regra.isPresent()) {
                regra.get().setPropriedades(
                        getPropriedadesAsList(regra.get().getId().getFatDiretivaId(), regra.get().getId().getId()));
                return new PageImpl(Arrays.asList(new FatDiretivaRegra[]{regra.get()}));
            }
        }
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
                Sort.by(new String[]{"id", "descricao"}));
        // The description match ignores case, so "12" with no rule 12 returns the rules whose
        // description contains "12"; an empty search is not numeric and comes straight here.
        final Page<FatDiretivaRegra> pageRegras =
                fatDiretivaRegraRepository.findByIdFatDiretivaIdAndDescricaoContainingIgnoreCase(diretivaId,
                        StringUtils.upperCase((search)), pageRequest);
        pageRegras.getContent().parallelStream().forEach(fatDiretivaRegra -> {
            fatDiretivaRegra.setPropriedades(
                    getPropriedadesAsList(fatDiretivaRegra.getId().getFatDiretivaId(), fatDiretivaRegra.getId().getId()));
        });
        return pageRegras;
    }

    public List<FatDiretivaRegraPropriedade> getRegraPropriedades(int diretivaId, int regraId) {
        return this.fatDiretivaRegraPropriedadeRepository
                .findByIdFatDiretivaIdAndIdFatDiretivaRegraId(diretivaId, regraId);
    }

    public List<String> getPropriedadesAsList(int diretiva, int regra) {
        // Maps each property entity to the propriedade part of its composite id, keeping the
        // repository's order.
        return getRegraPropriedades(diretiva, regra).stream().map(fatDiretivaRegraPropriedade -> fatDiretivaRegraPropriedade.getId().getPropriedade())
                .collect(Collectors.toList());
    }
}
