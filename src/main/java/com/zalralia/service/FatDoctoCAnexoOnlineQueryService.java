/*
 * Reads the attachment links of FatDoctoC documents, ranging from plain lookups to paged listings
 * guarded by filial access. Each guarded method builds the allowed filial ids with
 * CadCadastroQueryService.getFilialAccessList, loads the document, and throws
 * IllegalAccessException when the document's filial is not in the list; only then does it query
 * the attachment repository. Order names arrive as strings, are matched to
 * CadastroAnexoOnlineOrder, and are turned into a Sort by getPageRequestOrder, which keeps the
 * caller's page number and size.
 */
package com.zalralia.service;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.CadastroAnexoOnlineOrder;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCAnexoOnline;
import com.zalralia.repository.empresa.FatDoctoCAnexoOnlineRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoCAnexoOnlineQueryService implements DefaultQueryService<FatDoctoCAnexoOnline, Integer>{

    @Lazy
    @Inject
    private FatDoctoCAnexoOnlineRepository fatDoctoCAnexoOnlineRepository;

    @Lazy
    @Inject
    private FatDoctoCRepository fatDoctoCRepository;


    /**
     * Returns null rather than an empty Optional when no row matches, and getOne delegates here,
     * so it also yields null.
     */
    public FatDoctoCAnexoOnline get(Integer id) {
        return fatDoctoCAnexoOnlineRepository.findById(id)
            .orElse(null);
    }

    public Optional<FatDoctoCAnexoOnline> findById(Integer id) {
        return fatDoctoCAnexoOnlineRepository.findById(id);
    }

    @Override
    public FatDoctoCAnexoOnline getOne(Integer id) { return get(id); }

    public Page<FatDoctoCAnexoOnline> lista(Pageable pageable) {
        return fatDoctoCAnexoOnlineRepository.findAll(pageable);
    }

    /**
     * Runs the same repository query as findByFatDoctoC(FatDoctoC).
     */
    public List<FatDoctoCAnexoOnline> lista(FatDoctoC fatDoctoC) {
        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(fatDoctoC);
    }

    public List<FatDoctoCAnexoOnline> findByFatDoctoC(FatDoctoC fatDoctoC) {
        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(fatDoctoC);
    }

    /**
     * Returns the newest link by id. The page holds at most one row, sorted by id descending, so
     * findAny returns that row, or null when the page is empty. An unknown controle is not
     * rejected: the null document is passed on to the repository.
     */
    public FatDoctoCAnexoOnline findByFatDoctoC(Long controle, List<CadArquivoOnlineStatus> status) {
        FatDoctoC fatDoctoC = fatDoctoCRepository.findById(controle)
                .orElse(null);
        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(fatDoctoC,
                        status,
                        PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "id")))
                .getContent().stream().findAny().orElse(null);
    }

    /**
     * Passes its arguments straight to the repository with no filial access check.
     */
    public Page<FatDoctoCAnexoOnline> findByFatDoctoC(FatDoctoC fatDoctoC,
                                                      List<CadArquivoOnlineStatus> status,
                                                      PageRequest pageRequest) {
        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(fatDoctoC, status, pageRequest);
    }

    /**
     * Unlike the overloads below, this one passes pageRequest to the repository unchanged, so any
     * sort it already carries applies.
     */
    public Page<FatDoctoCAnexoOnline> findByFatDoctoC(int filialId,
                                                      String filialAccess,
                                                      Long controle,
                                                      List<CadArquivoOnlineStatus> status,
                                                      PageRequest pageRequest) throws IllegalAccessException {
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        // An unknown controle raises IllegalArgumentException, while a known document outside the
        // allowed filiais raises IllegalAccessException, so callers can tell the two cases apart.
        FatDoctoC byId = fatDoctoCRepository.findById(controle)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", controle)));
        if( !filialAccessList.contains(byId.getFilial().getId()) ) {
            throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
        }

        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(byId, status, pageRequest);
    }

    public Page<FatDoctoCAnexoOnline> findByFatDoctoC(int filialId,
                                                      String filialAccess,
                                                      long controle,
                                                      List<CadArquivoOnlineStatus> status,
                                                      String order,
                                                      String direction,
                                                      PageRequest pageRequest) throws IllegalAccessException {
        // An order name that matches no constant ignoring case, null included, falls back to
        // NENHUM, which getPageRequestOrder sorts by id.
        CadastroAnexoOnlineOrder cadastroOrder = Arrays.asList(CadastroAnexoOnlineOrder.values())
                .stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(CadastroAnexoOnlineOrder.NENHUM);

        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        FatDoctoC byId = fatDoctoCRepository.findById(controle)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", controle)));
        if (!filialAccessList.contains(byId.getFilial().getId())) {
            throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
        }

        return fatDoctoCAnexoOnlineRepository.findByFatDoctoC(byId, status, getPageRequestOrder(direction, cadastroOrder, pageRequest));
    }

    public Page<FatDoctoCAnexoOnline> findByFatDoctoCAndFileName(int filialId,
                                                      String filialAccess,
                                                      long controle,
                                                      List<CadArquivoOnlineStatus> status,
                                                      String fileName,
                                                      String order,
                                                      String direction,
                                                      PageRequest pageRequest) throws IllegalAccessException {
        CadastroAnexoOnlineOrder cadastroOrder = Arrays.asList(CadastroAnexoOnlineOrder.values())
                .stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(CadastroAnexoOnlineOrder.NENHUM);

        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        FatDoctoC byId = fatDoctoCRepository.findById(controle)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Cadastro [%s] não encontrado", controle)));
        if (!filialAccessList.contains(byId.getFilial().getId())) {
            throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
        }

        // By the derived query name, this keeps links of this document whose file name contains
        // fileName ignoring case and whose file status is in status.
        return fatDoctoCAnexoOnlineRepository.findByFatDoctoCAndCadArquivoOnlineFileNameContainingIgnoreCaseAndCadArquivoOnlineStatusIn(byId, fileName, status, getPageRequestOrder(direction, cadastroOrder, pageRequest));
    }

    /**
     * Access is checked against the filial of the attachment's own document, so the attachment id
     * alone decides which filial is tested.
     */
    public FatDoctoCAnexoOnline findById(int filialId,
                                         String filialAccess,
                                         int anexoId) throws IllegalAccessException {
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        FatDoctoCAnexoOnline byId = fatDoctoCAnexoOnlineRepository.findById(anexoId)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Anexo [%s] não encontrado", anexoId)));
        if( !filialAccessList.contains( byId.getFatDoctoC().getFilial().getId() ) ) {
            throw new IllegalAccessException("Usuário não tem acesso a este cadastro!");
        }

        return byId;
    }

    /**
     * Picks the index-th newest of at most five link ids for the document, sorted by id
     * descending. For example, with ids [42, 40, 37], index 1 gives 40. Index 3, a negative index
     * or a null index throws inside the try and leaves id at -1, so the lookup returns a row with
     * id -1 only if one exists. When there are no ids at all, the method returns null straight
     * away.
     */
    public FatDoctoCAnexoOnline findIdByFatDoctoC(Long controle, Integer index) {
        Integer id = -1;
        FatDoctoC fatDoctoC = fatDoctoCRepository.findById(controle)
                .orElse(null);
        List<Integer> ids = fatDoctoCAnexoOnlineRepository.findIdByFatDoctoC(fatDoctoC,
                PageRequest.of(0, 5, Sort.by(Sort.Direction.DESC, "id")))
                .getContent();
        if( ids.size() > 0 ) {
            try {
                id = ids.get(index);
            } catch (Exception e) {} // invalid index keeps id = -1
            return fatDoctoCAnexoOnlineRepository.findById(id).orElse(null);
        }
        return null;
    }

    public PageRequest getPageRequestOrder(String direction, CadastroAnexoOnlineOrder order, PageRequest pageRequest) {
        // Only "ASC", in any letter case, selects ascending; null, blank or any other text gives
        // descending.
        Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;

        Sort orders = Sort.by(dir, "id");
        // NOME sorts by the linked file's name and TAMANHO by its size; every other constant,
        // NENHUM included, keeps the id sort. Any sort already on pageRequest is dropped. For
        // example, direction "asc" with NOME on page 2, size 20, gives page 2, size 20,
        // cadArquivoOnline.fileName ascending.
        switch ( order ) {
            case NOME:
                orders = Sort.by(dir, "cadArquivoOnline.fileName");
                break;
            case TAMANHO:
                orders = Sort.by(dir, "cadArquivoOnline.fileSize");
                break;
        }
        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    }

}
