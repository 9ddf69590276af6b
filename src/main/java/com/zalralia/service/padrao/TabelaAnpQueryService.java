/*
 * Reads TabelaAnp records: lookups by id, codigo and uuid, full and paged listing, a
 * case-insensitive product search, and parsing of the bundled tabela_anp.json without saving
 * anything. Lookups come in two styles: get, getOne and getByCodigo return null when nothing
 * matches, while the Optional-returning methods leave the empty case to the caller.
 */
package com.zalralia.service.padrao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalralia.domain.adapter.TabelaAnpJson;
import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.domain.padrao.TabelaAnp;
import com.zalralia.repository.padrao.TabelaAnpRepository;
import com.zalralia.service.DefaultQueryService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TabelaAnpQueryService implements DefaultQueryService<TabelaAnp, String> {

    @Lazy
    @Inject
    private TabelaAnpRepository tabelaAnpRepository;


    /**
     * Returns null rather than throwing when no row has this id.
     */
    public TabelaAnp get(Integer id) {
        return tabelaAnpRepository.findById(id).orElse(null);
    }

    @Override
    public TabelaAnp getOne(String s) {
        return getByCodigo(s);
    }

    public TabelaAnp getByCodigo(String codigo) {
        return tabelaAnpRepository.findByCodigo(codigo).orElse(null);
    }

    public List<TabelaAnp> lista() {

        return tabelaAnpRepository.findAll();
    }

    public Page<TabelaAnp> lista(Pageable pageable) {

        return tabelaAnpRepository.findAll(pageable);
    }

    /**
     * Matches rows whose produto contains the text in any case, so "gas" matches "Gasolina";
     * paging and sorting come from the Pageable.
     */
    public Page<TabelaAnp> search(String produto, Pageable pageable) {

        return tabelaAnpRepository.findByProdutoContainingIgnoreCase(produto, pageable);
    }

    public Optional<TabelaAnp> getOptional(Integer id) {
        return tabelaAnpRepository.findById(id);
    }

    public Optional<TabelaAnp> getByUuid(String uuid) {
        return tabelaAnpRepository.findByUuid(uuid);
    }

    public Optional<TabelaAnp> getByCodigoOptional(String codigo) {
        return tabelaAnpRepository.findByCodigo(codigo);
    }

    /**
     * Parses the same resource as TabelaAnpCommandService.saveFromjson but only converts each
     * entry with toTabelaAnp, returning unsaved entities in file order.
     */
    public List<TabelaAnp> getFromJson() throws IOException {
        List<TabelaAnp> tabelaAnps = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        ClassPathResource resource = new ClassPathResource("/tabela_anp.json");
        MappingIterator<TabelaAnpJson> list;
        try (InputStream inputStream = resource.getInputStream()) {
            list = mapper.readerFor(new TypeReference<TabelaAnpJson>() {
            }).readValues(IOUtils.toString(inputStream, Charset.forName("UTF-8")));
        }
        list.forEachRemaining((tabelaAnpJson) -> {
            TabelaAnp target = tabelaAnpJson.toTabelaAnp();
            tabelaAnps.add(target);
        });

        return tabelaAnps;
    }

}
