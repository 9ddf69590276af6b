/*
 * Reads party records (CadCadastro) and their contacts across branches (filiais): single lookups
 * by id, code or tax keys, paged listings, text and document searches, birthday windows, sync
 * candidates and movement pages. Public entry points take loose strings for type and ordering and
 * resolve them case-insensitively to TipoCadastro, CadastroOrder or FatDoctoCOrder, falling back
 * to a default value. They then pick a repository query per type and let getPageRequestOrder
 * rebuild the page request with a sort. The general searches try the most specific reading of the
 * input first: a numeric code or id, then a valid CNPJ, then a valid CPF, and only then a LIKE
 * pattern on the uppercased text. The V2 variants widen the filial filter to a list built by
 * getFilialAccessList, and the service holds no state besides its injected collaborators.
 */
package com.zalralia.service;

import com.zalralia.def.CadastroOrder;
import com.zalralia.def.FatDoctoCOrder;
import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.def.TipoCadastro;
import com.zalralia.domain.adapter.FatDoctoCProjection;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroContatoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadCadastroVendedorRepository;
import com.zalralia.repository.empresa.SyncItemRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.service.padrao.FilialQueryService;
import com.zalralia.utils.MaskFieldUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
@Transactional
public class CadCadastroQueryService implements DefaultQueryService<CadCadastro, Integer>,
                DefaultSearchQueryService {

    @Lazy
    @Inject
    private CadCadastroRepository cadCadastroRepository;
    
    /**
     * Source of contact rows, used for contact-based birthday lookups and for the contact lists in
     * getContatos and getFilialAsCadCadastroWithContatos.
     */
    @Lazy
    @Inject
    private CadCadastroContatoRepository cadCadastroContatoRepository;
    
    /**
     * Decides whether search text is a valid CNPJ or CPF, and strips it to digits before the
     * document queries.
     */
    @Lazy
    @Inject
    private ValidationService validationService;
    
    @Lazy
    @Inject
    private SyncItemRepository syncItemRepository;
    
    /**
     * Maps a user id to its secret record, from which the linked Usuario and that user's own
     * CadCadastro are read in the per-user searches.
     */
    @Lazy
    @Inject
    private UsuarioSecretRepository usuarioSecretRepository;
    
    /**
     * Queries the records tied to a given seller cadastro id, once the user's own cadastro is
     * known.
     */
    @Lazy
    @Inject
    private CadCadastroVendedorRepository cadCadastroVendedorRepository;
    
    /**
     * Supplies the branch whose data getFilialAsCadCadastroWithContatos copies into a transient
     * record.
     */
    @Lazy
    @Inject
    private FilialQueryService filialQueryService;
    
    
    /**
     * Supplies the balance written into each row returned by pesquisaPorUsuario.
     */
    @Lazy
    @Inject
    private FinancRpQueryService financRpQueryService;
    
    /**
     * Loads the movement documents of a cadastro for findMovtos.
     */
    @Lazy
    @Inject
    private FatDoctoCQueryService fatDoctoCQueryService;
    
   
    /**
     * Returns null rather than an empty Optional when no row has this id; getOneOptional offers
     * the same lookup without the null.
     */
    @Override
    public CadCadastro getOne(Integer id) {
        return cadCadastroRepository.findById(id).orElse(null);
        
    }

    public Optional<CadCadastro> getOneOptional(Integer id) {
        return cadCadastroRepository.findById(id);
    }

    /**
     * Looks up a person within filialApi, first by CPF together with RG and, when that finds
     * nothing, by CPF alone. A record stored with a different or empty RG is therefore still
     * returned. Example: a record stored with RG "123" and looked up with RG "456" misses on the
     * first query and is found by the second.
     */
    public Optional<CadCadastro> getPessoaFisica(Integer filialApi, String cpf, String rg) {
        
         Optional<CadCadastro> cadastro = cadCadastroRepository.findCadastroByFilialApiAndCpfAndRg(filialApi, cpf, rg);
         if(cadastro.isPresent()){
             return cadastro;
         }
         return cadCadastroRepository.findCadastroByFilialApiAndCpf(filialApi, cpf);
    }

    /**
     * Looks up a company by CNPJ plus state registration within filialApi. On a miss it collects
     * the ids of every record with that CNPJ and reloads one of them by id.
     */
    public Optional<CadCadastro> getPessoaJuridica(Integer filialApi, String cnpj,
            String inscricaoEstadual) {        
         Optional<CadCadastro> cadastro = cadCadastroRepository.findByFilialApiAndInscricaoFederalAndInscricaoEstadual( 
                 filialApi, cnpj, inscricaoEstadual);
         if(cadastro.isPresent()){
             return cadastro;
         }
         // findAny on the id list makes no promise about which record is picked when several share
         // the CNPJ. With no match, the -1 id goes to findById, which returns empty unless a row
         // has that id.
         return cadCadastroRepository.findById(getCadastrosId(cadCadastroRepository.findByFilialApiAndInscricaoFederal(filialApi, cnpj)).stream().findAny().orElse(-1));
    }

    /**
     * Resolves a record by its natural keys within a filial, after reducing each key to digits. A
     * usable CPF decides the search on its own. Otherwise CNPJ, CPF and state registration are
     * matched together, and if that finds nothing a CNPJ-only lookup runs. Returns null when
     * nothing matches.
     */
    public CadCadastro findByUK(int filialId, String inscFederal, String cpf, String inscricaoestadual) {

        inscFederal =
                        MaskFieldUtil.onlyDigitsValue(inscFederal);
        cpf =
                        MaskFieldUtil.onlyDigitsValue(cpf);
        inscricaoestadual =
                        MaskFieldUtil.onlyDigitsValue(inscricaoestadual);

        CadCadastro cadCadastro =
                        null;

        // An all-zero CPF counts as absent. Example: "000.000.000-00" becomes "00000000000" and
        // sends the lookup to the company-key branch.
        if (!StringUtils.isBlank(cpf) && !cpf.equals("00000000000")) {
            // The list query supplies a first candidate, and the single-row query below replaces
            // it. When that query throws, for example because several rows share the CPF, the
            // catch leaves this list result in place. When it finds none, Spring Data returns
            // null, and that null replaces the candidate.
            cadCadastro =
                            cadCadastroRepository.findListByCpf(filialId, cpf).stream().findFirst().orElse(null);

            try {
                cadCadastro =
                                cadCadastroRepository.findByFilialIdAndCpf(filialId, cpf);

            } catch (Exception e) {
            }

        }
        else {
            // Same pattern as the CPF branch: a first list match, which the single-row query
            // overrides unless it throws.
            cadCadastro =
                            cadCadastroRepository.findListByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(inscFederal,
                                            cpf,
                                            inscricaoestadual,
                                            filialId).stream().findFirst().orElse(null);

            try {
                cadCadastro =
                                cadCadastroRepository.findByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(inscFederal,
                                                cpf,
                                                inscricaoestadual,
                                                filialId);
            } catch (Exception e) {

            }

            try {
                if (cadCadastro == null) {

                    // The CNPJ-only fallback needs a positive number. Example:
                    // "00.000.000/0000-00" reduces to zeros and is skipped. A blank or non-numeric
                    // value makes new BigDecimal throw; the catch below absorbs that and the
                    // result stays null.
                    if (new BigDecimal(inscFederal).compareTo(BigDecimal.ZERO)> 0) {
                       
                        cadCadastro =
                        cadCadastroRepository.findListByCnpj(filialId, inscFederal).stream().findFirst().orElse(null);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return cadCadastro;
    }

    /**
     * Same key resolution as findByUK but without the CNPJ-only fallback. A company is returned
     * only when CNPJ, CPF and state registration all match together; otherwise the result is null.
     */
    public CadCadastro findByUKStrict(int filialId, String inscFederal, String cpf, String inscricaoestadual) {

        inscFederal =
                        MaskFieldUtil.onlyDigitsValue(inscFederal);
        cpf =
                        MaskFieldUtil.onlyDigitsValue(cpf);
        inscricaoestadual =
                        MaskFieldUtil.onlyDigitsValue(inscricaoestadual);

        CadCadastro cadCadastro =
                        null;

        if (!StringUtils.isBlank(cpf) && !cpf.equals("00000000000")) {
            cadCadastro =
                            cadCadastroRepository.findListByCpf(filialId, cpf).stream().findFirst().orElse(null);

            try {
                cadCadastro =
                                cadCadastroRepository.findByFilialIdAndCpf(filialId, cpf);

            } catch (Exception e) {
            }

        }
        else {
            cadCadastro =
                            cadCadastroRepository.findListByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(inscFederal,
                                            cpf,
                                            inscricaoestadual,
                                            filialId).stream().findFirst().orElse(null);

            try {
                cadCadastro =
                                cadCadastroRepository.findByInscricaofederalAndCpfAndInscricaoestadualAndFilialId(inscFederal,
                                                cpf,
                                                inscricaoestadual,
                                                filialId);
            } catch (Exception e) {

            }

            
        }

        return cadCadastro;
    }
    
    
    /**
     * Pages every record in all filiais, filtered by the desativados flag.
     */
    public Page<CadCadastro> lista(PageRequest pageRequest, boolean desativados) {
        return cadCadastroRepository.findAll(desativados, pageRequest);
    }
    
    public Page<CadCadastro> lista(PageRequest pageRequest, boolean desativados, TipoCadastro tipoCadastros) {
      
        if(tipoCadastros.equals(TipoCadastro.TODOS)) {
            return this.lista(pageRequest,desativados);
        }
        else if(tipoCadastros.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findAllByVendedor(desativados, true, pageRequest);
        }
        else if(tipoCadastros.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findAllByTransportador(desativados, true, pageRequest);
        }
        else if(tipoCadastros.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findAllByMotorista(desativados, true, pageRequest);
        }
        return new PageImpl<CadCadastro>(new ArrayList());
        
    }
    
    /**
     * Pages the records of one filial filtered by desativado, in whatever order the given page
     * request already carries.
     */
    public Page<CadCadastro> lista(int filialId, Boolean desativado, PageRequest pageRequest) {
        return cadCadastroRepository.findAll(filialId, desativado, pageRequest);
    }
    
    
    public Page<CadCadastro> lista(String tipoCadastro, String direction, String order, int filialId, Boolean desativado, PageRequest pageRequest) {
        
        CadastroOrder cadastroOrder = Arrays.asList(CadastroOrder.values())
                .stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny()
                        .orElse(CadastroOrder.NENHUM);
                        
      TipoCadastro tipoCadastro1 = Arrays.asList(TipoCadastro.values())
              .stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), tipoCadastro)).findAny()
                      .orElse(TipoCadastro.TODOS);
                      
                      
        if(tipoCadastro1.equals(TipoCadastro.TODOS)) {
          return cadCadastroRepository.findAll(filialId, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));
        }
        else if(tipoCadastro1.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findAllByVendedor(desativado, true, filialId, pageRequest );
        }
        else if(tipoCadastro1.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findAllByTransportador(desativado, true, filialId, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findAllByMotorista(desativado, true, filialId, pageRequest);
        }
        return cadCadastroRepository.findAll(filialId, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));
        
    }  
    
    public Page<CadCadastro> listaV2(String tipoCadastro, String direction, String order, int filialId, String filialAccess, Boolean desativado, PageRequest pageRequest) {
        List<Integer> filialAccessList = getFilialAccessList(filialId, filialAccess);
        
        CadastroOrder cadastroOrder = Arrays.asList(CadastroOrder.values())
                .stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(CadastroOrder.NENHUM);
                        
      TipoCadastro tipoCadastro1 = Arrays.asList(TipoCadastro.values())
              .stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), tipoCadastro)).findAny().orElse(TipoCadastro.TODOS);
                      
                      
        if(tipoCadastro1.equals(TipoCadastro.TODOS)) {
          return cadCadastroRepository.findAllV2(filialAccessList, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));
        }
        else if(tipoCadastro1.equals(TipoCadastro.ORGAO)) {
            return cadCadastroRepository.findAllByOrgaoV2(desativado, true, filialAccessList, pageRequest);
          }
        else if(tipoCadastro1.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findAllByVendedorV2(desativado, true, filialAccessList, pageRequest );
        }
        else if(tipoCadastro1.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findAllByTransportadorV2(desativado, true, filialAccessList, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findAllByMotoristaV2(desativado, true, filialAccessList, pageRequest);
        }
        return cadCadastroRepository.findAllV2(filialAccessList, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));
        
    }
    
    
    // Parses the comma-separated filial ids (skipping invalid ones) and appends the given filial
    public static List<Integer> getFilialAccessList(int filialId, String filialAccess){
        // Example: filialAccess "3,5,x,3" with filialId 7 gives [3, 5, 7]; "x" fails to parse and
        // the repeated 3 is dropped. Entries with spaces, such as " 5", also fail Integer.valueOf
        // and are skipped. A null or empty filialAccess yields just [filialId].
        List<Integer> filialAccessList = 
                Arrays.stream(StringUtils.split(StringUtils.defaultString(filialAccess),",")).
                map(s -> Try.ofFailable(() -> Integer.valueOf(s))).
                filter(v -> v.isSuccess()).
                map(v -> v.toOptional().get()).
                distinct().
                collect(Collectors.toList());
                // filialId is added after distinct, so it appears twice when the string already
                // lists it; for example "7" with 7 gives [7, 7].
                filialAccessList.add(filialId);
        return filialAccessList;  
    }

    /**
     * Filial listing for every type, sorted by the named order resolved case-insensitively, or
     * NENHUM when the name is unknown.
     */
    public Page<CadCadastro> lista(String direction, String order, int filialId, Boolean desativado, PageRequest pageRequest) {
                      
        return cadCadastroRepository.findAll(filialId, desativado, getPageRequestOrder(direction, 
                Arrays.asList(CadastroOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(CadastroOrder.NENHUM), pageRequest));
    }    
    
    public Page<CadCadastro> pesquisa(String search, Boolean desativado, PageRequest pageRequest, TipoCadastro tipoCadastros) {
        if(tipoCadastros.equals(TipoCadastro.TODOS)) {
            return this.pesquisa(search, desativado, pageRequest);
        }
        else if(tipoCadastros.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findVendedorListBySearch("%" + search.toUpperCase() + "%", 
                    true, desativado, pageRequest);
        }
        else if(tipoCadastros.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findTransportadorListBySearch("%" + search.toUpperCase() + "%", 
                    true, desativado, pageRequest);
        }
        else if(tipoCadastros.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findMotoristaListBySearch("%" + search.toUpperCase() + "%", 
                    true, desativado, pageRequest);
        }
            // A numeric search is tried both as a code and as a primary key. The TreeSet keyed on
            // uuid keeps one copy when both queries return the same record, and two when they
            // differ. Digit strings beyond int range make Integer.valueOf throw, and Try turns
            // that into an empty result. So a typical 11-digit CPF typed without punctuation falls
            // through to the CPF check.
            if(StringUtils.isNumeric(search)) {
                Optional<CadCadastro> cadCadastro = 
                        Try.ofFailable(() ->cadCadastroRepository.findOptionalByCodigo(Integer.valueOf(search))).orElse(Optional.empty());
                Optional<CadCadastro> cadCadastro2 = 
                              Try.ofFailable(() ->cadCadastroRepository.findById(Integer.valueOf(search))).orElse(Optional.empty());
                
                TreeSet<CadCadastro> cadCadastros = 
                    Arrays.asList(cadCadastro,cadCadastro2).stream().filter(Optional::isPresent).map(Optional::get)
                        .collect(Collectors.toCollection(() -> new TreeSet<CadCadastro>(Comparator.comparing(AbstractUUIDClassDomain::getUuid))));
                
                if(cadCadastros.size() > 0) {
                    return new PageImpl<CadCadastro>(cadCadastros.stream().collect(Collectors.toList()), pageRequest, cadCadastros.size());
                }
            }
            // Document searches ignore desativado and span all filiais. The whole match list
            // becomes the page content, with its size as the total, whatever page size was
            // requested.
            if(validationService.isValidCNPJ(search)) {
                List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpj(validationService.removeNonNumbers(search));
                return new PageImpl<CadCadastro>(listByCnpj, 
                        pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
            }
            if(validationService.isValidCPF(search)) {
                List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpf(validationService.removeNonNumbers(search));
                return new PageImpl<CadCadastro>(listByCpf, 
                        pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
            }
            
        return new PageImpl<CadCadastro>(new ArrayList());
    }
    
    /**
     * General search over all filiais, in this order: code or id, valid CNPJ, valid CPF, then a
     * LIKE on the uppercased text. For example, "silva" becomes "%SILVA%".
     */
    public Page<CadCadastro> pesquisa(String search, Boolean desativado, PageRequest pageRequest) {
        if(StringUtils.isNumeric(search)) {
            Optional<CadCadastro> cadCadastro = 
                    Try.ofFailable(() ->cadCadastroRepository.findOptionalByCodigo(Integer.valueOf(search))).orElse(Optional.empty());
            Optional<CadCadastro> cadCadastro2 = 
                          Try.ofFailable(() ->cadCadastroRepository.findById(Integer.valueOf(search))).orElse(Optional.empty());
            
            TreeSet<CadCadastro> cadCadastros = 
                Arrays.asList(cadCadastro,cadCadastro2).stream().filter(Optional::isPresent).map(Optional::get)
                    .collect(Collectors.toCollection(() -> new TreeSet<CadCadastro>(Comparator.comparing(AbstractUUIDClassDomain::getUuid))));
            
            if(cadCadastros.size() > 0) {
                return new PageImpl<CadCadastro>(cadCadastros.stream().collect(Collectors.toList()), pageRequest, cadCadastros.size());
            }
        }
        if(validationService.isValidCNPJ(search)) {
            List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpj(validationService.removeNonNumbers(search));
            
            return new PageImpl<CadCadastro>(listByCnpj, 
                    pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
        }
        if(validationService.isValidCPF(search)) {
            List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpf(validationService.removeNonNumbers(search));
            return new PageImpl<CadCadastro>(listByCpf, 
                    pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
        }

        return cadCadastroRepository.findListBySearch("%" + search.toUpperCase() + "%", desativado, pageRequest);
    }
    
    
    /**
     * Filial-scoped search with the same order of checks, except that a numeric text is matched
     * only against the code within the filial, not the primary key, and yields at most one row.
     */
    public Page<CadCadastro> pesquisa(Integer filialId, String search, Boolean desativado, PageRequest pageRequest) {
        if(StringUtils.isNumeric(search)) {
            Optional<CadCadastro> cadCadastro = 
                    Try.ofFailable(() ->cadCadastroRepository.findCadastroByFilialIdAndCodigo(filialId, Integer.valueOf(search))).orElse(Optional.empty());           
            if(cadCadastro.isPresent()) {
                return new PageImpl<CadCadastro>(Arrays.asList(cadCadastro.get()), pageRequest, 1);
            }
        }
        if(validationService.isValidCNPJ(search)) {
            List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpj(filialId, validationService.removeNonNumbers(search));           
            return new PageImpl<CadCadastro>(listByCnpj, 
                    pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
        }
        if(validationService.isValidCPF(search)) {
            List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpf(filialId, validationService.removeNonNumbers(search));
            return new PageImpl<CadCadastro>(listByCpf, 
                    pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
        }
        return cadCadastroRepository.findListBySearch(filialId, "%" + search.toUpperCase() + "%", desativado, pageRequest);
    }
    public Page<CadCadastro> pesquisa(String tipoCadastro, String direction, String order, Integer filialId, String search, Boolean desativado, PageRequest pageRequest) {
        CadastroOrder cadastroOrder = Arrays.asList(CadastroOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(CadastroOrder.NENHUM);
        System.out.println("TIPO:" + tipoCadastro);
        TipoCadastro tipoCadastro1 = Arrays.asList(TipoCadastro.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), tipoCadastro)).findAny().orElse(TipoCadastro.TODOS);                       
                      
        if(tipoCadastro1.equals(TipoCadastro.TODOS)) {
            if(StringUtils.isNumeric(search)) {
                Optional<CadCadastro> cadCadastro = Try.ofFailable(() ->cadCadastroRepository.findCadastroByFilialIdAndCodigo(filialId, Integer.valueOf(search))).orElse(Optional.empty());           
                if(cadCadastro.isPresent()) {
                    return new PageImpl<CadCadastro>(Arrays.asList(cadCadastro.get()), pageRequest, 1);
                }
            }
            if(validationService.isValidCNPJ(search)) {
                List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpj(filialId, validationService.removeNonNumbers(search));           
                return new PageImpl<CadCadastro>(listByCnpj, pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
            }
            if(validationService.isValidCPF(search)) {
                List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpf(filialId, validationService.removeNonNumbers(search));
                return new PageImpl<CadCadastro>(listByCpf, pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
            }
            return cadCadastroRepository.findListBySearch(filialId, "%" + search.toUpperCase() + "%", desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));                 
        }
        else if(tipoCadastro1.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findVendedorListBySearch("%" + search.toUpperCase() + "%", true, desativado, filialId, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findTransportadorListBySearch("%" + search.toUpperCase() + "%", true, desativado, filialId, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findMotoristaListBySearch("%" + search.toUpperCase() + "%", true, desativado, filialId, pageRequest);
        }
        return cadCadastroRepository.findListBySearch(filialId, "%" + search.toUpperCase() + "%", desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));         
    }
    
    /**
     * Multi-filial version of the typed search. The numeric lookup can return several rows, so the
     * whole list becomes the page, and the CNPJ and CPF lookups cover every filial in the access
     * list. ORGAO is searched by role here; other types without a branch fall back to the sorted
     * free-text search.
     */
    public Page<CadCadastro> pesquisaV2(String tipoCadastro, String direction, String order, Integer filialId, String filialAccess, String search, Boolean desativado, PageRequest pageRequest) {
        List<Integer> filialAccessList = getFilialAccessList(filialId, filialAccess);
        
        CadastroOrder cadastroOrder = Arrays.asList(CadastroOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(CadastroOrder.NENHUM);
        System.out.println("TIPO:" + tipoCadastro);
        TipoCadastro tipoCadastro1 = Arrays.asList(TipoCadastro.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), tipoCadastro)).findAny().orElse(TipoCadastro.TODOS);                       
        // Builds the LIKE pattern once for all the branches below.
        String searchPattern = "%" + StringUtils.upperCase(search) + "%";      
        if(tipoCadastro1.equals(TipoCadastro.TODOS)) {
            if(StringUtils.isNumeric(search)) {
                List<CadCadastro> cadCadastro = Try.ofFailable(() ->cadCadastroRepository.findCadastroByFilialIdInAndCodigo(filialAccessList, Integer.valueOf(search))).orElse(new ArrayList<>());           
                if(!cadCadastro.isEmpty()) {
                    return new PageImpl<CadCadastro>(cadCadastro, pageRequest, cadCadastro.size());
                }
            }
            if(validationService.isValidCNPJ(search)) {
                List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpjV2(filialAccessList, validationService.removeNonNumbers(search));           
                return new PageImpl<CadCadastro>(listByCnpj, pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
            }
            if(validationService.isValidCPF(search)) {
                List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpfV2(filialAccessList, validationService.removeNonNumbers(search));
                return new PageImpl<CadCadastro>(listByCpf, pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
            }
            return cadCadastroRepository.findListBySearchV2(filialAccessList, searchPattern, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));                 
        }
        else if(tipoCadastro1.equals(TipoCadastro.VENDEDORES)) {
            return cadCadastroRepository.findVendedorListBySearchV2(searchPattern, true, desativado, filialAccessList, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.ORGAO)) {
            return cadCadastroRepository.findOrgaoListBySearchV2(searchPattern, true, desativado, filialAccessList, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.TRANSPORTADORES)) {
            return cadCadastroRepository.findTransportadorListBySearchV2(searchPattern, true, desativado, filialAccessList, pageRequest);
        }
        else if(tipoCadastro1.equals(TipoCadastro.MOTORISTAS)) {
            return cadCadastroRepository.findMotoristaListBySearchV2(searchPattern, true, desativado, filialAccessList, pageRequest);
        }
        return  cadCadastroRepository.findListBySearchV2(filialAccessList, searchPattern, desativado, getPageRequestOrder(direction, cadastroOrder, pageRequest));         
    }
    
    
    /**
     * Filial-scoped general search whose final free-text step is sorted by the named order. The
     * code, CNPJ and CPF matches are returned unsorted.
     */
    public Page<CadCadastro> pesquisa(String direction, String order, Integer filialId, String search, Boolean desativado, PageRequest pageRequest) {
        if(StringUtils.isNumeric(search)) {
            Optional<CadCadastro> cadCadastro = 
                    Try.ofFailable(() ->cadCadastroRepository.findCadastroByFilialIdAndCodigo(filialId, Integer.valueOf(search))).orElse(Optional.empty());
            
            if(cadCadastro.isPresent()) {
                return new PageImpl<CadCadastro>(Arrays.asList(cadCadastro.get()), pageRequest, 1);
            }
        }
        if(validationService.isValidCNPJ(search)) {
            List<CadCadastro> listByCnpj = cadCadastroRepository.findListByCnpj(filialId, validationService.removeNonNumbers(search));
           
            return new PageImpl<CadCadastro>(listByCnpj, 
                    pageRequest, Try.ofFailable(()->{return listByCnpj.size();}).orElse(0).intValue());
        }
        if(validationService.isValidCPF(search)) {
            List<CadCadastro> listByCpf = cadCadastroRepository.findListByCpf(filialId, validationService.removeNonNumbers(search));
            return new PageImpl<CadCadastro>(listByCpf, 
                    pageRequest, Try.ofFailable(()->{return listByCpf.size();}).orElse(0).intValue());
        }

        return cadCadastroRepository.findListBySearch(filialId, "%" + search.toUpperCase() + "%", desativado, getPageRequestOrder(direction, 
                Arrays.asList(CadastroOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(CadastroOrder.NENHUM), pageRequest));
    }
    
    
    /**
     * Searches the clients linked to the calling user's own cadastro. Any failure while resolving
     * userId to that cadastro, such as a missing secret or an empty link, gives an empty page.
     * Each returned row then gets its saldo from financRpQueryService, computed in parallel and
     * written onto the page's entities.
     */
    public Page<CadCadastro> pesquisaPorUsuario(Integer userId, Integer filialId, String search, Boolean desativado, PageRequest pageRequest) {
        
        CadCadastro cadastro = Try.ofFailable(() -> {
            return usuarioSecretRepository.findById(userId).get().getUsuario().getCadastro();
        }).orElse(null);
            
           
        if(cadastro == null) {
            return new PageImpl<CadCadastro>(new ArrayList<CadCadastro>(),pageRequest,0);
        }
        Page<CadCadastro> list = cadCadastroVendedorRepository.findListBySearch(cadastro.getId(), filialId, "%" + search.toUpperCase() + "%", desativado, pageRequest);
        list.getContent().parallelStream().forEach(c -> {
          c.setSaldo(
                  financRpQueryService.sumSaldoByUsuario(c.getId(), "R", BigDecimal.ZERO));
        });
        return list;
    }
    
    /**
     * Unfiltered version of the per-user listing. desativado is unboxed, so it must not be null.
     */
    public Page<CadCadastro> pesquisaPorUsuario(Integer userId, Integer filialId, Boolean desativado, PageRequest pageRequest) {
        
        CadCadastro cadastro = Try.ofFailable(() -> {
            return usuarioSecretRepository.findById(userId).get().getUsuario().getCadastro();
        }).orElse(null);        
        if(cadastro == null) {
            return new PageImpl<CadCadastro>(new ArrayList<CadCadastro>(),pageRequest,0);
        }
        
       Page<CadCadastro> page =  cadCadastroVendedorRepository.findByVendedorId(cadastro.getId(), filialId,desativado.booleanValue(), pageRequest);
       page.getContent().parallelStream().forEach(c -> {
          c.setSaldo(
                  financRpQueryService.sumSaldoByUsuario(c.getId(), "R", BigDecimal.ZERO));
        });
       return page; 
    }
    
    /**
     * All records of one filial, unpaged.
     */
    public List<CadCadastro> getByEmpresa(int empresaId) {
        return cadCadastroRepository.findByFilialId(empresaId);
    }

    /**
     * Highest code used in the filial, or 0 when the repository returns null because the filial
     * has no records.
     */
    public Number maxCodigo(int filialId) {        
        return ObjectUtils.defaultIfNull(cadCadastroRepository.maxCodigo(filialId), 0);
    }
    /**
     * The list overload falls back to 0 the same way.
     */
    public Number maxCodigo(List<Integer> filialId) {        
        return ObjectUtils.defaultIfNull(cadCadastroRepository.maxCodigo(filialId), 0);
    }
    
    /**
     * Formats a 14-digit run as a CNPJ. Example: "12345678000195" becomes "12.345.678/0001-95".
     * Text with fewer than 14 consecutive digits, including input that is already masked, is
     * returned unchanged.
     */
    public static String maskCNPJ(String cnpj) {
        Pattern pattern = Pattern.compile("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})");

        Matcher matcher = pattern.matcher(cnpj);
        return matcher.replaceAll("$1.$2.$3/$4-$5");
    }

    /**
     * Formats an 11-digit run as a CPF. Example: "12345678901" becomes "123.456.789-01". It also
     * matches the first 11 digits of a longer run, so a CNPJ must go through maskCNPJ instead.
     */
    public static String maskCPF(String cpf) {
        Pattern pattern = Pattern.compile("(\\d{3})(\\d{3})(\\d{3})(\\d{2})");
        Matcher matcher = pattern.matcher(cpf);
        return matcher.replaceAll("$1.$2.$3-$4");
    }

    /**
     * Looks the number up both as code and as primary key. A single distinct match is returned,
     * two different matches resolve in favour of the code match, and no match gives null. Example:
     * record A has code 10 and id 25, and record B has id 10; getByCodigo(10) returns A.
     */
    public CadCadastro getByCodigo(Integer codigo) {
        Optional<CadCadastro> cadCadastro = 
                Try.ofFailable(() ->cadCadastroRepository.findOptionalByCodigo(codigo)).orElse(Optional.empty());
          Optional<CadCadastro> cadCadastro2 = 
                Try.ofFailable(() ->cadCadastroRepository.findById(codigo)).orElse(Optional.empty());
          
          TreeSet<CadCadastro> cadCadastros = 
              Arrays.asList(cadCadastro,cadCadastro2).stream().filter(Optional::isPresent).map(Optional::get)
                  .collect(Collectors.toCollection(() -> new TreeSet<CadCadastro>(Comparator.comparing(AbstractUUIDClassDomain::getUuid))));
        

        if(cadCadastros.size() == 1) {
            return cadCadastros.stream().findFirst().get();
        }
        return cadCadastro.orElse(cadCadastro2.orElse(null));
        
        
    }
    
    /**
     * Code lookup within one filial; null when absent.
     */
    public CadCadastro getByCodigo(Integer filialId, Integer codigo) {        
        return cadCadastroRepository.findCadastroByFilialIdAndCodigo(filialId, codigo).orElse(null);   
    }
    
    
    /**
     * Records of the filial updated between start and end, paged.
     */
    public Page<CadCadastro> findAll(Integer empresaId,Boolean desativado, LocalDateTime start, LocalDateTime end, PageRequest pageRequest){
        return cadCadastroRepository.findByUpdatedAtBetweenAndFilialId(start, end, empresaId, pageRequest);
    }
    
    
    /**
     * Resolves the order name against FatDoctoCOrder, defaulting to NENHUM, and builds the sorted
     * request with FatDoctoCQueryService's own helper. It then delegates the date-ranged movement
     * query for this cadastro, passing loadItens through unchanged.
     */
    public Page<FatDoctoCProjection> findMovtos(String direction, String order, Integer cadastroId,
            Boolean loadItens, Date start, Date end, PageRequest pageRequest) {
        PageRequest pageRequestOrder = FatDoctoCQueryService.getPageRequestOrder(direction, Arrays.asList(FatDoctoCOrder.values()).stream().filter(val -> 
        StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(FatDoctoCOrder.NENHUM), pageRequest);
        System.out.println(pageRequestOrder);
        return fatDoctoCQueryService.findByCadCadastroId(start,end,cadastroId,pageRequestOrder,loadItens);        
    }
    /**
     * Records of the filial updated after start when after is true, and before it otherwise. after
     * is unboxed, so it must not be null.
     */
    public Page<CadCadastro> findAll(Integer empresaId,Boolean desativado, LocalDateTime start, Boolean after, PageRequest pageRequest){
        
        return after ? cadCadastroRepository.findByUpdatedAtAfterAndFilialId(start, empresaId, pageRequest) : cadCadastroRepository.findByUpdatedAtBeforeAndFilialId(start, empresaId, pageRequest);
      
    }
    
    
    /**
     * All records flagged as sellers, across filiais and unpaged.
     */
    public List<CadCadastro> vendedores() {        
        return cadCadastroRepository.findByVendedor(true);  
    }
    
    /**
     * Turns every active record into a sync item for the cadastro table, one per record, each
     * marked PENDENTE.
     */
    public List<SyncItem<CadCadastro>> findToSync() {
        syncItemRepository.findByTabelaAndStatusSync(TabelasSistema.CADASTRO_CLIENTE, StatusSync.SUCESSO);
        return cadCadastroRepository.findByDesativado(false).
                parallelStream().
                map(cadastro -> {
                    // getSyncItem creates the item as FALHA; the status is overwritten here before
                    // the item leaves the method.
                    SyncItem<CadCadastro> syncItem = getSyncItem(cadastro);
                    syncItem.setStatusSync(StatusSync.PENDENTE);  
                    return syncItem;
                  }).collect(Collectors.toList());
    }

    /**
     * Builds an item for the cadastro table keyed by the record's uuid. It carries the entity
     * itself, its nomeFantasia and its id as text.
     */
    private SyncItem<CadCadastro> getSyncItem(CadCadastro cadastro) {
        return  new SyncItem<CadCadastro>(0,TabelasSistema.CADASTRO_CLIENTE, cadastro.getUuid(), StatusSync.FALHA, null, "", cadastro,cadastro.getNomeFantasia(),cadastro.getId()+"");
    }

    /**
     * Returns the clients linked to the user's own cadastro. Unlike pesquisaPorUsuario, nothing is
     * caught: a userId without a secret makes Optional.get throw NoSuchElementException, and a
     * missing usuario or cadastro link throws as well.
     */
    public List<CadCadastro> findByUser(Integer userId) {
        
        CadCadastro cadastro = 
                usuarioSecretRepository.findById(userId).get().getUsuario().getCadastro();
        return cadCadastroVendedorRepository.findByVendedorId(cadastro.getId());
    }

    /**
     * Merges records whose own birth date falls on the given month and day, filtered by pessoa,
     * with records found through a matching contact. distinct drops entries that
     * CadCadastro.equals treats as the same.
     */
    public List<CadCadastro> getByMonthAndDay(int month, int day, List<String> pessoa) {
        List<CadCadastro> cadCadastros =  cadCadastroRepository.getByMonthAndDay(month, day,pessoa);
        List<CadCadastro> cadCadastros2 = cadCadastroContatoRepository.getByMonthAndDay(month, day);
        return Stream
                .concat(cadCadastros.stream(), cadCadastros2.stream())
                .distinct()
                .collect(Collectors.toList());
        
    }
    
    /**
     * Covers the window from day to day + plusDays, and continues into the following month when
     * the window passes the month's end.
     */
    public List<CadCadastro> getByMonthAndDay(int month, int day, int plusDays, List<String> pessoa) {
        // Month length is taken from the current year, so February has 28 or 29 days depending on
        // today's date.
        int lastDay = LocalDate.now().withMonth(month).lengthOfMonth();
        List<CadCadastro> cadCadastros =  new ArrayList<>(cadCadastroRepository.getByMonthAndDayBetween(month, day,(day + plusDays),pessoa));
       List<CadCadastro> cadCadastros2 = new ArrayList<>(cadCadastroContatoRepository.getByMonthAndDayBetween(month, day, (day + plusDays)));
        // Example: month 1, day 28, plusDays 7 gives lastDay 31 and an end of 35, so February days
        // 1 to 4 are added. month % 12 + 1 turns December into January. The first queries still
        // receive the raw end of 35.
        if (day + plusDays > lastDay) {
            int nextMonth = month % 12 + 1;
            cadCadastros.addAll(cadCadastroRepository.getByMonthAndDayBetween(nextMonth, 1, (day + plusDays - lastDay), pessoa));
            cadCadastros2.addAll(cadCadastroContatoRepository.getByMonthAndDayBetween(nextMonth, 1, (day + plusDays - lastDay)));
        }
        return Stream
                .concat(cadCadastros.stream(), cadCadastros2.stream())
                .distinct()
                .collect(Collectors.toList());
        
    }

    /**
     * Collects birthdays for the user's configured look-ahead by querying each calendar day
     * separately, so LocalDate handles month and year ends. plusDays comes from the user's
     * diasAniversariantes and falls back to 1 when it can't be read.
     */
    public List<CadCadastro> getByMonthAndDay(int month, int day, Usuario usuario, List<String> pessoa) {
        List<CadCadastro> cadCadastros =  new ArrayList<CadCadastro>();
        List<CadCadastro> cadCadastros2 =  new ArrayList<CadCadastro>();
        int plusDays = Try.ofFailable(() -> usuario.getDiasAniversariantes().intValue()).orElse(1);
        // day must exist in that month of the current year, or withDayOfMonth throws; for example,
        // month 2 with day 29 fails outside leap years.
        LocalDate localDate = LocalDate.now().withMonth(month).withDayOfMonth(day);
        LocalDate to = localDate.plusDays(plusDays);
        
        // Runs plusDays + 1 queries, with both ends included. Example: December 30 with plusDays 3
        // queries December 30 and 31 and January 1 and 2.
        IntStream.range(0, plusDays+1).forEach(i -> {
            LocalDate pl = localDate.plusDays(i);
            List<CadCadastro> byMonthAndDay = cadCadastroRepository.getByMonthAndDay(pl.getMonthValue(), pl.getDayOfMonth(),pessoa);
            cadCadastros.addAll(byMonthAndDay);
        });

        // Contact birthdays are added only when the user opts in. They come from one range query
        // running from midnight of the start day to midnight of the end day, in the system time
        // zone.
        if(usuario.isAniversPeloContato()) {
          cadCadastros2 = cadCadastroContatoRepository.getByMonthBetweenAndDayBetween(Date.from(localDate.atStartOfDay( ZoneId.systemDefault()).toInstant()), 
                  Date.from(to.atStartOfDay(ZoneId.systemDefault()).toInstant()),pessoa);
        }
        
        
        return Stream
                .concat(cadCadastros.stream(), cadCadastros2.stream())
                .distinct()
                .collect(Collectors.toList());
        
    }
    
    /**
     * Builds a CadCadastro, not saved here, from the branch's identity, address and phone data. It
     * attaches a contact list with two parts: one synthesized contact for each record returned by
     * findAll, which is not filtered by filial, plus the stored contacts of those same records.
     */
    public CadCadastro getFilialAsCadCadastroWithContatos(int filialId) {
        CadFilial cadFilial = filialQueryService.getOne(filialId);
        
        CadCadastro cadastro = new CadCadastro();
        cadastro.setInscricaoFederal(cadFilial.getInscricaoFederal());
        cadastro.setInscricaoEstadual(cadFilial.getInscricaoEstadual());
        cadastro.setNomeFantasia(cadFilial.getNomeFantasia());
        cadastro.setRazaoSocial(cadFilial.getRazaoSocial());
        cadastro.setCep(cadFilial.getCep());
        cadastro.setEndereco(cadFilial.getEndereco());
        cadastro.setBairro(cadFilial.getBairro());
        cadastro.setNumero(cadFilial.getNumero());
        cadastro.setCelular(cadFilial.getCelular());
        cadastro.setTelefone1(cadFilial.getTelefone1());
        cadastro.setTelefone2(cadFilial.getTelefone2());
        cadastro.setEmail(cadFilial.getEmail());
        
        List<CadCadastro> cadastroList = cadCadastroRepository.findAll();
        
        Stream<CadCadastroContato> stream1 = cadastroList.parallelStream().map(c -> {
            CadCadastroContato contato = new CadCadastroContato();
            contato.setDataNasc(c.getDataNasc());
            // Name, phone and note values are cut to 50, 15 and 60 characters respectively.
            contato.setNome(StringUtils.truncate(c.getRazaoSocial(),50));
            contato.setTelefone(StringUtils.truncate(c.getTelefone1(),15));
            contato.setEmail(c.getEmail());
            // A pessoa equal to "Juridica" in any case labels the note with the CNPJ. Any other
            // value, including null, uses the CPF, as in "CPF:12345678901".
            contato.setObsTelefone(StringUtils.truncate((StringUtils.equalsIgnoreCase(c.getPessoa(),"Juridica") ? "CNPJ:"+c.getInscricaoFederal() : "CPF:" + c.getCpf()),60));
            return contato;
        });
        
          // If loading the stored contacts fails, Try substitutes an empty list and only the
          // synthesized contacts remain. distinct drops contacts that CadCadastroContato.equals
          // treats as equal.
          cadastro.setContatos(
                  Stream.concat(stream1 , Try.ofFailable(() -> {
                return cadCadastroContatoRepository.findByCadCadastroIdIn(getCadastrosId(cadastroList));
            }).orElse(new ArrayList<>()).stream()).distinct().collect(Collectors.toList()));
        
          return cadastro;
    }

    /**
     * Returns contacts for a search that is either a valid CNPJ, covering every record with that
     * CNPJ in any filial, or a numeric record id. Returns null when the id has no record, when the
     * text fits neither form, or when any step throws.
     */
    public List<CadCadastroContato> getContatos(String pesquisa) {
        try {
            // The CNPJ check comes first because a bare CNPJ is also numeric. A 14-digit string
            // that fails CNPJ validation is read as an id instead; Integer.valueOf then overflows,
            // and the catch leads to null.
            if(validationService.isValidCNPJ(pesquisa)){
                return cadCadastroContatoRepository.findByCadCadastroIdIn(getCadastrosId(cadCadastroRepository.findListByCnpj(validationService.removeNonNumbers(pesquisa))));
            }
            else if(StringUtils.isNumeric(pesquisa)) {
                Optional<CadCadastro> cadastro = cadCadastroRepository.findById(Integer.valueOf(pesquisa));
                if(!cadastro.isPresent()) {
                    return null;
                }
                return cadCadastroContatoRepository.findByCadCadastro(cadastro.get());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }   
        return null;
    }
    
    /**
     * Paged form of getContatos with the same rules, including null results on a miss or failure.
     */
    public Page<CadCadastroContato> getContatos(String pesquisa,PageRequest pageRequest) {
        try {
            if(validationService.isValidCNPJ(pesquisa)){
                return cadCadastroContatoRepository.findByCadCadastroIdIn(getCadastrosId(cadCadastroRepository.findListByCnpj(validationService.removeNonNumbers(pesquisa))),pageRequest);
            }
            else if(StringUtils.isNumeric(pesquisa)) {
                Optional<CadCadastro> cadastro = cadCadastroRepository.findById(Integer.valueOf(pesquisa));
                if(!cadastro.isPresent()) {
                    return null;
                }
                return cadCadastroContatoRepository.findByCadCadastro(cadastro.get(),pageRequest);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }   
        return null;
    }
    
    /**
     * Collects ids in list order, since collect on a parallel stream keeps encounter order.
     */
    private List<Integer> getCadastrosId(List<CadCadastro> cadastros) {
        return cadastros.parallelStream().map(cad -> cad.getId()).collect(Collectors.toList());
    }
    
    /**
     * Rebuilds the request with the same page number and size and a sort for the chosen order,
     * dropping any sort the incoming request had. "asc" in any case gives ascending; anything
     * else, including null, gives descending. NENHUM and other unlisted orders sort by id, and
     * order itself must not be null. Example: direction "ASC" with CODIGO sorts by codigo then id,
     * ascending.
     */
    public PageRequest getPageRequestOrder(String direction,  CadastroOrder order, PageRequest pageRequest){   
        Sort.Direction dir = StringUtils.equalsIgnoreCase(direction,"ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
        Sort orders = Sort.by(dir,"id");
        switch (order) {
        case NOME:
            orders = Sort.by(dir,"nomeFantasia");  
            break;
        case INSCRICAO_FEDERAL:
            // Sorting by pessoa first groups records by person type before the CPF and CNPJ
            // columns.
            orders = Sort.by(dir,"pessoa","cpf","inscricaoFederal");  
            break;
        case RAZAO:
            orders = Sort.by(dir,"razaoSocial");  
            break;
        case CODIGO:
            // id breaks ties between equal codes, so the page order is stable.
            orders = Sort.by(dir,"codigo","id");  
            break;
        case NASC:
            orders = Sort.by(dir,"dataNasc");  
            break;
        default:
            break;
        }
        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),orders);
    }

    /**
     * Interface entry point: active records only, every type, in the request's own order.
     */
    @Override
    public Page lista(PageRequest pageRequest) {
        return this.lista(pageRequest, false, TipoCadastro.TODOS);
    }

    /**
     * Interface entry point: general search over active records of every type.
     */
    @Override
    public Page pesquisa(String search, PageRequest pageRequest) {   
        return this.pesquisa(search, false, pageRequest, TipoCadastro.TODOS);
    }
    

  
    
}
