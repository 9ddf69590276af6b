/*
 * Builds FatRomaneio records from purchase orders (FatDoctoPc) and later turns each of their
 * pedidos into a new FatDoctoC document. generateRomaneio saves the header first. It then resolves
 * each order's document and destination transaction through loadTransacaoDestino, creates one
 * FatRomaneioPedido per order and one FatRomaneioItem per order line, and finally writes the
 * romaneio id back onto the orders. gerarDocto runs per pedido afterwards: it copies the source
 * document, applies the pedido's transaction and the romaneio's transport data, rebuilds the lines
 * with romaneio quantities, recalculates totals and records the new controle on the pedido.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;
import com.zalralia.def.StatusJkaw;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadVeiculo;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatDoctoPa;
import com.zalralia.domain.empresa.FatDoctoPc;
import com.zalralia.domain.empresa.FatDoctoPi;
import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioItem;
import com.zalralia.domain.empresa.FatRomaneioPedido;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatDoctoPaRepository;
import com.zalralia.repository.empresa.FatDoctoPcRepository;
import com.zalralia.repository.empresa.FatDoctoPiRepository;
import com.zalralia.repository.empresa.FatRomaneioItemRepository;
import com.zalralia.repository.empresa.FatRomaneioPedidoRepository;
import com.zalralia.repository.empresa.FatRomaneioRepository;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Every collaborator is injected lazily, so each repository or query service is resolved only when
 * a method first uses it.
 */
@Service
@Lazy
public class FatRomaneioCommandService {

  @Lazy @Inject private FatRomaneioRepository fatRomaneioRepository;

  @Lazy @Inject private FatProdutoQueryService fatProdutoQueryService;
  
  @Lazy @Inject private FatRomaneioPedidoRepository fatRomaneioPedidoRepository;
  
  @Lazy @Inject private FatRomaneioItemRepository fatRomaneioItemRepository;
  
  @Lazy @Inject private CadFilialRepository cadFilialRepository;
  
  @Lazy @Inject private CadCadastroQueryService cadCadastroQueryService; 
  
  @Lazy @Inject private FatDoctoPiRepository fatDoctoPiRepository;
  
  @Lazy @Inject private FatDoctoPaRepository fatDoctoPaRepository;

  @Lazy @Inject private FatDoctoPcRepository fatDoctoPcRepository;
  
  @Lazy @Inject private FatTransacaoQueryService fatTransacaoQueryService;
  
  @Lazy @Inject private FatDoctoCRepository fatDoctoCRepository;
  
  @Lazy @Inject private FatDoctoIQueryService fatDoctoIQueryService;
  
  @Lazy @Inject private FatDoctoIRepository fatDoctoIRepository;
  
  @Lazy @Inject private FatDoctoCQueryService fatDoctoCQueryService;
  
  public FatRomaneio create() {
    return new FatRomaneio();
  }

  /**
   * Upsert keyed by uuid: a non-blank uuid that matches a stored row gets the command merged into
   * that row. A blank or unmatched uuid merges into a new FatRomaneio instead. saveAndFlush writes
   * at once, so the result carries its generated id.
   */
  public FatRomaneio saveOrUpdate(FatRomaneio command) {
    FatRomaneio target = new FatRomaneio();
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatRomaneioRepository.findByUuid(command.getUuid()).orElse(target);
    }
    return fatRomaneioRepository.saveAndFlush(target.merge(command));
  }

  /**
   * The filial must exist, since Optional.get throws NoSuchElementException otherwise, and the
   * command is always re-pointed to it. A row found by uuid must already belong to filialId: a row
   * of filial 3 sent with filialId 5 raises IllegalArgumentException before anything is saved.
   */
  public FatRomaneio saveOrUpdate(Integer filialId, FatRomaneio command) {
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    FatRomaneio target = new FatRomaneio(cadFilial.get());
    command.setCadFilial(cadFilial.get());
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = fatRomaneioRepository.findByUuid(command.getUuid()).orElse(target);
      if (!target.getCadFilial().getId().equals(filialId)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    return fatRomaneioRepository.saveAndFlush(target.merge(command));
  }
  
  /**
   * The header is dated now and its transport text fields are derived from the carrier record. It
   * is saved before the orders are processed because each pedido and item needs the persisted
   * romaneio as parent.
   */
  public FatRomaneio generateRomaneio(CadFilial cadFilial, CadCadastro transp, CadVeiculo veiculo, String descarga, NFModalidadeFrete frete, List<FatDoctoPc> pedidosCompra ) {
      FatRomaneio fatRomaneio = FatRomaneio.builder()
              .cadFilial(cadFilial)
              .dataEmissao(new Date())
              .cadCadastroTransp(transp)
              .descarga(descarga)
              .veiculo(veiculo)
              .frete(frete)
              .build();
      FatRomaneio savedFatRomaneio = fatRomaneioRepository.saveAndFlush(reloadTranspAndVeiculoCampos(fatRomaneio));
      // Runs in parallel: the collected list keeps the input order, but the inserts happen in no
      // fixed order. Any exception, such as an unconfigured transaction, ends the whole collect.
      List<FatRomaneioPedido> romaPedidos=pedidosCompra.parallelStream()
              .map(fatDoctoPc->loadTransacaoDestino(fatDoctoPc))
              .map(fatDoctoPc->getFatRomaneioPedidosFromFatDoctoPc(fatDoctoPc, savedFatRomaneio))
              .collect(Collectors.toList());
      savedFatRomaneio.setPedidos(romaPedidos);
      // Done last, once the id exists, so every order in the list is stamped with it.
      referenciaRomaneioEmFatDoctoPc(savedFatRomaneio.getId(), pedidosCompra);
      return savedFatRomaneio;
  }

  /**
   * Same flow, but the caller supplies the dates and transport texts, which are stored as given
   * rather than derived from the carrier. The carrier is looked up by codigo and the driver by
   * motoristaId.
   */
  public FatRomaneio generateRomaneio(CadFilial cadFilial, Date emissao, Date entradaSaida, String descarga, NFModalidadeFrete frete, List<FatDoctoPc> pedidosCompra, Integer transpCod, String transpCidade, String transpUf, String transpCnpjCpf, String transpEndereco, String transpIeRg, String transpNome, Integer motoristaId, String descVeiculo, String placaVeiculo, String ufVeiculo, String rntrc) {
      FatRomaneio fatRomaneio = FatRomaneio.builder()
          .dataEmissao(emissao)
          .dataSaida(entradaSaida)
          .cadFilial(cadFilial)
          .descarga(descarga)
          .frete(frete)
          .cadCadastroTransp(cadCadastroQueryService.getByCodigo(transpCod))
          .transpCidade(transpCidade)
          .transpUf(transpUf)
          .transpCnpjCpf(transpCnpjCpf)
          .transpEndereco(transpEndereco)
          .transpIeRg(transpIeRg)
          .transpNome(transpNome)
          .motorista(cadCadastroQueryService.getOne(motoristaId))
          .transpDescricaoVeiculo(descVeiculo)
          .transpPlacaVeiculo(placaVeiculo)
          .transpUfVeiculo(ufVeiculo)
          .transpRntrc(rntrc)
          .build();
      FatRomaneio savedFatRomaneio = fatRomaneioRepository.saveAndFlush(fatRomaneio);
      List<FatRomaneioPedido> romaPedidos=pedidosCompra.parallelStream()
              .map(fatDoctoPc->loadTransacaoDestino(fatDoctoPc))
              .map(fatDoctoPc->getFatRomaneioPedidosFromFatDoctoPc(fatDoctoPc, savedFatRomaneio))
              .collect(Collectors.toList());
      savedFatRomaneio.setPedidos(romaPedidos);
      referenciaRomaneioEmFatDoctoPc(savedFatRomaneio.getId(), pedidosCompra);
      return savedFatRomaneio;
  }  
  
  /**
   * Fetches the purchase order with the same controle (Optional.get throws when there is none) and
   * resolves its destination transaction before building the pedido.
   */
  public FatRomaneioPedido getFatRomaneioPedidosFromFatDoctoPc(FatDoctoC fatDoctoC, FatRomaneio fatRomaneio) {
      FatDoctoPc fatDoctoPc=fatDoctoPcRepository.findByControle(fatDoctoC.getControle()).get();
      return getFatRomaneioPedidosFromFatDoctoPc(loadTransacaoDestino(fatDoctoPc), fatRomaneio);
  }
        
  /**
   * Requires loadTransacaoDestino to have run, since the pedido takes its document and transaction
   * from it. The pedido starts with load sequence 1 and both flags false. It is saved before its
   * items because each item references the saved pedido. One item is created for every FatDoctoPi
   * line of the order.
   */
  public FatRomaneioPedido getFatRomaneioPedidosFromFatDoctoPc(FatDoctoPc fatDoctoPc, FatRomaneio fatRomaneio) {

    FatRomaneioPedido fatRomaneioPedido = FatRomaneioPedido.builder().fatRomaneio(fatRomaneio)
                                                                                        .fatDoctoC(fatDoctoPc.getFatDoctoC())
                                                                                        .sequenciaCarregamento(1)
                                                                                        .emailEnviado(false)
                                                                                        .nfFaturada(false)
                                                                                        .transacao(fatDoctoPc.getTransacaoDestino())
                                                                                        .build();
    fatRomaneioPedido.setFilial(fatRomaneio.getCadFilial());
    System.out.println("CRIANDO PEDIDO P/"+fatDoctoPc.getFatDoctoCControle() );                                                                                        
    FatRomaneioPedido saved = fatRomaneioPedidoRepository.saveAndFlush(fatRomaneioPedido); 

            List<FatDoctoPi> doctoPis=fatDoctoPiRepository.findByIdFatDoctoPc(fatDoctoPc);
                  saved.setItemList(doctoPis.stream().map(fatDoctoPi->getItemFromPi(saved, fatDoctoPi)).collect(Collectors.toList()));
       
   return saved; 
  }
  
   /**
    * The line quantity becomes both qtde and qtdeAtendida. For example, a line of 10 with 2
    * cancelled yields 10, 10 and qtdeCancelada 2. Romaneio, document and branch come from the
    * pedido.
    */
   private FatRomaneioItem getItemFromPi(FatRomaneioPedido fatRomaneioPedido, FatDoctoPi fatDoctoPi) {

    FatRomaneioItem fatRomaneioItem =                         
                                       FatRomaneioItem.builder()
                                           .fatRomaneio(fatRomaneioPedido.getFatRomaneio())
                                           .fatDoctoC(fatRomaneioPedido.getFatDoctoC())
                                           .fatProduto(fatDoctoPi.getId().getFatProduto())
                                          .fatRomaneioPedido(fatRomaneioPedido)
                                          .qtde(fatDoctoPi.getQtde())
                                          .qtdeAtendida(fatDoctoPi.getQtde())
                                           .qtdeCancelada(fatDoctoPi.getQtdeCancelada())
                                       .build();
   fatRomaneioItem.setFilial(fatRomaneioPedido.getFatRomaneio().getCadFilial());
   FatRomaneioItem saved = fatRomaneioItemRepository.saveAndFlush(fatRomaneioItem);
   FatDoctoPa fatDoctoPa=
    FatDoctoPa.builder()
            .fatDoctoC(fatRomaneioPedido.getFatDoctoC())
            .fatDoctoPc(fatDoctoPi.getId().getFatDoctoPc())
            .fatProduto(fatDoctoPi.getId().getFatProduto())
            .qtde(fatDoctoPi.getQtde())
    .build();
   return saved;
  }
  
  /**
   * Requires a non-null carrier and mutates and returns the same romaneio. Only a pessoa of
   * exactly "Fisica" selects CPF and RG; any other value, null included, selects inscricaoFederal
   * and inscricaoEstadual. City and UF come through lookup chains wrapped in Try, so any null link
   * gives an empty string, and the other fields map null to an empty string.
   */
  public FatRomaneio reloadTranspAndVeiculoCampos(FatRomaneio command) {

    boolean fisica = StringUtils.defaultString(command.getCadCadastroTransp().getPessoa()).equals("Fisica");
    
    command.setTranspCidade(
        Try.<String>ofFailable(
            () -> command.getCadCadastroTransp().getCadMun().getMunicipio().trim()).orElse(""));
    command.setTranspUf(
        Try.<String>ofFailable(
            () -> command.getCadCadastroTransp().getCadMun().getCadEstado().getUf().trim()).orElse(""));
    command.setTranspCnpjCpf(
        StringUtils.defaultString(fisica ? command.getCadCadastroTransp().getCpf() : command.getCadCadastroTransp().getInscricaoFederal()));
    command.setTranspEndereco(StringUtils.defaultString(command.getCadCadastroTransp().getEndereco()));
    command.setTranspIeRg(StringUtils.defaultString(fisica ? command.getCadCadastroTransp().getRg() : command.getCadCadastroTransp().getInscricaoEstadual()));
    command.setTranspNome(StringUtils.defaultString(command.getCadCadastroTransp().getRazaoSocial()));
    return command;
  }
  
  /**
   * Resolves in order: the document by controle, the Diretiva of its transaction for the
   * document's branch (which is also stored on the document), and the transaction that diretiva
   * names, which becomes transacaoDestino.
   */
  private FatDoctoPc loadTransacaoDestino(FatDoctoPc fatDoctoPc) {
      fatDoctoPc.setFatDoctoC(fatDoctoCRepository.findByControle(fatDoctoPc.getFatDoctoCControle()));
      Integer filialId=fatDoctoPc.getFatDoctoC().getFilial().getId();
    Diretiva diretiva = fatTransacaoQueryService
        .getByTransacaoCodigo(filialId, fatDoctoPc.getFatDoctoC().getFatTransacao().getCodigo());
    fatDoctoPc.getFatDoctoC().setDiretiva(diretiva);      
    // The diretiva holds the transaction id as text, so a non-numeric value throws
    // NumberFormatException, and a null result is rejected below.
    FatTransacao transacao = fatTransacaoQueryService.get(Integer.valueOf(diretiva.getD142TrasacaoGerarLcto()));
    if (transacao == null)
      throw new IllegalArgumentException("Transação p/ geração de lcto não configurada, verifique!");
    fatDoctoPc.setTransacaoDestino(transacao);
    return fatDoctoPc;
  }

    /**
     * Unless a positive controle is already stored and gerarNovamente is false, this builds a copy
     * of the source document with STATUS_98. It deletes the previous document when canRegenerate
     * allows, then saves the new document and its lines, and returns the controle now stored on
     * the pedido.
     */
    public long gerarDocto(FatRomaneioPedido pedido, boolean gerarNovamente) {
        //se já tiver gerado, retorna controle
        if(ObjectUtils.defaultIfNull(pedido.getFatDoctoCControleGerado(), 0l)>0 && !gerarNovamente)
            return pedido.getFatDoctoCControleGerado();
        
        FatDoctoC aGerar = FatDoctoC.builder().build().mergeToRomaneio(pedido.getFatDoctoC());
        aGerar.setStatuslcto(StatusJkaw.STATUS_98.getStatus());

        //se existe lcto gerado anteriormente para o Romaneio, cancelar (delete)
        Optional<FatDoctoC> geradoOptional = fatDoctoCRepository.findById(ObjectUtils.defaultIfNull(pedido.getFatDoctoCControleGerado(),-1l));
        
        // -1 is the lookup id when nothing was generated before. A previous document with a baixa
        // or a blocked status is left in place, and its controle is returned.
        if(geradoOptional.isPresent()) {
            FatDoctoC gerado = geradoOptional.get();
            if(canRegenerate(gerado)) 
                fatDoctoCRepository.delete(gerado);
            else {
                System.out.println("DOCTO CONTROLE["+gerado.getControle()+"] STATUS["+gerado.getStatuslcto()+"] NÃO SERÁ GERADO!");
                return pedido.getFatDoctoCControleGerado();
            }
        }
        // The romaneio data is copied after the transaction change, so the romaneio's dates and
        // transport fields overwrite anything changeTransacao set on them.
        aGerar=fatDoctoCQueryService.changeTransacao(aGerar, pedido.getTransacao(), false);
        copiaDadosRomaneio(pedido.getFatRomaneio(),aGerar);
        
            aGerar.setFatCondPg(null);
            // Saved before the lines because each FatDoctoIPK references the persisted header.
            FatDoctoC aGerarSaved = fatDoctoCRepository.saveAndFlush(aGerar);
            
            // For each romaneio item of this pedido, the same product's line in the source
            // document supplies prices through mergeToRomaneio, and only the quantity comes from
            // the romaneio. For example, qtde 4 at valorUnitario 2.50 gives valorTotal 10.00. A
            // missing source line raises IllegalArgumentException out of the forEach.
            fatRomaneioItemRepository.findByFatRomaneioIdAndFatDoctoCControle(pedido.getFatRomaneio().getId(),pedido.getFatDoctoC().getControle())
                    .parallelStream().forEach(i->{
                FatDoctoIPK pkToSave = FatDoctoIPK.builder().fatDoctoCId(aGerarSaved).fatProduto(i.getFatProduto()).build();
                FatDoctoI toSave=FatDoctoI.builder().id(pkToSave).build(); 
                FatDoctoC fatDoctoC = fatDoctoCQueryService.getOne(i.getFatDoctoC().getControle());
                Optional<FatDoctoI> fatDoctoIToCopy=fatDoctoIQueryService.getOne(new FatDoctoIPK(fatDoctoC, pkToSave.getFatProduto()));
                if(fatDoctoIToCopy.isPresent()) {
                    toSave.mergeToRomaneio(fatDoctoIToCopy.get());
                    toSave.setQtde(i.getQtde());        
                    toSave.setValorTotal(i.getQtde().multiply(toSave.getValorUnitario()));
                    toSave.setValorTotalLiquido(i.getQtde().multiply(toSave.getValorUnitarioLiquido()));
                    fatDoctoIRepository.saveAndFlush(toSave);
                } else{
                    throw new IllegalArgumentException("ITEM ["+i.getFatProduto().getId()+"] no LCTO ["+i.getFatDoctoC().getControle()+"] NÃO ENCONTRADO P/ MONTAR ITEM DO LCTO");
                }
            });
                        
            // Totals are recomputed from the saved lines and the header is saved again before its
            // controle is recorded on the pedido.
            return atualizaRomaneioPedido(pedido,fatDoctoCRepository.saveAndFlush(fatDoctoCQueryService.recalcTotais(aGerarSaved, fatDoctoIQueryService.listByDoctoC(aGerarSaved)))).getFatDoctoCControleGerado();
    }
    
        /**
         * Storing the controle lets a later call without gerarNovamente return it directly.
         */
        private FatRomaneioPedido atualizaRomaneioPedido(FatRomaneioPedido pedido, FatDoctoC aGerarSaved) {
            pedido.setFatDoctoCControleGerado(aGerarSaved.getControle());
            return fatRomaneioPedidoRepository.saveAndFlush(pedido);
        }

    /**
     * The entry/exit date falls back to the emission date when the romaneio has no dataSaida, and
     * the driver id is null when there is no driver.
     */
    public FatDoctoC copiaDadosRomaneio(FatRomaneio fatRomaneio, FatDoctoC fatDoctoC) {
        fatDoctoC.setEmissao(fatRomaneio.getDataEmissao());
        fatDoctoC.setDataentradasaida(ObjectUtils.defaultIfNull(fatRomaneio.getDataSaida(), fatRomaneio.getDataEmissao()));
        fatDoctoC.setFrete(fatRomaneio.getFrete());
        fatDoctoC.setDescarga(fatRomaneio.getDescarga());
        fatDoctoC.setTranspCidade(fatRomaneio.getTranspCidade());
        fatDoctoC.setTranspCnpjCpf(fatRomaneio.getTranspCnpjCpf());
        fatDoctoC.setTranspEndereco(fatRomaneio.getTranspEndereco());
        fatDoctoC.setTranspIeRg(fatRomaneio.getTranspIeRg());
        fatDoctoC.setTranspNome(fatRomaneio.getTranspNome());
        fatDoctoC.setTranspRntrc(fatRomaneio.getTranspRntrc());
        fatDoctoC.setTranspUf(fatRomaneio.getTranspUf());
        fatDoctoC.setTranspCiot(fatRomaneio.getTranspCiot());
        fatDoctoC.setTranspDescricaoVeiculo(fatRomaneio.getTranspDescricaoVeiculo());
        fatDoctoC.setTranspIdmotorista(Try.<Integer>ofFailable(()->fatRomaneio.getMotorista().getId()).orElse(null));
        fatDoctoC.setTranspPlacaVeiculo(fatRomaneio.getTranspPlacaVeiculo());
        fatDoctoC.setTranspPlacaVeiculoReboque1(fatRomaneio.getTranspPlacaVeiculoReboque1());
        fatDoctoC.setTranspPlacaVeiculoReboque2(fatRomaneio.getTranspPlacaVeiculoReboque2());
        fatDoctoC.setTranspPlacaVeiculoReboque3(fatRomaneio.getTranspPlacaVeiculoReboque3());
        fatDoctoC.setTranspTaraVeiculo(fatRomaneio.getTranspTaraVeiculo());
        fatDoctoC.setTranspTipoCarroceria(fatRomaneio.getTranspTipoCarroceria());
        fatDoctoC.setTranspTipoRodado(fatRomaneio.getTranspTipoRodado());
        fatDoctoC.setTranspUfVeiculo(fatRomaneio.getTranspUfVeiculo());
        fatDoctoC.setCadCadastroTransp(fatRomaneio.getCadCadastroTransp());
        return fatDoctoC;
    }

    /**
     * A null document can always be replaced and one with a baixa never can. Otherwise the static
     * status check in FatDoctoCQueryService decides.
     */
    public boolean canRegenerate(FatDoctoC gerado) {
        if(gerado==null)
            return true;
        boolean contemBaixa = fatDoctoCQueryService.contemBaixa(gerado);
        if(contemBaixa)
          return false;
        return FatDoctoCQueryService.lctoStatusNonBlocked(gerado);
    }

    // CAPTURA E ATUALIZA REFERENCIA DO ROMANEIO NO CAMPO DO CONTROLE DE DOCUMENTO C DO PEDIDO DE COMPRA
    public void referenciaRomaneioEmFatDoctoPc(Integer romaneio, List<FatDoctoPc> lista) {
        lista.forEach(fatDoctoPc -> {
            fatDoctoPc.setRomaneioId(romaneio);
            fatDoctoPcRepository.saveAndFlush(fatDoctoPc);
        });
    }

    /**
     * Any exception is printed and turned into a false result instead of being thrown.
     */
    public boolean delete(Integer id) {
        try {
             // References from the orders are cleared and its pedidos (their items cascade) removed
             // before the romaneio row is deleted.
             fatDoctoPcRepository.removeRomaneioId(id);
             fatRomaneioPedidoRepository.findByFatRomaneioId(id).forEach(pedido -> fatRomaneioPedidoRepository.deleteById(pedido.getId()));
             fatRomaneioRepository.deleteById(id);
             return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }    

    /**
     * Each incoming id is nulled so rows match only by uuid through the branch-checked upsert.
     * Rows run in parallel, and the first exception, such as a uuid owned by another branch,
     * returns false while other rows may already be saved.
     */
    public boolean saveOrUpdateSync(int filialId, List<FatRomaneio> list) {
        try {
            list.parallelStream().forEach(fatRomaneio-> {
                fatRomaneio.setId(null);
                saveOrUpdate(filialId, fatRomaneio);
            });
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }    

}
