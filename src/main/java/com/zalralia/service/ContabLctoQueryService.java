/*
 * Reads ContabLcto entries: single lookups, the entries linked to a FatDoctoC, and paged lists or
 * text searches that can be narrowed by a dataLcto range and a list of tipo values. Each search
 * passes the text twice, for historicoLcto and lote, and once as a number for the id, so text that
 * is not a long sends id 0. The repository keys are Long, and getOne converts the interface's
 * Integer key with longValue.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.ContabLcto;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.ContabLctoRepository;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ContabLctoQueryService implements DefaultSearchQueryService, DefaultQueryService<ContabLcto, Integer> {

    @Lazy
    @Inject
    private ContabLctoRepository contabLctoRepository;

    /**
     * Returns null instead of an empty Optional when no entry has this id.
     */
    public ContabLcto get(Long id){
        return this.contabLctoRepository
                .findById(id)
                .orElse(null);
    }

    public List<ContabLcto> findByFatDoctoC(FatDoctoC fatDoctoC){
        return this.contabLctoRepository
                .findByFatDoctoC(fatDoctoC);
    }

    @Override
    public Page<ContabLcto> lista(PageRequest pageRequest) {
        return this.contabLctoRepository.findAll(pageRequest);
    }

    @Override
    public Page<ContabLcto> pesquisa(String search, PageRequest pageRequest) {
        // e.g. "42" matches id 42 as well as any historicoLcto or lote containing 42, while "abc"
        // sends 0L.
        return this.contabLctoRepository
                .findByHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(
                        search,
                        search,
                        Try.ofFailable(()-> Long.parseLong(search)).orElse(0L),
                        pageRequest);
    }
    public Page<ContabLcto> lista(Pageable pageRequest) {
        return this.contabLctoRepository.findAll(pageRequest);
    }

    /**
     * dataInicial and dataFinal feed the Between condition on dataLcto, and the derived repository
     * method name decides how that condition combines with the text and id conditions.
     */
    public Page<ContabLcto> pesquisa(Date dataInicial, Date dataFinal, String search, PageRequest pageRequest) {
        return this.contabLctoRepository
                .findByDataLctoBetweenAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrId(
                        dataInicial, dataFinal,
                        search,
                        search,
                        Try.ofFailable(()-> Long.parseLong(search)).orElse(0L),
                        pageRequest);
        }

    /**
     * tipos is bound after the numeric id, following the parameter order of the repository method
     * name.
     */
    public Page<ContabLcto> pesquisa(List<String> tipos, Date dataInicial, Date dataFinal,  String search, PageRequest pageRequest) {
        return this.contabLctoRepository
                .findByDataLctoBetweenAndHistoricoLctoContainingIgnoreCaseOrLoteContainingIgnoreCaseOrIdAndTipoIn(
                                dataInicial, dataFinal,
                                search,
                                search,
                                Try.ofFailable(()-> Long.parseLong(search)).orElse(0L),
                                tipos,
                                pageRequest);
    }

            public Page<ContabLcto> lista(Date dataInicial, Date dataFinal, PageRequest pageRequest) {
        return this.contabLctoRepository
                .findByDataLctoBetween(dataInicial, dataFinal, pageRequest);
    }

    /**
     * Lists entries in the date range whose tipo is one of tipos, with no text filter.
     */
    public Page<ContabLcto> lista(List<String> tipos, Date dataInicial, Date dataFinal, PageRequest pageRequest) {
        return this.contabLctoRepository
                .findByDataLctoBetweenAndTipoIn(dataInicial, dataFinal, tipos, pageRequest);
    }

    @Override
    public ContabLcto getOne(Integer id) {
        return this.contabLctoRepository
                .findById(id.longValue())
                .orElse(null);
    }
}
