/*
 * Reads FinancCcMovto records for paged listing and search, and prints a receipt for one of them
 * as a Jasper report. Every search turns its LocalDateTime bounds into Date in the system default
 * zone and hands them to a derived query on FinancCcMovtoRepository; most branches also replace
 * the caller's sort. Numeric search text is first tried as an exact controle and returned as a
 * one-row page when found. Printing loads the transaction's Diretiva through
 * FatTransacaoQueryService, takes the form name from it, and fills the report over a connection
 * taken from the injected DataSource.
 */
package com.zalralia.service;

import com.zalralia.def.FinancCCMovtoFiltro;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FinancCcMovtoRepository;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancCCMovtoQueryService implements DefaultQueryService<FinancCcMovto, Integer> {

  
  protected static final Logger logger = LoggerFactory.getLogger(FinancCCMovtoQueryService.class);

  @Lazy @Inject 
  private FinancCcMovtoRepository financCcMovtoRepository;
  
  @Lazy @Inject 
  private FatParameterRepository fatParameterRepository;

  @Lazy @Inject 
  private FatTransacaoQueryService fatTransacaoQueryService;

  @Lazy @Inject 
  private FatDoctoCQueryService fatDoctoCQueryService;

  /**
   * Used only by print, which takes a connection from it so the report's own SQL can run.
   */
  @Lazy @Inject 
  private DataSource dataSource;
  
  
  /**
   * Returns null, not an exception, when no row has this controle; a failure while writing the
   * action log is printed and ignored so the lookup still runs.
   */
  public FinancCcMovto getOne(Long controle) {
    try {
      // The anonymous class exists only to reach the Method object of getOne, so the log names the
      // method that was called.
      LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return financCcMovtoRepository.findByControle(controle).orElse(null);
  }
  
  /**
   * Widens the Integer id to a long and looks it up as a controle; a null id throws
   * NullPointerException on unboxing.
   */
  @Override
  public FinancCcMovto getOne(Integer id) {
    return getOne(id.longValue());
  }

  /**
   * Only page number and size are kept from the request; the sort is always dataEmissao then
   * controle, both descending, so page 2 of size 20 gives rows 41 to 60 of that order.
   */
  public Page<FinancCcMovto> findByDataEmissao(Integer financCCId, LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest){
    return financCcMovtoRepository
        .findByFinancCcIdAndDataEmissaoBetween(financCCId, 
            Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
            Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
            PageRequest.of(pageRequest.getPageNumber(), 
                pageRequest.getPageSize(), 
                Sort.by("dataEmissao", "controle").descending()));
  }

  /**
   * Passes the request as is, so the caller's sort, if any, is used.
   */
  public Page<FinancCcMovto> lista(PageRequest pageRequest){
    return financCcMovtoRepository.findAll(pageRequest);
  }
  

  /**
   * Unlike findByDataEmissao, the caller's sort is kept here.
   */
  public Page<FinancCcMovto> lista(LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest){
    return financCcMovtoRepository.findByDataEmissaoBetween(Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
        Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
         pageRequest);
  }
  
  /**
   * commons-lang3 isNumeric is false for null, empty and signed text, so "-5" and "" skip the
   * exact lookup. A hit returns a single-row PageImpl that ignores the page request.
   */
  public Page<FinancCcMovto> pesquisa(LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest){
    if (StringUtils.isNumeric(search)){
      Optional<FinancCcMovto> financCcMovto = financCcMovtoRepository.findByControle(Long.valueOf(search));
      if (financCcMovto.isPresent()){
        return new PageImpl<>(Arrays.asList(financCcMovto.get()));
      }
    }
    // Replaces the caller's sort with dataEmissao then controle, descending.
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
        pageRequest.getPageSize(), 
        Sort.by("dataEmissao", "controle").descending());
    // Non-numeric text gives controle 0, so for "abc" only the historico part can match; "123"
    // with no exact hit still matches controle 123 or historico containing "123".
    return financCcMovtoRepository.findByHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(
        StringUtils.upperCase(search),
        Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
        Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
        Try.ofFailable(()->Long.valueOf(search)).orElse(0l),
         pageRequest);
  }

  
  /**
   * Chooses the field to match from filtro; a null filtro throws NullPointerException at the
   * switch.
   */
  public Page<FinancCcMovto> pesquisa(FinancCCMovtoFiltro filtro, LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest){
    switch (filtro) {
      case CONTROLE:
        if (StringUtils.isNumeric(search)){
          Optional<FinancCcMovto> financCcMovto = financCcMovtoRepository.findByControle(Long.valueOf(search));
          if (financCcMovto.isPresent()){
            return new PageImpl<>(Arrays.asList(financCcMovto.get()));
          }
        }
        // not found by controle: falls through to the search by historico
        case HISTORICO:
          // Sorts by historico then controle, descending, so rows come grouped by text rather than
          // by date.
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("historico", "controle").descending());
          return financCcMovtoRepository.findByHistoricoContainingIgnoreCaseAndDataEmissaoBetween(StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        case DOCUMENTO:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("documento", "controle").descending());
          return financCcMovtoRepository.findByDocumentoContainingIgnoreCaseAndDataEmissaoBetween(StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        case CADASTRO:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("cadastro.nomeFantasia", "controle").descending());
          // The same parsed integer is passed as both cadastro codigo and cadastro id, so "42"
          // matches either field with value 42; text that is not an integer gives 0 for both.
          return financCcMovtoRepository.findByCadastroNomeFantasiaContainingIgnoreCaseOrCadastroCodigoOrCadastroIdAndDataEmissaoBetween(StringUtils.upperCase(search),
              Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
              Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        // The search is read as the account id. Non-numeric text gives 0.
        case NUMERO_CONTA:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("dataEmissao", "controle").descending());
          return financCcMovtoRepository.findByFinancCcIdAndDataEmissaoBetween(
              Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        // Any other filtro value gets the historico-or-controle search sorted by date.
        default:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("dataEmissao", "controle").descending());
          return financCcMovtoRepository.findByHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(
              StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
              Try.ofFailable(()->Long.valueOf(search)).orElse(0l),
               pageRequest);        
    }
    
  }
  
  /**
   * Same branches as the filter search above, but every query is limited to the account
   * financCCId.
   */
  public Page<FinancCcMovto> pesquisa(Integer financCCId, FinancCCMovtoFiltro filtro, LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest){
    switch (filtro) {
      case CONTROLE:
        if (StringUtils.isNumeric(search)){
          // The exact controle lookup also requires the row to belong to financCCId, so a controle
          // from another account falls through to the historico search.
          Optional<FinancCcMovto> financCcMovto = financCcMovtoRepository.findByFinancCcIdAndControle(financCCId, Long.valueOf(search));
          if (financCcMovto.isPresent()){
            return new PageImpl<>(Arrays.asList(financCcMovto.get()));
          }
        }
        // not found by controle: falls through to the search by historico
        case HISTORICO:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("historico", "controle").descending());
          return financCcMovtoRepository.findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetween(financCCId, StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        case DOCUMENTO:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("documento", "controle").descending());
          return financCcMovtoRepository.findByFinancCcIdAndDocumentoContainingIgnoreCaseAndDataEmissaoBetween(financCCId, StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        case CADASTRO:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("cadastro.nomeFantasia", "controle").descending());
          return financCcMovtoRepository.findByFinancCcIdAndCadastroNomeFantasiaContainingIgnoreCaseOrCadastroCodigoOrCadastroIdAndDataEmissaoBetween(financCCId,
              StringUtils.upperCase(search),
              Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
              Try.ofFailable(()->Integer.valueOf(search)).orElse(0),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
               pageRequest);
        case NUMERO_CONTA:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("dataEmissao", "controle").descending());
          // The account is already fixed by financCCId, so this branch runs the same
          // historico-or-controle query as the default branch.
          return financCcMovtoRepository.findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(financCCId,
              StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
              Try.ofFailable(()->Long.valueOf(search)).orElse(0l),
               pageRequest);
        default:
          pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
              pageRequest.getPageSize(), 
              Sort.by("dataEmissao", "controle").descending());
          return financCcMovtoRepository.findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(financCCId,
              StringUtils.upperCase(search),
              Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
              Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
              Try.ofFailable(()->Long.valueOf(search)).orElse(0l),
               pageRequest);        
    }
    
  }
  
  /**
   * Account-limited form of the unfiltered search: numeric text is tried first as an exact
   * controle inside financCCId, then a paged historico-or-controle search sorted by date.
   */
  public Page<FinancCcMovto> pesquisa(Integer financCCId, LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest){
    if (StringUtils.isNumeric(search)){
      Optional<FinancCcMovto> financCcMovto = financCcMovtoRepository.findByFinancCcIdAndControle(financCCId, Long.valueOf(search));
      if (financCcMovto.isPresent()){
        return new PageImpl<>(Arrays.asList(financCcMovto.get()));
      }
    }
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), 
        pageRequest.getPageSize(), 
        Sort.by("dataEmissao", "controle").descending());
    return financCcMovtoRepository.findByFinancCcIdAndHistoricoContainingIgnoreCaseAndDataEmissaoBetweenOrControle(
          financCCId,
          StringUtils.upperCase(search),
          Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()), 
          Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
          Try.ofFailable(()->Long.valueOf(search)).orElse(0l),
           pageRequest);
  }

  /**
   * Builds the report parameters, loads the directive and prints the form it names; USUARIO comes
   * from the given user and EMPRESA falls back to an empty string when the filial or its name
   * cannot be read.
   */
  public JasperPrint printComprovante(FinancCcMovto financCcMovto, Usuario usuario) throws Exception {
    Map parametros = new HashMap<>();
    parametros.put("NUMERO", financCcMovto.getControle());
    parametros.put("EMPRESA", Try.ofFailable(()->financCcMovto.getFilial().getNomeFantasia()).orElse(""));
    parametros.put("USUARIO", usuario.getUsuario());
    
    // Must run before the form name is read below, because that name is taken from the Diretiva
    // this call loads onto the transaction.
    fatTransacaoQueryService.loadDiretiva(financCcMovto.getFatTransacao());
    
    
    // The name is trimmed because it becomes part of a classpath path; stray spaces would point at
    // a file that does not exist.
    return print(financCcMovto.getFatTransacao()
      .getDiretiva().getD417FormularioRecibo().trim(), parametros);
  }

  /**
   * Loads the compiled report from the classpath, so the name "RECIBO" means
   * relatorios/jasper/RECIBO.jasper. The caller's map is changed: LOGOTIPO is added to it.
   */
  public JasperPrint print(String nomeRelatorio, Map parametros) throws Exception {
    InputStream relatorio = new ClassPathResource("relatorios/jasper/"+nomeRelatorio+".jasper")
    .getInputStream();
    
    // Uses the default logo from FatDoctoCQueryService, and when there is none falls back to an
    // image under the user path.
    Optional<File> file = fatDoctoCQueryService.getLogoPadrao(Optional.empty());
    if (!file.isPresent()){
      file = Optional.of(new File(Infokaw.getUserPath()+".jkaw-upgrade/images/jkx-256px.png"));
    }

    parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);
    
    // DataSourceUtils returns the connection bound to the current Spring transaction when there is
    // one, and the finally block releases it even when filling the report throws.
    Connection connection = DataSourceUtils.getConnection(dataSource);
    try {
      return JasperFillManager.fillReport(relatorio, parametros, connection);
    } finally {
      DataSourceUtils.releaseConnection(connection, dataSource);
    }
    
    
  }
  
  /**
   * Sets the Diretiva and the FatParameter on the given movement; nothing is saved.
   */
  public void loadDiretivaAndParam(FinancCcMovto financCcMovto) {
    // Prefers the parameter row whose default filial is 1, then the first row of all, then a new
    // empty FatParameter, so a result is always set.
    FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1)
        .orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter()));
    
    
    // The directive is looked up by filial id and transaction code; the id comes from getFilial,
    // or from getCadFilial when that is null.
    Diretiva diretiva = fatTransacaoQueryService
        .getByTransacaoCodigo(
            ObjectUtils.defaultIfNull(financCcMovto.getFilial().getId(), 
                financCcMovto.getCadFilial().getId()), 
            financCcMovto.getFatTransacao().getCodigo());
    
    financCcMovto.setDiretiva(diretiva);
    financCcMovto.setFatParameter(fatParameter);
    
  }
  
}
