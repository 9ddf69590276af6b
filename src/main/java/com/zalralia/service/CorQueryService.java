/*
 * Reads AutomCor records: a lookup by codigo, a paged list, and a paged search through the
 * repository's findBySearch.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.AutomCor;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.AutomCorRepository;

import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class CorQueryService {

    @Lazy
    @Inject
    private AutomCorRepository automCorRepository;
    /**
     * The argument is matched against codigo, not against the primary key.
     */
    public Optional<AutomCor> get(Integer id){
        return automCorRepository.findByCodigo(id);
    }

    public Page<AutomCor> lista(Pageable pageable) {
        return this.automCorRepository
                .findAll(pageable);
    }

    public Page<AutomCor> pesquisa(String search, PageRequest pageRequest) {
        // The text is upper-cased, with null sent as an empty string, and the same text parsed as
        // an Integer is sent as the number, or 0 when it does not parse, e.g. "12" sends 12 while
        // "red" or null sends 0.
        return this.automCorRepository
                .findBySearch(Optional.ofNullable(search).orElse("").toUpperCase()
                        , Try.ofFailable(()-> Optional.of(Integer.valueOf(search)).get()).orElse(0)
                        ,pageRequest);
    }

}
