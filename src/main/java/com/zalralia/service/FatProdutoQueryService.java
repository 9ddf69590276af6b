/*
 * Reads FatProduto entities through the repositories and fills each returned entity in place with
 * extra data: price adapters per lista and tabela, stock and costs from FatProdutoSaldo, an image
 * count, and default or promotional prices worked out from FatParameter and a transaction's
 * Diretiva. Search methods choose a repository query by the form of the search text. Numeric text
 * is tried as codigo, id, barcode and reference, and other text goes to a description query. The
 * resulting list or page content then passes through setPrecos, setTotalImages and getSaldos,
 * which change those same objects. E-commerce listings keep only groups flagged for e-commerce and
 * take the price tabela and lista from the e-commerce transaction's directive, falling back to the
 * parameters. Tabela ids 1001 to 1004 read a cost field from the product's saldo instead of a
 * price row.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.nfe400.classes.NFRegimeTributario;
import com.zalralia.def.CST_ICMS;
import com.zalralia.def.FatDoctoCOrder;
import com.zalralia.def.ProdutoFiltro;
import com.zalralia.def.ProdutoOrder;
import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.def.TipoProduto;
import com.zalralia.domain.adapter.ClassificacaoABCProjection;
import com.zalralia.domain.adapter.FatProdutoAggProjection;
import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatListapreTabelaPK;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoMovto;
import com.zalralia.domain.empresa.FatProdutoPreco;
import com.zalralia.domain.empresa.FatProdutoPrecoPK;
import com.zalralia.domain.empresa.FatProdutoSaldo;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatGrupoProdutoRepository;
import com.zalralia.repository.empresa.FatListaPrecoRepository;
import com.zalralia.repository.empresa.FatListaPrecoTabelaRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatProdutoAnexoRepository;
import com.zalralia.repository.empresa.FatProdutoMovtoRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.repository.empresa.FatProdutoSaldoRepository;
import com.zalralia.repository.empresa.SyncItemRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * A lazily created Spring bean. Its single-id getOne, required by DefaultQueryService, returns the
 * product with its prices for filial 1 and its saldo.
 */
@Service
@Lazy
public class FatProdutoQueryService implements DefaultQueryService<FatProduto, Integer> {

  
  @Lazy
  @Inject
  private FatProdutoRepository fatProdutoRepository;


  @Lazy
  @Inject
  private CadFilialRepository cadFilialRepository;

  @Lazy
  @Inject
  private FatParameterRepository fatParameterRepository;



  @Lazy
  @Inject
  private FatProdutoPrecoRepository fatProdutoPrecoRepository;

  @Lazy
  @Inject
  private FatListaPrecoRepository fatListaPrecoRepository;

  /**
   * Used for the movement count in getDetailsByProduto and for the paged movement listing in
   * findMovtos.
   */
  @Lazy
  @Inject
  private FatProdutoMovtoQueryService fatProdutoMovtoQueryService;

  
  @Lazy
  @Inject
  private FatListaPrecoTabelaRepository fatListaPrecoTabelaRepository;

  @Lazy
  @Inject
  private SyncItemRepository syncItemRepository;

  /**
   * Supplies the e-commerce FatTransacao and the Diretiva whose D112 and D113 values choose the
   * price lista and tabela.
   */
  @Lazy
  @Inject
  private FatTransacaoQueryService fatTransacaoQueryService;

  @Lazy
  @Inject
  private FatProdutoSaldoRepository fatProdutoSaldoRepository;

  /**
   * Read only to count a product's attachments that are flagged as images.
   */
  @Lazy
  @Inject
  private FatProdutoAnexoRepository fatProdutoAnexoRepository;

  /**
   * Supplies the ids of groups flagged for e-commerce, which the e-commerce listing and search
   * methods intersect with the groups a caller asks for.
   */
  @Lazy
  @Inject
  private FatGrupoProdutoRepository fatGrupoProdutoRepository;
  /**
   * Queried directly only for a product's first and last movement in getDetailsByProduto.
   */
  @Lazy
  @Inject
  private FatProdutoMovtoRepository fatProdutoMovtoRepository;

  /**
   * An empty Optional comes back empty. Otherwise the product gets its price adapters, its saldo
   * and its image count through getPrecosAndSaldo.
   */
  public Optional<FatProduto> findByFilialIdAnCodigo(Integer filialId, Integer codigo){
    Optional<FatProduto> byFilialIdAndCodigo = fatProdutoRepository.findProdutoByFilialIdAndCodigo(filialId, codigo);
    return getPrecosAndSaldo(filialId, byFilialIdAndCodigo);
  }



  /**
   * The access string is turned into a list of filial ids, and the product may be found in any of
   * them. Prices are still requested with the single filialId.
   */
  public Optional<FatProduto> findByFilialIdAnCodigo(Integer filialId,String filialAccess, Integer codigo){
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    Optional<FatProduto> byFilialIdAndCodigo = fatProdutoRepository.findProdutoByFilialIdInAndCodigo(filialAccessList,codigo);
    return getPrecosAndSaldo(filialId, byFilialIdAndCodigo);
  }

  /**
   * Looks the product up by filial and primary key, then fills it the same way as the codigo
   * lookup above.
   */
  public Optional<FatProduto> getOne(Integer filialId, Integer id){
    Optional<FatProduto> byFilialIdAndId = fatProdutoRepository.findByFilialIdAndId(filialId, id);
    return getPrecosAndSaldo(filialId, byFilialIdAndId);
  }

  /**
   * Like getOne(filialId, id), but the product may belong to any filial in the access list built
   * from filialAccess.
   */
  public Optional<FatProduto> getOne(Integer filialId,String filialAccess,Integer id){
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    Optional<FatProduto> byFilialIdAndId = fatProdutoRepository.findByFilialIdInAndId(filialAccessList,id);
    return getPrecosAndSaldo(filialId, byFilialIdAndId);
  }

  /**
   * Only the saldo is attached. Prices and the image count are not loaded on this path.
   */
  public Optional<FatProduto> getOneNative(final Integer id) {
    Optional<FatProduto> byIdNative = fatProdutoRepository.findByIdNative(id);
    if(byIdNative.isPresent())
      getSaldo(byIdNative.get());
    return byIdNative;
  }

  /**
   * Returns the bare entity with nothing attached.
   */
  public Optional<FatProduto> getOneOptional(final Integer id) {
    return fatProdutoRepository.findById(id);
  }


  public Optional<FatProduto> getByCode(final String code, boolean... desativado) {
    // Only the first vararg is read. With none given, false is passed as the desativado filter.
    boolean isDesativado = desativado.length > 0 ? desativado[0] : false;
    Optional<FatProduto> fatProduto;
    // StringUtils.isNumeric is false for an empty string and for any sign, dot or space, so such
    // codes go to the sku lookup. Digit strings longer than 10 characters, or whose value is above
    // 2147483647, are treated as barcodes. The rest are parsed as codigo.
    if(!StringUtils.isNumeric(code)) {
      fatProduto = fatProdutoRepository.findBySkuAndDesativadoOrDesativadoIsNull(code, isDesativado);
    }else if(StringUtils.length(code) > 10 || Long.parseLong(code) > Integer.MAX_VALUE) {
      fatProduto = fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(code, isDesativado);
    }else {
      fatProduto = fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(code), isDesativado);
    }

    // Attaches the saldo only when a product was found. No prices are set here.
    getSaldo(fatProduto);
    return fatProduto;
  }


  /**
   * Runs the plain code lookup, then sets preco, preco2 and the promotional fields from the
   * transaction's directive, using the parameters of filial 1.
   */
  public Optional<FatProduto> getByCode(final FatTransacao fatTransacao,final String code, boolean... desativado) {
    return getPrecoPadrao(fatTransacao,getByCode(code,desativado));           
  }




  public List<FatProduto> getByCode(final Integer filialId, final String code) {

    // Integer.valueOf throws NumberFormatException for text that is not a decimal int, which makes
    // the first attempt fail inside Try. The chained barcode lookup and then an empty Optional are
    // the alternatives.
    Optional<FatProduto> fatProduto = Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(code), false))
        .orElseTry(() -> fatProdutoRepository.findProdutoByCodigobarra1(code))
        .orElse(Optional.empty());

    // Arrays.asList gives a fixed-size list. The enrichers below only change its elements, never
    // its size.
    List<FatProduto> list =  fatProduto.isPresent() ? Arrays.asList(fatProduto.get()) : new ArrayList<>();
    setPrecos(filialId, list);
    setTotalImages(list);

    // getSaldos collects a new list that holds the same, now filled, entities.
    return getSaldos(list); 
  }






  /**
   * Builds one adapter per FatProdutoPreco row of the product, then overlays cost and stock in
   * fillCustoAndSaldo. The row lookup uses the product id alone, so filialId is only passed along.
   */
  public List<FatProdutoPrecoAdapter> precos(final Integer filialId, final Integer produtoId) {
    return fillCustoAndSaldo(fatProdutoPrecoRepository.findByPkFatProdutoId(produtoId).parallelStream()
        .map(fatProdutoPreco -> {
          final FatProdutoPrecoAdapter precoAdapter = new FatProdutoPrecoAdapter();
          // If the FatListaPrecoTabela for (lista id, tabela) is missing, Optional.get throws
          // NoSuchElementException and the catch keeps the adapter with only produtoId and
          // listaPreco set. That adapter's null tabelaId then counts as 0 in fillCustoAndSaldo.
          try{
            precoAdapter.setProdutoId(produtoId);
            precoAdapter.setListaPreco(fatProdutoPreco.getPk().getListaPreco());
            // The table entity is found by the composite key of the price row's lista id and its
            // tabela number.
            precoAdapter.setTabela(fatListaPrecoTabelaRepository.findById(new FatListapreTabelaPK(fatProdutoPreco.getPk().getListaPreco().getId(), 
                fatProdutoPreco.getPk().getTabela())).get());
            precoAdapter.setObservacao(fatProdutoPreco.getObservacao());
            final Integer tabelaId = precoAdapter.getTabela().getId().getTabelaId();
            precoAdapter.setTabelaId(tabelaId);
            precoAdapter.setListaId(fatProdutoPreco.getPk().getListaPreco().getId());
            precoAdapter.setPreco(fatProdutoPreco.getPreco());
            // Promotional fields are filled only while the validity lies strictly after now. An
            // expired or missing validity leaves precoPromocao unset, and preco stays the list
            // price.
            if(fatProdutoPreco != null && fatProdutoPreco.getPrecoPromocaoValidade() != null 
                && fatProdutoPreco.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
              precoAdapter.setPercentualDesc(fatProdutoPreco.getPrecoPromocaoPerc());
              precoAdapter.setValidadePromocao(fatProdutoPreco.getPrecoPromocaoValidade());
              // The discount is preco × percentage / 100, kept at the scale of the product with
              // HALF_DOWN rounding. A null percentage counts as zero here, so the promotional price
              // equals preco. Example: 10.00 × 15.00 = 150.0000, divided by 100 gives 1.5000, and
              // precoPromocao is 8.5000.
              BigDecimal vl =  (fatProdutoPreco.getPreco().multiply(ObjectUtils.defaultIfNull(fatProdutoPreco.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
                  .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);
              precoAdapter.setPrecoPromocao(fatProdutoPreco.getPreco().subtract(vl));
            }
          }catch(Exception e) {
            // A failure is printed, and the adapter is still returned with whatever fields were
            // set before the failure.
            e.printStackTrace();
          }

          return precoAdapter;
        }).collect(Collectors.toList()),produtoId);
  }

  /**
   * Makes one saldo lookup for the product and applies it to every adapter. With no saldo row, the
   * same list comes back unchanged and no adapter gets a saldo. Example: an adapter with tabelaId
   * 1002 has its preco replaced by custoNF, and an adapter with tabelaId 1 keeps its list price.
   */
  public List<FatProdutoPrecoAdapter> fillCustoAndSaldo(List<FatProdutoPrecoAdapter> precos, Integer produtoId) {
    Optional<FatProdutoSaldo> saldo = fatProdutoSaldoRepository.findByFatProdutoId(produtoId);

    if(saldo.isPresent()) {
      FatProdutoSaldo produtoSaldo =  saldo.get();
      return precos.parallelStream()
          .map(fatProdutoPrecoAdapter ->{
            // A missing tabelaId counts as 0, so such an adapter only gets the saldo quantity.
            int tabela = ObjectUtils.defaultIfNull(fatProdutoPrecoAdapter.getTabelaId(), 0);
            // tabelas acima de 1000 representam custos do saldo do produto
            if(tabela == 1001) {
              fatProdutoPrecoAdapter.setPreco(produtoSaldo.getCustoReal());
            }
            if(tabela == 1002) {
              fatProdutoPrecoAdapter.setPreco(produtoSaldo.getCustoNF());
            }
            if(tabela == 1003) {
              fatProdutoPrecoAdapter.setPreco(produtoSaldo.getCustoDigitado());
            }
            if(tabela == 1004) {
              fatProdutoPrecoAdapter.setPreco(produtoSaldo.getCustoMedio());
            }
            // The stock quantity is copied onto every adapter, whatever its tabela.
            fatProdutoPrecoAdapter.setSaldo(produtoSaldo.getSaldo());
            return fatProdutoPrecoAdapter;
          })
          .collect(Collectors.toList()); 
    }
    return precos;
  }


  /**
   * Gives the saldo cost field for tabelas 1001 to 1004, and zero for any other tabela or when the
   * product has no saldo row. Because tabela is an Integer compared with ==, a null tabela throws
   * NullPointerException on unboxing once a saldo exists.
   */
  public BigDecimal getCusto(Integer produtoId, Integer tabela) {
    Optional<FatProdutoSaldo> saldo = fatProdutoSaldoRepository.findByFatProdutoId(produtoId);
    if(saldo.isPresent()) {
      FatProdutoSaldo produtoSaldo =  saldo.get();
      if(tabela == 1001) {
        return produtoSaldo.getCustoReal();
      }
      if(tabela == 1002) {
        return produtoSaldo.getCustoNF();
      }
      if(tabela == 1003) {
        return produtoSaldo.getCustoDigitado();
      }
      if(tabela == 1004) {
        return produtoSaldo.getCustoMedio();
      }
      if(tabela == 1005) {
        return BigDecimal.ZERO;
      }

      return BigDecimal.ZERO;
    }
    return BigDecimal.ZERO;
  }

  /**
   * Builds adapters for every price row of every active product of empresa 1, adding the product
   * uuid. Unlike precos there is no try/catch, so a missing FatListaPrecoTabela throws out of the
   * stream. There is also no cost overlay, and tabelaId and listaId are not set.
   */
  public List<FatProdutoPrecoAdapter> precosToSync() {
    return findAll(1, false).parallelStream()
        .flatMap(produto -> {
          return fatProdutoPrecoRepository.findByPkFatProdutoId(produto.getId()).parallelStream()
              .map(fatProdutoPreco -> {
                final FatProdutoPrecoAdapter precoAdapter = new FatProdutoPrecoAdapter();
                precoAdapter.setProdutoId(produto.getId());
                precoAdapter.setProdutoUuid(produto.getUuid());
                precoAdapter.setListaPreco(fatProdutoPreco.getPk().getListaPreco());
                precoAdapter.setTabela(fatListaPrecoTabelaRepository.findById(new FatListapreTabelaPK(fatProdutoPreco.getPk().getListaPreco().getId(), 
                    fatProdutoPreco.getPk().getTabela())).get());
                precoAdapter.setObservacao(fatProdutoPreco.getObservacao());
                precoAdapter.setPreco(fatProdutoPreco.getPreco());
                if(fatProdutoPreco != null && fatProdutoPreco.getPrecoPromocaoValidade() != null 
                    && fatProdutoPreco.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
                  precoAdapter.setValidadePromocao(fatProdutoPreco.getPrecoPromocaoValidade());
                  precoAdapter.setPercentualDesc(fatProdutoPreco.getPrecoPromocaoPerc());
                  // A null preco counts as zero in both the discount and the subtraction, so
                  // precoPromocao is zero rather than failing.
                  BigDecimal vl =  ObjectUtils.defaultIfNull(fatProdutoPreco.getPreco(), BigDecimal.ZERO).multiply(ObjectUtils.defaultIfNull(fatProdutoPreco.getPrecoPromocaoPerc(), BigDecimal.ZERO))
                      .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);
                  precoAdapter.setPrecoPromocao(ObjectUtils.defaultIfNull(fatProdutoPreco.getPreco(), BigDecimal.ZERO).subtract(vl));
                }
                return precoAdapter;
              }).collect(Collectors.toList()).stream();

        }).collect(Collectors.toList());
  }

  public List<FatProduto> listaFiliais(String descricao) {
    return null;
  }

  /**
   * Loads all products through the repository's unfiltered findAll and attaches the saldo to each.
   */
  public List<FatProduto> findAll(final Integer empresaId) {

    return getSaldos(fatProdutoRepository.findAll());
  }

  /**
   * Returns 0 when the repository has no maximum, for example on an empty table.
   */
  public int getMaxCodigo() {
    return fatProdutoRepository.getMaxCodigo().orElse(0);
  }

  /**
   * The same as above, limited to one filial.
   */
  public int getMaxCodigo(int filialId) {
    return fatProdutoRepository.getMaxCodigo(filialId).orElse(0);
  }



  public Page<FatProduto> pesquisa(String search, ProdutoFiltro tipoProduto, Boolean desativado, boolean conteudo, PageRequest pageRequest) {
    Page<FatProduto> bySearch = new PageImpl<>(new ArrayList<>());
    tipoProduto = ObjectUtils.defaultIfNull(tipoProduto, ProdutoFiltro.TODOS);
    switch (tipoProduto) {
    case TODOS:
      bySearch = pesquisa(search, desativado,conteudo,pageRequest);
      break;
    case CODIGO:
      // For CODIGO, a non-numeric search matches nothing, because the code falls through to break
      // with the empty page created above.
      pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo"));
      if (StringUtils.isNumeric(search)) {
        // Numeric text above Integer.MAX_VALUE makes Integer.valueOf throw inside Try and yields
        // empty. Otherwise codigo is tried first and the primary key second.
        Optional<FatProduto> fatProduto = Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado)).orElse(Optional.empty());
        fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findByIdAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado)).orElse(Optional.empty());
        // The page is built with a declared total of 1 and holds at most one product, with prices
        // for filial 1, its saldo and its image count.
        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(fatProduto.isPresent() ? Arrays.asList(fatProduto.get()) : new ArrayList<>()))), pageRequest, 1);
      }
      break;
    case DESCRICAO:
      pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao", "codigo"));
      if(conteudo)
        bySearch = fatProdutoRepository.findByDescricaoAndDesativado(StringUtils.upperCase(search), desativado, pageRequest);
      else
        bySearch = fatProdutoRepository.findByDescricaoStarting(StringUtils.upperCase(search), desativado, pageRequest);
      break;
    case COMPLEMENTO:
      pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("complemento","codigo"));
      if(conteudo)
        bySearch = fatProdutoRepository.findByComplementoAndDesativado(StringUtils.upperCase(search), desativado, pageRequest);
      else
        bySearch = fatProdutoRepository.findByComplementoStarting(StringUtils.upperCase(search), desativado, pageRequest);
      break;
    case REF:
      pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("referencia", "codigo"));
      bySearch = fatProdutoRepository.findBySearchRef(StringUtils.upperCase(search), desativado, pageRequest);
      break;
    case CODIGO_BARRA:
      pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigobarra1"));
      if (StringUtils.isNumeric(search)) {
        Optional<FatProduto> fatProduto = Try.ofFailable(() -> fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(search, desativado)).orElse(Optional.empty());
        // The barcode branch also needs digits only, and it looks up codigobarra1 as text, so long
        // barcodes do not overflow here.
        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(fatProduto.isPresent() ? Arrays.asList(fatProduto.get()) : new ArrayList<>()))), pageRequest, 1);
      }
      break;
    default:
      break;
    }
    

    // Pages from the text branches get their saldo and prices for filial 1, but no image count.
    getSaldos(bySearch.getContent());
    setPrecos(1, bySearch.getContent());

    return bySearch;
  }
  /**
   * For numeric text the product is looked up by codigo, then id, then barcode, and the first hit
   * wins. In parallel, the same text is matched against referencia. A hit on either side returns
   * at once. Only when both miss does it fall through to the description search.
   */
  public Page<FatProduto> pesquisa(String search, Boolean desativado, boolean conteudo, PageRequest pageRequest) {

    if(StringUtils.isNumeric(search)) {
      Optional<FatProduto> fatProduto =   Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());
      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findByIdAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());
      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(search, desativado))
          .orElse(Optional.empty());

      Page<FatProduto> bySearchRef = fatProdutoRepository.findBySearchRef(StringUtils.upperCase(search), desativado, pageRequest);
      // The content is copied into a mutable list because a Spring Page exposes its content as an
      // unmodifiable list, and the add below would fail on it.
      List<FatProduto> content = bySearchRef.getContent().stream().collect(Collectors.toList());

      if(fatProduto.isPresent() || content.size() > 0) {
        /**
         * CASO ENCONTRE UM ARRAY EM BYSEARCHREF ADICIONA O BYCODE NESTA LISTA
         */
        if(content.size() > 0) {
          if(fatProduto.isPresent()) {
            FatProduto fatProdutoFinal = fatProduto.get();
            // The code hit is appended only if no reference match has the same uuid. Example:
            // reference matches A and B plus a code hit B give [A, B], while a code hit C gives
            // [A, B, C].
            if(!content.stream().filter(item -> item.getUuid().equals(fatProdutoFinal.getUuid())).findAny().isPresent())
              content.add(fatProduto.get());
          }
          /**
           * case CASO NAO TENHA NADA ENCONTRADO NO bysearchref retorna soh o bycodigo
           */
        }else if(fatProduto.isPresent()){
          content = Arrays.asList(fatProduto.get());
        }

        // The merged list gets its saldo, its prices for filial 1 and its image count, and is
        // wrapped with a declared total of 1.
        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(content))), pageRequest, 1);
      }
    }

    // The caller's sort is replaced by descricao then codigo, keeping the page number and size.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> bySearch = new PageImpl<>(new ArrayList<>());
    if(conteudo)
      bySearch = fatProdutoRepository.findBySearchAndDesativado(StringUtils.upperCase(search), desativado, pageRequest);
    else
      bySearch = fatProdutoRepository.findBySearchStarting(StringUtils.upperCase(search), desativado, pageRequest);
    getSaldos(bySearch.getContent());
    setPrecos(1, bySearch.getContent());
    return bySearch;
  }

  /**
   * The numeric path is the same as in the text search above. Marca and grupo filters apply only
   * to the text search that follows.
   */
  public Page<FatProduto> pesquisa(String search, FatMarca fatMarca,FatGrupoProduto grupoProduto,Boolean desativado, PageRequest pageRequest) {

    if(StringUtils.isNumeric(search)) {
      Optional<FatProduto> fatProduto =   Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());
      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findByIdAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());
      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(search, desativado))
          .orElse(Optional.empty());

      Page<FatProduto> bySearchRef = fatProdutoRepository.findBySearchRef(StringUtils.upperCase(search), desativado, pageRequest);
      List<FatProduto> content = bySearchRef.getContent().stream().collect(Collectors.toList());

      if(fatProduto.isPresent() || content.size() > 0) {
        /**
         * CASO ENCONTRE UM ARRAY EM BYSEARCHREF ADICIONA O BYCODE NESTA LISTA
         */
        if(content.size() > 0) {
          if(fatProduto.isPresent()) {
            FatProduto fatProdutoFinal = fatProduto.get();
            if(!content.stream().filter(item -> item.getUuid().equals(fatProdutoFinal.getUuid())).findAny().isPresent())
              content.add(fatProduto.get());
          }
          /**
           * case CASO NAO TENHA NADA ENCONTRADO NO bysearchref retorna soh o bycodigo
           */
        }else if(fatProduto.isPresent()){
          content = Arrays.asList(fatProduto.get());
        }

        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(content))), pageRequest, 1);
      }
    }

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), desativado, pageRequest);
    // The unfiltered findBySearch page is kept only when both marca and grupo are null. Otherwise
    // it is replaced by the query for whichever filters are present.
    if(fatMarca != null && grupoProduto != null) {
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), fatMarca,grupoProduto,desativado, pageRequest);
    }else if(fatMarca != null && grupoProduto == null){
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), fatMarca,desativado, pageRequest);
    }else if(grupoProduto != null){
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search),grupoProduto,desativado, pageRequest);
    }
    getSaldos(bySearch.getContent());
    setPrecos(1, bySearch.getContent());
    return bySearch;
  }


  /**
   * Like the marca and grupo search above, with one more step. When neither filter is set,
   * conteudo chooses between the two text finders, so the initial findBySearch page is always
   * replaced in that case.
   */
  public Page<FatProduto> pesquisa(String search,FatMarca fatMarca, FatGrupoProduto grupoProduto,Boolean desativado, Boolean conteudo, PageRequest pageRequest) {

    if(StringUtils.isNumeric(search)) {
      Optional<FatProduto> fatProduto =   Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());

      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findByIdAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());

      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(search, desativado))
          .orElse(Optional.empty());

      Page<FatProduto> bySearchRef = fatProdutoRepository.findBySearchRef(StringUtils.upperCase(search), desativado, pageRequest);
      List<FatProduto> content = bySearchRef.getContent().stream().collect(Collectors.toList());

      if(fatProduto.isPresent() || content.size() > 0) {
        /**
         * CASO ENCONTRE UM ARRAY EM BYSEARCHREF ADICIONA O BYCODE NESTA LISTA
         */
        if(content.size() > 0) {
          if(fatProduto.isPresent()) {
            FatProduto fatProdutoFinal = fatProduto.get();
            if(!content.stream().filter(item -> item.getUuid().equals(fatProdutoFinal.getUuid())).findAny().isPresent())
              content.add(fatProduto.get());
          }
          /**
           * case CASO NAO TENHA NADA ENCONTRADO NO bysearchref retorna soh o bycodigo
           */
        }else if(fatProduto.isPresent()){
          content = Arrays.asList(fatProduto.get());
        }

        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(content))), pageRequest, 1);
      }
    }

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), desativado, pageRequest);

    if(fatMarca != null && grupoProduto != null) {
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), fatMarca,grupoProduto, desativado, pageRequest);
    }else if(fatMarca != null && grupoProduto == null) {
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), fatMarca, desativado, pageRequest);
    }else if(grupoProduto != null){
      bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search),grupoProduto, desativado, pageRequest);
    }

    // Example: marca null, grupo null, conteudo true gives findBySearchAndDesativado. Marca set,
    // grupo null gives findBySearch with the marca, and conteudo has no effect.
    if(fatMarca == null && grupoProduto == null && conteudo) {
      bySearch = fatProdutoRepository.findBySearchAndDesativado(StringUtils.upperCase(search),desativado, pageRequest);
    }else if(fatMarca == null && grupoProduto == null) {
      bySearch = fatProdutoRepository.findBySearchStarting(StringUtils.upperCase(search),desativado, pageRequest);
    }

    getSaldos(bySearch.getContent());
    setPrecos(1, bySearch.getContent());
    return bySearch;
  }

  /**
   * Uses the same numeric code and reference path as the other searches, and otherwise
   * findBySearch sorted by descricao then codigo.
   */
  public Page<FatProduto> pesquisaParaPreco(String search, Boolean desativado,FatGrupoProduto fatGrupoProduto, FatMarca fatMarca, PageRequest pageRequest) {

    if(StringUtils.isNumeric(search)) {
      Optional<FatProduto> fatProduto =   Try.ofFailable(() -> fatProdutoRepository.findByCodigoAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());

      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findByIdAndDesativadoOrDesativadoIsNull(Integer.valueOf(search), desativado))
          .orElse(Optional.empty());

      fatProduto = fatProduto.isPresent() ? fatProduto : Try.ofFailable(() -> fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(search, desativado))
          .orElse(Optional.empty());

      Page<FatProduto> bySearchRef = fatProdutoRepository.findBySearchRef(StringUtils.upperCase(search), desativado, pageRequest);
      List<FatProduto> content = bySearchRef.getContent().stream().collect(Collectors.toList());

      if(fatProduto.isPresent() || content.size() > 0) {

        /**
         * CASO ENCONTRE UM ARRAY EM BYSEARCHREF ADICIONA O BYCODE NESTA LISTA
         */
        if(content.size() > 0) {
          if(fatProduto.isPresent()) {
            FatProduto fatProdutoFinal = fatProduto.get();
            if(!content.stream().filter(item -> item.getUuid().equals(fatProdutoFinal.getUuid())).findAny().isPresent())
              content.add(fatProduto.get());
          }
          /**
           * case CASO NAO TENHA NADA ENCONTRADO NO bysearchref retorna soh o bycodigo
           */
        }else if(fatProduto.isPresent()){
          content = Arrays.asList(fatProduto.get());
        }

        return new PageImpl<>(setTotalImages(setPrecos(1, getSaldos(content))), pageRequest, 1);
      }
    }

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));

    Page<FatProduto> bySearch = fatProdutoRepository.findBySearch(StringUtils.upperCase(search), desativado, pageRequest);
    getSaldos(bySearch.getContent());
    setPrecos(1, bySearch.getContent());
    return bySearch;
  }


  /**
   * Tries a combined reference or codigo query first, then a filial-scoped codigo or barcode
   * lookup for numeric text, and finally a description query chosen by conteudo.
   */
  public Page<FatProduto> pesquisa(final Integer filialId, String search, Boolean desativado, boolean conteudo, PageRequest pageRequest) {

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "referencia", "descricao"));
    Page<FatProduto> fatProdutos;
    try {
      // A non-numeric search sends -1 as the codigo. Numeric text above Integer.MAX_VALUE throws
      // NumberFormatException, and the catch turns that into an empty page so the barcode fallback
      // below can run.
      fatProdutos =  fatProdutoRepository.findByRefOrCodigo(filialId, search, desativado, StringUtils.isNumeric(search) ? Integer.valueOf(search) : -1, pageRequest);
    }catch(NumberFormatException e) {
      e.printStackTrace();
      fatProdutos = new PageImpl<FatProduto>(Arrays.asList());
    }
    if(fatProdutos.getContent().size() > 0) {
      // On this path only prices for filial 1 and, through setPrecos, the saldo are attached. No
      // image count is set.
      setPrecos(1, fatProdutos.getContent());
      return fatProdutos;
    }else if(StringUtils.isNumeric(search)) { 
      // Example: a 13-digit barcode fails Integer.valueOf inside Try, so the product is found by
      // codigobarra1 within the filial.
      Optional<FatProduto> fatProduto =  Try.ofFailable(() -> fatProdutoRepository.findProdutoByFilialIdAndCodigo(filialId, Integer.valueOf(search)))
          .orElseTry(() -> fatProdutoRepository.findProdutoByCodigobarra1AndFilialId(filialId, search))
          .orElse(Optional.empty());
      if(fatProduto.isPresent()) {
        return new PageImpl<FatProduto>( setTotalImages( (setPrecos(filialId, getSaldos( Arrays.asList(fatProduto.get()) )) )), pageRequest, 1);
      }
    }
    // The description queries sort by descricao then id, replacing the ordering the first query
    // used.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao", "id"));

    if(conteudo) {
      fatProdutos =   fatProdutoRepository.findBySearchConteudo(filialId, StringUtils.upperCase(search),desativado, pageRequest);
      setPrecos(filialId, fatProdutos.getContent());
      setTotalImages(fatProdutos.getContent());
      getSaldos(fatProdutos.getContent());
      return fatProdutos;
    }

    fatProdutos =   fatProdutoRepository.findBySearch(filialId, StringUtils.upperCase(search),desativado, pageRequest);
    setPrecos(filialId, fatProdutos.getContent());
    setTotalImages(fatProdutos.getContent());
    getSaldos(fatProdutos.getContent());
    return fatProdutos;
  }


  /**
   * The order name is matched against ProdutoOrder without regard to case. An unknown or null name
   * becomes NENHUM, which sorts by id.
   */
  public Page<FatProduto> pesquisa(List<TipoProduto> tipoProduto, final Integer filialId, String search, Boolean desativado, boolean conteudo, PageRequest pageRequest, String direction, String order ) {
    return  pesquisa(tipoProduto, filialId, search, desativado, conteudo, getPageRequestOrder(
        direction,Arrays.asList(ProdutoOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(ProdutoOrder.NENHUM),
        pageRequest));
  }

  public Page<FatProduto> pesquisaV2(List<TipoProduto> tipoProduto, final Integer filialId, String filialAccess,String search, Boolean desativado, boolean conteudo, PageRequest pageRequest, String direction, String order ) {
    return  pesquisaV2(tipoProduto, filialId,filialAccess, search, desativado, conteudo, getPageRequestOrder(
        direction,Arrays.asList(ProdutoOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(ProdutoOrder.NENHUM),
        pageRequest));
  }


  public Page<FatProduto> pesquisa(List<TipoProduto> tipoProduto, final Integer filialId, String search, Boolean desativado, boolean conteudo, PageRequest pageRequest) {

    // Each TipoProduto is sent to the queries as its getDesc text.
    List<String> tipos = tipoProduto.stream().map(tipo -> tipo.getDesc()).collect(Collectors.toList());

    Page<FatProduto> fatProdutos;
    try {
      fatProdutos =  fatProdutoRepository.findByRefOrCodigoAndTipoIn(filialId, search, desativado, StringUtils.isNumeric(search) ? Integer.valueOf(search) : -1,tipos, pageRequest);
    }catch(NumberFormatException e) {
      e.printStackTrace();
      fatProdutos = new PageImpl<FatProduto>(Arrays.asList());
    }
    if(fatProdutos.getContent().size() > 0) {
      // The first hit gets prices for filial 1, while the later paths use the given filialId.
      setPrecos(1, fatProdutos.getContent());
      setTotalImages(fatProdutos.getContent());
      getSaldos(fatProdutos.getContent());
      return fatProdutos;
    }else if(StringUtils.isNumeric(search)) {
      Optional<FatProduto> fatProduto = Try.ofFailable(() -> fatProdutoRepository.findProdutoByFilialIdAndCodigoAndTipoIn(filialId, Integer.valueOf(search),tipos))
          .orElseTry(() -> fatProdutoRepository.findProdutoByCodigobarra1AndFilialIdAndTipoIn(filialId, search,tipos))
          .orElse(Optional.empty());
      if(fatProduto.isPresent()) {
        return new PageImpl<FatProduto>( setTotalImages( (setPrecos(filialId, getSaldos( Arrays.asList(fatProduto.get()) )) )), pageRequest, 1);
      }
    }

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao", "id"));
    if(conteudo) {
      fatProdutos =   fatProdutoRepository.findBySearchConteudoAndTipoIn(filialId, StringUtils.upperCase(search),desativado,tipos, pageRequest);
      setPrecos(filialId, fatProdutos.getContent());
      setTotalImages(fatProdutos.getContent());
      getSaldos(fatProdutos.getContent());
      return fatProdutos;
    }

    fatProdutos = fatProdutoRepository.findBySearchAndTipoIn(filialId, StringUtils.upperCase(search), desativado,tipos, pageRequest);
    setPrecos(filialId, fatProdutos.getContent());
    setTotalImages(fatProdutos.getContent());
    getSaldos(fatProdutos.getContent());
    return fatProdutos;
  }


  /**
   * Like the tipo-filtered search above, but each query spans every filial in the access list. The
   * numeric fallback can therefore return several products, and the page total is their count.
   */
  public Page<FatProduto> pesquisaV2(List<TipoProduto> tipoProduto, final Integer filialId,String filialAccess, String search, Boolean desativado, boolean conteudo, PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

    List<String> tipos = tipoProduto.stream().map(tipo -> tipo.getDesc()).collect(Collectors.toList());

    Page<FatProduto> fatProdutos;
    try {
      fatProdutos =  fatProdutoRepository.findByRefOrCodigoAndTipoInV2(filialAccessList, search, desativado, StringUtils.isNumeric(search) ? Integer.valueOf(search) : -1,tipos, pageRequest);
    }catch(NumberFormatException e) {
      e.printStackTrace();
      fatProdutos = new PageImpl<FatProduto>(Arrays.asList());
    }
    if(fatProdutos.getContent().size() > 0) {
      setPrecos(1, fatProdutos.getContent());
      setTotalImages(fatProdutos.getContent());
      getSaldos(fatProdutos.getContent());
      return fatProdutos;
    }else if(StringUtils.isNumeric(search)) {
      List<FatProduto> fatProdutoList = Try.ofFailable(() -> fatProdutoRepository.findProdutoByFilialIdInAndCodigoAndTipoIn(filialAccessList, Integer.valueOf(search),tipos))
          .orElseTry(() -> fatProdutoRepository.findProdutoByFilialIdInAndCodigobarra1AndTipoIn(filialAccessList, search,tipos))
          .orElse(new ArrayList<>());
      if(!fatProdutoList.isEmpty()) {
        return new PageImpl<FatProduto>( setTotalImages( (setPrecos(filialId, getSaldos( fatProdutoList )) )), pageRequest, fatProdutoList.size());
      }
    }

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao", "id"));
    if(conteudo) {
      fatProdutos =   fatProdutoRepository.findBySearchConteudoAndTipoInV2(filialAccessList, StringUtils.upperCase(search),desativado,tipos, pageRequest);
      setPrecos(filialId, fatProdutos.getContent());
      setTotalImages(fatProdutos.getContent());
      getSaldos(fatProdutos.getContent());
      return fatProdutos;
    }

    fatProdutos = fatProdutoRepository.findBySearchAndTipoInV2(filialAccessList, StringUtils.upperCase(search), desativado,tipos, pageRequest);
    setPrecos(filialId, fatProdutos.getContent());
    setTotalImages(fatProdutos.getContent());
    getSaldos(fatProdutos.getContent());
    return fatProdutos;
  }

  /**
   * Searches from the start of the text only, with conteudo set to false.
   */
  public Page<FatProduto> pesquisa(final Integer filialId, String search, Boolean desativado, PageRequest pageRequest) {
    return pesquisa(filialId, search, desativado, false, pageRequest);
  }


  /**
   * Lists e-commerce products of the filial. The price fields come from the e-commerce
   * transaction's default price, and costs are zeroed.
   */
  public Page<FatProduto> listaECommerce(int filialId, Boolean desativado, List<Integer> grupos, PageRequest pageRequest){


    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    // With grupos null or empty, all e-commerce groups are used. Otherwise only requested ids that
    // are also flagged for e-commerce are kept. Example: e-commerce groups [3, 5] and grupos [5,
    // 9] give [5]. Grupos [9] gives [], which becomes [-1].
    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    // -1 is added so that the list passed to the query is never empty.
    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    Page<FatProduto> produtoPage = fatProdutoRepository.findAllECommerce(filialId, desativado, gruposFiltrados, pageRequest);

    setTotalImages(produtoPage.getContent());
    // The e-commerce saldo sets the quantity and zeroes custoMedio and custoReposicao. It does not
    // attach the FatProdutoSaldo entity.
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }

  /**
   * The same as listaECommerce, with the result also limited to the given marca ids.
   */
  public Page<FatProduto> listaECommerceByMarca(int filialId, Boolean desativado, List<Integer> grupos, List<Integer> marcas, PageRequest pageRequest){

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));

    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    Page<FatProduto> produtoPage = fatProdutoRepository.findAllECommerceByGruposAndMarcas(filialId, desativado, gruposFiltrados,marcas, pageRequest);
    /**
     * Inicia Informacoes para Ecommerce
     */
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }
  public Page<FatProduto> listaECommerceEmPromocao(int filialId, Boolean desativado, List<Integer> grupos, PageRequest pageRequest){

    // The sort property preco, with id as a tie-break, belongs to the price-row entity, because
    // this query runs on the FatProdutoPreco repository.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    // Uses the parameter row for this filial, else the first row found, else a new FatParameter(1,
    // 1). Optional.orElse evaluates its argument first, so findAll runs even when the filial has
    // its own row.
    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    // The directive is looked up by the parameter's own filial padrão and the transaction id, not
    // by filialId.
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    // A positive D113 on the directive wins, otherwise the parameter's default tabela is used. A
    // result of 0 stops with an error that shows the transaction code padded to five digits, for
    // example 42 becomes 00042.
    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    // The lista follows the same rule from D112, but a zero lista is passed on without a check.
    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    Page<FatProduto> produtoPage = fatProdutoPrecoRepository.findAllECommerceEmPromocao(filialId,desativado, gruposFiltrados,tabela,lista,  pageRequest);

    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }

  /**
   * Combines the promotion listing above with the marca filter. The price tabela and lista are
   * chosen the same way.
   */
  public Page<FatProduto> listaECommerceEmPromocaoByMarca(int filialId, Boolean desativado, List<Integer> grupos, List<Integer> marcas, PageRequest pageRequest){

    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    Page<FatProduto> produtoPage = fatProdutoPrecoRepository.findAllECommerceEmPromocaoByMarcas(filialId,desativado, gruposFiltrados,marcas,tabela,lista,  pageRequest);

    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }


  /**
   * The inicio and fim bounds go to the price-row query with the resolved tabela and lista, sorted
   * by preco then id.
   */
  public Page<FatProduto> listaECommerce(int filialId, Boolean desativado, List<Integer> grupos, BigDecimal inicio, BigDecimal fim, PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    Page<FatProduto> produtoPage = fatProdutoPrecoRepository.findAllECommerce(filialId,desativado, gruposFiltrados,tabela,lista,inicio,fim, pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;

  }


  public Page<FatProduto> listaECommerceBySearch(int filialId, Boolean desativado, List<Integer> grupos, BigDecimal inicio, BigDecimal fim, String search, PageRequest pageRequest){
    // The first sort key reaches the product description through the composite key of the price
    // row.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("pk.fatProduto.descricao","preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    // The raw search text is passed unchanged, with no upper-casing here.
    Page<FatProduto> produtoPage = fatProdutoPrecoRepository.findAllECommerce(filialId,desativado, gruposFiltrados,tabela,lista,inicio,fim,search, pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;

  }



  public Page<FatProduto> listaECommerceByCorETamanho(
      int filialId, Boolean desativado,
      List<Integer> grupos,
      BigDecimal inicio,
      BigDecimal fim,
      List<String> cores,
      List<String> tamanhos,
      PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    // A null or empty color list becomes every color found in the filtered groups. If there are
    // none, the single literal COR is used so the list is never empty.
    if( CollectionUtils.emptyIfNull(cores).size() == 0) {
      cores = getCorGroupBy(true,gruposFiltrados).stream().map(FatProdutoAggProjection::getAgg).collect(Collectors.toList());
      if(CollectionUtils.isEmpty(cores))
        cores = Arrays.asList("COR");
    }

    // The size list is handled the same way, with the literal P as the last resort.
    if( ListUtils.emptyIfNull(tamanhos).size() == 0) {
      tamanhos = getTamanhoGroupBy(true,gruposFiltrados).stream().map(FatProdutoAggProjection::getAgg).collect(Collectors.toList());
      if(CollectionUtils.isEmpty(tamanhos))
        tamanhos = Arrays.asList("P");
    }


    Page<FatProduto> produtoPage =
        fatProdutoPrecoRepository.findAllECommerceByCorAndTamanho(
            filialId,desativado,
            gruposFiltrados,tabela,lista,
            inicio,fim,
            cores,
            tamanhos,
            pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;

  }

  /**
   * Filters by color and size on the product repository, so there is no price tabela, lista or
   * price range. The sort is by descricao then codigo.
   */
  public Page<FatProduto> listaECommerceByCorAndTamanho(int filialId, Boolean desativado,List<Integer> grupos,
      List<String> cores,
      List<String> tamanhos,PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    if( CollectionUtils.emptyIfNull(cores).size() == 0) {
      cores = getCorGroupBy(true,gruposFiltrados).stream().map(FatProdutoAggProjection::getAgg).collect(Collectors.toList());
      if(CollectionUtils.isEmpty(cores))
        cores = Arrays.asList("COR");
    }

    if( ListUtils.emptyIfNull(tamanhos).size() == 0) {
      tamanhos = getTamanhoGroupBy(true,gruposFiltrados).stream().map(FatProdutoAggProjection::getAgg).collect(Collectors.toList());
      if(CollectionUtils.isEmpty(tamanhos))
        tamanhos = Arrays.asList("P");
    }

    Page<FatProduto> produtoPage = fatProdutoRepository.findAllECommerceByCorAndTamanho(filialId,desativado, gruposFiltrados,cores,tamanhos,pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;


  }


  /**
   * Adds the marca filter to the price-range listing, which uses the same tabela and lista.
   */
  public Page<FatProduto> listaECommerceByMarcas(int filialId, Boolean desativado, List<Integer> grupos, List<Integer> marcas, BigDecimal inicio, BigDecimal fim, PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("preco","id"));
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));

    FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

    Page<FatProduto> produtoPage = fatProdutoPrecoRepository.findAllECommerceByMarcas(filialId,desativado, gruposFiltrados,marcas,tabela,lista,inicio,fim, pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }


  /**
   * Like the shop listing above, with the product query matching the search text. The text is not
   * upper-cased.
   */
  public Page<FatProduto> searchECommerce(int filialId, String search, Boolean desativado, List<Integer> grupos, PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));

    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    Page<FatProduto> produtoPage = fatProdutoRepository.findBySearchConteudoECommerce(filialId,search, desativado, gruposFiltrados, pageRequest);
    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;

  }
  /**
   * Like searchECommerce, further limited to the given marca ids.
   */
  public Page<FatProduto> searchECommerceByMarcas(int filialId, String search, Boolean desativado, List<Integer> grupos, List<Integer> marcas, PageRequest pageRequest){
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));

    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<Integer> gruposFiltrados = grupos != null && !grupos.isEmpty()
        ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList())
        : gruposEcommerce;

    if(gruposFiltrados.isEmpty())
      gruposFiltrados.add(-1);

    Page<FatProduto> produtoPage = fatProdutoRepository.findBySearchConteudoECommerceByGruposAndMarcas(filialId,search, desativado, gruposFiltrados,marcas, pageRequest);

    setTotalImages(produtoPage.getContent());
    getSaldosEcommerce(produtoPage.getContent());
    getPrecoPadraoEcommerce(filialId,produtoPage.getContent());

    return produtoPage;
  }

  
  /**
   * Resolves the parameter and the e-commerce transaction once, then prices each product in
   * parallel with getPrecoPadrao. An exception, such as the missing-tabela error, is printed and
   * the list is returned. Products not reached by then keep their old prices.
   */
  public List<FatProduto> getPrecoPadraoEcommerce(int filialId,List<FatProduto> fatProdutos) {
    try {

      FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId)
          .orElse(fatParameterRepository.findAll().stream().findFirst()
              .orElse(new FatParameter(1, 1)));

      FatTransacao transacao= fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());

      fatProdutos.parallelStream().forEach(val -> {
        getPrecoPadrao(transacao, fatParameter,val);
      })
      ;
    }catch(Exception e) {
      e.printStackTrace();
    }

    return fatProdutos;
  }

  /**
   * Turns the order name into a ProdutoOrder, with NENHUM as the default, and applies it to the
   * page request before listing.
   */
  public Page<FatProduto> lista(List<TipoProduto> tipoProduto,int filialId, Boolean desativado, PageRequest pageRequest, String direction, String order){
    return lista(
        tipoProduto,
        filialId,
        desativado,
        getPageRequestOrder(direction,Arrays.asList(ProdutoOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(ProdutoOrder.NENHUM),pageRequest));
  }

  public Page<FatProduto> listaV2(List<TipoProduto> tipoProduto,int filialId, String filialAccess, Boolean desativado, PageRequest pageRequest, String direction, String order){
    return listaV2(
        tipoProduto,
        filialId,filialAccess,
        desativado,
        getPageRequestOrder(direction,Arrays.asList(ProdutoOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(ProdutoOrder.NENHUM),pageRequest));
  }


  /**
   * Lists products of the given types across the access list. Prices use the given filialId, and
   * the saldo is loaded through setPrecos and again afterwards.
   */
  public Page<FatProduto> listaV2(List<TipoProduto> tipoProduto, int filialId, String filialAccess, Boolean desativado, PageRequest pageRequest) {

    List<String> tipos = tipoProduto.stream().map(tipo -> tipo.getDesc()).collect(Collectors.toList());
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId,filialAccess);

    Page<FatProduto> produtoPage = fatProdutoRepository.findAllAndTipoInV2(filialAccessList,desativado, tipos, pageRequest);
    setTotalImages(setPrecos(filialId, produtoPage.getContent()));
    getSaldos(produtoPage.getContent());
    return produtoPage;
  }

  public Page<FatProduto> lista(List<TipoProduto> tipoProduto,int filialId, Boolean desativado, PageRequest pageRequest) {

    List<String> tipos = tipoProduto.stream().map(tipo -> tipo.getDesc()).collect(Collectors.toList());
    Page<FatProduto> produtoPage = fatProdutoRepository.findAllAndTipoIn(filialId,desativado, tipos, pageRequest);
    setTotalImages(setPrecos(filialId, produtoPage.getContent()));
    getSaldos(produtoPage.getContent());
    return produtoPage;
  }

  /**
   * The caller's sort is replaced by descricao then codigo.
   */
  public Page<FatProduto> lista(int filialId, Boolean desativado, PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> produtoPage = fatProdutoRepository.findAll(filialId,desativado, pageRequest);
    setTotalImages(setPrecos(filialId, produtoPage.getContent()));
    getSaldos(produtoPage.getContent());
    return produtoPage;
  }

  /**
   * Lists all filiais' products, with prices requested for filial 1.
   */
  public Page<FatProduto> lista(Boolean desativado, PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> produtoPage =  fatProdutoRepository.findAll(desativado, pageRequest);
    setTotalImages(setPrecos(1, produtoPage.getContent()));
    getSaldos(produtoPage.getContent());
    return  produtoPage;
  }

  public Page<FatProduto> lista(Boolean desativado, FatGrupoProduto fatGrupoProduto,  FatMarca fatMarca,PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao","codigo"));
    Page<FatProduto> produtoPage =  fatProdutoRepository.findAll(desativado, pageRequest);
    // As in the marca and grupo search, the unfiltered page is kept only when both filters are
    // null.
    if(fatMarca != null && fatGrupoProduto != null) {
      produtoPage =  fatProdutoRepository.findByMarcaAndGrupo(fatMarca,fatGrupoProduto,desativado, pageRequest);
    }else if(fatMarca != null && fatGrupoProduto == null) {
      produtoPage =  fatProdutoRepository.findByMarca(fatMarca,desativado, pageRequest);
    }else if(fatGrupoProduto != null) {
      produtoPage =  fatProdutoRepository.findByGrupo(fatGrupoProduto,desativado, pageRequest);
    }
    setTotalImages(setPrecos(1, produtoPage.getContent()));
    getSaldos(produtoPage.getContent());
    return  produtoPage;
  }


  /**
   * Returns null when the id does not exist, because getSaldo passes a null product through.
   */
  public FatProduto getById(final Integer id) {
    return getSaldo(fatProdutoRepository.findById(id).orElse(null));
  }

  public Optional<FatProduto> getByCodigo(final Integer codigo) {
    return getSaldo(fatProdutoRepository.findByCodigo(codigo));
  }
  /**
   * Attaches the saldo only when the barcode is found. No prices are loaded.
   */
  public Optional<FatProduto> getByCodigoBarras(final String codigo, boolean desativado) {
    Optional<FatProduto> produtoByCodigobarra1AndDesativadoOrDesativadoIsNull = fatProdutoRepository.findProdutoByCodigobarra1AndDesativadoOrDesativadoIsNull(codigo, desativado); 
    if(produtoByCodigobarra1AndDesativadoOrDesativadoIsNull.isPresent()) {
      getSaldo(produtoByCodigobarra1AndDesativadoOrDesativadoIsNull.get());
    }
    return produtoByCodigobarra1AndDesativadoOrDesativadoIsNull;
  }




  /**
   * Filial 1 must exist, because with no such row cadFilial.getId() throws NullPointerException.
   * Each product is priced with the parameter's default tabela and lista, plus the second default
   * price.
   */
  public List<FatProduto> listaPorCodigo(final int prodIni, final int prodFin, int grupoIni, int grupoFin, boolean isBalanca) {
    CadFilial cadFilial = cadFilialRepository.findById(1).orElse(null);
    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(cadFilial.getId())
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));
    List<FatProduto> produtos;
    // The group range is used only when both bounds are 0 or more, so -1 in either bound turns
    // that filter off.
    if(grupoIni > -1 && grupoFin > -1) {
      produtos = fatProdutoRepository.findByIdAndGrupo(prodIni, prodFin, grupoIni, grupoFin, isBalanca).parallelStream()
          .map(produto -> getPrecoPadrao(fatParameter, produto)).collect(Collectors.toList());
    }else {
      produtos =   fatProdutoRepository.findByIdBetween(prodIni, prodFin, isBalanca).parallelStream()
          .map(produto -> getPrecoPadrao(fatParameter, produto)).collect(Collectors.toList());
    }
    return getSaldos(produtos.stream().filter(produto -> Try.ofFailable(() -> produto.getPreco().compareTo(BigDecimal.ZERO) > 0).isSuccess())
        .collect(Collectors.toList()));
  }



  /**
   * Sets preco, preco2, custoMedio and the promotional fields on the product, choosing the source
   * from the transaction's directive. Tabela 0 throws before any lookup.
   */
  public FatProduto getPrecoPadrao(FatTransacao transacao, FatParameter fatParameter, FatProduto produto) {

    Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId().intValue());

    int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
    if(tabela == 0) {
      throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+StringUtils.leftPad(transacao.getCodigo()+"", 5,"0")+transacao.getDescricao());
    }

    BigDecimal preco = BigDecimal.ZERO;
    Optional<FatProdutoPreco> fatProdutoPreco = Optional.empty();
    Optional<FatProdutoSaldo> saldo = Optional.empty();

    // For tabela above 1000 no price row is read. The value comes from the saldo's cost fields,
    // and tabela 1004 also copies custoMedio onto the product.
    if(tabela > 1000) {
      saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId());
      if(saldo.isPresent()) {
        FatProdutoSaldo produtoSaldo =  saldo.get();
        if(tabela == 1001) {
          preco = produtoSaldo.getCustoReal();
        }
        if(tabela == 1002) {
          preco = produtoSaldo.getCustoNF();
        }
        if(tabela == 1003) {
          preco = produtoSaldo.getCustoDigitado();
        }
        if(tabela == 1004) {
          preco = produtoSaldo.getCustoMedio();
          produto.setCustoMedio(produtoSaldo.getCustoMedio());
        }
      }
    }else {
      // The lista comes from the directive's D112 value. If no FatListaPreco has that id, a new
      // empty FatListaPreco goes into the key.
      FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, Integer.valueOf(tabela), 
          fatListaPrecoRepository.findById(diretiva.getD112ListaPreco()).orElse(new FatListaPreco()));

      // A failing lookup is ignored and leaves the Optional empty, which sends control into the
      // fallback below.
      try {
        fatProdutoPreco = fatProdutoPrecoRepository
            .findByPk(precoPK);
      }catch(Exception e) {

      }
    }

    // The fallback to the parameter's tabela and lista padrão runs only when there is neither a
    // price row nor a saldo. That happens when the directive's lista and tabela have no price row,
    // with a cost tabela and no saldo row, or when the first price lookup threw.
    if(!fatProdutoPreco.isPresent() && !saldo.isPresent()) {

      FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, fatParameter.getFatTabelaVendaPadrao(),
          fatListaPrecoRepository.findById(fatParameter.getFatListaPrecoPadrao()).orElse(new FatListaPreco()));

      try {
        fatProdutoPreco = fatProdutoPrecoRepository
            .findByPk(precoPK);
        // Inside the fallback an empty result becomes an empty FatProdutoPreco. From then on the
        // Optional is present, and preco takes that entity's price, which may be null.
        if(!fatProdutoPreco.isPresent())
          fatProdutoPreco = Optional.of(new FatProdutoPreco());
      }catch(Exception e) {

      }
      preco = fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco();
    }

    // The second price always comes from the parameter's tabela and lista padrão 2. A missing row
    // gives an empty entity, so preco2 may be null.
    FatProdutoPrecoPK precoPK2 = new FatProdutoPrecoPK(produto, fatParameter.getFatTabelaVendaPadrao2(),
        fatListaPrecoRepository.findById(fatParameter.getFatListaPrecoPadrao2()).orElse(new FatListaPreco()));

    FatProdutoPreco fatProdutoPreco2 = fatProdutoPrecoRepository
        .findByPk(precoPK2).orElse(new FatProdutoPreco());
    // Example: tabela 1004 with a saldo whose custoMedio is 7.30 gives preco 7.30. Tabela 1005
    // with a saldo matches no cost branch and also skips the fallback, so preco stays 0.
    produto.setPreco(fatProdutoPreco.isPresent() ? fatProdutoPreco.get().getPreco() : preco);
    produto.setPreco2(fatProdutoPreco2.getPreco());

    // precoLiquido and validadePreco are set only while the row's promotion is still valid.
    // Otherwise they keep whatever the entity already held.
    if(fatProdutoPreco.isPresent()){
      FatProdutoPreco precoEncontrado = fatProdutoPreco.get();

      if(precoEncontrado.getPrecoPromocaoValidade() != null && precoEncontrado.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
        produto.setValidadePreco(precoEncontrado.getPrecoPromocaoValidade());
        BigDecimal vl = (ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO)
            .multiply(ObjectUtils.defaultIfNull(precoEncontrado.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);

        produto.setPrecoLiquido(ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO).subtract(vl));
      }

    }
    // The same promotion rule applies to the second price, writing precoLiquido2 and
    // validadePreco2.
    if(fatProdutoPreco2.getPrecoPromocaoValidade() != null && fatProdutoPreco2.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
      produto.setValidadePreco2(fatProdutoPreco2.getPrecoPromocaoValidade());
      BigDecimal vl = (ObjectUtils.defaultIfNull(fatProdutoPreco2.getPreco(), BigDecimal.ZERO)
          .multiply(ObjectUtils.defaultIfNull(fatProdutoPreco2.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
          .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);

      produto.setPrecoLiquido2(ObjectUtils.defaultIfNull(fatProdutoPreco2.getPreco(), BigDecimal.ZERO).subtract(vl));
    }

    return produto;
  }

  /**
   * Null lista and tabela default to 1. The price row is always read, even for cost tabelas, and
   * its price is the starting value that a saldo cost may override.
   */
  public FatProduto getPrecoPadrao(Integer listaId,Integer tabelaId, FatProduto produto, Integer precoInteger) {
    listaId = ObjectUtils.defaultIfNull(listaId, 1);
    tabelaId = ObjectUtils.defaultIfNull(tabelaId,1);
    FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, tabelaId,
        fatListaPrecoRepository.findById(listaId).orElse(new FatListaPreco()));

    Optional<FatProdutoPreco> fatProdutoPreco = fatProdutoPrecoRepository
        .findByPk(precoPK);
    Optional<FatProdutoSaldo> saldo = Optional.empty();
    BigDecimal preco = fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco();
    if(tabelaId > 1000) {
      saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId());
      if(saldo.isPresent()) {
        FatProdutoSaldo produtoSaldo =  saldo.get();
        if(tabelaId == 1001) {
          preco = produtoSaldo.getCustoReal();
        }
        if(tabelaId == 1002) {
          preco = produtoSaldo.getCustoNF();
        }
        if(tabelaId == 1003) {
          preco = produtoSaldo.getCustoDigitado();
        }
        if(tabelaId == 1004) {
          preco = produtoSaldo.getCustoMedio();
          produto.setCustoMedio(produtoSaldo.getCustoMedio());
        }
        if(tabelaId == 1005) {
        }
      }
    }

    produto.setPreco(preco);
    // The saldo is loaded here, after preco is set.
    getSaldo(produto);

    // With precoInteger 1, preco is reset to the price row's value, so a cost value set above does
    // not remain. With 2, the row fills preco2 and its promotion instead, and preco keeps the
    // value set above.
    if(precoInteger.equals(1)) {
      produto.setPreco(fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco());
    }else if(precoInteger.equals(2)) {
      produto.setPreco2(fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco());
      if(fatProdutoPreco.isPresent() && fatProdutoPreco.get().getPrecoPromocaoValidade() != null && fatProdutoPreco.get().getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
        produto.setValidadePreco2(fatProdutoPreco.get().getPrecoPromocaoValidade());
        BigDecimal vl = (ObjectUtils.defaultIfNull(fatProdutoPreco.get().getPreco(), BigDecimal.ZERO)
            .multiply(ObjectUtils.defaultIfNull(fatProdutoPreco.get().getPrecoPromocaoPerc(), BigDecimal.ZERO)))
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);
        produto.setPrecoLiquido2(ObjectUtils.defaultIfNull(fatProdutoPreco.get().getPreco(), BigDecimal.ZERO).subtract(vl));
      }
    }

    // The row's promotion always sets precoLiquido, so with precoInteger 2 and a valid promotion
    // both net prices are filled.
    if(fatProdutoPreco.isPresent()){
      FatProdutoPreco precoEncontrado = fatProdutoPreco.get();
      if(precoEncontrado.getPrecoPromocaoValidade() != null && precoEncontrado.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
        produto.setValidadePreco(precoEncontrado.getPrecoPromocaoValidade());

        BigDecimal vl = (ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO)
            .multiply(ObjectUtils.defaultIfNull(precoEncontrado.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);

        produto.setPrecoLiquido(ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO).subtract(vl));
      }
    }
    return produto;
  }


  /**
   * The same lookup and cost overlay as the four-argument form, without null defaults and without
   * the precoInteger step. A null tabelaId fails on unboxing at the greater-than-1000 test.
   */
  public FatProduto getPrecoPadrao(Integer listaId,Integer tabelaId, FatProduto produto) {
    FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, tabelaId,
        fatListaPrecoRepository.findById(listaId).orElse(new FatListaPreco()));

    Optional<FatProdutoPreco> fatProdutoPreco = fatProdutoPrecoRepository
        .findByPk(precoPK);
    Optional<FatProdutoSaldo> saldo = Optional.empty();
    BigDecimal preco = fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco();
    if(tabelaId > 1000) {
      saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId());
      if(saldo.isPresent()) {
        FatProdutoSaldo produtoSaldo =  saldo.get();
        if(tabelaId == 1001) {
          preco = produtoSaldo.getCustoReal();
        }
        if(tabelaId == 1002) {
          preco = produtoSaldo.getCustoNF();
        }
        if(tabelaId == 1003) {
          preco = produtoSaldo.getCustoDigitado();
        }
        if(tabelaId == 1004) {
          preco = produtoSaldo.getCustoMedio();
          produto.setCustoMedio(produtoSaldo.getCustoMedio());
        }
        if(tabelaId == 1005) {
        }
      }
    }

    produto.setPreco(preco);


    if(fatProdutoPreco.isPresent()){
      FatProdutoPreco precoEncontrado = fatProdutoPreco.get();
      if(precoEncontrado.getPrecoPromocaoValidade() != null && precoEncontrado.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
        produto.setValidadePreco(precoEncontrado.getPrecoPromocaoValidade());

        BigDecimal vl = (ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO)
            .multiply(ObjectUtils.defaultIfNull(precoEncontrado.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);

        produto.setPrecoLiquido(ObjectUtils.defaultIfNull(precoEncontrado.getPreco(), BigDecimal.ZERO).subtract(vl));
      }
    }
    getSaldo(produto);
    return produto;
  }


  /**
   * Returns only the row's preco, which is null when the product has no row for that lista and
   * tabela.
   */
  public BigDecimal
  getPrecoPadraoBigDecimal(Integer listaId,Integer tabelaId, FatProduto produto) {
    FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, tabelaId,
        fatListaPrecoRepository.findById(listaId).orElse(new FatListaPreco()));

    Optional<FatProdutoPreco> fatProdutoPreco = fatProdutoPrecoRepository
        .findByPk(precoPK);
    return fatProdutoPreco.orElse(new FatProdutoPreco()).getPreco();
  }



  /**
   * Fills preco and preco2 from the parameter's two default tabela and lista pairs. A missing row
   * gives an empty entity and therefore a null price. The saldo is attached last.
   */
  public FatProduto getPrecoPadrao(FatParameter fatParameter, FatProduto produto) {

    FatProdutoPrecoPK precoPK = new FatProdutoPrecoPK(produto, fatParameter.getFatTabelaVendaPadrao(),
        fatListaPrecoRepository.findById(fatParameter.getFatListaPrecoPadrao()).orElse(new FatListaPreco()));
    FatProdutoPreco fatProdutoPreco = fatProdutoPrecoRepository
        .findByPk(precoPK).orElse(new FatProdutoPreco());

    FatProdutoPrecoPK precoPK2 = new FatProdutoPrecoPK(produto, fatParameter.getFatTabelaVendaPadrao2(),
        fatListaPrecoRepository.findById(fatParameter.getFatListaPrecoPadrao2()).orElse(new FatListaPreco()));
    FatProdutoPreco fatProdutoPreco2 = fatProdutoPrecoRepository
        .findByPk(precoPK2).orElse(new FatProdutoPreco());

    produto.setPreco(fatProdutoPreco.getPreco());
    produto.setPreco2(fatProdutoPreco2.getPreco());

    if(fatProdutoPreco != null && fatProdutoPreco.getPrecoPromocaoValidade() != null 
        && fatProdutoPreco.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
      produto.setValidadePreco(fatProdutoPreco.getPrecoPromocaoValidade());
      produto.setValidadePreco(fatProdutoPreco.getPrecoPromocaoValidade());
      BigDecimal vl =  (ObjectUtils.defaultIfNull(fatProdutoPreco.getPreco(), BigDecimal.ZERO).multiply(ObjectUtils.defaultIfNull(fatProdutoPreco.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
          .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);

      produto.setPrecoLiquido( ObjectUtils.defaultIfNull(fatProdutoPreco.getPreco(), BigDecimal.ZERO).subtract(ObjectUtils.defaultIfNull(vl,BigDecimal.ZERO)));
    }

    if(fatProdutoPreco2.getPrecoPromocaoValidade() != null && fatProdutoPreco2.getPrecoPromocaoValidade().isAfter(LocalDateTime.now())) {
      produto.setValidadePreco2(fatProdutoPreco2.getPrecoPromocaoValidade());
      BigDecimal vl =  (ObjectUtils.defaultIfNull(fatProdutoPreco2.getPreco(), BigDecimal.ZERO).multiply(ObjectUtils.defaultIfNull(fatProdutoPreco2.getPrecoPromocaoPerc(), BigDecimal.ZERO)))
          .divide(BigDecimal.valueOf(100), RoundingMode.HALF_DOWN);
      produto.setPrecoLiquido2(ObjectUtils.defaultIfNull(fatProdutoPreco2.getPreco(), BigDecimal.ZERO).subtract(vl));
    }

    getSaldo(produto);

    return produto;
  }

  /**
   * Changes each product in parallel. The map and collect keep the input order, and the returned
   * list holds the same objects.
   */
  public List<FatProduto> getSaldos(List<FatProduto> produtos) {
    return produtos.parallelStream()
        .map(fatProduto -> {
          getSaldo(fatProduto);
          return fatProduto;
        }).collect(Collectors.toList());
  }

  /**
   * A failure on one product is printed and that product stays in the result without a saldo.
   */
  public List<FatProduto> getSaldosEcommerce(List<FatProduto> produtos) {
    return produtos.parallelStream()
        .map(fatProduto -> {
          try {
            getSaldoAsOptionalEcommerce(fatProduto);
          }catch(Exception e) {
            e.printStackTrace();
          }
          return fatProduto;
        }).collect(Collectors.toList());
  }


  /**
   * Without a saldo row, an empty FatProdutoSaldo is attached and the copied fields take its
   * defaults. custoReposicao is taken from custoDigitado.
   */
  public Optional<FatProduto> getSaldo(Optional<FatProduto> produto) {
    if(produto.isPresent()) {
      FatProdutoSaldo saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.get().getId()).orElse(new FatProdutoSaldo());
      produto.get().setFatProdutoSaldo(saldo);
      produto.get().setSaldo(saldo.getSaldo());
      produto.get().setCustoMedio(saldo.getCustoMedio());
      produto.get().setCustoReposicao(saldo.getCustoDigitado());
    }
    return produto;
  }

  /**
   * Like getSaldo, but it reads the saldo row of the given filial only.
   */
  public FatProduto getSaldoByFilialId(FatProduto produto, int filialId) {
    if(produto != null) {
      FatProdutoSaldo saldo = fatProdutoSaldoRepository.findByFatProdutoIdAndCadFilialId(produto.getId(), filialId).orElse(new FatProdutoSaldo());
      produto.setFatProdutoSaldo(saldo);
      produto.setSaldo(saldo.getSaldo());
      produto.setCustoMedio(saldo.getCustoMedio());
      produto.setCustoReposicao(saldo.getCustoDigitado());
    }
    return produto;
  }


  public FatProduto getSaldo(FatProduto produto) {
    if(produto != null) {
      FatProdutoSaldo saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId()).orElse(new FatProdutoSaldo());
      produto.setFatProdutoSaldo(saldo);
      produto.setSaldo(saldo.getSaldo());
      produto.setCustoMedio(saldo.getCustoMedio());
      produto.setCustoReposicao(saldo.getCustoDigitado());
    }
    return produto;
  }

  /**
   * Also sets the image count before attaching the saldo.
   */
  public Optional<FatProduto> getSaldoAsOptional(FatProduto produto) {
    if(produto != null) {
      setTotalImages(produto);
      FatProdutoSaldo saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId()).orElse(new FatProdutoSaldo());
      produto.setFatProdutoSaldo(saldo);
      produto.setSaldo(saldo.getSaldo());
      produto.setCustoMedio(saldo.getCustoMedio());
      produto.setCustoReposicao(saldo.getCustoDigitado());
    }
    return Optional.of(produto);
  }

  /**
   * Only the quantity is copied. Both cost fields are set to zero, and the FatProdutoSaldo entity
   * is not attached.
   */
  public Optional<FatProduto> getSaldoAsOptionalEcommerce(FatProduto produto) {
    if(produto != null) {
      setTotalImages(produto);
      FatProdutoSaldo saldo = fatProdutoSaldoRepository.findByFatProdutoId(produto.getId()).orElse(new FatProdutoSaldo());
      produto.setSaldo(saldo.getSaldo());
      produto.setCustoMedio(BigDecimal.ZERO);
      produto.setCustoReposicao(BigDecimal.ZERO);
    }
    return Optional.of(produto);
  }

  /**
   * Pages through products by desativado and attaches the saldo to the page content.
   */
  public Page<FatProduto> findAll(final Integer empresaId,final Boolean desativado, PageRequest pageRequest) {
    final Page<FatProduto> all = fatProdutoRepository.findAll(desativado,pageRequest);
    getSaldos(all.getContent());
    return all;
  }

  public List<FatProduto> findAll(final Integer empresaId, Boolean desativado) {

    return getSaldos(fatProdutoRepository.findAll(empresaId, desativado));
  }

  /**
   * Attaches every price adapter with its product uuid, then the saldo, to each product of the
   * empresa.
   */
  public List<FatProduto> findAllComPrecos(final Integer empresaId
      , Boolean desativado) {
    List<FatProduto> produtos = fatProdutoRepository.findAll(empresaId, desativado);
    produtos.parallelStream().forEach(produto -> {
      produto.setPrecos(precos(empresaId, produto.getId()));
      produto.getPrecos().forEach(p -> {
        p.setProdutoUuid(produto.getUuid());
      });
    });
    return getSaldos(produtos);
  }





  /**
   * Uses the parameter row of filial 1, falling back like the shop listings, and returns an empty
   * Optional unchanged.
   */
  public Optional<FatProduto> getPrecoPadrao(FatTransacao fatTransacao,final Optional<FatProduto> produto) {

    if(!produto.isPresent()) {
      return produto;
    }

    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1)
        .orElse(fatParameterRepository.findAll().stream().findFirst()
            .orElse(new FatParameter(1, 1)));
    return Optional.of(getPrecoPadrao(fatTransacao, fatParameter, produto.get()));
  }

  /**
   * Each product gets its adapters from precos, and the product uuid is copied onto each adapter.
   * The saldo is then attached to the whole list, and the list that getSaldos collects is
   * returned.
   */
  public List<FatProduto> setPrecos(final Integer empresaId
      , List<FatProduto> produtos
      ) {
    produtos.parallelStream().forEach(produto -> {
      produto.setPrecos(precos(empresaId, produto.getId()));
      produto.getPrecos().forEach(p -> {
        p.setProdutoUuid(produto.getUuid());
      });
    });
    return getSaldos(produtos);
  }


  /**
   * The single-product form of setPrecos, with no image count.
   */
  public FatProduto getPrecosAndSaldo(final Integer empresaId
      , FatProduto produto
      ) {

    produto.setPrecos(precos(empresaId, produto.getId()));
    produto.getPrecos().forEach(p -> {
      p.setProdutoUuid(produto.getUuid());
    });

    return getSaldo(produto);
  }

  public Optional<FatProduto> getPrecosAndSaldo(final Integer empresaId
      , Optional<FatProduto> produto
      ) {

    if(!produto.isPresent()) {
      return Optional.empty();
    }


    produto.get().setPrecos(precos(empresaId, produto.get().getId()));
    produto.get().getPrecos().forEach(p -> {
      p.setProdutoUuid(produto.get().getUuid());
    });

    // getSaldoAsOptional also sets the image count, so this Optional form returns a fully filled
    // product.
    return getSaldoAsOptional(produto.get());
  }

  public Optional<FatProduto> getPrecosAndSaldoECommerce(final Integer empresaId
      , Optional<FatProduto> produto
      ) {

    if(!produto.isPresent()) {
      return Optional.empty();
    }

    // Prices come from the e-commerce transaction's default price rather than the full list of
    // adapters. The saldo is then filled without costs.
    getPrecoPadraoEcommerce(empresaId, Arrays.asList(produto.get()));

    return getSaldoAsOptionalEcommerce(produto.get());
  }


  /**
   * An error on one product is printed and the others still get their count. The same list is
   * returned.
   */
  public List<FatProduto> setTotalImages(final List<FatProduto> produtos) {
    produtos.parallelStream().forEach(produto -> {
      try {
        setTotalImages(produto);
      }catch(Exception e) {
        e.printStackTrace();
      }
    });
    return produtos;
  }

  /**
   * Counts the product's attachments flagged as images. A failing count is stored as 0.
   */
  private void setTotalImages(final FatProduto produto) {
    produto.setTotalImages(Try.ofFailable(() ->  fatProdutoAnexoRepository
        .countByFatProdutoAndImageTrue(produto)).orElse(0L));
  }

  /**
   * Returns a page of products whose updatedAt lies between start and end. Nothing is attached to
   * them.
   */
  public Page<FatProduto> findAll(Integer empresaId, Boolean desativado, LocalDateTime start
      , LocalDateTime end
      , PageRequest pageRequest) {
    return fatProdutoRepository.findByUpdatedAtBetween(start, end, pageRequest);
  }

  public Page<FatProduto> findAll(Integer empresaId, Boolean desativado, LocalDateTime start, Boolean after
      , PageRequest pageRequest) {
    // With after true, products updated after start are returned. Otherwise products updated
    // before it are returned.
    return after ? fatProdutoRepository.findByUpdatedAtAfter(start, pageRequest)
        : fatProdutoRepository.findByUpdatedAtBefore(start, pageRequest);
  }

  public List<SyncItem<FatProduto>> findToSync() {
    syncItemRepository.findByTabelaAndStatusSync(TabelasSistema.PRODUTOS, StatusSync.SUCESSO);
    // Every active product of empresa 1 becomes one sync item with status PENDENTE.
    return findAll(1, false).parallelStream()
        .map(produto -> {
          SyncItem<FatProduto> syncItem = getSyncItem(produto);
          syncItem.setStatusSync(StatusSync.PENDENTE);
          return syncItem;
        }).collect(Collectors.toList());
  }

  /**
   * The item starts with status FALHA and carries the product, its uuid, descricao and id as text.
   * findToSync replaces the status.
   */
  private SyncItem<FatProduto> getSyncItem(final FatProduto produto) {
    return new SyncItem<FatProduto>(0, TabelasSistema.PRODUTOS, produto.getUuid(), StatusSync.FALHA,
        null, "", produto, produto.getDescricao(), produto.getId()+"");
  }

  /**
   * Returns null for an unknown id. Otherwise it returns the product with prices for filial 1, its
   * saldo and its image count.
   */
  @Override
  public FatProduto getOne(Integer id) {
    return getPrecosAndSaldo(1, fatProdutoRepository.findById(id)).orElse(null);
  }

  /**
   * The shop form of getOne, with the default price and a saldo without costs.
   */
  public FatProduto getOneECommerce(Integer id) {
    return getPrecosAndSaldoECommerce(1, fatProdutoRepository.findById(id)).orElse(null);
  }


  /**
   * Passes the period, the two class bounds and the limit straight to the repository's
   * classification query.
   */
  public List<ClassificacaoABCProjection> getClassificacaoABC(Date dataInicial, Date dataFinal, BigDecimal
      classA, BigDecimal classB, Integer limit){

    return fatProdutoRepository.classificacaoABC(dataInicial, dataFinal, classA, classB, limit);
  }


  public List<FatProduto> getClassificacaoABCAsProduto(Date dataInicial, Date dataFinal, BigDecimal
      classA, BigDecimal classB, Integer limit){

    // Each classified id is loaded as a product, ids with no product are dropped, and the
    // classification order is kept.
    return fatProdutoRepository.classificacaoABC(dataInicial, dataFinal, classA, classB, limit).stream()
        .map(val -> fatProdutoRepository.findById(val.getId()).orElse(null))
        .filter(val -> val != null)
        .collect(Collectors.toList());
  }


  public List<FatProduto> getClassificacaoABCAsProdutoEcommerce(Date dataInicial, Date dataFinal, BigDecimal
      classA, BigDecimal classB, Integer limit){

    // These group ids go to the classification query without an intersection step, so all
    // e-commerce groups are always included.
    List<Integer> gruposEcommerce = fatGrupoProdutoRepository.findByEcommerce(true).stream().map(val -> val.getId()).collect(Collectors.toList());

    List<FatProduto> produtos = fatProdutoRepository.classificacaoABC(dataInicial, dataFinal, classA, classB, gruposEcommerce, limit).stream()
        .map(val -> fatProdutoRepository.findById(val.getId()).orElse(null))
        .filter(val -> val != null)
        .collect(Collectors.toList());

    setTotalImages(produtos);
    getSaldosEcommerce(produtos);
    return getPrecoPadraoEcommerce(1, produtos);

  }

  public Page<FatProdutoMovto> findMovtos(String direction, String order, Integer produtoId, Boolean loadItens, Date start, Date end, PageRequest pageRequest){
    // The order name is matched against FatDoctoCOrder without regard to case, with NENHUM as the
    // default. The page request is built by the movement service's static helper.
    final PageRequest pageRequestOrder= FatProdutoMovtoQueryService.getPageRequestOrder(
        direction, Arrays.asList(FatDoctoCOrder.values())
        .stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(FatDoctoCOrder.NENHUM),
            pageRequest);

    System.out.println(pageRequestOrder);

    return   fatProdutoMovtoQueryService.findByProdutoId( produtoId,  start,  end, pageRequestOrder);
  }



  /**
   * Checks that both CSTs of the product suit the filial's tax regime. It throws
   * IllegalArgumentException on the first failed check and otherwise returns true.
   */
  public boolean  verificaTributacao(CadFilial cadFilial, FatProduto fatProduto) {
    boolean ok = true;
    if(cadFilial == null) {
      throw new IllegalArgumentException("PRODUTO [ " + fatProduto.getId()
      + " ] Filial não selecionada, VERIFIQUE! ");
    }
    // A null regime or exactly SIMPLES FEDERAL maps to code 1, and any other text maps to code 3.
    // In the NF-e library these codes are SIMPLES_NACIONAL and NORMAL.
    NFRegimeTributario nfRegimeTributario = NFRegimeTributario
        .valueOfCodigo(StringUtils.defaultString(cadFilial.getRegimeTributacao(), "SIMPLES FEDERAL").equals("SIMPLES FEDERAL") ? "1" : "3" );
    if(fatProduto.getClasstributariaId() == null) {
      throw new IllegalArgumentException("PRODUTO [ " + fatProduto.getId()
      + " ] Classificacao Tributaria não definida, VERIFIQUE! ");
    }
    if(fatProduto.getClasstributariaNaoContribuinteId() == null) {
      throw new IllegalArgumentException("PRODUTO [ " + fatProduto.getId()
      + " ] Classificacao Tributaria não Contribuinte não definida, VERIFIQUE! ");
    }
    CST_ICMS cst = CST_ICMS.getByJkaw3Cod(fatProduto.getClasstributariaId());
    CST_ICMS cstNaoContrib = CST_ICMS.getByJkaw3Cod(fatProduto.getClasstributariaNaoContribuinteId());

    // Under Simples Nacional both CSTs must report isSimples true. Under the normal regime both
    // must report false.
    if(nfRegimeTributario.equals(NFRegimeTributario.SIMPLES_NACIONAL)) {
      if(!cst.isSimples()) {
        throw new IllegalArgumentException("FILIAL CONFIGURADA COMO SIMPLES, \n E PRODUTO [ " + fatProduto.getId()
        + " ] CST [ " + cst.getValor() + " ] P/ REGIME NORMAL , VERIFIQUE! ");
      }
      if(!cstNaoContrib.isSimples()) {
        throw new IllegalArgumentException("FILIAL CONFIGURADA COMO SIMPLES, \n E PRODUTO [ " + fatProduto.getId()
        + " ] CST NÃO CONTRIB. [ " + cstNaoContrib.getValor() + " ] P/ REGIME NORMAL , VERIFIQUE! ");
      }
    }

    if(nfRegimeTributario.equals(NFRegimeTributario.NORMAL)) {
      if(cst.isSimples()) {
        throw new IllegalArgumentException("FILIAL CONFIGURADA COMO NORMAL, \n E PRODUTO [ " + fatProduto.getId()
        + " ] CST [ " + cst.getValor() + " ] P/ REGIME DO SIMPLES NACIONAL , VERIFIQUE! ");
      }
      if(cstNaoContrib.isSimples()) {
        throw new IllegalArgumentException("FILIAL CONFIGURADA COMO NORMAL, \n E PRODUTO [ " + fatProduto.getId()
        + " ] CST NÃO CONTRIB. [ " + cstNaoContrib.getValor() + " ] P/ REGIME DO SIMPLES NACIONAL, VERIFIQUE! ");
      }
    }


    return ok;
  }


  public Map getDetailsByProduto(int produtoId) {
    // The map always has numero_lcto. The two emission dates are added only when at least one
    // movement exists, so the first and last finders are only called when there is a movement to
    // return.
    Map map = new HashMap();
    long value = fatProdutoMovtoQueryService.countByFatProdutoId(produtoId);
    map.put("numero_lcto", value);
    if(value > 0)
      map.put("data_primeiro_lcto", fatProdutoMovtoRepository.findFirstByFatProdutoIdOrderByFatDoctoCEmissaoAsc(produtoId).getFatDoctoCEmissao());

    if(value > 0)
      map.put("data_ultimo_lcto",  fatProdutoMovtoRepository.findTopByFatProdutoIdOrderByFatDoctoCEmissaoDesc(produtoId).getFatDoctoCEmissao());
    return map;
  }


  public List<FatProdutoAggProjection> getTamanhoGroupBy(boolean ecommerce) {
    return
        ecommerce ? fatProdutoRepository.getTamanhoEcommerceGroupBy() : fatProdutoRepository.getTamanhoGroupBy();
  }


  public List<FatProdutoAggProjection> getCorGroupBy(boolean ecommerce) {
    return ecommerce ?  fatProdutoRepository.getCorEcommerceGroupBy() : fatProdutoRepository.getCorGroupBy();

  }

  public List<FatProdutoAggProjection> getTamanhoGroupBy(boolean ecommerce,List<Integer> grupos) {
    return
        ecommerce ? fatProdutoRepository.getTamanhoEcommerceGroupBy(grupos) : fatProdutoRepository.getTamanhoGroupBy(grupos);
  }

  
  public List<FatProdutoAggProjection> getCorGroupBy(boolean ecommerce,List<Integer> grupos) {
    return ecommerce ?  fatProdutoRepository.getCorEcommerceGroupBy(grupos) : fatProdutoRepository.getCorGroupBy(grupos);

  }


  public LinkedHashMap<Integer, HashSet<String>> getTamanhoGroupByAsMap(boolean ecommerce) {
    Map<Integer, HashSet<String>> map = new HashMap<Integer,HashSet<String>>();
    return loadMapAgg(getTamanhoGroupBy(ecommerce), map);
  }

  public LinkedHashMap<Integer, HashSet<String>> getCorGroupByAsMap(boolean ecommerce) {
    Map<Integer, HashSet<String>> map = new HashMap<Integer,HashSet<String>>();
    return loadMapAgg(getCorGroupBy(ecommerce), map);

  }

  /**
   * An empty group list runs the ungrouped query. Otherwise the query is limited to those groups.
   */
  public LinkedHashMap<Integer, HashSet<String>> getTamanhoGroupByAsMap(boolean ecommerce,List<Integer> grupos) {
    Map<Integer, HashSet<String>> map = new HashMap<Integer,HashSet<String>>();
    if (grupos.size() > 0)
      return loadMapAgg(getTamanhoGroupBy(ecommerce,grupos), map);
    else
      return loadMapAgg(getTamanhoGroupBy(ecommerce), map);

  }

  public LinkedHashMap<Integer, HashSet<String>> getCorGroupByAsMap(boolean ecommerce,List<Integer> grupos) {
    Map<Integer, HashSet<String>> map = new HashMap<Integer,HashSet<String>>();
    if (grupos.size() > 0)
      return loadMapAgg(getCorGroupBy(ecommerce,grupos), map);
    else
      return loadMapAgg(getCorGroupBy(ecommerce), map);

  }


  /**
   * Skips blank values, trims the rest and merges them into one set per id, so values that differ
   * only in surrounding spaces become one. The entries are then sorted by id and each set is
   * re-sorted. Example: rows (2, " M"), (1, "P"), (2, "G"), (2, "M ") give {1=[P], 2=[G, M]}.
   */
  private LinkedHashMap<Integer, HashSet<String>> loadMapAgg(List<FatProdutoAggProjection> fatProdutoAggProjections, Map<Integer, HashSet<String>> map) {
    fatProdutoAggProjections.stream().filter(c -> StringUtils.isNotBlank(c.getAgg())).forEach(fatProdutoAggProjection -> {
      HashSet<String> valores = map.getOrDefault(fatProdutoAggProjection.getId(), new HashSet<>());
      valores.add(StringUtils.trim(fatProdutoAggProjection.getAgg()));
      map.put(fatProdutoAggProjection.getId(), valores);
    });


    // LinkedHashMap and LinkedHashSet keep the sorted order, and LinkedHashSet still fits the
    // declared HashSet value type. The merge function never runs, because each id is already a
    // unique key.
    return map.entrySet().stream()
        .sorted(Map.Entry.<Integer,HashSet<String>>comparingByKey())
        .map(stringHashSetEntry -> new AbstractMap.SimpleEntry<>(
            stringHashSetEntry.getKey(),
            stringHashSetEntry.getValue()
            .stream()
            .sorted(Comparator.naturalOrder())
            .collect(Collectors.toCollection(LinkedHashSet::new))
            )
            ).collect(
                Collectors.toMap(
                    Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
  }

  /**
   * Direction ASC, in any case, sorts ascending. Any other value, including null, sorts
   * descending. The page number and size are kept, and the caller's sort is dropped.
   */
  public PageRequest getPageRequestOrder(String direction, ProdutoOrder order, PageRequest pageRequest) {

    Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") 
        ? Sort.Direction.ASC : Sort.Direction.DESC;
    // NENHUM and any order without a case sort by id alone. Barcode and codigo use id as a
    // tie-break, while NOME and REF have none.
    Sort orders = Sort.by(dir,"id");
    switch (order) {
    case CODIGO_BARRA:
      orders = Sort.by(dir,"codigobarra1","id");
      break;
    case CODIGO:
      orders = Sort.by(dir,"codigo","id");
      break;
    case NOME:
      orders = Sort.by(dir,"descricao");
      break;
    case REF:
      orders = Sort.by(dir,"referencia");
      break;

    default:
      break;
    }
    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),orders);
  }

}
