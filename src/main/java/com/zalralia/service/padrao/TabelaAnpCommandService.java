/*
 * Writes TabelaAnp records through TabelaAnpRepository: single and batch upserts, a bulk load from
 * the bundled tabela_anp.json resource, and deletion by id. Every save uses saveAndFlush, so each
 * write reaches the database at once.
 */
package com.zalralia.service.padrao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalralia.domain.adapter.TabelaAnpJson;
import com.zalralia.domain.padrao.TabelaAnp;
import com.zalralia.repository.padrao.TabelaAnpRepository;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TabelaAnpCommandService {

    @Lazy
    @Inject
    private TabelaAnpRepository tabelaAnpRepository;


    public TabelaAnp create() {

        return new TabelaAnp();

    }

    /**
     * Picks the row matching the uuid, else the one matching codigo, else a new TabelaAnp; without
     * a uuid neither lookup runs and a new entity is used. The target is merged with the command
     * and saved.
     */
    public TabelaAnp saveOrUpdate(TabelaAnp command) {
        TabelaAnp target = new TabelaAnp();

        if (StringUtils.isNotEmpty(command.getUuid())) {
            target = tabelaAnpRepository.findByUuid(command.getUuid())
                    .orElse(tabelaAnpRepository.findByCodigo(command.getCodigo())
                    .orElse(target));
        }
        return tabelaAnpRepository.saveAndFlush(target.merge(command));
    }

    public List<TabelaAnp> saveFromjson() throws IOException {
        List<TabelaAnp> tabelaAnps = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        ClassPathResource resource = new ClassPathResource("/tabela_anp.json");
        MappingIterator<TabelaAnpJson> list;
        // The whole resource is read into a String inside the try, so the iterator can still be
        // consumed after the stream is closed.
        try (InputStream in = resource.getInputStream()) {
            list = mapper.readerFor(new TypeReference<TabelaAnpJson>() {
            }).readValues(IOUtils.toString(in, Charset.forName("UTF-8")));
        }
        // A record whose save throws is left out of the result and loading continues, so the list
        // may be shorter than the file.
        list.forEachRemaining((tabelaAnpJson) -> {
            TabelaAnp target = tabelaAnpJson.toTabelaAnp();
            try {
                tabelaAnps.add(tabelaAnpRepository.saveAndFlush(target));
            } catch (Exception e) {
                // records that fail to save are skipped
            }
        });

        return tabelaAnps;
    }

    public List<TabelaAnp> saveOrUpdate(List<TabelaAnp> list) {

        // Each element is upserted on its own; collect keeps input order in the returned list.
        return list.parallelStream()
                .map((tabelaAnp -> saveOrUpdate(tabelaAnp)))
                .collect(Collectors.toList());
    }

    public boolean delete(Integer id) {
        try {
            tabelaAnpRepository.deleteById(id);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

}
