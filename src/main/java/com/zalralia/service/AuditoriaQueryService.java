package com.zalralia.service;

import com.zalralia.def.TabelasSistema;
import com.zalralia.def.TipoComando;
import com.zalralia.domain.padrao.Auditoria;
import com.zalralia.repository.padrao.AuditoriaRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class AuditoriaQueryService implements DefaultQueryService<Optional<Auditoria>, Integer> {

    @Lazy @Inject
    private AuditoriaRepository auditoriaRepository;

    @Override
    public Optional<Auditoria> getOne(Integer id) {
        return auditoriaRepository.findById(id);
    }

    public Auditoria get(Integer id) {
        return getOne(id).orElse(null);
    }

    public Page<Auditoria> lista(PageRequest pageRequest, TabelasSistema tabelasSistema, TipoComando tipoComando, Date inicio, Date fim) {
        // Whatever sort the caller sent is replaced by pkyaud descending.
        pageRequest =
                PageRequest.of(pageRequest.getPageNumber(),
                        pageRequest.getPageSize(),
                        Sort.by(Sort.Direction.DESC, "pkyaud"));

        List<String> tipoComandoList = Optional.ofNullable(tipoComando).orElse(TipoComando.TODOS).equals(TipoComando.TODOS) ?
                Arrays.asList(TipoComando.values()).stream().filter(tipoComando1 -> !tipoComando1.equals(TipoComando.TODOS)).map(tp -> tp.getCodigo()).collect(Collectors.toList())
                :
                Arrays.asList(tipoComando.getCodigo());

        // With no specific table the query spans all tables; otherwise it is limited to the
        // table's name from getNomeTabela.
        if (Optional.ofNullable(tabelasSistema).orElse(TabelasSistema.TODOS).equals(TabelasSistema.TODOS)) {
            return auditoriaRepository.findByTacaudInAndDthaudBetween(tipoComandoList, inicio, fim, pageRequest);
        } else {
            return auditoriaRepository.findByTabaudAndTacaudInAndDthaudBetween(tabelasSistema.getNomeTabela(), tipoComandoList, inicio, fim, pageRequest);
        }
    }

    public Page<Auditoria> pesquisa(String search, TabelasSistema tabelasSistema, TipoComando tipoComando, Date inicio, Date fim, PageRequest pageRequest) {
        pageRequest =
                PageRequest.of(pageRequest.getPageNumber(),
                        pageRequest.getPageSize(),
                        Sort.by(Sort.Direction.DESC, "pkyaud"));
        List<String> tipoComandoList = Optional.ofNullable(tipoComando).orElse(TipoComando.TODOS).equals(TipoComando.TODOS) ?
                Arrays.asList(TipoComando.values()).stream().filter(tipoComando1 -> !tipoComando1.equals(TipoComando.TODOS)).map(tp -> tp.getCodigo()).collect(Collectors.toList())
                :
                Arrays.asList(tipoComando.getCodigo());

        if (Optional.ofNullable(tabelasSistema).orElse(TabelasSistema.TODOS).equals(TabelasSistema.TODOS)) {
            // The search text is wrapped in braces, so "12" is passed as "{12}", and matched as a
            // key across all tables.
            return auditoriaRepository.findByPk("{" + search + "}", tipoComandoList, inicio, fim, pageRequest);
        } else if (Optional.ofNullable(tabelasSistema).orElse(TabelasSistema.TODOS).equals(TabelasSistema.MOVIMENTACAO_CC)) {
            return auditoriaRepository.findByTabaudAndTacaudInAndValoresBetween(tabelasSistema.getNomeTabela(), tipoComandoList, StringUtils.upperCase(search), inicio, fim, pageRequest);
        } else {
            // Any other specific table matches the braced key within that table only.
            return auditoriaRepository.findByTabelaAndPkBetween(tabelasSistema.getNomeTabela(), "{" + search + "}", tipoComandoList, inicio, fim, pageRequest);
        }
    }

    public Optional<Auditoria> getByCodigo(Integer codigo) {
        // Same lookup as getOne.
        return auditoriaRepository.findById(codigo);
    }

}
