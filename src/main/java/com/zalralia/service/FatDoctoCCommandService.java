/*
 * Creates, copies, saves and deletes billing document headers (FatDoctoC) together with their
 * items, referenced documents and correction letters. The create overloads resolve the branch
 * parameters. They pick a transaction and directive by TipoLcto and fill defaults such as series,
 * next number, price list, payment condition, vendor, customer and status. The saveOrUpdate family
 * validates a command, finds the stored target by uuid or controle, writes the child rows, merges
 * the command into the target and flushes. Progress goes to the shared integerProperty and
 * stringProperty, or to a caller-supplied SimpleLog property in the web path. deleteCascade
 * refuses blocked statuses, settled documents and documents with agenda entries before removing
 * items and header.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.mdfe3.classes.MDFRetornoStatus;
import com.fincatto.documentofiscal.nfe400.classes.NFRetornoStatus;
import com.zalralia.def.MotivoBloqueioLcto;
import com.zalralia.def.StatusJkaw;
import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.def.TipoLcto;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatAutorizacaoLcto;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoCCce;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatDoctoLocalCarga;
import com.zalralia.domain.empresa.FatDoctoPa;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatDoctoUfPercurso;
import com.zalralia.domain.empresa.FatNotaPesagemParceiroToDoctoC;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.domain.padrao.FatTextoAdic;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadAgendaRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatClassTipiRepository;
import com.zalralia.repository.empresa.FatDoctoCCceRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatDoctoLocalCargaRepository;
import com.zalralia.repository.empresa.FatDoctoPaRepository;
import com.zalralia.repository.empresa.FatDoctoRefRepository;
import com.zalralia.repository.empresa.FatDoctoUfPercursoRepository;
import com.zalralia.repository.empresa.FatNotaPesagemParceiroRepository;
import com.zalralia.repository.empresa.FatNotaPesagemParceiroToDoctoCRepository;
import com.zalralia.repository.empresa.FatNotaPesagemRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.repository.padrao.FatSerieRepository;
import com.zalralia.repository.padrao.FatTextoAdicRepository;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Lazy Spring service whose collaborators are all injected lazily, so each one is resolved on
 * first use rather than when this bean is built.
 */
@Service
@Lazy
public class FatDoctoCCommandService {

  @Lazy @Inject  private FatDoctoCRepository fatDoctoCRepository;
  @Lazy @Inject  private FatDoctoCQueryService fatDoctoCQueryService;
  @Lazy @Inject  private FatDoctoIQueryService fatDoctoIQueryService;
  @Lazy @Inject  private FatDoctoICommandService fatDoctoICommandService;
  @Lazy @Inject  private FatDoctoIRepository fatDoctoIRepository;
  @Lazy @Inject  private FatDoctoRefRepository fatDoctoRefRepository;
  @Lazy @Inject  private FatDoctoUfPercursoRepository fatDoctoUfPercursoRepository;
  @Lazy @Inject  private FatDoctoLocalCargaRepository fatDoctoLocalCargaRepository;
  @Lazy @Inject  private FatDoctoCCceRepository fatDoctoCCceRepository;
  @Lazy @Inject  private FatNotaPesagemParceiroToDoctoCRepository fatNotaPesagemParceiroToDoctoCRepository;
  @Lazy @Inject  private FatNotaPesagemParceiroRepository fatNotaPesagemParceiroRepository;
  @Lazy @Inject  private FatNotaPesagemRepository fatNotaPesagemRepository;

  @Lazy @Inject  private CadCadastroRepository cadCadastroRepository;
  @Lazy @Inject  private CadFilialRepository cadFilialRepository;
  @Lazy @Inject  private FatSerieRepository fatSerieRepository;

  @Lazy @Inject  private FatProdutoRepository fatProdutoRepository;
  @Lazy @Inject  private FatListaPrecoQueryService fatListaPrecoQueryService;
  @Lazy @Inject  private FatListaPrecoTabelaQueryService fatListaPrecoTabelaQueryService;
  @Lazy @Inject  private FatCondPgQueryService fatCondPgQueryService;
  @Lazy @Inject  private FatProdutoQueryService fatProdutoQueryService;

  @Lazy @Inject  private FatTransacaoQueryService  fatTransacaoQueryService;

  @Lazy @Inject private FatParameterRepository fatParameterRepository;
  @Lazy @Inject private FatTextoAdicRepository fatTextoAdicRepository;
  @Lazy @Inject private FatDoctoPaRepository fatDoctoPaRepository;
  @Lazy @Inject private CadEstadoRepository cadEstadoRepository;


  /**
   * Progress value, 0 to 100, written by the non-web saveOrUpdate and by the item, reference and
   * correction-letter helpers; it belongs to the single bean instance, so anyone bound through
   * getIntegerProperty sees the progress of whichever save wrote last.
   */
  IntegerProperty integerProperty  = new SimpleIntegerProperty(0);
  /**
   * Progress message paired with integerProperty, changed at each stage such as "Deletando itens!"
   * or "Salvando itens!".
   */
  StringProperty  stringProperty  = new SimpleStringProperty("");

  @Lazy @Inject private FatClassTipiRepository classTipiRepository;
  @Lazy @Inject private FatAutorizacaoLctoCommandService fatAutorizacaoLctoCommandService;
  @Lazy @Inject private FatAutorizacaoLctoQueryService fatAutorizacaoLctoQueryService;

  @Lazy @Inject private CadAgendaRepository cadAgendaRepository;

  public FatDoctoC create(){
    return new FatDoctoC();
  }


  /**
   * Builds an otherwise empty document that carries the next controle value from the repository,
   * with none of the defaults that create(...) fills.
   */
  @Deprecated
  public FatDoctoC createWithSequence(){
    return new FatDoctoC(fatDoctoCRepository.nextControle());
  }

  /**
   * Builds a document with the LCTO defaults for the given branch through create(usuario, tipo,
   * filialId) and gives it a uuid; nothing is saved here.
   */
  public FatDoctoC createWithSequence(Usuario usuario, int filialId){
    FatDoctoC fatDoctoC = this.create( usuario, TipoLcto.LCTO, filialId);

    fatDoctoC.initializeUUID();
    return fatDoctoC;
  }

  /**
   * Copies a stored document and its items into a new saved document: the header is merged with
   * mergeToIdem, reset to STATUS_99 with today's emission and entry/exit date, saved to get its
   * own key, and then each item is copied under a key that points at the new header.
   */
  public FatDoctoC idem(int filialId, long controle){
    Optional<FatDoctoC> from = fatDoctoCRepository.findByFilialIdAndControle(filialId, controle);
    // A missing source document ends the copy with IllegalArgumentException before anything is
    // saved.
    if (!from.isPresent()){
      throw new IllegalArgumentException("LCTO NÃO ENCONTRADO");
    }
    FatDoctoC fatDoctoC = new FatDoctoC().mergeToIdem(from.get());
    fatDoctoC.setStatuslcto(StatusJkaw.STATUS_99.getStatus());
    fatDoctoC.setEmissao(new Date());
    fatDoctoC.setDataentradasaida(new Date());
    // The copy gets no uuid, so it does not share the source's uuid, which the saveOrUpdate
    // methods use to find their target.
    fatDoctoC.setUuid(null);
    fatDoctoC = fatDoctoCRepository.saveAndFlush(fatDoctoC);
      // The lambda below needs an effectively final reference, and fatDoctoC was reassigned by the
      // save.
      FatDoctoC finalFatDoctoC = fatDoctoC;
      List<FatDoctoI> itens = fatDoctoICommandService.saveAll(fatDoctoIQueryService.listByDoctoC(from.get())
          .stream().map(fatDoctoI -> {
        FatDoctoI toSave = new FatDoctoI().merge(fatDoctoI);
        // The item key is rebuilt from the new header and the same product, so each copied item
        // becomes a new row under the copy instead of overwriting the source item.
        toSave.setId(new FatDoctoIPK(finalFatDoctoC, fatDoctoI.getProduto()));
        return toSave;
      }).collect(Collectors.toList()));

      fatDoctoC.setItems(itens);
    return fatDoctoC;
  }


  /**
   * Single repository update by controle that writes status and total discount together; the int
   * the repository returns is passed through unchanged.
   */
  public int setStatusLctoByControle(Integer status, BigDecimal totalDescValor, Long controle){
    return fatDoctoCRepository.setStatusLctoAndDescValorByControle(status,   totalDescValor,  controle);
  }

  /**
   * The state is looked up by UF ignoring case; an unknown UF writes a null state id for the
   * unloading state.
   */
  public int setCadEstadoIdDescargaByControle(String uf, Long controle){
    Optional<CadEstado> estado = cadEstadoRepository.findByUfIgnoreCase(uf);

    return fatDoctoCRepository.setCadEstadoIdDescargaByControle(estado.map(CadEstado::getId).orElse(null), controle);
  }

  /**
   * Builds an unsaved document from a directive, transaction and branch. Directive values are used
   * when positive, otherwise the branch parameters supply them. Status starts at STATUS_05 and
   * ends as STATUS_15 for e-commerce orders or STATUS_13 for mobile orders. For PEDIDO_ECOMMERCE
   * the vendor may have no other document already open in STATUS_15.
   */
  public FatDoctoC create(Usuario usuario, Diretiva diretiva, FatTransacao fatTransacao, CadFilial cadFilial, TipoLcto tipoLcto){
    if (tipoLcto.equals(TipoLcto.PEDIDO_ECOMMERCE)   ){
      // A user without a cadastro gives vendor id 0, so the open-order check then searches
      // documents of vendor 0.
      Integer vendedorId = Try.ofFailable(() -> usuario.getCadastro().getId()).orElse(0);
      List<Long> controles = fatDoctoCRepository.findControleByCadastroVendedorIdInAndStatuslctoIn(Arrays.asList(vendedorId),  Arrays.asList(StatusJkaw.STATUS_15.getStatus()));
      // One or more open STATUS_15 documents for the vendor blocks creation; the message joins
      // their controles, so open documents 41 and 57 appear as "41,57".
      if (controles.size() > 0) {
        throw new IllegalArgumentException("PEDIDO(S) EM ABERTO:" + controles.stream().filter(Objects::nonNull).map(c -> c + "").collect(Collectors.joining(",")) + ",\n não é permitido mais de um pedido em aberto por vendedor[" + vendedorId + "]  ");
      }
    }

    FatDoctoC fatDoctoC = new FatDoctoC();
    // Parameters come from the branch's own row, else the first stored row, else new
    // FatParameter(1, 1); the orElse argument is evaluated eagerly, so findAll runs even when the
    // branch row exists.
    FatParameter parameters = fatParameterRepository.findByFatFilialPadrao(cadFilial.getId()).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

    fatDoctoC.setEmissao(new Date());
    fatDoctoC.setDataentradasaida(new Date());
    fatDoctoC.setItems(new ArrayList<>());
    fatDoctoC.setCadVeiculoId(null);
    fatDoctoC.setFatListaPreco(fatListaPrecoQueryService.get(diretiva.getD112ListaPreco()));
    fatDoctoC.setFatListaPrecoTabelaId(diretiva.getD113TabelaPreco());
    fatDoctoC.setSerie(fatSerieRepository.findById(diretiva.getD123SerieDoctoId()).orElse(null));

    // Branch is the directive's d132 when positive, else the parameter's default branch; for
    // example d132 = 0 with fatFilialPadrao = 3 loads branch 3, and an unknown id leaves filial
    // null.
    CadFilial filial = cadFilialRepository.findById(diretiva.getD132FilialPadrao()>0?diretiva.getD132FilialPadrao():parameters.getFatFilialPadrao()).orElse(null);
    fatDoctoC.setFilial(filial);
    serieDetails(fatDoctoC);

    // A null status counts as 0, so only a document already at STATUS_97 skips numbering.
    if ( ObjectUtils.defaultIfNull(fatDoctoC.getStatuslcto(), 0)  != StatusJkaw.STATUS_97.getStatus()){
      // Next number is the series' maximum for the branch plus one, so a maximum of 1520 gives
      // 1521; any failure in the lookup, such as a null series or a null maximum, falls back to 1,
      // and a null filial is searched as branch 1.
      fatDoctoC.setNumeroDocto(Try.ofFailable(()-> fatDoctoCRepository.maxNumeroDocto(fatDoctoC.getSerie().getCodigo(), fatDoctoC.getSerie().getNumeracaoInicial(), fatDoctoC.getSerie().getNumeracaoFinal(), Optional.ofNullable(filial).orElse(new CadFilial(1)).getId()) +1L).orElse(1L));
    }

    fatDoctoC.setFatCondPg(fatCondPgQueryService.get(diretiva.getD114CondPg()));

    fatDoctoC.setFatTransacao(fatTransacao);

    fatDoctoC.setStatuslcto(StatusJkaw.STATUS_05.getStatus());

    // A user with a positive cadastro id becomes the vendor; otherwise the directive's d111 vendor
    // is used.
    if (usuario != null && usuario.getCadastro() != null
        && usuario.getCadastro().getId() > 0) {
      fatDoctoC.setCadastroVendedorId(usuario.getCadastro().getId());

      if (tipoLcto.equals(TipoLcto.PEDIDO_ECOMMERCE)){
          fatDoctoC.setCadCadastro(usuario.getCadastro());
      }
      // Customer is the directive's d141 when positive, else the parameter's default sale
      // customer; a failed or empty lookup leaves it null.
      fatDoctoC.setCadCadastro(
          Try.ofFailable(() ->
              cadCadastroRepository.findById(diretiva.getD141CadastroPadrao()>0?diretiva.getD141CadastroPadrao():parameters.getFatClientePadraoVenda()).orElse(null)
          ).orElse(null));
    } else {
      // Same customer rule as the user branch above, applied when no usable user cadastro exists.
      fatDoctoC.setCadastroVendedorId(diretiva.getD111Vendedor());
      fatDoctoC.setCadCadastro(
          Try.ofFailable(() ->
              cadCadastroRepository.findById(diretiva.getD141CadastroPadrao()>0?diretiva.getD141CadastroPadrao():parameters.getFatClientePadraoVenda()).orElse(null)
          ).orElse(null));
    }

    fatDoctoC.setTipolcto(diretiva.getD121TipoDoLancamento());
    fatDoctoCQueryService.reloadCadastroDefaults(fatDoctoC);
    fatDoctoC.reloadCadastroDetails();

    // Additional text comes from the directive's default text id; an unknown id yields the text of
    // an empty FatTextoAdic.
    fatDoctoC.setDadosadicionais( fatTextoAdicRepository.findById(diretiva.getD151TextoAdicionalPadrao()).orElse(new FatTextoAdic()).getTexto() );

    fatDoctoC.initializeUUID();

    // Set after everything else, so these two order kinds override the STATUS_05 given above.
    if (tipoLcto.equals(TipoLcto.PEDIDO_ECOMMERCE)){
      fatDoctoC.setStatuslcto(StatusJkaw.STATUS_15.getStatus());
    } else if (tipoLcto.equals(TipoLcto.PEDIDO_MOBILE)){
      fatDoctoC.setStatuslcto(StatusJkaw.STATUS_13.getStatus());
    }
    fatDoctoC.setIcmssubstValor(BigDecimal.ZERO);
    fatDoctoC.setUsuario(usuario);
    return fatDoctoC;

  }
  /**
   * Copies only the transport fields (carrier, vehicle, driver, freight, RNTRC) from the given
   * document onto the stored one with the same controle and flushes; every other stored field
   * keeps its value. The stored document must exist, since findByControle's result is used
   * directly.
   */
  public FatDoctoC updateDadosTransp(FatDoctoC fatDoctoC){
    FatDoctoC target = fatDoctoCRepository.findByControle(fatDoctoC.getControle());
    target.setCadCadastroTransp(fatDoctoC.getCadCadastroTransp());
    target.setTranspTipoProprietario(fatDoctoC.getTranspTipoProprietario());
    target.setTranspTipoTransportador(fatDoctoC.getTranspTipoTransportador());
    target.setTranspNome(fatDoctoC.getTranspNome());
    target.setTranspEndereco(fatDoctoC.getTranspEndereco());
    target.setTranspCidade(fatDoctoC.getTranspCidade());
    target.setTranspUf(fatDoctoC.getTranspUf());
    target.setTranspCnpjCpf(fatDoctoC.getTranspCnpjCpf());
    target.setTranspIeRg(fatDoctoC.getTranspIeRg());
    target.setCadVeiculoId(fatDoctoC.getCadVeiculoId());
    target.setTranspTipoCarroceria(fatDoctoC.getTranspTipoCarroceria());
    target.setTranspTipoRodado(fatDoctoC.getTranspTipoRodado());
    target.setTranspTaraVeiculo(fatDoctoC.getTranspTaraVeiculo());
    target.setFrete(fatDoctoC.getFrete());
    target.setTranspMotoristaNome(fatDoctoC.getTranspMotoristaNome());
    target.setTranspMotoristaCpf(fatDoctoC.getTranspMotoristaCpf());
    target.setTranspDescricaoVeiculo(fatDoctoC.getTranspDescricaoVeiculo());
    target.setTranspUfVeiculo(fatDoctoC.getTranspUfVeiculo());
    target.setTranspPlacaVeiculo(fatDoctoC.getTranspPlacaVeiculo());
    target.setTranspRntrc(fatDoctoC.getTranspRntrc());
    return fatDoctoCRepository.saveAndFlush(target);
  }

  /**
   * Computes approximate taxes per item from the first FatClassTipi row matching the product's NCM
   * code. Each rate is divided by 100 and multiplied by the item total. The item's ncmVlimposto
   * becomes state + municipal + national rounded to two places, and the document total is the sum
   * of all items' values. Returns "Trib aprox R$: <fed> Federal, <est> Estadual e <mun> Municipal
   * Fonte: <fonte> <chave>".
   */
  public String recalcImpostosIBPT(FatDoctoC doctoC) {
    List<BigDecimal> impostoEstadual = new ArrayList<>();
    List<BigDecimal> impostoFed = new ArrayList<>();
    List<BigDecimal> impostoMun = new ArrayList<>();
    List<BigDecimal> impostoIm = new ArrayList<>();
    // Holds source and key for the summary text; each matched item overwrites them, so the text
    // shows those of the last item that had a rate row, or nulls when none matched.
    FatClassTipi classTipigeral = new FatClassTipi();

    // Items with a blank NCM code get no new value and keep their previous ncmVlimposto, which
    // still counts in the document total below; each item needs an id with a product.
    doctoC.getItems()
          .stream()
          .filter(val->StringUtils.isNotBlank(val.getId().getFatProduto().getClasstipiCodigonbm()))
          .forEach(doctoI->{
              // Only the first row for the code is used, and an item whose code has no row is
              // skipped like a blank one.
              Optional<FatClassTipi> classTipi= classTipiRepository.findByCodigoNcm(doctoI.getId().getFatProduto().getClasstipiCodigonbm()).stream().findFirst();
              if (classTipi.isPresent()){
                // A blank source is shown as "IBPT" in the summary text.
                classTipigeral.setFonte(StringUtils.defaultIfBlank(classTipi.get().getFonte(), "IBPT"));
                classTipigeral.setChave(classTipi.get().getChave());

                // The rate is divided at scale 5, HALF_DOWN: 13.45 / 100.00000 = 0.13450. On an
                // item total of 200.00 that gives 26.9000000.
                BigDecimal itemEst = ObjectUtils.defaultIfNull( classTipi.get().getAliqEst(), BigDecimal.ZERO )
                     .divide(new BigDecimal("100.00").setScale(5, BigDecimal.ROUND_HALF_DOWN), 5, BigDecimal.ROUND_HALF_DOWN)
                     .multiply(doctoI.getValorTotal());
                impostoEstadual.add(itemEst);

                BigDecimal itemFed=ObjectUtils.defaultIfNull( classTipi.get().getAliqNac(), BigDecimal.ZERO )
                     .divide(new BigDecimal("100.00").setScale(5, BigDecimal.ROUND_HALF_DOWN), 5, BigDecimal.ROUND_HALF_DOWN)
                     .multiply(doctoI.getValorTotal());
                impostoFed.add(itemFed);

                BigDecimal itemMun =ObjectUtils.defaultIfNull( classTipi.get().getAliqMun(), BigDecimal.ZERO )
                     .divide(new BigDecimal("100.00").setScale(5, BigDecimal.ROUND_HALF_DOWN), 5, BigDecimal.ROUND_HALF_DOWN)
                     .multiply(doctoI.getValorTotal());
                impostoMun.add(itemMun);

                impostoIm.add(ObjectUtils.defaultIfNull( classTipi.get().getAliqImp(), BigDecimal.ZERO )
                     .divide(new BigDecimal("100.00").setScale(5, BigDecimal.ROUND_HALF_DOWN), 5, BigDecimal.ROUND_HALF_DOWN)
                     .multiply(doctoI.getValorTotal()));

                String itemDef = "Trib aprox R$: " +
                     FatOperationUtils.roundTwo(itemFed) + " Federal , " +
                     FatOperationUtils.roundTwo(itemEst) + " Estadual e " +
                     FatOperationUtils.roundTwo (itemMun) + " Municipal "
                     +             " Fonte: " + classTipi.get().getFonte() + " " + classTipi.get().getChave();

                // Item value is state + municipal + national; for example rates 13.45 state, 4.20
                // national and 0 municipal on 200.00 give 26.90 + 0 + 8.40 = 35.30.
                BigDecimal totalItem = (itemEst.add(itemMun).add(itemFed));
                doctoI.setNcmVlimposto(FatOperationUtils.roundTwo(totalItem));
              }
          })
          ;

    // Sphere totals are summed unrounded and rounded once, while the document total below adds
    // rounded item values, so the two can differ by a cent.
    String def ="Trib aprox R$: " +
         FatOperationUtils.roundTwo(impostoFed.stream().reduce(BigDecimal.ZERO, BigDecimal::add)) + " Federal, " +
         FatOperationUtils.roundTwo(impostoEstadual.stream().reduce(BigDecimal.ZERO, BigDecimal::add)) + " Estadual e " +
         FatOperationUtils.roundTwo(impostoMun.stream().reduce(BigDecimal.ZERO, BigDecimal::add)) + " Municipal"
         + " Fonte: " +classTipigeral.getFonte()+" "+  classTipigeral.getChave();

    doctoC.setNcmtotalvlimposto(
          FatOperationUtils.roundTwo(
              doctoC.getItems()
                    .stream()
                    .map(FatDoctoI::getNcmVlimposto)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));

    return def;
  }

  /**
   * Resolves transaction and directive for the kind of document. Each TipoLcto tested maps to one
   * transaction field of the branch parameters, and the directive is looked up for the parameter's
   * default branch and that transaction, or an empty Diretiva on failure. A user whose
   * enabled-transaction list lacks the chosen id gets the first listed one. Then delegates to the
   * directive-based create.
   */
  public FatDoctoC create(Usuario usuario, TipoLcto tipo, int filialId){
    // filialId must name an existing branch, because the next line dereferences the result.
    CadFilial cadFilial = cadFilialRepository.findById(filialId).orElse(null);
    FatParameter parameters = fatParameterRepository.findByFatFilialPadrao(cadFilial.getId()).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

    FatTransacao fatTransacao = fatTransacaoQueryService.get( parameters.getFattransacaopadraovendaLcto() );
    // Default pair, kept for VENDA and for any kind not matched below.
    Diretiva diretiva  = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFattransacaopadraovendaLcto() ) ).orElse(new Diretiva());

    if (tipo.equals(TipoLcto.VENDA)){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFattransacaopadraovendaLcto() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFattransacaopadraovendaLcto() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.NFCE) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFattransacaopadraovendaNfce() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFattransacaopadraovendaNfce() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.VENDA_CARRINHO) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFatTransacaoPadraoCarrinho() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFatTransacaoPadraoCarrinho() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.ORDEM_SERVICO) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFatTransacaoPadraoOs() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFatTransacaoPadraoOs() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.TELE_VENDA) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFatTransacaoPadraoTeleVendas() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFatTransacaoPadraoTeleVendas() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.VENDA_RAPIDA) || tipo.equals(TipoLcto.VENDA_BALCAO)) {
      fatTransacao = fatTransacaoQueryService.get( parameters.getFatTransacaoPadraoVenda() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFatTransacaoPadraoVenda() ) ).orElse(new Diretiva());

    } else if (tipo.equals(TipoLcto.MDFE) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getFatTransacaoPadraoMDFe() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getFatTransacaoPadraoMDFe() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.PEDIDO_ECOMMERCE) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getTransacaoEcommerce() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getTransacaoEcommerce() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.PEDIDO_MARKETPLACE) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getTransacaoPedidoMarketPlace() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getTransacaoPedidoMarketPlace() ) ).orElse(new Diretiva());
    } else if (tipo.equals(TipoLcto.PEDIDO_MOBILE) ){
      fatTransacao = fatTransacaoQueryService.get( parameters.getTransacaoMobile() );
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(),  parameters.getTransacaoMobile() ) ).orElse(new Diretiva());
    }

    final FatTransacao finalFatTransacao = fatTransacao;
    // A blank list means no restriction; with list "4,9" a chosen transaction id of 7 switches to
    // transaction 4, while id 9 keeps the choice.
    if (usuario != null && StringUtils.isNotBlank(usuario.getTransacoesHabilitadas()) && !Arrays.stream(StringUtils.split(usuario.getTransacoesHabilitadas().trim(), ",")).anyMatch(s->s.equals(finalFatTransacao.getId()+"") )){
      Integer id = Integer.valueOf(usuario.getTransacoesHabilitadas().split(",")[0]);
      fatTransacao = fatTransacaoQueryService.get( id );
      // The replacement's directive is still looked up for the parameter's default branch, not for
      // cadFilial.
      diretiva = Try.ofFailable( ()-> fatTransacaoQueryService.getByTransacaoCodigo(parameters.getFatFilialPadrao(), id ) ).orElse(new Diretiva());
    }

    return create( usuario, diretiva,  fatTransacao,  cadFilial,  tipo);

  }

  /**
   * Shortcut that always builds for branch id 1.
   */
  public FatDoctoC create(Usuario usuario, TipoLcto tipo){
    return create( usuario, tipo, 1);
  }

  /**
   * Copies the series code and nature to the document's own fields; without a series the code
   * becomes "" and the nature "Saida".
   */
  public void serieDetails(FatDoctoC fatDoctoC){
    fatDoctoC.setSeriedoctoCodigo(
            Try.ofFailable(()-> fatDoctoC.getSerie().getCodigo()).orElse("")
    );
    fatDoctoC.setSerieNatureza(
            Try.ofFailable(()-> fatDoctoC.getSerie().getNatureza()).orElse("Saida")
    );
  }

  /**
   * Asks the repository to set STATUS_16 for the controle, passing STATUS_15 as the further status
   * argument of its three-argument update.
   */
  public int finalizaLctoWeb(Long controle){
    return fatDoctoCRepository.setStatusLctoByControle(StatusJkaw.STATUS_16.getStatus(), controle, StatusJkaw.STATUS_15.getStatus());
  }

  public int updateStatus(StatusJkaw statusJkaw, Long controle){
    return fatDoctoCRepository.setStatusLctoByControle(statusJkaw.getStatus(), controle);
  }

  /**
   * Save without the rule checks of the other overloads. It loads the stored document when
   * controle is positive and otherwise starts from a new one. It clears the weighing links for
   * statuses 136, 135 and 132, fills a missing series nature and rewrites the FUNRURAL amount in
   * the additional text. Then it merges and flushes, and attaches the price table.
   */
  public FatDoctoC saveOrUpdate( FatDoctoC command ){
    FatDoctoC target = new FatDoctoC();
    // controle must be non-null, since it is unboxed for this test; zero or less means a new
    // document.
    if (command.getControle() > 0)
      target = fatDoctoCRepository.findByControle(command.getControle());


    // deletePesagemGeradas re-reads the stored document and repeats this status test on it, so
    // links are removed only when both the command and the stored status match.
    if (command.getStatuslcto()==136 || command.getStatuslcto()==135 ||command.getStatuslcto()==132 ){
      deletePesagemGeradas(command.getControle());
    }
    // The nature is filled only when neither the command nor the stored document has one; without
    // a series it becomes "Saida".
    if (StringUtils.isBlank(command.getSerieNatureza()) && StringUtils.isBlank(target.getSerieNatureza()))
      command.setSerieNatureza(
              Try.ofFailable(()-> command.getSerie().getNatureza()).orElse("Saida")
      );




    // A null FUNRURAL value counts as zero, which leaves the text untouched.
    BigDecimal valor = ObjectUtils.defaultIfNull(command.getFunruralValor(), BigDecimal.ZERO);
    try{

      // replaces the FUNRURAL amount already written in the additional data text
      if (valor.compareTo(BigDecimal.ZERO) > 0 ){
        String value = command.getDadosadicionais();
        String fun = "FUNRURAL: R$=";
        String newFunrural = fun + new DecimalFormat("###,##0.00").format(valor);
        if (  StringUtils.containsIgnoreCase(value, fun) ){
          // The part after the marker keeps only what follows the amount's first comma minus two
          // characters; for "X FUNRURAL: R$=12,50 Y" and a new value 30 the result is "X FUNRURAL:
          // R$=30,00 Y" under a comma-decimal format. Any exception, such as no comma after the
          // marker, is printed and the text stays as it was.
          String[] split = value.split("FUNRURAL: R\\$=");
          String parteFinal = split[1];
          System.out.println(split[0]);
          String[] split2 = parteFinal.split(",");
          String sufixo = StringUtils.substring(split2[1], 2);
          System.out.println(sufixo);
          String concat = split[0].concat(newFunrural)
                  .concat(sufixo);
          System.out.println(concat);
          command.setDadosadicionais(concat );

        }

      }
    } catch (Exception e){
      e.printStackTrace();
    }

    // The price table is set after saveAndFlush, so it is not part of this save; a failed lookup,
    // such as a missing price list, is only printed.
    FatDoctoC fatDoctoC = fatDoctoCRepository.saveAndFlush(target.merge(command));
    try {
      fatDoctoC.setFatListaPrecoTabela(
          fatListaPrecoTabelaQueryService.get(
              fatDoctoC.getFatListaPreco().getId(),
              fatDoctoC.getFatListaPrecoTabelaId()
          ));

    } catch (Exception e) {
      e.printStackTrace();
    }

    return fatDoctoC;
  }


/**
 * Same load-or-new pattern as saveOrUpdate(command), but merges with mergeConferencia and does
 * none of the other steps.
 */
public FatDoctoC saveAndFlushConferencia(FatDoctoC command){
    FatDoctoC target = new FatDoctoC();
    if (command.getControle() > 0)
      target = fatDoctoCRepository.findByControle(command.getControle());
    return fatDoctoCRepository.saveAndFlush(target.mergeConferencia(command));
}

  /**
   * Removes the links between partner weighing notes and this document when the stored document's
   * status is 136, 135 or 132. The document must exist, since its status is read directly. The
   * weighing notes themselves are not deleted here.
   */
  public void deletePesagemGeradas(Long controle) {
    FatDoctoC command = fatDoctoCRepository.findByControle(controle);
    if (command.getStatuslcto()==136 || command.getStatuslcto()==135 ||command.getStatuslcto()==132 ) {
      List<FatNotaPesagemParceiroToDoctoC> doctoCGeradoControle = fatNotaPesagemParceiroToDoctoCRepository.findByDoctoCGeradoControle(controle);
      if (doctoCGeradoControle.size() > 0 ){
        doctoCGeradoControle.forEach(fatNotaPesagemParceiroToDoctoC -> {
        });
        fatNotaPesagemParceiroToDoctoCRepository.deleteAll(doctoCGeradoControle);
      }
      }

  }


  /**
   * Deletes a document and its items unless a check throws first. Statuses in the blocked list
   * throw; STATUS_06 throws unless the user holds one of four edit or delete flags for issued
   * documents; a financial settlement throws; any linked agenda entry throws. Items are deleted
   * before the header.
   */
  public boolean deleteCascade(Usuario usuario, FatDoctoC target){
    // A null user or a failing flag read counts as no permission.
    boolean temPermissao = Try.ofFailable(()->usuario.isAlterarDoctoEmitido() || usuario.isExcluirDoctoEmitido() || usuario.isAlterarParcelaDoctoEmitido() || usuario.isExcluirParcelaDoctoEmitido()).orElse(false);
    boolean contemBaixa = fatDoctoCQueryService.contemBaixa(target);

    // This list is checked first, so no user flag lets a document in one of these statuses be
    // deleted.
    if (Arrays.asList(StatusJkaw.STATUS_07.getStatus(),
                      StatusJkaw.STATUS_08.getStatus(),
                      StatusJkaw.STATUS_10.getStatus(),
                      StatusJkaw.STATUS_12.getStatus(),
                      StatusJkaw.STATUS_13.getStatus(),
                      StatusJkaw.STATUS_15.getStatus(),
                      StatusJkaw.STATUS_29.getStatus(),
                      StatusJkaw.STATUS_95.getStatus(),
                      NFRetornoStatus.CODIGO_100.getCodigo(),
                      NFRetornoStatus.CODIGO_101.getCodigo(),
                      MDFRetornoStatus.CODIGO_132.getCodigo(),
                      NFRetornoStatus.CODIGO_135.getCodigo(),
                      NFRetornoStatus.CODIGO_136.getCodigo(),
                      NFRetornoStatus.CODIGO_204.getCodigo(),
                      NFRetornoStatus.CODIGO_205.getCodigo(),
                      NFRetornoStatus.CODIGO_301.getCodigo(),
                      NFRetornoStatus.CODIGO_302.getCodigo(),
                      NFRetornoStatus.CODIGO_303.getCodigo() ).contains(target.getStatuslcto())
    ){
      throw new IllegalArgumentException("A T E N Ç A O ! ACESSO NAO PERMITIDO. Nao é possivel alterar/excluir este documento STATUS: [ " + target.getStatuslcto() + " - " +target.getStatusDesc() + " ]");
    } else     if (target.getStatuslcto().intValue() == StatusJkaw.STATUS_06.getStatus() && !temPermissao){
      throw new IllegalArgumentException("A T E N Ç A O ! ACESSO NAO PERMITIDO. Nao é possivel alterar/excluir este documento STATUS: [ " + target.getStatuslcto() + " - " +target.getStatusDesc() + " ]");
    } else if (contemBaixa){
      throw new IllegalArgumentException("<< A T E N Ç A O ! ACESSO NAO PERMITIDO CONTÉM BAIXA NO FINANCEIRO >>STATUS: [ " + target.getStatuslcto() + " - " +target.getStatusDesc() + " ]");
    } else {
      // Checked last, only after status and settlement allow the delete; one agenda entry is
      // enough to refuse.
      long value = cadAgendaRepository.countByFatDoctoCControle(target.getControle());
      if (value > 0 )
        throw new IllegalArgumentException("A T E N Ç A O ! ACESSO NAO PERMITIDO. Nao é possivel alterar/excluir este documento com agenda relacionada: TOTAL(IS) DE AGENDA(S)[ " +value + " ]");
    }
    // Items are read before deleting so they can be written back if the delete fails.
    List<FatDoctoI> byIdFatDoctoCId = fatDoctoIRepository.findByIdFatDoctoCId(target);
    try {
      fatDoctoIRepository.deleteAll(byIdFatDoctoCId);
      fatDoctoCRepository.delete(target);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      if (byIdFatDoctoCId.size()>0){
        // When the item or header delete fails, the item rows read above are saved again and the
        // original exception is rethrown.
        fatDoctoIRepository.saveAllAndFlush(byIdFatDoctoCId);
      }
       throw e;
    }
  }

  /**
   * Loads the document by controle and, when filialId is positive, requires it to belong to that
   * branch before running the cascade; zero or less skips the branch check.
   */
  public boolean deleteCascade(Usuario usuario, Integer filialId, Long id){
    cadFilialRepository.findById(filialId);
    FatDoctoC target = fatDoctoCRepository.findByControle(id);
    if (target == null) throw new IllegalArgumentException("Lcto não encontrado");
    if (filialId > 0 && !target.getFilial().getId().equals(filialId) ){
      throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    return deleteCascade(usuario, target);
  }
  /**
   * Same as deleteCascade by id, but when the user's cadastro is the document's vendor the
   * in-memory status is first set to STATUS_14, so the status checks in deleteCascade see
   * STATUS_14 instead of the stored status. The user must have a cadastro.
   */
  public boolean deleteCascadeMobile(Usuario usuario, Integer filialId, Long id){
    cadFilialRepository.findById(filialId);
    FatDoctoC target = fatDoctoCRepository.findByControle(id);

    if (target == null) throw new IllegalArgumentException("Lcto não encontrado");

    if (filialId > 0 && !target.getFilial().getId().equals(filialId) ){
      throw new IllegalArgumentException("Filial / Empresa  inválida");
    }
    if (usuario.getCadastro().getId().equals(target.getCadastroVendedorId())){
      target.setStatuslcto(StatusJkaw.STATUS_14.getStatus());
    }
    return deleteCascade(usuario, target);
  }

  /**
   * Deletes only the header by controle; any exception is printed and reported as false.
   */
  public boolean delete(Long id) {
    try {
      fatDoctoCRepository.deleteById(id);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  /**
   * Web save with progress on the given SimpleLog property at 10, 15, 20 and 100 of 100. For
   * stored documents it saves items, references and correction letters first, re-reads the items
   * sorted and recalculates totals before the merge. A new document with items gets them linked to
   * the saved header and saved afterwards. Returns the document with its items reloaded by
   * controle.
   */
  public FatDoctoC saveOrUpdateWeb(ObjectProperty<SimpleLog> sp,  Usuario usuario, Integer filialId,  FatDoctoC command) throws Exception {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // filialId must exist, since get() throws NoSuchElementException otherwise; target starts as a
    // new document for that branch.
    FatDoctoC target = new FatDoctoC(cadFilial.get());

    command.setFilial(cadFilial.get());
    fatDoctoCQueryService.verificaStatusLcto(usuario, command);
    command.setUsuario(usuario);

    try {
      // A logging failure is printed and never stops the save.
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName(), "CONTROLE[" + command.getControle() + "]" );
    }catch (Exception e){
      e.printStackTrace();
    }
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(10L).setMax(100L)) ;
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Iniciando salvamento ..." )) ;

    // A stored document (controle > 0) without a uuid gets a new one; findByUuid then finds
    // nothing and the controle lookup below supplies the target.
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0 && StringUtils.isBlank(command.getUuid()) ){
      command.initializeUUID();
    }

    //A) REGRAS DE NEGOCIO
    // a.1) não é permitido alterar lctos que contem baixas
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0
            && fatDoctoCQueryService.contemBaixa( command ) ){
      throw new IllegalArgumentException("NÃO É PERMITIDO MODIFICAR DOCUMENTO CONTÉM BAIXA NO FINANCEIRO" +
              "\n, OBS: PARA ALTERAR LANÇAMENTO É NECESSÁRIO ESTORNAR A(S) BAIXA(S)!");
    }
    //A.1) caso o usuário tenha transacoes habilitadas, validar transacao
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0
        && StringUtils.isNotBlank(usuario.getTransacoesHabilitadas()) && !Arrays.stream(StringUtils.split(usuario.getTransacoesHabilitadas().trim(), ",")).anyMatch(s->s.equals(command.getFatTransacao().getId()+"") )){
      throw new IllegalArgumentException("NÃO É PERMITIDO " +
          "MODIFICAR DOCUMENTO TRANSACAO["+command.getFatTransacao().getCodigo()+"-"+command.getFatTransacao().getDescricao()+"]" +
          "\nOBS: TRANSACAO NAO HABILITADA PARA USUARIO["+usuario.getUsuario()+"]" +
          "\n TRANSACOES HABILITADAS ["+usuario.getTransacoesHabilitadas().trim()+"]!");
    }

    //B) FLUXOS DE FORMULARIOS
    if (command.getFatListaPrecoTabela() != null ){
      // The table id is taken from the selected table's key, so the merged header stores it even
      // when only the object was set.
      command.setFatListaPrecoTabelaId(command.getFatListaPrecoTabela().getId().getTabelaId());
    }

    //B.1) FORMULARIO DE LCTO... CASO DTO SEJA LCTO => OID|uuid
    if (StringUtils.isNotBlank(command.getUuid()) ){

      // Target is the stored document with this uuid, else the one with this controle, else the
      // new branch document; the controle lookup inside orElse runs even when the uuid matches.
      target = fatDoctoCRepository.findByUuid(command.getUuid())
          .orElse(
              Optional.ofNullable(fatDoctoCRepository.findByControle(command.getControle())).orElse(target)
          );
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(15L).setMax(100L)) ;
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("LCTO ENCONTRADO ..." )) ;
    }

    // A controle with no stored branch or transaction passes without checks, which covers new
    // documents.
    verificaPedidos(command.getControle(),command.getUsuario());

    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(20L).setMax(100L)) ;
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Salvando LCTO AGUARDE! ..." )) ;

    List<FatDoctoI>  savedList = Arrays.asList();
    // Stored documents get their children written against the target before the header, so the
    // items can be re-read and the totals recalculated from what was stored.
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0){
      saveItems(command, target);
      saveDoctoRefs(command, target);
      saveCartaCorrecoes(command, target);
    }

    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0){
        // Items are re-read in FatDoctoIQueryService's order, so recalcTotais works on the stored
        // rows left after saveItems deleted the unlisted ones.
        command.setItems(fatDoctoIRepository.findByIdFatDoctoCId(command, FatDoctoIQueryService.getFatDoctoISort()));
    }

    // For a new document the totals come from the command's unsaved items.
    fatDoctoCQueryService.recalcTotais(command, command.getItems());

    FatDoctoC fatDoctoC = null;

    try {
      fatDoctoC = fatDoctoCRepository.saveAndFlush(target.merge(command));
    } catch (Exception e) {
      e.printStackTrace();
      sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L).setMax(100L)) ;
      // Progress is set to 100 first so the caller's display ends, then the failure is rethrown as
      // a plain Exception carrying only the root cause message.
      throw new Exception(ExceptionUtils.getRootCauseMessage(e));
    }

    // A new document's items can only be keyed once the header has its controle, so they are saved
    // after the first flush and the header is flushed again.
    if ( ObjectUtils.defaultIfNull(command.getItems(), new ArrayList<>()).size() > 0
        && ObjectUtils.defaultIfNull(command.getControle(), 0L)  == 0
    ){

      FatDoctoC finalFatDoctoC = fatDoctoC;
      // Each item's key gets the saved header before the list is saved.
      command.getItems().parallelStream().forEach( fatDoctoI -> fatDoctoI.getId().setFatDoctoCId(finalFatDoctoC));

      savedList = fatDoctoICommandService.saveOrUpdateList(command.getItems());
      saveDoctoRefs(command, fatDoctoC);
      saveCartaCorrecoes(command, target);

      fatDoctoC = fatDoctoCRepository.saveAndFlush( fatDoctoC );
    }

    try {
      fatDoctoC.setFatListaPrecoTabela(
          fatListaPrecoTabelaQueryService.get(
              fatDoctoC.getFatListaPreco().getId(),
              fatDoctoC.getFatListaPrecoTabelaId()
          ));

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Items are reloaded by controle, so the returned document carries the stored rows rather than
    // the command's list.
    List<FatDoctoI> itens = fatDoctoIRepository.findWithByIdFatDoctoCIdControle(fatDoctoC.getControle() );

    fatDoctoC.setItems(itens);

    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setWorkDone(100L).setMax(100L)) ;
    sp.setValue(new SimpleLog().copyFrom(sp.getValue()).setLog("Lcto("+fatDoctoC.getControle()+") salvo com S U C E S S O!" )) ;
    return fatDoctoC;
  }

  /**
   * Checks that the user may change the document in its status, stamps the user on the command,
   * then runs the main save with the given justification and reason.
   */
  public FatDoctoC saveOrUpdate(Usuario usuario, Integer filialId, String justificativa, MotivoBloqueioLcto motivoBloqueioLcto,  FatDoctoC command ){
    fatDoctoCQueryService.verificaStatusLcto(usuario, command);
    command.setUsuario(usuario);
    return saveOrUpdate(filialId,justificativa, motivoBloqueioLcto,  command);
  }

  /**
   * Same check and stamp, with an empty justification and reason OUTRO.
   */
  public FatDoctoC saveOrUpdate(Usuario usuario, Integer filialId,  FatDoctoC command){
    fatDoctoCQueryService.verificaStatusLcto(usuario, command);
    command.setUsuario(usuario);
    return saveOrUpdate(filialId,"", MotivoBloqueioLcto.OUTRO,  command);
  }

  /**
   * Main save with progress in integerProperty and stringProperty. It refuses stored documents
   * with settlements or with a transaction outside the command user's enabled list, and it runs
   * verificaPedidos. PIS and COFINS totals are summed from the command's items instead of a full
   * recalculation. When the saved status is STATUS_17 it records an authorization request with the
   * justification and reason.
   */
  public FatDoctoC saveOrUpdate(Integer filialId, String justificativa, MotivoBloqueioLcto motivoBloqueioLcto,  FatDoctoC command){
    try {
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName(), "CONTROLE[" + command.getControle() + "]" );
    }catch (Exception e){
      e.printStackTrace();
    }
    // Progress restarts at 10 for each save, so observers of the shared property see it drop back
    // when a new save begins.
    integerProperty.setValue(10) ;

    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0 && StringUtils.isBlank(command.getUuid()) ){
      command.initializeUUID();
    }

    //A) REGRAS DE NEGOCIO
    // a.1) não é permitido alterar lctos que contem baixas
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0
            && fatDoctoCQueryService.contemBaixa( command ) ){
      throw new IllegalArgumentException("NÃO É PERMITIDO MODIFICAR DOCUMENTO CONTÉM BAIXA NO FINANCEIRO" +
              "\n, OBS: PARA ALTERAR LANÇAMENTO É NECESSÁRIO ESTORNAR A(S) BAIXA(S)!");
    }
    //A.1) caso o usuário tenha transacoes habilitadas, validar transacao
    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0
        && command.getUsuario()!=null &&
        StringUtils.isNotBlank(command.getUsuario().getTransacoesHabilitadas())
            && !Arrays.stream(StringUtils.split(command.getUsuario().getTransacoesHabilitadas().trim(), ",")).anyMatch(s->s.equals(command.getFatTransacao().getId()+"") )){
      throw new IllegalArgumentException("NÃO É PERMITIDO " +
          "MODIFICAR DOCUMENTO TRANSACAO["+command.getFatTransacao().getCodigo()+"-"+command.getFatTransacao().getDescricao()+"]" +
          "\nOBS: TRANSACAO NAO HABILITADA PARA USUARIO["+command.getUsuario().getUsuario()+"]" +
          "\nTRANSACOES HABILITADAS ["+command.getUsuario().getTransacoesHabilitadas().trim()+"]!");
    }

    //B) FLUXOS DE FORMULARIOS
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    // The branch is resolved only after the rule checks; an unknown filialId throws
    // NoSuchElementException from get().
    FatDoctoC target = new FatDoctoC(cadFilial.get());
    command.setFilial(cadFilial.get());

    //B.1) FORMULARIO DE LCTO... CASO DTO SEJA LCTO => OID|uuid
    if (StringUtils.isNotBlank(command.getUuid()) ){

      target = fatDoctoCRepository.findByUuid(command.getUuid())
              .orElse(
                      Optional.ofNullable(fatDoctoCRepository.findByControle(command.getControle())).orElse(target)
              );
      stringProperty.setValue("LCTO ENCONTRADO");
    }



    // Throws for documents linked to orders unless the user's flags allow the change; see
    // verificaPedidos.
    verificaPedidos(command.getControle(),command.getUsuario());

    stringProperty.setValue("Salvando LCTO AGUARDE!");
    integerProperty.setValue(20) ;

    if (ObjectUtils.defaultIfNull(command.getControle(), 0L) > 0){
      saveItems(command, target);
      saveDoctoRefs(command, target);
      saveCartaCorrecoes(command, target);
    }

    // PIS and COFINS totals are summed from the command's items as given, before the merge, so the
    // header stores them.
    command.setPisValor(fatDoctoIQueryService.sumTotalPisValor(command.getItems()));
    command.setCofinsValor(fatDoctoIQueryService.sumTotalCofinsValor(command.getItems()));

    FatDoctoC fatDoctoC = fatDoctoCRepository.saveAndFlush(target.merge(command));

    if ( ObjectUtils.defaultIfNull(command.getItems(), new ArrayList<>()).size() > 0
        && ObjectUtils.defaultIfNull(command.getControle(), 0L)  == 0
       ){

      // For a new document the items go through saveItems against the flushed header, which also
      // resolves each product by its uuid and drops unknown ones.
      saveItems(command, fatDoctoC);
      saveDoctoRefs(command, fatDoctoC);
      saveCartaCorrecoes(command, target);

      fatDoctoC = fatDoctoCRepository.saveAndFlush( fatDoctoC );
    }

    try {
      fatDoctoC.setFatListaPrecoTabela(
          fatListaPrecoTabelaQueryService.get(
              fatDoctoC.getFatListaPreco().getId(),
              fatDoctoC.getFatListaPrecoTabelaId()
          ));

    } catch (Exception e) {
      e.printStackTrace();
    }



    // STATUS_17 after the save means the document needs an authorization, so a request record is
    // written for it.
    if(fatDoctoC.getStatuslcto().equals(StatusJkaw.STATUS_17.getStatus())  ){
      stringProperty.setValue("Salvando Autorização p/ LCTO!");
      integerProperty.setValue(90);
      FatAutorizacaoLcto fatAutorizacaoLcto = new FatAutorizacaoLcto(fatDoctoC, justificativa,motivoBloqueioLcto);
      // The authorization date is set to null on the record being saved.
      fatAutorizacaoLcto.setDataAutorizacao(null);

      // An existing request for the same controle and customer is merged with the new one instead
      // of adding a second; the document must have a customer here.
      Optional<FatAutorizacaoLcto> op = fatAutorizacaoLctoQueryService.findByControleAndCadastroId(fatDoctoC.getControle(), fatDoctoC.getCadCadastro().getId());

      if (op.isPresent()){
          fatAutorizacaoLcto = op.get().merge(fatAutorizacaoLcto);
      }
      fatAutorizacaoLctoCommandService.saveOrUpdate(fatAutorizacaoLcto);
    }

    integerProperty.setValue(100) ;
    return fatDoctoC;
  }
  public FatDoctoC saveOrUpdate( Integer filialId,  FatDoctoC command ){
    return saveOrUpdate(filialId,"", MotivoBloqueioLcto.OUTRO,  command);
  }

  public Optional autorizaMdfe(Long controle){
    return Optional.empty();//sempre empty
  }

  /**
   * Attaches the command's references that have no document yet to target. When target is stored,
   * its stored references whose ids are not among them are deleted. The attached ones are saved
   * and set on target. Only references with a null fatDoctoC count, both for the keep-list of the
   * delete and for the save.
   */
  private void saveDoctoRefs(FatDoctoC command, FatDoctoC target) {
    try {
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName(), "CONTROLE[" + command.getControle() + "]" );
    }catch (Exception e){
      e.printStackTrace();
    }
    // A null list leaves the stored references as they are, while an empty list skips both the
    // delete and the save.
    if (command.getDoctoRefs() == null) return;

    List<FatDoctoRef> items = command.getDoctoRefs()
            .parallelStream()
            .filter(ref -> ref.getFatDoctoC() == null)
            .map( fatDoctoRef -> {
              fatDoctoRef.setFatDoctoC(target);
              return fatDoctoRef;
            }).collect(Collectors.toList());


    List<Integer> refIds = items.stream().map(doc -> doc.getId()).collect(Collectors.toList());

    // A target without a positive controle has nothing stored, so the delete is skipped.
    if (refIds.size() > 0 && target.getControle() > 0){
      stringProperty.setValue("Deletando notas referencias!");
      integerProperty.setValue(82) ;
      fatDoctoRefRepository.deleteByFatDoctoCAndIdNotIn(target, refIds);
    }

    if (items.size() > 0){
      stringProperty.setValue("Salvando notas referenciadas!");
      integerProperty.setValue(85) ;
      target.setDoctoRefs(fatDoctoRefRepository.saveAll(
                          items.parallelStream()
                          .filter(Objects::nonNull)
                          .collect(Collectors.toList())));
      integerProperty.setValue(90) ;
    }
  }

  /**
   * Same keep-list pattern as saveDoctoRefs, for the document's route states: unlinked entries are
   * attached, stored ones outside their ids are deleted when target is stored, and the rest are
   * saved and set on target.
   */
  private void saveDoctoUfPercursoList(FatDoctoC command, FatDoctoC target) {
    if (command.getDoctoUfPercursoList() == null) return;

    List<FatDoctoUfPercurso> percursoList = command.getDoctoUfPercursoList()
            .parallelStream()
            .filter(percurso -> percurso.getFatDoctoC() == null)
            .map( fatDoctoUfPercurso -> {
              fatDoctoUfPercurso.setFatDoctoC(target);
              return fatDoctoUfPercurso;
            }).collect(Collectors.toList());


    List<Integer> percursoIds = percursoList.stream().map(doc -> doc.getId()).collect(Collectors.toList());

    if (percursoIds.size() > 0 && target.getControle() > 0){
      stringProperty.setValue("Deletando Percurso !");
      integerProperty.setValue(82) ;
      fatDoctoUfPercursoRepository.deleteByFatDoctoCAndIdNotIn(target, percursoIds);
    }

    if (percursoList.size() > 0){
      stringProperty.setValue("Salvando Percurso!");
      integerProperty.setValue(85) ;
      target.setDoctoUfPercursoList(fatDoctoUfPercursoRepository.saveAll(
              percursoList.parallelStream()
              .filter(Objects::nonNull)
              .collect(Collectors.toList())));
      integerProperty.setValue(90) ;
    }
  }

  /**
   * Same keep-list pattern as saveDoctoRefs, for the document's loading places.
   */
  private void saveDoctoLocalCargaList(FatDoctoC command, FatDoctoC target) {
    if (command.getDoctoLocalCargaList() == null) return;

    List<FatDoctoLocalCarga> localCargaList = command.getDoctoLocalCargaList()
            .parallelStream()
            .filter(localCarga -> localCarga.getFatDoctoC() == null)
            .map( fatDoctoLocalCarga -> {
              fatDoctoLocalCarga.setFatDoctoC(target);
              return fatDoctoLocalCarga;
            }).collect(Collectors.toList());


    List<Integer> localCargaIds = localCargaList.stream().map(doc -> doc.getId()).collect(Collectors.toList());

    if (localCargaIds.size() > 0 && target.getControle() > 0){
      stringProperty.setValue("Deletando Local de Carregamento !");
      integerProperty.setValue(82) ;
      fatDoctoLocalCargaRepository.deleteByFatDoctoCAndIdNotIn(target, localCargaIds);
    }

    if (localCargaList.size() > 0){
      stringProperty.setValue("Salvando Local de Carregamento!");
      integerProperty.setValue(85) ;
      target.setDoctoLocalCargaList(fatDoctoLocalCargaRepository.saveAll(
              localCargaList.parallelStream()
              .filter(Objects::nonNull)
              .collect(Collectors.toList())));
      integerProperty.setValue(90) ;
    }
  }

  /**
   * Every correction letter in the command is attached to target regardless of its current
   * document. Stored letters whose ids are not in the list are deleted whenever the list is
   * non-empty, even when target has no controle yet. A null list leaves the stored letters
   * unchanged.
   */
  private void saveCartaCorrecoes(FatDoctoC command, FatDoctoC target) {
    try {
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName()  );
    }catch (Exception e){
      e.printStackTrace();
    }
    if (command.getCartaCorrecoes() == null) return;

    List<FatDoctoCCce> items = command.getCartaCorrecoes()
            .parallelStream()
            .map( cc -> {
              cc.setFatDoctoC(target);
              return cc;
            }).collect(Collectors.toList());


    List<Integer> refIds = items.stream().map(doc -> doc.getId()).collect(Collectors.toList());

    if (refIds.size() > 0){
      stringProperty.setValue("Deletando carta de correções!");
      integerProperty.setValue(92) ;
      fatDoctoCCceRepository.deleteByFatDoctoCAndIdNotIn(target, refIds);
    }

    if (items.size() > 0){
      stringProperty.setValue("Salvando carta de correções!");
      integerProperty.setValue(93) ;
      target.setCartaCorrecoes((fatDoctoCCceRepository.saveAll(
              items.parallelStream()
              .filter(Objects::nonNull)
              .collect(Collectors.toList()))));
      integerProperty.setValue(94) ;
    }
  }

  /**
   * Throws when the document may not change because of order links, otherwise returns true. A user
   * with alterarParcelaDoctoEmitido whose directive has d27 "C" passes at once. Below status 97,
   * and unless the user may change movement-generated documents, it refuses in two cases. One is
   * when this document was generated from an order or quote; the other is when this document
   * generated others.
   */
  public boolean verificaPedidos(Long controle, Usuario usuario){
    CadFilial filial = fatDoctoCRepository.findFilialByControle(controle);
    FatTransacao fatTransacao = fatDoctoCRepository.findFatTransacaoByControle(controle);

    if ( filial != null && fatTransacao != null ){

      // A branch without id falls back to 1 for the directive lookup.
      Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(Try.ofFailable(()->filial.getId()).orElse(1), fatTransacao.getId());
      // The directive's d27 value must be non-null whenever the user holds the flag, since it is
      // compared directly.
      if (usuario!=null && diretiva != null && usuario.isAlterarParcelaDoctoEmitido() && diretiva.getD27TipoMovimentacao().equalsIgnoreCase("C")){
        return true;
      }
      long count = fatDoctoPaRepository.countByFatDoctoCControle(controle);
      // A null stored status counts as 0, so it is treated as below 97.
      Integer status = ObjectUtils.defaultIfNull(fatDoctoCRepository.findStatuslctoByControle(controle), 0);
      System.out.println("STATUS LCTO:" + status);
      // For example two FatDoctoPa rows, status 5 and a user without the flag throw, listing the
      // source document controles; status 97 or higher passes.
      if (count > 0 && status < 97    && (usuario == null || !usuario.isAlterarLctoGeradoMovto())  ){
        List<FatDoctoPa> doctoPas = fatDoctoPaRepository.findByFatDoctoCControle(controle);
        throw new IllegalArgumentException("NÃO É PERMITIDO MODIFICAR PRODUTOS DESSE LCTO ,\nLCTO GERADO POR MOVIMENTAÇÃO \nPEDIDO/ORÇAMENTO ATENDIDOS: "
            + doctoPas.stream().map(val -> val.getFatDoctoPc().getFatDoctoCControle()+"").collect(Collectors.joining(", "))
            + "\nOBS: PARA ALTERAR PRODUTOS DESSE LCTO, DELETE O LCTO E FAÇA NOVO ATENDIMENTO DO PEDIDO/ORÇAMENTO!");
      }

      // Counts the rows whose source order is this document, meaning this document generated
      // others.
      long countPc = fatDoctoPaRepository.countByFatDoctoPcFatDoctoCControle(controle);

      if (countPc > 0 && status < 97    && (usuario == null || !usuario.isAlterarLctoGeradoMovto())  ){
          List<FatDoctoPa> doctoPas = fatDoctoPaRepository.findByFatDoctoPcFatDoctoCControle(controle);
          throw new IllegalArgumentException("NÃO É PERMITIDO MODIFICAR DOCUMENTO,\nDOCTOS GERADOS:"
              + doctoPas.stream().map(val -> val.getFatDoctoC().getControle()+"").collect(Collectors.joining(", "))
              + "\nOBS: PARA ALTERAR LANÇAMENTO DELETE OS DOCTOS GERADOS!");
      }
    }
    return true;
  }

  /**
   * Rebinds each command item to fatDoctoC and to the stored product with the same uuid. It
   * deletes the header's stored items whose product is not among them and saves each item with
   * saveAndFlush, then sets the list on the header and updates the products' image totals.
   * command.getItems() must be non-null.
   */
  public void saveItems(FatDoctoC command, FatDoctoC fatDoctoC) {
    try {
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {}.getClass().getEnclosingMethod(), Thread.currentThread().getName()  );
    }catch (Exception e){
      e.printStackTrace();
    }


    List<FatDoctoI> items = command.getItems()
                                   .parallelStream()
                                   .map(fatDoctoI -> {
                                     try {
                                       integerProperty.setValue(30) ;
                                       // get() throws NoSuchElementException for an unknown
                                       // product uuid, and the catch below turns the item into
                                       // null so it is dropped.
                                       fatDoctoI.setId(new FatDoctoIPK(fatDoctoC, fatProdutoRepository.findByUuid(fatDoctoI.getId().getFatProduto().getUuid()).get()));
                                     } catch (NoSuchElementException e) {
                                       System.out.println("ERRO AO ATUALIZAR FatDoctoI : Produto UUID: "+fatDoctoI.getId().getFatProduto().getUuid()+ " - DOCTOC UUID: "+ fatDoctoI.getId().getFatDoctoCId().getUuid());
                                       return null;
                                     } catch (Exception e) {
                                       e.printStackTrace();
                                       return null;
                                     }
                                     fatDoctoI.setFatDoctoC(fatDoctoC);
                                     return fatDoctoI;
                                   }).collect(Collectors.toList());


    // Keep-list for the delete; when every item was dropped the list is empty and no stored item
    // is deleted.
    List<Integer> produtoIds = items.stream().filter(Objects::nonNull).map(doc -> doc.getId().getFatProduto().getId()).collect(Collectors.toList());

    if (produtoIds.size() > 0){
      stringProperty.setValue("Deletando itens!");
      integerProperty.setValue(40) ;
      fatDoctoIRepository.deleteByIdFatDoctoCIdAndIdFatProdutoIdNotIn(fatDoctoC, produtoIds);
    }

    // The size includes dropped nulls, which the filter removes before saving.
    if (items.size() > 0){
      stringProperty.setValue("Salvando itens!");
      integerProperty.setValue(60) ;
      // Each item is flushed on its own, across the parallel stream's workers.
      List<FatDoctoI> list = items
              .parallelStream()
              .filter(Objects::nonNull)
              .map(fatDoctoIRepository::saveAndFlush)
              .collect(Collectors.toList());
      fatDoctoC.setItems(list);
      integerProperty.setValue(80) ;
      fatProdutoQueryService.setTotalImages(fatDoctoC.getItems().parallelStream().map(fatDoctoI -> fatDoctoI.getId().getFatProduto()).collect(Collectors.toList()));
    }

  }
  /**
   * Saves a batch of documents received for the branch and reports it as a SyncItem that starts as
   * FALHA and becomes SUCESSO with the current time only when every document saved.
   */
  public SyncItem sync(int filialId, List<FatDoctoC> list){
    SyncItem<?> syncItem = new SyncItem<>(0, TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");

    boolean ok =       saveOrUpdateSync( filialId,
                       list);
    if (ok){
      syncItem.setSyncedAt(LocalDateTime.now());
      syncItem.setStatusSync(StatusSync.SUCESSO);
    }

    return syncItem;
  }

   /**
    * The sender's controle is moved to codigo and cleared, so the save matches each document by
    * uuid rather than by that controle. Linked customers, vendor and series are replaced by the
    * local rows with the same uuid, or null when not found, and the branch by filialId. A failing
    * document sets the result to false and the loop continues.
    */
   public boolean saveOrUpdateSync( int filialId, List<FatDoctoC> list){
    AtomicBoolean atomicBoolean = new AtomicBoolean(true);

    try {

      list.stream().forEach(fatDoctoC -> {
        fatDoctoC.setCodigo(fatDoctoC.getControle());
        fatDoctoC.setControle(null);
        fatDoctoC.setCadCadastro(Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getCadCadastro().getUuid()).get()).orElse(null));
        fatDoctoC.setCadCadastroTransp(Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getCadCadastroTransp().getUuid()).get()).orElse(null));
        fatDoctoC.setCadCadastroConsig(Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getCadCadastroConsig().getUuid()).get()).orElse(null));
        fatDoctoC.setCadCadastroDest((Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getCadCadastroDest().getUuid()).get()).orElse(null)));
        fatDoctoC.setCadCadastroRemet((Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getCadCadastroRemet().getUuid()).get()).orElse(null)));
        fatDoctoC.setCadastroVendedorId((Try.ofFailable(() -> cadCadastroRepository.findByUuid(fatDoctoC.getVendedorUUID()).get().getId()).orElse(null)));
        fatDoctoC.setSerie((Try.ofFailable(() -> fatSerieRepository.findByUuid(fatDoctoC.getSerie().getUuid()).get()).orElse(null)));
        // This get() sits outside the inner try, so an unknown filialId stops the whole batch
        // through the outer catch, which returns false.
        fatDoctoC.setFilial(cadFilialRepository.findById(filialId).get());

        try {
          saveOrUpdate(filialId, fatDoctoC);
        } catch (Exception e1) {
          atomicBoolean.set(false);
          e1.printStackTrace();
          System.out.println("ERRO AO ATUALIZAR FAT_DOCTO_C UUID: " + fatDoctoC.getUuid());
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return atomicBoolean.get();
  }

  public Integer deleteByControleAndUsuarioIdAndStatuslcto(Long controle, Integer usuarioId, Integer status) {
    return fatDoctoCRepository.deleteByControleAndUsuarioIdAndStatuslcto(controle, usuarioId, status);
  }

  public FatDoctoCRepository getFatDoctoCRepository() {
    return fatDoctoCRepository;
  }

  public FatDoctoIRepository getFatDoctoIRepository() {
    return fatDoctoIRepository;
  }

  public FatDoctoRefRepository getFatDoctoRefRepository() {
    return fatDoctoRefRepository;
  }

  public FatDoctoUfPercursoRepository getFatDoctoUfPercursoRepository() {
    return fatDoctoUfPercursoRepository;
  }

  public FatDoctoLocalCargaRepository getFatDoctoLocalCargaRepository() {
    return fatDoctoLocalCargaRepository;
  }

  public FatNotaPesagemParceiroToDoctoCRepository getFatNotaPesagemParceiroToDoctoCRepository() {
    return fatNotaPesagemParceiroToDoctoCRepository;
  }

  public FatNotaPesagemParceiroRepository getFatNotaPesagemParceiroRepository() {
    return fatNotaPesagemParceiroRepository;
  }

  public FatNotaPesagemRepository getFatNotaPesagemRepository() {
    return fatNotaPesagemRepository;
  }

  /**
   * Exposes the shared progress value so callers can observe the non-web save's progress.
   */
  public IntegerProperty getIntegerProperty() {
    return integerProperty;
  }

  /**
   * Exposes the shared progress message paired with the value above.
   */
  public StringProperty getStringProperty() {
    return stringProperty;
  }
}
