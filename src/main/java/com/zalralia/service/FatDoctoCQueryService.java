package com.zalralia.service;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.cte300.classes.CTRetornoStatus;
import com.fincatto.documentofiscal.cte300.classes.enviolote.CTeEnvioLoteRetornoDados;
import com.fincatto.documentofiscal.cte300.classes.enviolote.consulta.CTeConsultaRecLoteRet;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeProcessado;
import com.fincatto.documentofiscal.mdfe3.classes.MDFRetornoStatus;
import com.fincatto.documentofiscal.nfe400.NotaFiscalChaveParser;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocolo;
import com.fincatto.documentofiscal.nfe400.classes.NFRetornoStatus;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvioRetornoDados;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFProtocoloEvento;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.def.FatDoctoCOrder;
import com.zalralia.def.StatusFatDoctoPc;
import com.zalralia.def.StatusJkaw;
import com.zalralia.def.TipoDocumento;
import com.zalralia.domain.adapter.FatDoctoCProjection;
import com.zalralia.domain.adapter.FatDoctoCProjectionTiny;
import com.zalralia.domain.adapter.FatDoctoCProjectionToXml;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoLocalCarga;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatDoctoUfPercurso;
import com.zalralia.domain.empresa.FatMdfeAnttTipo;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadCadastroVendedorRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCCceRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatDoctoILoteRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatDoctoLocalCargaRepository;
import com.zalralia.repository.empresa.FatDoctoPaRepository;
import com.zalralia.repository.empresa.FatDoctoPcRepository;
import com.zalralia.repository.empresa.FatDoctoRefRepository;
import com.zalralia.repository.empresa.FatDoctoUfPercursoRepository;
import com.zalralia.repository.empresa.FatMdfeAnttTipoRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.SimpleLogRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.repository.padrao.FatSerieRepository;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.sql.DataSource;

import lombok.SneakyThrows;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;

import static org.apache.commons.lang3.StringUtils.defaultIfBlank;
import static org.apache.commons.lang3.StringUtils.defaultString;
import static org.apache.commons.lang3.StringUtils.equalsIgnoreCase;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.trim;

@Service
@Lazy
public class FatDoctoCQueryService implements DefaultQueryService<FatDoctoC, Long> {

    /**
     * Static so the static helpers (getJasperByRelatorio and others) can log through the same
     * logger as the instance methods.
     */
    protected static final Logger logger = LoggerFactory.getLogger(FatDoctoCQueryService.class);
    @Lazy
    @Inject
    private FatDoctoCRepository fatDoctoCRepository;

    @Lazy
    @Inject
    private FatDoctoIRepository fatDoctoIRepository;

    @Lazy
    @Inject
    private FatDoctoRefRepository fatDoctoRefRepository;

    @Lazy
    @Inject
    private FatDoctoUfPercursoRepository fatDoctoUfPercursoRepository;

    @Lazy
    @Inject
    private FatDoctoLocalCargaRepository fatDoctoLocalCargaRepository;

    @Lazy
    @Inject
    private FatDoctoCCceRepository fatDoctoCCceRepository;

    @Lazy
    @Inject
    private FatDoctoILoteRepository fatDoctoILoteRepository;

    @Lazy
    @Inject
    private CadCadastroVendedorRepository cadCadastroVendedorRepository;

    @Lazy
    @Inject
    private CadCadastroRepository cadCadastroRepository;

    @Lazy
    @Inject
    private FatListaPrecoTabelaQueryService fatListaPrecoTabelaQueryService;

    @Lazy
    @Inject
    private FatListaPrecoQueryService fatListaPrecoQueryService;

    @Lazy
    @Inject
    private FatProdutoQueryService fatProdutoQueryService;

    @Lazy
    @Inject
    private FatTransacaoQueryService fatTransacaoQueryService;

    @Lazy
    @Inject
    private FatSerieQueryService fatSerieQueryService;

    /**
     * Used to borrow a JDBC connection through DataSourceUtils when a report is filled straight
     * from the database in print and printDFe; the connection is handed back in a finally block
     * there.
     */
    @Lazy
    @Inject
    private DataSource dataSource;

    @Lazy
    @Inject
    private FatParameterRepository fatParameterRepository;

    @Lazy
    @Inject
    private FatDoctoIQueryService fatDoctoIQueryService;

    @Lazy
    @Inject
    private FinancRpBaixaRepository financRpBaixaRepository;

    @Lazy
    @Inject
    private FatCondPgQueryService fatCondPgQueryService;

    @Lazy
    @Inject
    private CadFilialRepository cadFilialRepository;

    @Lazy
    @Inject
    private SimpleLogRepository simpleLogRepository;

    @Lazy
    @Inject
    private FinancRpQueryService financRpQueryService;

    @Lazy
    @Inject
    private FatMdfeAnttTipoRepository fatMdfeAnttTipoRepository;

    @Lazy
    @Inject
    private CadMunQueryService cadMunQueryService;

    @Lazy
    @Inject
    private FatDoctoPaRepository fatDoctoPaRepository;

    @Lazy
    @Inject
    private FatSerieRepository fatSerieRepository;

    @Lazy
    @Inject
    private CadFilialQueryService cadFilialQueryService;

    @Lazy
    @Inject
    private UsuarioSecretRepository usuarioSecretRepository;

    /**
     * Injected eagerly, unlike the fields above; the only reader is checkStatusPedido.
     */
    @Inject
    private FatDoctoPcRepository fatDoctoPcRepository;

    /**
     * Loads one document by controle with its items, product stock balances, image totals, price
     * table and the baixa flag. When no document matches, the price-table block below throws a
     * NullPointerException, which its catch prints, so the caller gets null rather than an
     * exception.
     */
    @Override
    public FatDoctoC getOne(Long controle) {
        // The logging call is wrapped so a logging failure can never stop the load; the anonymous
        // Object's enclosing method gives LogAction the Method being run. The same guard opens
        // many methods below.
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FatDoctoC fatDoctoC = fatDoctoCRepository.findByControle(controle);

        if (fatDoctoC != null) {
            // getItensFromDoctoc fills this same instance and returns it, so the reassignment does
            // not change which object is used.
            fatDoctoC = getItensFromDoctoc(fatDoctoC);

            //Pega os saldos dos produtos
            fatProdutoQueryService.getSaldos(fatDoctoC.getItems().stream().map(FatDoctoI::getProduto).collect(Collectors.toList()));

            //Pega totais de Imagens dos produtos
            fatProdutoQueryService.setTotalImages(fatDoctoC.getItems().parallelStream().map(fatDoctoI -> {
                // Each item's composite id carries its FatProduto, and that product list is what
                // setTotalImages receives.
                return fatDoctoI.getId().getFatProduto();
            }).collect(Collectors.toList()));

        }

        // setContemBaixa sits inside the same try as the price-table lookup, so if that lookup
        // throws (for example when getFatListaPreco() is null) the baixa flag is left at its
        // previous value.
        try {
            fatDoctoC.setFatListaPrecoTabela(
                    fatListaPrecoTabelaQueryService.get(
                            fatDoctoC.getFatListaPreco().getId(),
                            fatDoctoC.getFatListaPrecoTabelaId()
                    )
            );
            fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fatDoctoC;
    }

    /**
     * Fills a document in place with its items (each with its lotes and tax classification),
     * seller UUID, referenced documents, correction letters, UF route list, loading places and
     * price table, and returns the same instance. Every list-loading method with loadItens=true
     * funnels through here.
     */
    public FatDoctoC getItensFromDoctoc(FatDoctoC fatDoctoC) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items come back in the order of getFatDoctoISort, each gets its lotes by document
        // controle and product id in a parallel stream, and then they are re-sorted by
        // datainclusao and then horainclusao. The final order is inclusion date and time whatever
        // the repository sort was, and a null datainclusao or horainclusao makes the comparator
        // throw.
        List<FatDoctoI> items = fatDoctoIRepository.findByIdFatDoctoCIdControle(fatDoctoC.getControle(), FatDoctoIQueryService.getFatDoctoISort()).parallelStream().map(fatDoctoI -> {
            fatDoctoI.setLotes(fatDoctoILoteRepository.findByFatDoctoCControleAndFatProdutoId(fatDoctoC.getControle(), fatDoctoI.getId().getFatProduto().getId()));
            return fatDoctoI;
        }).sorted(Comparator.comparing(FatDoctoI::getDatainclusao).thenComparing(FatDoctoI::getHorainclusao)).collect(Collectors.toList());
        // The tax-classification reload runs one item at a time after sorting, not inside the
        // parallel stream.
        items.forEach(i-> {
            fatDoctoIQueryService.reloadFatClassTributaria(i);
        });
        fatDoctoC.setItems(items);
        // Try absorbs both a null cadastroVendedorId and an absent seller row (Optional.get
        // throws), leaving vendedorUUID null in either case.
        fatDoctoC.setVendedorUUID(Try.ofFailable(()-> cadCadastroRepository.findById(fatDoctoC.getCadastroVendedorId()).get().getUuid()).orElse(null));
        fatDoctoC.setDoctoRefs(getDoctoRefList(fatDoctoC));
        fatDoctoC.setCartaCorrecoes(fatDoctoCCceRepository.findByFatDoctoC(fatDoctoC));
        fatDoctoC.setDoctoUfPercursoList(getDoctoUfPercursoList(fatDoctoC));
        fatDoctoC.setDoctoLocalCargaList(getDoctoLocalCargaList(fatDoctoC));
        // A failure in the price-table lookup is only printed; everything set above stays on the
        // document.
        try {
            fatDoctoC.setFatListaPrecoTabela(
                    fatListaPrecoTabelaQueryService.get(
                            fatDoctoC.getFatListaPreco().getId(),
                            fatDoctoC.getFatListaPrecoTabelaId()
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogAction.printLog(LogActionEnum.ALL,
                getClass(), new Object() {
        }.getClass().getEnclosingMethod(), "Finalizado carregamento de itens", 229);
        return fatDoctoC;
    }

    /**
     * Same rows as getDoctoRefList, but each also gets its CadMun resolved from cadMunId. A failed
     * city lookup is printed and that ref is still returned without its CadMun. The parallel map
     * keeps the repository order, because collect preserves encounter order.
     */
    public List<FatDoctoRef> getDoctoRefListWithCadMun(FatDoctoC fatDoctoC) {
        return fatDoctoRefRepository.findByFatDoctoC(fatDoctoC)
                .parallelStream()
                .map(fatDoctoRef -> {
                    try {
                        fatDoctoRef.setCadMun(cadMunQueryService.getOne(fatDoctoRef.getCadMunId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return fatDoctoRef;
                }).collect(Collectors.toList());
    }

    public List<FatDoctoRef> getDoctoRefList(FatDoctoC fatDoctoC) {
        return fatDoctoRefRepository.findByFatDoctoC(fatDoctoC);
    }

    public List<FatDoctoLocalCarga> getDoctoLocalCargaList(FatDoctoC fatDoctoC) {
        return fatDoctoLocalCargaRepository.findByFatDoctoC(fatDoctoC);
    }

    public List<FatDoctoUfPercurso> getDoctoUfPercursoList(FatDoctoC fatDoctoC) {
        return fatDoctoUfPercursoRepository.findByFatDoctoC(fatDoctoC);
    }

    public Optional<FatDoctoC> getByChaveAcesso(String chaveAcesso) {
        return fatDoctoCRepository.findByNfechaveacesso(chaveAcesso);
    }

    public Optional<FatDoctoC> getByTransacaoAndOrderCode(FatTransacao fatTransacao, String orderCode) {
        return fatDoctoCRepository.findByFatTransacaoAndMarketPlaceOrderCode(fatTransacao, orderCode);
    }

    /**
     * Returns documents issued between the two dates whose cadCadastro id is among the ids of the
     * rows findByVendedorId returns for the given sellers. checkStatusPedido runs on each result,
     * and items are loaded only when loadItens is true.
     */
    public List<FatDoctoC> findByVendedores(Date dataInicial, Date dataFinal, List<CadCadastro> cadCadastros, boolean loadItens) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sellers' ids go into findByVendedorId, and the ids of the rows that come back become
        // the cadCadastro ids filtered on in the next query.
        List<Integer> list = cadCadastroVendedorRepository.findByVendedorId(
                                      cadCadastros.parallelStream()
                                        .map(cadCadastro -> cadCadastro.getId())
                                        .collect(Collectors.toList()))
                                        .parallelStream().map(cadCadastro -> {
                                                    return cadCadastro.getId();})
                                                        .collect(Collectors.toList());

        List<FatDoctoC> byCadCadastroIdIn = fatDoctoCRepository.findByCadCadastroIdInAndEmissaoBetween(list,
                dataInicial,
                dataFinal);

        // Pedido status is filled before any item loading, so it is present whichever way
        // loadItens goes.
        byCadCadastroIdIn.forEach(this::checkStatusPedido);

        // With loadItens, each document is filled by getItensFromDoctoc in parallel; the list
        // holds the same instances either way.
        return loadItens ?
                byCadCadastroIdIn
                    .parallelStream()
                        .map(fatDoctoC -> {
                             return getItensFromDoctoc(fatDoctoC);
                        }).collect(Collectors.toList())
                : byCadCadastroIdIn;
    }

    /**
     * Returns the repository's projection page as it comes: no items, baixa flag or pedido status
     * are added to projections.
     */
    public Page<FatDoctoCProjection> findByCadCadastroId(Date dataInicial,
                                         Date dataFinal,
                                         Integer cadCadastroId,
                                         PageRequest pageRequest,
                                         boolean loadItens) {

        return fatDoctoCRepository.findByCadCadastroIdAndEmissaoBetween(cadCadastroId,
                dataInicial,
                dataFinal, pageRequest
                );
    }

    public List<FatDoctoC> findByStatuslctoInAndEmissaoBetween(Date dataInicial,
                                                               Date dataFinal,
                                                               List<Integer> status) {
        return fatDoctoCRepository.findByStatuslctoInAndEmissaoBetween(status,
                dataInicial,
                dataFinal);
    }
    public Page<FatDoctoC> findByStatuslctoInAndEmissaoBetween(Date dataInicial,
                                                               Date dataFinal,
                                                               List<Integer> status,
                                                               PageRequest pageRequest) {
        return fatDoctoCRepository.findByStatuslctoInAndEmissaoBetween(status,
                dataInicial,
                dataFinal, pageRequest);
    }

    /**
     * Scoped to one filial and, as the repository method name states, ordered by emissao
     * ascending, for XML export in pages.
     */
    public Page<FatDoctoCProjectionToXml> findByStatuslctoInAndEmissaoBetweenToXml(Integer filialId, Date dataInicial,
                                                               Date dataFinal,
                                                               List<Integer> status,
                                                               PageRequest pageRequest) {
        return fatDoctoCRepository.findByFilialIdAndStatuslctoInAndEmissaoBetweenOrderByEmissaoAsc(filialId, status,
                dataInicial,
                dataFinal, pageRequest);
    }

    /**
     * Pages documents by seller ids, status codes and emission window. The caller's page number
     * and size are kept but its sort is replaced, so page 2 of size 20 becomes PageRequest.of(2,
     * 20) sorted by controle and nome, both descending. Both LocalDateTime bounds are read in the
     * JVM's default zone before becoming Date.
     */
    public Page<FatDoctoC> findByVendedores(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
            Page<FatDoctoC> page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(cadCadastros,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
            );

            // Item loading mutates the page's own content objects, so nothing is collected; the
            // parallel forEach only fills them in place.
            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            // The baixa flag costs one count query per document and runs whether or not items were
            // loaded.
            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Same as the paged findByVendedores, but restricted by the user reached through
     * UsuarioSecret. If that user exists and has transacoesHabilitadas, only those transaction ids
     * are searched. If the user exists with an empty list, the result stays Page.empty(). If no
     * user is found, the search is unrestricted.
     */
    public Page<FatDoctoC> findByVendedoresAndUserId(Integer userId, Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
        Page<FatDoctoC> page = Page.empty();


            Usuario usuario = Try.ofFailable(()-> usuarioSecretRepository.findById(userId).get().getUsuario()).orElse(null);
            if (usuario!=null) {
                if (StringUtils.isNotEmpty(usuario.getTransacoesHabilitadas())) {
                    // transacoesHabilitadas must be ids separated by bare commas: "3,7,12" gives
                    // [3, 7, 12]. Only the whole string is trimmed, so " 7" after a comma reaches
                    // Integer.parseInt and throws NumberFormatException out of this method.
                    List<Integer> transacoes = Arrays.stream(org.apache.commons.lang3.StringUtils.split(usuario.getTransacoesHabilitadas().trim(),",")).map(Integer::parseInt).collect(Collectors.toList());
                    page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoInAndEmissaoBetweenAndFatTransacaoIdIn(cadCadastros,
                            status,
                            Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                            Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                            transacoes,
                            PageRequest.of(pageRequest.getPageNumber(),
                                    pageRequest.getPageSize(),
                                    Sort.by("controle", "nome").descending())
                    );
                }
            } else {
                page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(cadCadastros,
                        status,
                        Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                        Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                        PageRequest.of(pageRequest.getPageNumber(),
                                pageRequest.getPageSize(),
                                Sort.by("controle", "nome").descending())
                );

            }




            // On Page.empty() the content is an empty list, so the steps below do nothing for a
            // user with no enabled transactions.
            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Like the paged findByVendedores, but the filial filter is the id list getFilialAccessList
     * builds from filialId and filialAccess, so documents of every filial the user may see are
     * included.
     */
    public Page<FatDoctoC> findByVendedoresV2(Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
            List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
            Page<FatDoctoC> page = fatDoctoCRepository
                    .findByFilialIdInAndCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(
                            filialAccessList,
                            cadCadastros,
                            status,
                            Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                            Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                            PageRequest.of(pageRequest.getPageNumber(),
                                    pageRequest.getPageSize(),
                                    Sort.by("controle", "nome").descending())
                );

            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }
    
    /**
     * Seller search limited to the single filialId, with the same emission window, status filter,
     * sort and enrichment as the other paged seller searches.
     */
    public Page<FatDoctoC> findByVendedoresAndFilial(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
                Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdAndCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(filialId,
                    cadCadastros,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * The access-list form of findByVendedoresAndFilial; its query and enrichment match
     * findByVendedoresV2 with dates.
     */
    public Page<FatDoctoC> findByVendedoresAndFilialV2(Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {

        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdInAndCadastroVendedorIdInAndStatuslctoInAndEmissaoBetween(filialAccessList,
                cadCadastros,
                status,
                Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                PageRequest.of(pageRequest.getPageNumber(),
                        pageRequest.getPageSize(),
                        Sort.by("controle", "nome").descending())
        );


        if (loadItens) {
            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        getItensFromDoctoc(fatDoctoC);
                    });
        }

        page.getContent()
                .parallelStream()
                .forEach(fatDoctoC -> {
                    fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                });

        page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Pages one filial's documents by status and emission window. Unlike the seller searches, it
     * does not call checkStatusPedido, so statusPedido is not filled on these results.
     */
    public Page<FatDoctoC> findByStatusAndFilial(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
                Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdAndStatuslctoInAndEmissaoBetween(filialId,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

        return page;
    }

    /**
     * Access-list form of findByStatusAndFilial; this one does fill statusPedido through
     * checkStatusPedido.
     */
    public Page<FatDoctoC> findByStatusAndFilialV2(Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
            List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);


            Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdInAndStatuslctoInAndEmissaoBetween(filialAccessList,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * One filial's documents within the emission window with no status filter, enriched like the
     * seller searches.
     */
    public Page<FatDoctoC> findByDataEmissao(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, boolean loadItens, PageRequest pageRequest) {
                Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdAndEmissaoBetween(filialId,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Emission-window listing over every filial in the user's access list.
     */
    public Page<FatDoctoC> findByDataEmissaoV2(Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, boolean loadItens, PageRequest pageRequest) {
            List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
            Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdInAndEmissaoBetween(filialAccessList,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
            );


            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Runs the same repository query as findByStatusAndFilial but, unlike it, also fills
     * statusPedido.
     */
    public Page<FatDoctoC> findByDataEmissaoAndStatus(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
                Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdAndStatuslctoInAndEmissaoBetween(filialId,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Access-list form of findByDataEmissaoAndStatus.
     */
    public Page<FatDoctoC> findByDataEmissaoAndStatusV2(Integer filialId, String filialAccess, LocalDateTime dataInicial, LocalDateTime dataFinal, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
             List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
            Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdInAndStatuslctoInAndEmissaoBetween(filialAccessList,
                    status,
                    Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
            );


            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Seller and status search with no date bounds; filialId is not part of the query.
     */
    public Page<FatDoctoC> findByVendedores(Integer filialId, List<Integer> cadCadastros,  List<Integer> status, boolean loadItens, PageRequest pageRequest) {
            Page<FatDoctoC> page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoIn(cadCadastros,
                    status,
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Undated form of the user-restricted seller search: the user's enabled transaction list
     * narrows the query, an existing user with an empty list yields an empty page, and an unknown
     * user gets the unrestricted query.
     */
    public Page<FatDoctoC> findByVendedoresAndUserId(Integer userId, Integer filialId, List<Integer> cadCadastros, List<Integer> status, boolean loadItens, PageRequest pageRequest) {
        Page<FatDoctoC> page = Page.empty();

            Usuario usuario = Try.ofFailable(()-> usuarioSecretRepository.findById(userId).get().getUsuario()).orElse(null);
            if (usuario!=null) {
                if (StringUtils.isNotEmpty(usuario.getTransacoesHabilitadas())) {
                    // Same comma-list parsing rule as the dated variant: digits separated by bare
                    // commas, or parseInt throws.
                    List<Integer> transacoes = Arrays.stream(org.apache.commons.lang3.StringUtils.split(usuario.getTransacoesHabilitadas().trim(),",")).map(Integer::parseInt).collect(Collectors.toList());
                    page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoInAndFatTransacaoIdIn(cadCadastros,
                            status,
                            transacoes,
                            PageRequest.of(pageRequest.getPageNumber(),
                                    pageRequest.getPageSize(),
                                    Sort.by("controle", "nome").descending())
                    );
                }
            } else {
                page = fatDoctoCRepository.findByCadastroVendedorIdInAndStatuslctoIn(cadCadastros,
                        status,
                        PageRequest.of(pageRequest.getPageNumber(),
                                pageRequest.getPageSize(),
                                Sort.by("controle", "nome").descending())
                );

            }



           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Undated seller and status search over the user's accessible filiais.
     */
    public Page<FatDoctoC> findByVendedoresV2(Integer filialId, String filialAccess, List<Integer> cadCadastros,  List<Integer> status, boolean loadItens, PageRequest pageRequest) {
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        Page<FatDoctoC> page = fatDoctoCRepository.findByFilialIdInAndCadastroVendedorIdInAndStatuslctoIn(filialAccessList, cadCadastros,
                    status,
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Documents whose user login equals usuario, filtered by status; the filialId argument is not
     * passed to the repository, and statusPedido is not filled here.
     */
    public Page<FatDoctoC> findByUsuario(Integer filialId, String usuario,  List<Integer> status, boolean loadItens, PageRequest pageRequest) {
            Page<FatDoctoC> page = fatDoctoCRepository.findByUsuarioUsuarioAndStatuslctoIn(usuario,
                    status,
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome").descending())
                    );


            if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

        return page;
    }

    /**
     * Free-text search among the sellers' documents. The text goes in upper-cased for name
     * matching and also as a number for controle or number matching: "123" gives "123" and 123,
     * while "abc" gives "ABC" and 0. Unlike the other lists, this sort is controle and nome
     * ascending.
     */
    public Page<FatDoctoC> findByVendedoresSearch(Integer filialId, List<Integer> cadCadastros, List<Integer> status, String search, boolean loadItens, PageRequest pageRequest) {
            Page<FatDoctoC> page = fatDoctoCRepository.findByCadastroVendedor(cadCadastros,
                    org.apache.commons.lang3.StringUtils.upperCase(search),
                    Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                    status,
                    PageRequest.of(pageRequest.getPageNumber(),
                            pageRequest.getPageSize(),
                            Sort.by("controle", "nome"))
                    );

        
        if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Free-text seller search narrowed by the user's enabled transactions, with the same three
     * user cases as findByVendedoresAndUserId and the same search-text handling as
     * findByVendedoresSearch.
     */
    public Page<FatDoctoC> findByVendedoresSearchAndUserId(Integer userId, Integer filialId, List<Integer> cadCadastros, List<Integer> status, String search, boolean loadItens, PageRequest pageRequest) {
        Page<FatDoctoC> page = Page.empty();

            Usuario usuario = Try.ofFailable(()-> usuarioSecretRepository.findById(userId).get().getUsuario()).orElse(null);
            if (usuario!=null) {
                if (StringUtils.isNotEmpty(usuario.getTransacoesHabilitadas())) {
                    List<Integer> transacoes = Arrays.stream(org.apache.commons.lang3.StringUtils.split(usuario.getTransacoesHabilitadas().trim(),",")).map(Integer::parseInt).collect(Collectors.toList());
                    page = fatDoctoCRepository.findByCadastroVendedorAndTransasaoId(cadCadastros,
                            org.apache.commons.lang3.StringUtils.upperCase(search),
                            Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                            status,
                            transacoes,
                            PageRequest.of(pageRequest.getPageNumber(),
                                    pageRequest.getPageSize(),
                                    Sort.by("controle", "nome"))
                    );
                }
            } else {
                page = fatDoctoCRepository.findByCadastroVendedor(cadCadastros,
                        org.apache.commons.lang3.StringUtils.upperCase(search),
                        Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                        status,
                        PageRequest.of(pageRequest.getPageNumber(),
                                pageRequest.getPageSize(),
                                Sort.by("controle", "nome"))
                );

            }


           if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Bulk form: fills each document with getItensFromDoctoc in parallel and returns them in the
     * input order.
     */
    public List<FatDoctoC> getItensFromDoctoc(List<FatDoctoC> list) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list.parallelStream()
                .map(fatDoctoC -> {
                    return getItensFromDoctoc(fatDoctoC);
                }).collect(Collectors.toList());
    }

    public List<FatDoctoC> listaFiliais(String descricao) { return null;
    }

    public Page<FatDoctoC> lista(PageRequest pageRequest) {
        return fatDoctoCRepository.findAll(pageRequest);
    }

    /**
     * Unfiltered emission-window listing; the caller's PageRequest is passed through with its own
     * sort.
     */
    public Page<FatDoctoC> lista(LocalDateTime dataInicial, LocalDateTime dataFinal, PageRequest pageRequest) {
        return fatDoctoCRepository.findByEmissaoBetween(Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                pageRequest);
    }

    /**
     * Matches the upper-cased text against names within the window, or the number against controle
     * or document number; nr goes to both number parameters and is 0 when search is not a long.
     */
    public Page<FatDoctoC> pesquisaChave(LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest) {

        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        Long nr = Try.ofFailable(()-> Long.valueOf(search)).orElse(0L);
        return fatDoctoCRepository.findByNomeContainingIgnoreCaseEmissaoBetweenOrControleOrNumero(
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                nr, nr,
                pageRequest);
    }

    /**
     * When search is all digits, an exact controle match is returned at once as a one-element
     * page, ignoring the date window and paging. Otherwise, or when nothing matches, it falls back
     * to a name search within the window or a controle match.
     */
    public Page<FatDoctoC> pesquisa(LocalDateTime dataInicial, LocalDateTime dataFinal, String search, PageRequest pageRequest) {

        if (org.apache.commons.lang3.StringUtils.isNumeric(search)) {
            // isNumeric accepts digit strings of any length, so one beyond the long range makes
            // Long.valueOf throw here instead of falling back to the name search.
            FatDoctoC fatDoctoC = fatDoctoCRepository.findByControle(Long.valueOf(search));
            if (fatDoctoC!=null) {
                // The single-element PageImpl is unpaged: one element and one page, whatever
                // pageRequest asked for.
                return new PageImpl(Arrays.asList(fatDoctoC));
            }
        }


        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        return fatDoctoCRepository.findByNomeContainingIgnoreCaseAndEmissaoBetweenOrControle(
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                pageRequest);
    }

    /**
     * Pages documents within the emission window whose serie model is in modelos. An empty list
     * means every model findDistinctSerieModelo returns, and a null list throws at size().
     * filialId is not used in the query.
     */
    public Page<FatDoctoC> findByDataEmissaoAndModelos(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, List<String> modelos, boolean loadItens, PageRequest pageRequest) {

        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());


        modelos = modelos.size() > 0 ? modelos :  fatSerieQueryService.findDistinctSerieModelo();
        Page<FatDoctoC>  page = fatDoctoCRepository.findByEmissaoBetweenAndSerieModeloIn(
                                Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                modelos,
                pageRequest);


        if (loadItens) {
                page.getContent()
                        .parallelStream()
                        .forEach(fatDoctoC -> {
                            getItensFromDoctoc(fatDoctoC);
                        });
            }

            page.getContent()
                    .parallelStream()
                    .forEach(fatDoctoC -> {
                        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));
                    });

            page.forEach(this::checkStatusPedido);

        return page;
    }

    /**
     * Text or number search within the window, limited to the given serie models (empty means
     * all). The parsed number, or 0, fills both numeric parameters of the query.
     */
    public Page<FatDoctoC> pesquisaByDataEmissaoAndModelos(Integer filialId, LocalDateTime dataInicial, LocalDateTime dataFinal, String search, List<String> modelos, PageRequest pageRequest) {
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        modelos = modelos.size() > 0 ? modelos :  fatSerieQueryService.findDistinctSerieModelo();
        Long controle = Try.ofFailable(()-> Long.valueOf(search)).orElse(0L);
        return fatDoctoCRepository.findBySearchAndEmissaoBetweenAndSerieModeloIn(
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Date.from(dataInicial.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(dataFinal.atZone(ZoneId.systemDefault()).toInstant()),
                controle,
                controle,
                modelos,
                pageRequest);
    }


    /**
     * Filial-scoped load by controle, with all related rows filled when the document exists.
     */
    public Optional<FatDoctoC> get(Integer filialId, Long id) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Optional<FatDoctoC> fatDoctoC = fatDoctoCRepository.findByFilialIdAndControle(filialId, id);
        if (fatDoctoC.isPresent()) {
            return Optional.of(getItensFromDoctoc(fatDoctoC.get()));
        }
        return fatDoctoC;
    }

    /**
     * Load by primary key for preview and invoice work: baixa flag, Diretiva, FatParameter and
     * receivables are set first, and then items and related rows. A failure in the first group is
     * printed and the load goes on. The second log call is reached only when nothing was found.
     */
    public Optional<FatDoctoC> getToPreviaAndNF(Long controle) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Optional<FatDoctoC> fatDoctoCOptional = fatDoctoCRepository.findById(controle);
        if (fatDoctoCOptional.isPresent()) {
            FatDoctoC fatDoctoC = fatDoctoCOptional.get();
            try {
                fatDoctoCOptional.get().setContemBaixa(contemBaixa(fatDoctoCOptional.get()));
                loadDados(fatDoctoCOptional.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Optional.of(getItensFromDoctoc(fatDoctoC));
        }
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fatDoctoCOptional;
    }

    /**
     * Same steps as getToPreviaAndNF(Long), kept as a separate entry point for MDF-e use.
     */
    public Optional<FatDoctoC> getToMdfe(Long controle) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Optional<FatDoctoC> fatDoctoCOptional = fatDoctoCRepository.findById(controle);
        if (fatDoctoCOptional.isPresent()) {
            FatDoctoC fatDoctoC = fatDoctoCOptional.get();
            try {
                fatDoctoCOptional.get().setContemBaixa(contemBaixa(fatDoctoCOptional.get()));
                loadDados(fatDoctoCOptional.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Optional.of(getItensFromDoctoc(fatDoctoC));
        }
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fatDoctoCOptional;
    }




    /**
     * Filial-scoped form of getToPreviaAndNF: the lookup also requires filialId, so another
     * filial's controle yields an empty Optional.
     */
    public Optional<FatDoctoC> getToPreviaAndNF(Integer filialId, Long id) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Optional<FatDoctoC> fatDoctoCOptional = fatDoctoCRepository.findByFilialIdAndControle(filialId, id);
        if (fatDoctoCOptional.isPresent()) {
            FatDoctoC fatDoctoC = fatDoctoCOptional.get();
            try {
                fatDoctoCOptional.get().setContemBaixa(contemBaixa(fatDoctoCOptional.get()));
                loadDados(fatDoctoCOptional.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Optional.of(getItensFromDoctoc(fatDoctoC));
        }
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fatDoctoCOptional;
    }

    /**
     * Sets the document's receivables found by its controle, sorted by parcela; a null parcela
     * makes the comparator throw.
     */
    public FatDoctoC loadFinancRps(FatDoctoC fatDoctoC) {
        fatDoctoC.setFinancRps(
                financRpQueryService
                    .findByFatura(fatDoctoC.getControle())
                        .parallelStream().sorted(Comparator.comparing(FinancRp::getParcela)).collect(Collectors.toList())
        );
        return fatDoctoC;
    }

    /**
     * Loads the document without its related lists and returns it with totals recalculated from
     * the item rows fetched for that controle, or empty when filial and controle do not match.
     */
    public Optional<FatDoctoC> getClean(Integer filialId, Long controle) {
        Optional<FatDoctoC> fatDoctoC = fatDoctoCRepository.findByFilialIdAndControle(filialId, controle);
            System.out.println("CARREGANDO CONTROLE[" + controle + "]");
         return Optional.ofNullable(
                 fatDoctoC.isPresent() ?
                         recalcTotais(fatDoctoC.get(), fatDoctoIRepository.findWithByIdFatDoctoCIdControle(controle))
                         : null
         );
    }

    /**
     * Filial-scoped load by uuid with related rows filled when found.
     */
    public Optional<FatDoctoC> getByUuid(Integer filialId, String uuid) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName(), "UUID[" + uuid + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Optional<FatDoctoC> fatDoctoC = fatDoctoCRepository.findByFilialIdAndUuid(filialId, uuid);
        if (fatDoctoC.isPresent()) {
            return Optional.of(getItensFromDoctoc(fatDoctoC.get()));
        }
        return fatDoctoC;
    }

    public Page<FatDoctoC> lista(Pageable pageable) {
        return fatDoctoCRepository.findAll(pageable);
    }

    /**
     * Filial-scoped search. Digit-only text first tries an exact controle in this filial; Try
     * turns a too-long number into an empty result, so the method falls through to the name search
     * instead of throwing.
     */
    public Page<FatDoctoC> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
        if (org.apache.commons.lang3.StringUtils.isNumeric(search)) {
            Optional<FatDoctoC> fatDoctoC = Try.ofFailable(() -> fatDoctoCRepository.findByFilialIdAndControle(filialId, Long.valueOf(search))).orElse(Optional.empty());
            if (fatDoctoC.isPresent()) {
                return new PageImpl(Arrays.asList(fatDoctoC.get()));
            }
        }
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        return fatDoctoCRepository.findByFilialIdAndNomeContainingIgnoreCaseOrControle(filialId,
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                pageRequest);
    }

    /**
     * Same as pesquisa(filialId, ...), but the exact controle lookup and the name search both
     * cover every filial in the access list.
     */
    public Page<FatDoctoC> pesquisaV2(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        if (org.apache.commons.lang3.StringUtils.isNumeric(search)) {
            Optional<FatDoctoC> fatDoctoC = Try.ofFailable(() -> fatDoctoCRepository.findByFilialIdInAndControle(filialAccessList, Long.valueOf(search))).orElse(Optional.empty());
            if (fatDoctoC.isPresent()) {
                return new PageImpl(Arrays.asList(fatDoctoC.get()));
            }
        }
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        return fatDoctoCRepository.findByFilialIdInAndNomeContainingIgnoreCaseOrControle(filialAccessList,
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Try.ofFailable(()-> Long.valueOf(search)).orElse(0L),
                pageRequest);
    }



    /**
     * One filial's documents, sorted by controle and nome descending whatever sort the caller
     * passed.
     */
    public Page<FatDoctoC> lista(int filialId, PageRequest pageRequest) {
        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        return fatDoctoCRepository.findByFilialId(filialId, pageRequest);
    }

    /**
     * Carrega a lista com relação as filiais habilitadas para o usuário
     */
    public Page<FatDoctoC> listaV2(int filialId, String filialAccess, PageRequest pageRequest) {

        // getFilialAccessList turns filialId and the filialAccess string into the list of filial
        // ids used in the In query.
        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("controle", "nome").descending());
        return fatDoctoCRepository.findByFilialIdIn(filialAccessList, pageRequest);
    }



    /**
     * The order name is matched case-insensitively against FatDoctoCOrder names, and anything
     * unknown or null falls back to NENHUM, which sorts by controle. For example, order "valor"
     * with direction "asc" sorts by valortotalDocto ascending.
     */
    public Page<FatDoctoCProjection> listaProjection(int filialId, String direction, String order, PageRequest pageRequest) {

        PageRequest pageRequestOrder = getPageRequestOrder(direction, Arrays.asList(FatDoctoCOrder.values()).stream().filter(val -> org.apache.commons.lang3.StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(FatDoctoCOrder.NENHUM), pageRequest);

        return fatDoctoCRepository.findProjectionByFilialId(filialId, pageRequestOrder);
    }

    /**
     * The upper-cased text is matched against razão social, nome fantasia, email and name; a
     * non-numeric search gives -1 for the controle comparison, so only text matches count.
     */
    public Page<FatDoctoCProjection> searchProjection(int filialId, String direction, String order, String search, PageRequest pageRequest) {

        PageRequest pageRequestOrder = getPageRequestOrder(direction, Arrays.asList(FatDoctoCOrder.values()).stream().filter(val -> org.apache.commons.lang3.StringUtils.equalsIgnoreCase(val.name(), order)).findAny().orElse(FatDoctoCOrder.NENHUM), pageRequest);

        return fatDoctoCRepository.findProjectionByCadCadastroRazaoSocialContainingIgnoringCaseOrCadCadastroNomeFantasiaContainingIgnoringCaseOrCadCadastroEmailContainingIgnoringCaseOrNomeContainingIgnoringCaseOrControleAndFilialId(
                org.apache.commons.lang3.StringUtils.upperCase(search),
                org.apache.commons.lang3.StringUtils.upperCase(search),
                org.apache.commons.lang3.StringUtils.upperCase(search),
                org.apache.commons.lang3.StringUtils.upperCase(search),
                Try.ofFailable(() -> Long.parseLong(search)).orElse(-1L),
                filialId,
                pageRequestOrder
        );
    }

    /**
     * Prints with form 1, the D115 form of the Diretiva.
     */
    public File print(long controle, UsuarioSecret usuarioSecret, Boolean onlyPrint) throws Exception {
        return print(controle, usuarioSecret, 1, onlyPrint);
    }


    /**
     * Record XPath for NF-e XML: JRXmlDataSource yields one record per det node, that is, one per
     * item line of the processed note.
     */
    public String getRecordPathNf() {
        return "/nfeProc/NFe/infNFe/det";
    }


    /**
     * Renders a preview DANFE from an unsigned XML string. The NFC-e preview layout is chosen when
     * the XML contains a model tag of 65, matched ignoring case. The XML is written to a temp file
     * in UTF-8 for JRXmlDataSource, and the logo is skipped when the filial is set to ignore it.
     */
    public File visualizaDanfePrevia(FatDoctoC fatDoctoC, String xmlPrevia) throws Exception {

        InputStream danfe = new ClassPathResource("/relatorios/jasper/danfe_previa.jasper").getInputStream();

        if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(xmlPrevia, "<mod>65</mod>")) {
            //nfce
            danfe.close();
            danfe = new ClassPathResource("/relatorios/jasper/DANFCEA4_previa.jasper").getInputStream();
        }


        InputStream danfeSubReport = new ClassPathResource("/relatorios/jasper/DANFE_subreport_PREVIA.jasper").getInputStream();

        final String recordPath = getRecordPathNf();

        Map parametros = new HashMap();

        final File pdfFile = File.createTempFile(
                UUID.randomUUID().toString(),
                ".pdf");
        File xmlFile = File.createTempFile(UUID.randomUUID().toString(), ".xml");

        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(xmlFile), StandardCharsets.UTF_8);
        writer.write(xmlPrevia);
        writer.close();

        Optional<File> file =
                fatDoctoC.getFilial().isIgnoreNfeLogo() ?
                        Optional.empty() : getLogoPadrao(Optional.of(fatDoctoC.getFilial()));
        parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);
        // The preview sub-report goes in as an opened stream under SUBREPORT_DIR, which the
        // compiled report reads.
        parametros.put("SUBREPORT_DIR", danfeSubReport);

        JRXmlDataSource jRXmlDataSource = new JRXmlDataSource(xmlFile, recordPath);
        JasperPrint impressao = JasperFillManager.fillReport(
                danfe,
                parametros, jRXmlDataSource);
        danfe.close();
        danfeSubReport.close();

        // pdfPrinter writes the filled report into pdfFile, which is returned to the caller.
        ZalraliaUtils.pdfPrinter(impressao, pdfFile);

        return pdfFile;
    }

    /**
     * SneakyThrows lets the checked exceptions of getJasperPrint and createTempFile leave without
     * a throws clause.
     */
    @SneakyThrows
    public File getForm(final String xmlToConvert, final DFModelo modelo){
        JasperPrint impressao = getJasperPrint(xmlToConvert, modelo);

        final File pdfFile = File.createTempFile(
                UUID.randomUUID().toString(),
                ".pdf");
        try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
            JasperExportManager.exportReportToPdfStream(impressao, pdfOut);
        }
        return pdfFile;
    }

    /**
     * Fills the form for a processed XML of the given model and returns the JasperPrint without
     * exporting it. NFC-e also gets its QR code image, CT-e gets its four sub-reports and an ide
     * record path, and MDF-e gets its own record path. The logo comes from getLogoPadrao with no
     * filial, so the one with id 1 is used.
     */
    public JasperPrint getJasperPrint(final String xmlToConvert, final DFModelo modelo) throws Exception {

        final String formPath = getDefaultFormPathByModelo(modelo);

        InputStream danfe = new ClassPathResource(formPath).getInputStream();
        final Map parametros = new HashMap();
        Optional<File> file = getLogoPadrao(Optional.empty());
        parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);

        logger.debug("FORM PATH:" + formPath + "[" + danfe.available() + "]");

        InputStream danfeSubReport = new ClassPathResource("/relatorios/jasper/DANFE_subreport1.jasper").getInputStream();

        String recordPath = getRecordPathNf();

        if (this.chaveIs(modelo, DFModelo.NFCE)) {
            // The QR code text comes from the parsed processed note, so xmlToConvert must parse as
            // an NFNotaProcessada for NFC-e, or this throws.
            saveQRCode(getNfNotaProcessada(xmlToConvert), parametros);
            danfe.close();
            danfe = new ClassPathResource("/relatorios/jasper/DANFCE.jasper").getInputStream();
        } else if (this.chaveIs(modelo, DFModelo.CTE)) {
            danfe.close();
            danfe = new ClassPathResource("/relatorios/jasper/dacte.jasper").getInputStream();
            // CT-e records are read per ide node, not per det item as for NF-e.
            recordPath = "/cteProc/CTe/infCte/ide";
            parametros.put("SUBREPORT_TPMED", new ClassPathResource("/relatorios/jasper/dacteSubTpMed.jasper").getInputStream());
            parametros.put("SUBREPORT_SUBCOMP", new ClassPathResource("/relatorios/jasper/dacteSubComp.jasper").getInputStream());
            parametros.put("SUBREPORT_CHAVE", new ClassPathResource("/relatorios/jasper/dacteChave.jasper").getInputStream());
            parametros.put("SUBREPORT_CHAVENF", new ClassPathResource("/relatorios/jasper/dacteChaveNF.jasper").getInputStream());
        } else if (this.chaveIs(modelo, DFModelo.MDFE)) {
            danfe.close();
            danfe = new ClassPathResource("/relatorios/jasper/DAMDFE.jasper").getInputStream();
            recordPath = "/mdfeProc/MDFe";
        }
        // CT-e gets the sub-report folder as a path; the other models get the opened DANFE
        // sub-report stream.
        parametros.put("SUBREPORT_DIR", this.chaveIs(modelo, DFModelo.CTE) ? new ClassPathResource("/relatorios/jasper/").getPath() : danfeSubReport);

        JasperPrint impressao = JasperFillManager.fillReport(danfe, parametros, getJRXmlDataSource(getXmlNotaTmpFile(xmlToConvert), recordPath));
        danfe.close();
        danfeSubReport.close();
        // The CT-e sub-report streams live in the parameter map, so they are closed here after the
        // fill has used them.
        for (Object valor : parametros.values()) {
            if (valor instanceof InputStream) {
                ((InputStream) valor).close();
            }
        }
        return impressao;
    }


    /**
     * Attaches the Diretiva and FatParameter, then the receivables, and returns the same instance.
     */
    public FatDoctoC loadDados(FatDoctoC fatDoctoC) {
        loadDiretivaAndParam(fatDoctoC);
        loadFinancRps(fatDoctoC);
        return fatDoctoC;
    }

    public void loadDiretivaAndParam(FatDoctoC fatDoctoC) {
        // Uses the parameter row whose fatFilialPadrao is 1, else the first row, else an empty
        // FatParameter. orElse takes an already computed value, so findAll runs even when the
        // first lookup succeeds.
        FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter()));
        Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatDoctoC.getFilial().getId(), fatDoctoC.getFatTransacao().getCodigo());
        fatDoctoC.setDiretiva(diretiva);
        fatDoctoC.setFatParameter(fatParameter);
    }

    /**
     * Produces the fiscal form PDF for a document that has an access key, using the model parsed
     * from that key. Diretiva D131 "?" selects the default form for the model, and any other value
     * names a report under the jasper folder. The data source is the stored distribution XML, so a
     * document without it fails in getNFNotaProcessada or in the fill. A document with no key
     * raises IllegalArgumentException.
     */
    public File printDFe(long controle, Usuario usuario) throws Exception {

        // findByControle returns the entity or null, and null surfaces as a NullPointerException
        // on the next line.
        FatDoctoC fatDoctoC = fatDoctoCRepository.findByControle(controle);

        Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatDoctoC.getFilial().getId(), fatDoctoC.getFatTransacao().getCodigo());

        fatDoctoC.setDiretiva(diretiva);

        NotaFiscalChaveParser notaFiscalChaveParser = null;
        if (isNotEmpty(fatDoctoC.getNfechaveacesso())) {
            final String chave = fatDoctoC.getNfechaveacesso().trim();

            notaFiscalChaveParser = new NotaFiscalChaveParser(chave);

            String danfePath = getDefaultFormPathByModelo(notaFiscalChaveParser.getModelo());

            // D131 is compared with "?" untrimmed but trimmed when used as a report name, so " ?"
            // is not taken as the default form.
            String formPath = fatDoctoC.getDiretiva().getD131FormularioDFe().equals("?") ? danfePath : getRelatarioPath(fatDoctoC.getDiretiva().getD131FormularioDFe().trim());

            final InputStream danfe = new ClassPathResource(formPath).getInputStream();
            logger.debug("FORM PATH:" + formPath + "[" + danfe.available() + "]");
            final File pdfFile = File.createTempFile(
                    UUID.randomUUID().toString(),
                    ".pdf");
            final Map parametros = new HashMap();
            logger.debug("getNControle:" + controle);
            Optional<File> file =
                    fatDoctoC.getFilial().isIgnoreNfeLogo() ?
                            Optional.empty() : getLogoPadrao(Optional.ofNullable(fatDoctoC.getFilial()));
            parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);
            parametros.put("CONTROLE", controle);

            parametros.put("EMPRESA", fatDoctoC.getFilial().getNomeFantasia());
            parametros.put("USUARIO", usuario.getUsuario());

            JasperPrint impressao = null;
            if (isNotEmpty(fatDoctoC.getNfechaveacesso())) {

                final InputStream danfeSubReport = new ClassPathResource("/relatorios/jasper/DANFE_subreport1.jasper").getInputStream();
                String recordPath = getRecordPathNf();

                // For NFC-e the QR code is saved and its path added as QR_CODE; this check is
                // separate from the CT-e and MDF-e chain below.
                if (this.chaveIs(notaFiscalChaveParser.getModelo(), DFModelo.NFCE)) {
                    saveQRCode(getNFNotaProcessada(fatDoctoC), parametros);
                } if (this.chaveIs(notaFiscalChaveParser.getModelo(), DFModelo.CTE)) {
                    recordPath = "/cteProc/CTe/infCte/ide";
                    parametros.put("SUBREPORT_TPMED", new ClassPathResource("/relatorios/jasper/dacteSubTpMed.jasper").getInputStream());
                    parametros.put("SUBREPORT_SUBCOMP", new ClassPathResource("/relatorios/jasper/dacteSubComp.jasper").getInputStream());
                    parametros.put("SUBREPORT_CHAVE", new ClassPathResource("/relatorios/jasper/dacteChave.jasper").getInputStream());
                    parametros.put("SUBREPORT_CHAVENF", new ClassPathResource("/relatorios/jasper/dacteChaveNF.jasper").getInputStream());

                } else  if (this.chaveIs(notaFiscalChaveParser.getModelo(), DFModelo.MDFE)) {
                      recordPath = "/mdfeProc/MDFe";
                } else if (this.chaveIs(notaFiscalChaveParser.getModelo(), DFModelo.CTeOS)) {
                }

                // As in getJasperPrint, CT-e receives the sub-report folder path and other models
                // the DANFE sub-report stream.
                parametros.put("SUBREPORT_DIR", this.chaveIs(notaFiscalChaveParser.getModelo(), DFModelo.CTE) ? new ClassPathResource("/relatorios/jasper/").getPath() : danfeSubReport);

                // getJRXmlDataSourceFromFile writes nfexmldistribuicao to a new temp file and
                // reads records at recordPath.
                impressao = JasperFillManager.fillReport(danfe, parametros, getJRXmlDataSourceFromFile(fatDoctoC, recordPath));

                try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                    JasperExportManager.exportReportToPdfStream(impressao, pdfOut);
                }
                return pdfFile;
            }

            ZalraliaUtils.pdfPrinter(impressao, pdfFile);

            if (diretiva.isD125ImprimeNoLancamento()
                    && StringUtils.isNotBlank(diretiva.getD159FormularioReciboEntrega())) {

                InputStream recibo = getJasperByRelatorio(diretiva.getD159FormularioReciboEntrega());
                Connection connection = DataSourceUtils.getConnection(dataSource);
                JasperPrint impressaoRecibo;
                try {
                    impressaoRecibo = JasperFillManager.fillReport(recibo, parametros, connection);
                } finally {
                    DataSourceUtils.releaseConnection(connection, dataSource);
                }

                imprime(usuario, diretiva, impressaoRecibo);

            }

            return pdfFile;
        } else
            throw new IllegalArgumentException("Nenhuma chave de acesso encontrada!");

    }

    /**
     * Maps a model to its compiled form: CT-e to dacte, NFC-e to DANFCE, MDF-e to DAMDFE, and
     * every other model, NF-e included, to danfe1. A null model throws from the switch.
     */
    public static String getDefaultFormPathByModelo(final DFModelo dfModelo) {

        switch (dfModelo) {
            case CTE:
                return "/relatorios/jasper/dacte.jasper";
            case NFCE:
                return "/relatorios/jasper/DANFCE.jasper";
            case MDFE:
                return "/relatorios/jasper/DAMDFE.jasper";
            default:
                return "/relatorios/jasper/danfe1.jasper";
        }
    }

    /**
     * Plain equals on the enum; a null modelo throws rather than returning false.
     */
    private boolean chaveIs(final DFModelo modelo, final DFModelo esperado) {
        return modelo.equals(esperado);
    }

    public File printDFe(long controle, UsuarioSecret usuarioSecret) throws Exception {
        return printDFe(controle, usuarioSecret.getUsuario());
    }

    /**
     * Resolves the logo file in this order: a logo stored in the database for the filial, written
     * under a random name in the temp folder; then the FatParameter path when the filial has no
     * logotipo; then the filial's local path when it does not contain "http"; and last a download
     * of the filial's logotipo URL, cached in the temp folder. An empty argument means the filial
     * with id 1, and any exception yields Optional.empty().
     */
    public Optional<File> getLogoPadrao(final Optional<CadFilial> filial) {
        try {

            Optional<CadFilial> cadFilial = filial.isPresent() ? filial : cadFilialRepository.findById(1);

            // Verificar se existe logo na base de dados primeiro...
            Optional<CadArquivo> logoByFilialId = cadFilialQueryService.getLogoByFilialId(cadFilial.get().getId());

            if (logoByFilialId.isPresent()) {
                // The random UUID prefix makes each call write a new file, so two calls never
                // share the same logo file.
                String anexo = System.getProperty("java.io.tmpdir") + File.separator + UUID.randomUUID() + logoByFilialId.get().getNome();

                final File file = new File(anexo);
                if (file != null && !file.exists()) {
                    try {
                        FileUtils.writeByteArrayToFile(file, logoByFilialId.get().getArquivo());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return Optional.ofNullable(file);
            }


            if ((!cadFilial.isPresent())
                    || (cadFilial.isPresent() && StringUtils.isBlank(cadFilial.get().getNfeLogotipo()))) {
                FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter()));

                // With no filial logotipo, the global parameter's path is used as is; the File is
                // returned even if nothing exists at that path.
                return Optional.ofNullable(new File(fatParameter.getNfeLogotipo()));
            } else {
                if (!defaultString(cadFilial.get().getNfeLogotipo()).contains("http")) {
                    return Optional.ofNullable(new File(cadFilial.get().getNfeLogotipo()));
                }
            }

            final String defaultStr = "https://vendor.example/aplicativo/images/logo.png";
            // By this point the filial's logotipo contains "http", so logo is that address; the
            // built-in default address is used only if it were blank.
            final String logo = defaultIfBlank(cadFilial.isPresent() ? cadFilial.get().getNfeLogotipo() : defaultStr, defaultStr);
            File file = new File(System.getProperty("java.io.tmpdir") + File.separator + FilenameUtils.normalizeNoEndSeparator(logo));
            // The built-in default is cached as logo.png in the user's home folder instead of the
            // temp folder.
            if (logo.equalsIgnoreCase(defaultStr)) {
                file = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "logo.png");

                // The condition reduces to this: the cached file exists and its length equals the
                // server's Content-Length. Otherwise it is downloaded again.
                if (file.exists() && (!file.exists() || file.length() == getFileSizeWithoutDownload(new URL(logo)))) {
                    logger.debug("LOGO PADRAO CARREGADO");
                } else {
                    logger.debug("CARREGANDO LOGO PADRAO...");
                    FileUtils.copyURLToFile(new URL(logo), file);

                }
            } else {

                System.out.println("LOGO:>" + logo);
                // A file is downloaded when it is absent or its length differs from
                // Content-Length. When the server sends no length the size is -1, which no file
                // matches, so the logo is downloaded on every call.
                if (!file.exists() || (file.exists() && file.length() != getFileSizeWithoutDownload(new URL(logo))))
                    FileUtils.copyURLToFile(new URL(logo), file);
            }

            return Optional.ofNullable(file);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return Optional.empty();
    }

    /**
     * Asks the server for the resource's size from the content-length header without reading the
     * body. A missing header makes Long.valueOf(null) throw, and any failure leaves -1. HTTP
     * connections are disconnected in finally.
     */
    public static long getFileSizeWithoutDownload(URL url) {
        URLConnection ucon = null;
        long contentLength = -1;
        try {
            ucon = url.openConnection();
            ucon.connect();
            String contentLengthStr = ucon.getHeaderField("content-length");
            contentLength = Long.valueOf(contentLengthStr);
        } catch (Exception e1) {
            // tamanho desconhecido: retorna -1
        } finally {
            if ((ucon != null) && (ucon instanceof HttpURLConnection))
                ((HttpURLConnection) ucon).disconnect();
            ucon = null;
        }
        return contentLength;
    }

    public static JRXmlDataSource getJRXmlDataSource(final NFNotaProcessada notaProcessada, String recordPath) throws Exception {
        return getJRXmlDataSource(getXmlNotaTmpFile(notaProcessada), recordPath);
    }

    public static JRXmlDataSource getJRXmlDataSourceFromFile(final FatDoctoC lancamento, String recordPath) throws Exception {
        // Builds the data source from the document's stored distribution XML, written to a new
        // temp file.
        return getJRXmlDataSource(getXmlNotaTmpFile(lancamento.getNfexmldistribuicao()), recordPath);
    }

    public static JRXmlDataSource getJRXmlDataSource(final File file, String recordPath) throws Exception {
        return new JRXmlDataSource(file, recordPath);
    }

    /**
     * Parses the document's distribution XML and returns the cached per-chave file of
     * getXmlNotaTmpFile(NFNotaProcessada).
     */
    public static File getXmlNotaTmpFile(final FatDoctoC lancamento) throws Exception {
        return getXmlNotaTmpFile(getNFNotaProcessada(lancamento));
    }

    /**
     * Writes the normalized XML to a new uniquely named temp file on each call. FileWriter here
     * uses the platform default charset, unlike the UTF-8 writer in visualizaDanfePrevia.
     */
    public static File getXmlNotaTmpFile(final String xml) throws IOException {
        final File xmlFile = File.createTempFile(
                UUID.randomUUID().toString(),
                ".xml");
        final FileWriter xmlPrint = new FileWriter(xmlFile);
        xmlPrint.write(Infokaw.normalize(xml));
        xmlPrint.flush();
        xmlPrint.close();
        return xmlFile;
    }



    /**
     * The XML is cached under ~/.zalralia by chave de acesso. A file already present for the same
     * chave is reused as is and never rewritten.
     */
    public static File getXmlNotaTmpFile(final NFNotaProcessada notaProcessada) throws IOException {

        Files.createDirectories(Paths.get(System.getProperty("user.home") + "/.zalralia/"));
        // The file name is a space, the access key and "-nfe.xml" inside the hidden cache folder
        // under user.home; anything reading this cache has to build the same name.
        final File xmlFile = new File(System.getProperty("user.home") + "/.zalralia/ " + notaProcessada.getNota().getInfo().getChaveAcesso() + "-nfe.xml");

        if (!xmlFile.exists()) {
            final FileWriter xmlPrint = new FileWriter(xmlFile);
            xmlPrint.write(Infokaw.normalize(notaProcessada.toString()));
            xmlPrint.flush();
            xmlPrint.close();
        }

        return xmlFile;
    }

    /**
     * Fills form formId (1 to 3, otherwise the D131 form) from the database for this controle and
     * always writes a PDF. When onlyPrint is false, the report can also go to a printer by
     * Diretiva rules, and so can a delivery receipt. A document whose status is STATUS_05,
     * STATUS_11 or STATUS_99 is moved to STATUS_06 both on the entity and in the database.
     */
    public File print(long controle, Usuario usuario, Integer formId, Boolean onlyPrint) throws Exception {

        FatDoctoC fatDoctoC = fatDoctoCRepository.findByControle(controle);

        Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatDoctoC.getFilial().getId(), fatDoctoC.getFatTransacao().getCodigo());

        fatDoctoC.setDiretiva(diretiva);

        // getFormJasper reloads the Diretiva only when its transacaoCodigo is 0; the one set just
        // above is used otherwise.
        final InputStream relatorio = getFormJasper(fatDoctoC, formId);

        final Map parametros = new HashMap();
        logger.debug("Controle:" + controle);


        Optional<File> file =
                fatDoctoC.getFilial().isIgnoreNfeLogo() ?
                        Optional.empty() : getLogoPadrao(Optional.ofNullable(fatDoctoC.getFilial()));
        parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null);
        parametros.put("CONTROLE", controle);
        parametros.put("EMPRESA", fatDoctoC.getFilial().getNomeFantasia());
        parametros.put("USUARIO", usuario.getUsuario());

        // DataSourceUtils joins a Spring-managed transaction's connection when one is active; the
        // finally block below returns it in every case.
        Connection connection = DataSourceUtils.getConnection(dataSource);
        try {
        final JasperPrint impressao = JasperFillManager.fillReport(relatorio, parametros, connection);

        // onlyPrint=true skips the whole printer section; the PDF is produced either way, and a
        // null onlyPrint throws when it is unboxed.
        if (!onlyPrint) {
            try {

                // The report is printed when the Diretiva prints on launch and a default printer
                // is set, or else when form 1's name contains "Ticket" or "ticket" and a printer
                // is set. A null D138 printer name throws here.
                if (diretiva.isD125ImprimeNoLancamento()
                        && !diretiva.getD138ImpressoraPadraoForm1().isEmpty()
                ) {

                    imprime(usuario, diretiva, impressao);

                } else if ((diretiva.getD115Formulario1().contains("Ticket") || diretiva.getD115Formulario1().contains("ticket"))
                        && !diretiva.getD138ImpressoraPadraoForm1().isEmpty()
                ) {

                    imprime(usuario, diretiva, impressao);
                }

                if (diretiva.isD125ImprimeNoLancamento()
                        && StringUtils.isNotBlank(diretiva.getD159FormularioReciboEntrega())) {

                    InputStream recibo = getJasperByRelatorio(diretiva.getD159FormularioReciboEntrega());
                    // The receipt reuses the same parameters and connection, so it sees the same
                    // CONTROLE, EMPRESA and USUARIO.
                    JasperPrint impressaoRecibo = JasperFillManager.fillReport(recibo, parametros, connection);
                    imprime(usuario, diretiva, impressaoRecibo);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JRException e) {
                e.printStackTrace();
            }
        }



        final File pdfFile = File.createTempFile(
                UUID.randomUUID().toString(),
                ".pdf");

        ZalraliaUtils.pdfPrinter(impressao, pdfFile);

        // statuslcto is an Integer compared by equals, so a null status throws here after the PDF
        // has already been written.
        if (fatDoctoC.getStatuslcto().equals(StatusJkaw.STATUS_05.getStatus())
                || fatDoctoC.getStatuslcto().equals(StatusJkaw.STATUS_11.getStatus())
                || fatDoctoC.getStatuslcto().equals(StatusJkaw.STATUS_99.getStatus())) {
            fatDoctoC.setStatuslcto(StatusJkaw.STATUS_06.getStatus());
            fatDoctoCRepository.setStatusLctoByControle(StatusJkaw.STATUS_06.getStatus(), fatDoctoC.getControle());
        }





        return pdfFile;
        } finally {
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }

    /**
     * Saves the filled report to a temp .jrprint file and sends it to the printer chosen by
     * getServiceFound, with both the page and print dialogs turned off so nothing asks the user.
     */
    private void imprime(Usuario usuario, Diretiva diretiva, JasperPrint impressao) throws IOException, JRException {

        File toPrint = File.createTempFile("PrintServiceReport", ".jrprint");
        JRSaver.saveObject(impressao, toPrint.getAbsolutePath());


        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();


        PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();

        exporter.setExporterInput(new SimpleExporterInput(toPrint.getAbsolutePath()));

        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
        configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
        configuration.setPrintServiceAttributeSet(printServiceAttributeSet);

        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);

        configuration.setPrintService(
                getServiceFound(diretiva, usuario));

        exporter.setConfiguration(configuration);

        exporter.exportReport();

    }

    public File print(long controle, UsuarioSecret usuarioSecret, Integer formId, Boolean onlyPrint) throws Exception {
        return print(controle, usuarioSecret.getUsuario(), formId, onlyPrint);
    }

    /**
     * Picks the report name from the Diretiva: formId 1 gives D115, 2 gives D116, 3 gives D117,
     * and any other value gives D131. For example, formId 2 opens the D116 report. The Diretiva
     * must already be set, since its transacaoCodigo is read first.
     */
    public InputStream getFormJasper(FatDoctoC lancamento, int formId) throws Exception {


        formId = ObjectUtils.defaultIfNull(formId, 0);

        // A Diretiva with transacaoCodigo 0 is treated as not loaded and is replaced, together
        // with FatParameter.
        if (lancamento.getDiretiva().getTransacaoCodigo() == 0) {
            loadDiretivaAndParam(lancamento);
        }

        String relatorio = lancamento.getDiretiva().getD131FormularioDFe();

        if (formId >= 1 && formId <= 3) {
            relatorio = formId == 1 ? lancamento.getDiretiva().getD115Formulario1()
                    : (formId == 2 ? lancamento.getDiretiva().getD116Formulario2()
                    : lancamento.getDiretiva().getD117Formulario3());
        }

        return getJasperByRelatorio(relatorio);


    }

    /**
     * Throws IllegalArgumentException when no classpath resource exists for the report name ("?" is danfe1).
     */
    public static InputStream getJasperByRelatorio(String relatorio) throws Exception {

        System.out.println("IMPRIMINDO REL [" + relatorio + "]");

        // Existence is checked before opening so an unconfigured or misspelled name gives a
        // readable IllegalArgumentException instead of a stream error; "?" maps to danfe1 in both
        // places.
        if (!new ClassPathResource(getRelatarioPath(equalsIgnoreCase(relatorio, "?") ? "danfe1" : relatorio)).exists()) {
            throw new IllegalArgumentException("Fomulário " + relatorio + " não existe ou não configurado");
        }

        final InputStream danfeJasper = getDanfeJasper(relatorio);

        logger.debug("FORM PATH:" + relatorio + "[" + danfeJasper.available() + "]");

        return danfeJasper;
    }

    public static InputStream getDanfeJasper(FatDoctoC lancamento) throws Exception {
        return getDanfeJasper(lancamento.getDiretiva().getD131FormularioDFe());
    }

    /**
     * Opens the compiled report for the name, with "?" meaning danfe1; an unknown name throws from
     * getInputStream.
     */
    public static InputStream getDanfeJasper(final String relatorio) throws Exception {
        return new ClassPathResource(getRelatarioPath(equalsIgnoreCase(relatorio, "?") ? "danfe1" : relatorio)).getInputStream();
    }

    /**
     * "danfe1" becomes "/relatorios/jasper/danfe1.jasper"; the name is used as given, with no
     * trimming or check.
     */
    public static String getRelatarioPath(final String relatorio) {
        return "/relatorios/jasper/" + relatorio + ".jasper";
    }

    public static void saveQRCode(final FatDoctoC lancamento, final Map<String, Object> parametros) throws Exception {
        saveQRCode(getNFNotaProcessada(lancamento), parametros);
    }

    /**
     * Encodes the note's supplementary QR text as a PNG, writes it to a temp file whose name
     * starts with the access key, and stores its absolute path under QR_CODE for the report.
     */
    public static void saveQRCode(final NFNotaProcessada notaProcessada, final Map<String, Object> parametros) throws Exception {
        final ByteArrayOutputStream out = QRCode
                .from(notaProcessada.getNota().getInfoSuplementar().getQrCode())
                .to(ImageType.PNG)
                .stream();

        final File qrCode = File.createTempFile(notaProcessada.getNota().getInfo().getChaveAcesso() + "-qrcode", ".png");
        final FileOutputStream fout = new FileOutputStream(qrCode);

        fout.write(out.toByteArray());
        fout.flush();
        fout.close();
        parametros.put("QR_CODE", qrCode.getAbsolutePath());
    }

    /**
     * A blank distribution XML means the note has no stored authorized XML, so the exception names
     * the controle before any parsing is tried.
     */
    public static NFNotaProcessada getNFNotaProcessada(final FatDoctoC lancamento) throws Exception {
        if (isBlank(lancamento.getNfexmldistribuicao())) {
            throw new Exception("XML de Distribuição não encontrado p/ lcto:" + lancamento.getControle() + " \nVerifique se a nota foi autorizada!");
        }
        return getNfNotaProcessada(lancamento.getNfexmldistribuicao());
    }

    private static NFNotaProcessada getNfNotaProcessada(final String xml) throws Exception {
        if (isBlank(xml)) {
            throw new Exception("XML de Distribuição não encontrado ");
        }

        return new DFPersister(false).read(NFNotaProcessada.class, xml);
    }

    /**
     * The printer name is the user's printer when D147 is set, else the Diretiva's D138 printer.
     * It is trimmed and compared exactly, case included, with the installed print services. With
     * no match the system default is used, which the Java print API reports as null when there is
     * none.
     */
    private PrintService getServiceFound(final Diretiva diretiva, final Usuario usuario) {

        PrintService serviceFound = Arrays.asList(PrintServiceLookup.lookupPrintServices(null, null))
                .stream().filter(val -> (
                        diretiva.isD147Formulario1UIPU() ?
                                usuario.getImpressora() : diretiva.getD138ImpressoraPadraoForm1()

                        ).trim().equals(val.getName())).findFirst().orElse(null);

        if (serviceFound == null)
            serviceFound = PrintServiceLookup.lookupDefaultPrintService();

        return serviceFound;

    }

    /**
     * Rebuilds the document totals from the given items: discount, gross and net product totals,
     * apportionment, ICMS, import, IPI, PIS, ICMS-ST, FUNRURAL and ICMS relief. It then works out
     * the document total and, unless they are fixed, weights and volumes. The Diretiva is loaded
     * first when absent, because ICMS-ST and the total depend on its flags.
     */
    public FatDoctoC recalcTotais(FatDoctoC fatDoctoC, List<FatDoctoI> items) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    this.getClass(), new Object() {
            }.getClass().getEnclosingMethod(), Thread.currentThread().getName(), "CONTROLE[" + fatDoctoC.getControle() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDiretiva(fatDoctoC);

        fatDoctoC.setDescontoValor(fatDoctoIQueryService.sumDesconto(items));
        fatDoctoC.setTotalprodutos(fatDoctoIQueryService.sumTotal(items));
        fatDoctoC.setTotalliquidoprodutos(fatDoctoIQueryService.sumTotalLiquido(items));

        // When the items' net sum is zero or null, net is taken as gross minus discount: gross 100
        // and discount 10 give 90.
        if (ObjectUtils.defaultIfNull(fatDoctoC.getTotalliquidoprodutos(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) == 0) {
            fatDoctoC.setTotalliquidoprodutos(Try.ofFailable(()->ObjectUtils.defaultIfNull(fatDoctoC.getTotalprodutos(), BigDecimal.ZERO).subtract(ObjectUtils.defaultIfNull(fatDoctoC.getDescontoValor(), BigDecimal.ZERO))).orElse(BigDecimal.ZERO));
        }

        fatDoctoC.setRateioTotal(fatDoctoIQueryService.sumTotalRateio(items));

        fatDoctoC.setIcmsBasecalculo(fatDoctoIQueryService.sumIcmsBaseCalculo(items));
        fatDoctoC.setIcmsValor(fatDoctoIQueryService.sumIcmsValor(items));

        fatDoctoC.setImportacaoValor(fatDoctoIQueryService.sumTotalImportacao(items));
        fatDoctoC.setIpiValor(fatDoctoIQueryService.sumTotalIpiValor(items));
        fatDoctoC.setPisValor(fatDoctoIQueryService.sumTotalPisValor(items));

        BigDecimal icmsSt = fatDoctoIQueryService.sumIcmsSt(items);

        logger.debug("fatDoctoC.getDiretiva().isD14CalcularICMS() is {} on LCTO {}", fatDoctoC.getDiretiva().isD14CalcularICMS(), fatDoctoC.getControle());
        // ICMS-ST is set only when positive and the Diretiva calculates ICMS; otherwise the
        // document keeps whatever ICMS-ST value it already had.
        if (icmsSt.compareTo(BigDecimal.ZERO) > 0 &&  fatDoctoC.getDiretiva().isD14CalcularICMS()) {
            fatDoctoC.setIcmssubstValor( icmsSt );
        }

        fatDoctoC.setFunruralValor(fatDoctoIQueryService.sumTotalFunRuralValor(items));

        fatDoctoC.setIcmsDesonValor(fatDoctoIQueryService.sumIcmsDeson(items));

        BigDecimal valor = ObjectUtils.defaultIfNull(fatDoctoC.getFunruralValor(), BigDecimal.ZERO);
        try {
            if (valor.compareTo(BigDecimal.ZERO) > 0) {
                String value = fatDoctoC.getDadosadicionais();

                String fun = "FUNRURAL: R$=";

                // The pattern uses the default locale's separators, and the splitting below
                // expects a decimal comma: with a Brazilian locale, 2000 gives "FUNRURAL:
                // R$=2.000,00".
                String newFunrural = fun+new DecimalFormat("###,##0.00").format(valor);

                // substitui o valor do FUNRURAL já presente nos dados adicionais
                if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(value, fun)) {
                    // Example: "OBS FUNRURAL: R$=1.234,56 FIM" splits into "OBS " and "1.234,56
                    // FIM"; splitting that on commas and dropping two characters of "56 FIM"
                    // leaves " FIM", so the text becomes "OBS FUNRURAL: R$=2.000,00 FIM". A
                    // lower-case label or an old value with no comma throws here, the catch prints
                    // it, and the text is left unchanged.
                    String[] split = value.split("FUNRURAL: R\\$=");

                    String parteFinal = split[1];
                    logger.debug(split[0]);

                    String[] split2 = parteFinal.split(",");
                    String sufixo = org.apache.commons.lang3.StringUtils.substring(split2[1], 2);
                    logger.debug(sufixo);

                    String concat = split[0].concat(newFunrural).concat(sufixo);
                    logger.debug(concat);

                    fatDoctoC.setDadosadicionais(concat);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Total = net products + freight + expenses + IPI + ICMS-ST + insurance + ICMS (only
            // when D158 is set) − ICMS relief − document discount, with nulls read as zero. For
            // example, 90 + 10 + 0 + 5 + 0 + 0 − 0 − 0 = 105.
            fatDoctoC.setValortotalDocto(
                    ObjectUtils.defaultIfNull(fatDoctoC.getTotalliquidoprodutos(), BigDecimal.ZERO)
                            .add(ObjectUtils.defaultIfNull(fatDoctoC.getFreteValor(), BigDecimal.ZERO))
                            .add(ObjectUtils.defaultIfNull(fatDoctoC.getDespesaValor(), BigDecimal.ZERO))
                            .add(ObjectUtils.defaultIfNull(fatDoctoC.getIpiValor(), BigDecimal.ZERO))
                            .add(ObjectUtils.defaultIfNull(fatDoctoC.getIcmssubstValor(), BigDecimal.ZERO))
                            .add(ObjectUtils.defaultIfNull(fatDoctoC.getSeguroValor(), BigDecimal.ZERO))
                            .add(ObjectUtils.defaultIfNull(
                                    fatDoctoC.getDiretiva().isD158IncideICMSLcto() ?
                                            fatDoctoC.getIcmsValor() : BigDecimal.ZERO, BigDecimal.ZERO)
                            )
                            .subtract(ObjectUtils.defaultIfNull(fatDoctoC.getIcmsDesonValor(), BigDecimal.ZERO))
                            .subtract(ObjectUtils.defaultIfNull(fatDoctoC.getDescontodoctoValor(), BigDecimal.ZERO))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each fixa flag keeps a value typed by hand from being replaced by the items' sum.
        if (!fatDoctoC.isFixaPesoLiquido())
            fatDoctoC.setPesoliquido(fatDoctoIQueryService.sumPesoLiquido(items));

        if (!fatDoctoC.isFixaPesoBruto())
            fatDoctoC.setPesobruto(fatDoctoIQueryService.sumPesoBruto(items));

        if (!fatDoctoC.isFixaVolumes())
            fatDoctoC.setVolumes(fatDoctoIQueryService.sumVolumes(items));

        fatDoctoC.setContemBaixa(contemBaixa(fatDoctoC));

        return fatDoctoC;
    }

    /**
     * Describes a status code: the NF-e return reason if the code is known there, else the
     * StatusJkaw description, else "STATUS NÃO MAPEADO". For "Conhecimento" or "Manifesto"
     * (trimmed, ignoring case), a CT-e or MDF-e reason for the same code takes precedence when one
     * exists.
     */
    public static String getStatusString(String tipoLcto, int status) {

        String msg = Try.ofFailable(() -> NFRetornoStatus.valueOfCodigo(status).getMotivo())
                .orElseTry(() -> StatusJkaw.getByStatus(status, true).getDescricao())
                .orElse("STATUS NÃO MAPEADO");

        if (equalsIgnoreCase(trim(tipoLcto), "Conhecimento")) {
            msg = Try.ofFailable(() -> CTRetornoStatus.valueOfCodigo(status).getMotivo()).orElse(msg);
        } else if (equalsIgnoreCase(trim(tipoLcto), "Manifesto")) {
            msg = Try.ofFailable(() -> MDFRetornoStatus.valueOfCodigo(status).getMotivo()).orElse(msg);
        }

        return msg;
    }

    /**
     * True when at least one settlement row points at this document's controle; one count query
     * per call.
     */
    public boolean contemBaixa(final FatDoctoC fatDoctoC) {
        long count = financRpBaixaRepository.countByFatDoctoCControle(fatDoctoC.getControle());
        logger.debug(String.format("CONTROLE[%s] CONTEM BAIXA:[%s]", fatDoctoC.getControle(), count > 0));
        return count > 0;
    }

    /**
     * Sets statusPedido to the description of the first pedido row linked to this document, when
     * any exists. Any exception is swallowed, so statusPedido simply stays as it was.
     */
    public FatDoctoC checkStatusPedido(FatDoctoC fatDoctoC) {
        try {
            if (fatDoctoPcRepository.countByFatDoctoCControle(fatDoctoC.getControle()) > 0) {
                fatDoctoPcRepository.findByFatDoctoCControle(fatDoctoC.getControle(), PageRequest.of(0, 1)).stream().findFirst().ifPresent(pc -> {

                    String status = pc.getStatusP().getDescricao();

                    if (pc.getStatusP().equals(StatusFatDoctoPc.ATENDIDO)) {

                    }

                    fatDoctoC.setStatusPedido(status);

                });
            }
        } catch (Exception e) {
        }

        return fatDoctoC;
    }

    /**
     * Sets the filial from filialId first, because the four-argument form reads
     * getFilial().getId() to resolve the Diretiva; an unknown id leaves the filial null, and that
     * read throws.
     */
    public FatDoctoC changeTransacao(Integer filialId, FatDoctoC lctoGerado, FatTransacao fatTransacao) {
        lctoGerado.setFilial(cadFilialRepository.findById(filialId).orElse(null));
        return changeTransacao(lctoGerado, fatTransacao, true);
    }

    public FatDoctoC changeTransacao(FatDoctoC lctoGerado, FatTransacao fatTransacao) {
        return changeTransacao(lctoGerado, fatTransacao, true);
    }

    public FatDoctoC changeTransacao(FatDoctoC lctoGerado, FatTransacao fatTransacao, boolean reloadDefaults) {
        return changeTransacao(lctoGerado, fatTransacao, reloadDefaults, true);
    }

    /**
     * Applies a transaction to a document: sets its Diretiva, serie, cadastro and seller, price
     * list and payment terms, filial, launch type and CT-e fields, and its document number.
     * reloadDefaults controls whether the defaults that depend on the Diretiva are reapplied, and
     * reloadCadastro whether the default cadastro replaces the current one. The Diretiva is
     * cleared before returning.
     */
    public FatDoctoC changeTransacao(FatDoctoC lctoGerado, FatTransacao fatTransacao , boolean reloadDefaults, boolean reloadCadastro) {

        lctoGerado.setFatTransacao(fatTransacao);

        Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(lctoGerado.getFilial().getId(), lctoGerado.getFatTransacao().getCodigo());

        lctoGerado.setDiretiva(diretiva);

        // The parameter row follows the Diretiva's default filial, then the first row, then new
        // FatParameter(1, 1); as elsewhere, orElse evaluates findAll up front.
        FatParameter parameters = fatParameterRepository.findByFatFilialPadrao(lctoGerado.getDiretiva().getD132FilialPadrao())
                .orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

        FatSerie fatSerie = fatSerieQueryService.get(Integer.valueOf(lctoGerado.getDiretiva().getD123SerieDoctoId()));

        if (fatSerie != null) {
            lctoGerado.setSerie(fatSerie);
            lctoGerado.setSeriedoctoCodigo(fatSerie.getCodigo());
        }

        // A default cadastro and seller are applied only to a new document (controle null or 0)
        // when the Diretiva names a cadastro and reloadDefaults is true. A failed cadastro lookup
        // keeps the current cadastro.
        if (lctoGerado.getDiretiva().getD141CadastroPadrao()>0
                && (lctoGerado.getControle() == null || lctoGerado.getControle().longValue() == 0)
                && reloadDefaults) {
            if (reloadCadastro ) {
                lctoGerado.setCadCadastro(
                        Try.ofFailable(() -> cadCadastroRepository.findById(lctoGerado.getDiretiva().getD141CadastroPadrao()).orElse(null)).orElse(lctoGerado.getCadCadastro())
                );
            }
            lctoGerado.setCadastroVendedorId(lctoGerado.getDiretiva().getD111Vendedor());
        }

        // By operator precedence, a null controle applies price list, table and payment terms even
        // when reloadDefaults is false; controle 0 needs reloadDefaults. Payment terms fall back
        // to the parameter's default sale terms.
        if (lctoGerado.getControle() == null
                || (lctoGerado.getControle().longValue() == 0
                && reloadDefaults)
        ) {
            lctoGerado.setFatListaPreco(fatListaPrecoQueryService.get(lctoGerado.getDiretiva().getD112ListaPreco()));
            lctoGerado.setFatListaPrecoTabelaId(lctoGerado.getDiretiva().getD113TabelaPreco());
            lctoGerado.setFatCondPg(fatCondPgQueryService.findById(lctoGerado.getDiretiva().getD114CondPg()).orElse(fatCondPgQueryService.get(parameters.getFatCondpgtoPadraoVenda())));
        }

        // The filial is replaced by the Diretiva's default filial when that is positive, else by
        // the parameter's; a missing row leaves it null.
        if (reloadDefaults) {
            CadFilial filial = cadFilialRepository
                    .findById((lctoGerado.getDiretiva().getD132FilialPadrao() > 0)
                            ? lctoGerado.getDiretiva().getD132FilialPadrao() : parameters.getFatFilialPadrao()).orElse(null);
            lctoGerado.setFilial(filial);
        }

        lctoGerado.setTipolcto(lctoGerado.getDiretiva().getD121TipoDoLancamento());
        lctoGerado.setFatTransacao(fatTransacao);

        if (reloadDefaults) {
            // reloadCadastroDefaults reads getControle().longValue(), so with reloadDefaults a
            // null controle throws there.
            reloadCadastroDefaults(lctoGerado);
        }
        // For launch type 5 the CT-e modal, emission purpose and service type are set from the
        // Diretiva.
        if (lctoGerado.getDiretiva().getD121TipoDoLancamento() == 5) {
            lctoGerado.setCteModal("0-Rodoviário");
            lctoGerado.setCteFinalidadeEmissao(lctoGerado.getDiretiva().getD145FinalidadeEmissaoCTe());
            lctoGerado.setCteTipoServico(lctoGerado.getDiretiva().getD146TipoServicoCTe());
        }


        // Numbering is skipped entirely for STATUS_97; every other status, a missing one included
        // through the Try fallback, goes through the steps below.
        if (Try.ofFailable(() -> lctoGerado.getStatuslcto()).orElse(0) != StatusJkaw.STATUS_97.getStatus()) {
            Long nNF = 0L;

            if (lctoGerado.getSerie() != null
                    && ObjectUtils.defaultIfNull(lctoGerado.getSerie().getSeguirNumeracao(), false)
                    && diretiva.isD119NFe()) {
                // For a serie that follows its numbering under an NF-e Diretiva, the number is the
                // repository maximum within the serie's range for the filial plus one: a maximum
                // of 41 gives 42. The Try fallbacks apply only when a getter throws; a null bound
                // becomes 0 through defaultIfNull.
                nNF = fatDoctoCRepository.maxNumeroDocto(lctoGerado.getSerie().getCodigo().trim(),
                        ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoInicial()).orElse(0), 0),
                        ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoFinal()).orElse(999999999), 0),
                        Optional.ofNullable(lctoGerado.getFilial()).orElse(new CadFilial(1)).getId().intValue()) + 1;
            } else {

                if (lctoGerado.getSerie() != null) {
                    try {
                        if (ObjectUtils.defaultIfNull(lctoGerado.getSerie().getSeguirNumeracao(), false)) {
                            // A serie that follows numbering outside NF-e takes controle as its
                            // number; other series take the maximum per serie plus one, and a
                            // failure there is printed with nNF left at 0.
                            nNF = lctoGerado.getControle();
                        } else {
                            nNF = fatDoctoCRepository.maxNumeroDoctoSerie(lctoGerado.getSerie().getCodigo().trim(),
                                    ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoInicial()).orElse(0), 0),
                                    ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoFinal()).orElse(999999999), 0),
                                    Optional.ofNullable(lctoGerado.getFilial()).orElse(new CadFilial(1)).getId().intValue()) + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // ObjectUtils.compare is null-safe, so a null status is simply not equal to 539 and
            // takes the else branch.
            if (ObjectUtils.compare(lctoGerado.getStatuslcto(), NFRetornoStatus.CODIGO_539.getCodigo()) == 0) {
                // When the current number is more than one above nNF it drops to nNF, and when it
                // equals nNF it moves to nNF + 1: with nNF 42, 50 becomes 42, 42 becomes 43, and
                // 43 is kept.
                if ((lctoGerado.getNumeroDocto() - nNF) > 1) {
                    lctoGerado.setNumeroDocto(nNF);
                } else if (lctoGerado.getNumeroDocto() == nNF) {
                    lctoGerado.setNumeroDocto(nNF + 1);
                }
            } else {
                // Outside status 539 the serie is dereferenced directly, so it must be present
                // here. A serie that follows numbering gets nNF; any other serie mirrors
                // controle.
                if (ObjectUtils.defaultIfNull(lctoGerado.getSerie().getSeguirNumeracao(), false)) {
                    lctoGerado.setNumeroDocto(nNF);

                } else {
                    lctoGerado.setNumeroDocto(lctoGerado.getControle());
                }
            }

        }

        // Without ICMS calculation in the Diretiva, the ICMS base is zeroed; other ICMS fields are
        // left as they are.
        if (!lctoGerado.getDiretiva().isD14CalcularICMS()) {
            lctoGerado.setIcmsBasecalculo(BigDecimal.ZERO);
        }

        // The Diretiva is dropped from the returned document, so callers that need it must load it
        // again, for example through loadDiretiva or loadDiretivaAndParam.
        lctoGerado.setDiretiva(null);

        return lctoGerado;
    }

    /**
     * Sets numeroDocto. For a serie that follows numbering, the number is controle, or, under an
     * NF-e Diretiva, the ranged maximum plus one. Any other serie gets the maximum per serie and
     * filial plus one, so a null maximum gives 1. With no serie the number is 0.
     */
    public void setMaxNumeroDocto(FatDoctoC lctoGerado) {
        Long nNF = 0L;

        if (lctoGerado.getSerie() != null
                && ObjectUtils.defaultIfNull(lctoGerado.getSerie().getSeguirNumeracao(), false)) {

            System.out.println("Serie seguir numeracao: " + lctoGerado.getSerie().getSeguirNumeracao());

            // The Diretiva is needed only on this path, for its NF-e flag, and is loaded only when
            // absent.
            loadDiretiva(lctoGerado);

            nNF = lctoGerado.getControle();

            if (lctoGerado.getDiretiva().isD119NFe()) {

                nNF = fatDoctoCRepository.maxNumeroDocto(lctoGerado.getSerie().getCodigo().trim(),
                        ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoInicial()).orElse(0), 0),
                        ObjectUtils.defaultIfNull(Try.ofFailable(() -> lctoGerado.getSerie().getNumeracaoFinal()).orElse(999999999), 0),
                        Optional.ofNullable(lctoGerado.getFilial()).orElse(new CadFilial(1)).getId().intValue()) + 1;
            }


        } else {

            if (lctoGerado.getSerie() != null) {
                try {
                    nNF = ObjectUtils.defaultIfNull(fatDoctoCRepository.maxNumeroDocto(StringUtils.defaultString(lctoGerado.getSerie().getCodigo()).trim(),
                            Optional.ofNullable(lctoGerado.getFilial()).orElse(new CadFilial(1)).getId().intValue()), 0L) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("SET MAX NUMERO[" + nNF + "] PARA [" + lctoGerado.getControle() + "]");

        lctoGerado.setNumeroDocto(nNF);
    }

    /**
     * True when verificaStatusLcto throws anything, whether a refusal or an unrelated error such
     * as a null Diretiva field; false only when it returns normally.
     */
    public boolean lctoBlocked(Usuario usuario, FatDoctoC doctoC) {
        return Try.ofFailable(() -> {
            verificaStatusLcto(usuario, doctoC);
            return false;
        })
                .orElse(true);

    }

    /**
     * Refreshes payment terms from the cadastro, then, for a new document (controle 0), its price
     * list and table. The list is used only when the cadastro has a positive id, and the table
     * only when the cadastro also has a positive table; failed lookups keep the current values.
     * controle must be non-null.
     */
    public void reloadCadastroDefaults(FatDoctoC doctoC) {
        reloadFatCondPg(doctoC);

        Integer fatListapreId = Try.ofFailable(() -> doctoC.getCadCadastro().getFatListapreId()).orElse(-1);

        if (doctoC.getControle().longValue() == 0
                && fatListapreId != null && fatListapreId > 0) {
            doctoC.setFatListaPreco(
                    fatListaPrecoQueryService.findById(fatListapreId).orElse(doctoC.getFatListaPreco())
            );

            Integer tabela = Try.ofFailable(() -> doctoC.getCadCadastro().getFatListapreTabelaTabela()).orElse(-1);
            if (tabela != null && tabela > 0) {
                doctoC.setFatListaPrecoTabela(fatListaPrecoTabelaQueryService.findById(fatListapreId, tabela).orElse(doctoC.getFatListaPrecoTabela()));
            }
        }
    }

    /**
     * Replaces payment terms only for a new document (controle 0) whose cadastro has a positive
     * payment-terms id; an unknown id keeps the current terms.
     */
    public void reloadFatCondPg(FatDoctoC doctoC) {
        if (doctoC != null && doctoC.getControle()!=null
                && doctoC.getControle().longValue() == 0
                && doctoC.getCadCadastro()!=null
                && doctoC.getCadCadastro().getFatCondpgId() != null
                && doctoC.getCadCadastro().getFatCondpgId() > 0) {
            doctoC.setFatCondPg(
                    fatCondPgQueryService.findById(doctoC.getCadCadastro().getFatCondpgId()).orElse(doctoC.getFatCondPg())
            );
        }
    }

    public List<FatMdfeAnttTipo> findByFatDoctoCControle(long controle) {
        return fatMdfeAnttTipoRepository.findByFatDoctoCControle(controle);
    }

    /**
     * Reads the document's current status from the database by uuid and sets the JavaFX check
     * property to true when it is one of the listed return codes. The in-memory statuslcto is not
     * consulted.
     */
    public FatDoctoC setStatusBlocked(FatDoctoC doctoC) {
        Integer status = fatDoctoCRepository.findStatuslctoByUuid(doctoC.getUuid());

        List<Integer> statusBloqueados = Arrays.asList(
                NFRetornoStatus.CODIGO_100.getCodigo(),
                NFRetornoStatus.CODIGO_101.getCodigo(),
                MDFRetornoStatus.CODIGO_132.getCodigo(),

                NFRetornoStatus.CODIGO_135.getCodigo(),
                NFRetornoStatus.CODIGO_136.getCodigo(),

                NFRetornoStatus.CODIGO_204.getCodigo(),
                NFRetornoStatus.CODIGO_205.getCodigo(),

                NFRetornoStatus.CODIGO_301.getCodigo(),
                NFRetornoStatus.CODIGO_302.getCodigo(),
                NFRetornoStatus.CODIGO_303.getCodigo());

        doctoC.setCheckProperty(new SimpleBooleanProperty(statusBloqueados.contains(status)));

        return doctoC;
    }

    /**
     * Checks run in this order. A status missing from the database allows the change. STATUS_25
     * always allows it. A pedido with attended items is refused. Statuses in statusNuncaAlterar
     * are refused for everyone. statusBloqueados is refused. STATUS_06 and STATUS_98 are refused unless the
     * user has one of the four permissions or the document is an orçamento or pedido.
     */
    public void verificaStatusLcto(Usuario usuario, FatDoctoC lancamento) {
        // The status is read from the database by uuid, so unsaved changes to statuslcto on the
        // entity do not count; no stored row means no restriction.
        Integer status = fatDoctoCRepository.findStatuslctoByUuid(lancamento.getUuid());
        if (status == null) return;

        loadDiretiva(lancamento);

        if (status.equals(StatusJkaw.STATUS_25.getStatus()))
            return;

        boolean temPermissao = usuario.isAlterarDoctoEmitido()
                || usuario.isExcluirDoctoEmitido()
                || usuario.isAlterarParcelaDoctoEmitido()
                || usuario.isExcluirParcelaDoctoEmitido();

        System.out.println("FatDoctoCQueryService.verificaStatusLcto:" + lancamento.getDiretiva().getD13TipoDocumento() + "/" + TipoDocumento.ORCAMENTO.getDescricao());
        // The Diretiva's document type and the TipoDocumento descriptions are both trimmed and
        // compared ignoring case; a null D13 throws here.
        final boolean orcamento = lancamento.getDiretiva().getD13TipoDocumento().trim().equalsIgnoreCase(TipoDocumento.ORCAMENTO.getDescricao().trim());
        final boolean pedido = lancamento.getDiretiva().getD13TipoDocumento().trim().equalsIgnoreCase(TipoDocumento.PEDIDO.getDescricao().trim());

        if (pedido) {
            // For a pedido, any row counted by fatDoctoPaRepository for this controle refuses the
            // change, whatever the user's permissions, and the message reports that count.
            long count = fatDoctoPaRepository.countByFatDoctoCControle(lancamento.getControle());
            if (count > 0) {

                throw new IllegalArgumentException("A T E N Ç A O ! ACESSO NÃO PERMITIDO. \n" +
                        "NÃO É POSSÍVEL ALTERAR/EXCLUIR ESTE DOCUMENTO!\n STATUS: <<  " + status + " - " + StringUtils.upperCase(getStatusString(lancamento.getDiretiva().getD13TipoDocumento(), status)) + "\n Há um total de [" + count + "] iten(s) atendido(s) p/ este pedido  >>");
            }
        }

        List<Integer> statusBloqueados = Arrays.asList(StatusJkaw.STATUS_29.getStatus(),
                StatusJkaw.STATUS_07.getStatus(),
                StatusJkaw.STATUS_95.getStatus(),
                StatusJkaw.STATUS_08.getStatus(),
                StatusJkaw.STATUS_10.getStatus(),
                StatusJkaw.STATUS_12.getStatus(),
                StatusJkaw.STATUS_17.getStatus());

        List<Integer> statusNuncaAlterar = Arrays.asList(
                NFRetornoStatus.CODIGO_100.getCodigo(),
                NFRetornoStatus.CODIGO_101.getCodigo(),
                MDFRetornoStatus.CODIGO_132.getCodigo(),

                NFRetornoStatus.CODIGO_135.getCodigo(),
                NFRetornoStatus.CODIGO_136.getCodigo(),

                NFRetornoStatus.CODIGO_205.getCodigo(),

                NFRetornoStatus.CODIGO_301.getCodigo(),
                NFRetornoStatus.CODIGO_302.getCodigo(),
                NFRetornoStatus.CODIGO_303.getCodigo());

        // This list has no permission escape and is checked before the status and permission lists
        // below.
        if (statusNuncaAlterar.contains(status)) {

            throw new IllegalArgumentException(
                    "A T E N Ç A O ! ACESSO NÃO PERMITIDO. \n" +
                            "NÃO É POSSÍVEL ALTERAR/EXCLUIR ESTE DOCUMENTO!\n STATUS: <<  " + status + " - "
                            + StringUtils.upperCase(getStatusString(lancamento.getDiretiva().getD13TipoDocumento(), status))
                            + "  >>");

        }

        List<Integer> statusPermissao = Arrays.asList(StatusJkaw.STATUS_06.getStatus(),
                StatusJkaw.STATUS_98.getStatus());

        // The STATUS_29, 07, 95, 08, 10, 12 and 17 list is refused outright. STATUS_06 and
        // STATUS_98 are refused only for a user without any of the four permissions, on a document
        // that is neither an orçamento nor a pedido.
        if (statusBloqueados.contains(status)
                ||
                (statusPermissao.contains(status)
                        && !temPermissao
                        && !orcamento
                        && !pedido)

        ) {

            throw new IllegalArgumentException(
                    "A T E N Ç A O ! ACESSO NÃO PERMITIDO. \n" +
                            "NÃO É POSSÍVEL ALTERAR/EXCLUIR ESTE DOCUMENTO!\n STATUS: <<  " + status + " - "
                            + StringUtils.upperCase(getStatusString(lancamento.getDiretiva().getD13TipoDocumento(), status))
                            + "  >>"
            );
        }
    }

    /**
     * Fetches the Diretiva only when none is set, so a Diretiva already on the document, even a
     * stale one, is kept.
     */
    private void loadDiretiva(FatDoctoC fatDoctoC) {
        if (fatDoctoC.getDiretiva()==null) {
            Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatDoctoC.getFilial().getId(), fatDoctoC.getFatTransacao().getCodigo());
            fatDoctoC.setDiretiva(diretiva);
        }
    }

    /**
     * Returns numero_lcto with the count of the cadastro's documents and, only when that count is
     * positive, data_primeiro_lcto and data_ultimo_lcto from the earliest and latest emission.
     */
    public Map getDetailsByCadastro(int cadastroId) {
        Map map = new HashMap();

        long value = fatDoctoCRepository.countByCadCadastroId(cadastroId);

        map.put("numero_lcto", value);

        if (value > 0) {
            map.put("data_primeiro_lcto", fatDoctoCRepository.findFirstByCadCadastroIdOrderByEmissaoAsc(cadastroId).getEmissao());
            map.put("data_ultimo_lcto", fatDoctoCRepository.findTopByCadCadastroIdOrderByEmissaoDesc(cadastroId).getEmissao());
        }

        return map;
    }


    /**
     * Blocked while the SimpleLog entry for this uuid has workDone below max, for example 3 of 10;
     * at 10 of 10 or with no entry it is not blocked.
     */
    public boolean isFatDoctoCBlocked(String lctoUuid) {

        Optional<SimpleLog> byUuid = simpleLogRepository.findByUuid(lctoUuid);

        return byUuid.isPresent() && byUuid.get().getWorkDone() < byUuid.get().getMax();

    }

    /**
     * Describes only codes below 99 through StatusJkaw; 99 and above, or an unknown code, give an
     * empty string, as does a null document or status.
     */
    public static String getStatusDescSemChave(final FatDoctoC fatDoctoC) {
        final AtomicReference<String> statusDesc = new AtomicReference<>("");
        if (fatDoctoC != null
                && fatDoctoC.getStatuslcto() != null) {

            if (fatDoctoC.getStatuslcto().intValue()<99) {
                StatusJkaw.getByCodigo(fatDoctoC.getStatuslcto()).ifPresent(val -> {
                    statusDesc.set(val.getDescricao());
                });
            }

            return statusDesc.get();
        }
        return "";
    }

    /**
     * Starts from the StatusJkaw description. For codes above 99 with an access key, the key's
     * model picks the CT-e, MDF-e or NF-e return reason, and the StatusJkaw text is kept when that
     * code is unknown. A key that fails to parse is printed and also keeps the StatusJkaw text.
     */
    public static String getStatusDesc(final FatDoctoC fatDoctoC) {
        final AtomicReference<String> statusDesc = new AtomicReference<>("");
        if (fatDoctoC != null
                && fatDoctoC.getStatuslcto()!=null) {

            StatusJkaw.getByCodigo(fatDoctoC.getStatuslcto()).ifPresent(val -> {
                statusDesc.set(val.getDescricao());
            });

            if (isNotBlank(fatDoctoC.getNfechaveacesso())
                    && fatDoctoC.getStatuslcto().intValue() > 99) {
                try {

                    final NotaFiscalChaveParser chaveParser = new NotaFiscalChaveParser(fatDoctoC.getNfechaveacesso());

                    switch (chaveParser.getModelo()) {
                        case CTE:
                            statusDesc.set(Try.ofFailable(() -> CTRetornoStatus.valueOfCodigo(fatDoctoC.getStatuslcto()).getMotivo()).orElse(statusDesc.get()));
                            break;
                        case MDFE:
                            statusDesc.set(Try.ofFailable(() -> MDFRetornoStatus.valueOfCodigo(fatDoctoC.getStatuslcto()).getMotivo()).orElse(statusDesc.get()));
                            break;
                        default:
                            statusDesc.set(Try.ofFailable(() -> NFRetornoStatus.valueOfCodigo(fatDoctoC.getStatuslcto().intValue()).getMotivo()).orElse(statusDesc.get()));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return statusDesc.get();
        }
        return "";
    }

    /**
     * Builds "status - motivo" for the batch and, when a protocol is present, a second line with
     * the note's own status and reason, for example "103 - ...\n100 - ...".
     */
    public static String getRetornoDesc(final NFLoteEnvioRetornoDados retorno) {
        String retornoDesc = retorno.getRetorno().getStatus() + " - " + retorno.getRetorno().getMotivo();
        StringBuilder sb = new StringBuilder(retornoDesc);

        if (retorno.getRetorno().getProtocoloInfo() != null) {
            sb.append("\n").append(retorno.getRetorno().getProtocoloInfo().getStatus())
                    .append(" - ")
                    .append(retorno.getRetorno().getProtocoloInfo().getMotivo());
        }
        return sb.toString();
    }

    /**
     * One line for the event batch, then one line per returned event with its status and reason,
     * in the order received.
     */
    public static String getRetornoDesc(final NFEnviaEventoRetorno retorno) {
        String retornoDesc = retorno.getCodigoStatusReposta() + " - " + retorno.getMotivo();
        StringBuilder sb = new StringBuilder(retornoDesc);

        if (retorno.getEventoRetorno() != null) {
            retorno.getEventoRetorno().forEach(val -> {
                sb.append("\n").append(val.getInfoEventoRetorno().getCodigoStatus())
                        .append(" - ")
                        .append(val.getInfoEventoRetorno().getMotivo());
            });

        }
        return sb.toString();
    }

    public static String getRetornoDesc(final NFNotaConsultaRetorno retorno) {
        String retornoDesc = retorno.getStatus() + " - " + retorno.getMotivo();
        StringBuilder sb = new StringBuilder(retornoDesc);

        return sb.toString();
    }

    /**
     * Takes the first note of the signed batch; an empty batch raises "Nota não encontrada".
     */
    public static NFNota getNotaAutorizada(final NFLoteEnvioRetornoDados dados) throws Exception {
        return dados.getLoteAssinado()
                .getNotas()
                .stream().findFirst().orElseThrow(() -> new Exception("Nota não encontrada"));
    }

    public static NFNota getNotaAutorizada(final NFLoteEnvio dados) throws Exception {
        return dados.getNotas()
                .stream().findFirst().orElseThrow(() -> new Exception("Nota não encontrada"));
    }

    /**
     * Joins the first note of the signed batch with the protocol of the batch's return; the
     * return's version string is used both for the protocol and, as a BigDecimal, for the
     * processed note, so a non-numeric version throws.
     */
    public static NFNotaProcessada getNotaProcessada(final NFLoteEnvioRetornoDados dados) throws Exception {
        final NFNotaProcessada nfNotaProcessada = new NFNotaProcessada();

        nfNotaProcessada.setNota(getNotaAutorizada(dados));
        final NFProtocolo protocolo = new NFProtocolo();
        protocolo.setVersao(dados.getRetorno().getVersao());
        protocolo.setProtocoloInfo(dados.getRetorno().getProtocoloInfo());

        nfNotaProcessada.setProtocolo(protocolo);
        nfNotaProcessada.setVersao(new BigDecimal(dados.getRetorno().getVersao()));

        return nfNotaProcessada;
    }

    /**
     * Same join, with the protocol and version taken from a consultation answer instead of the
     * submission return.
     */
    public static NFNotaProcessada getNotaProcessada(final NFLoteEnvio nfLoteEnvio, final NFNotaConsultaRetorno consultaRetorno) throws Exception {
        final NFNotaProcessada nfNotaProcessada = new NFNotaProcessada();

        nfNotaProcessada.setNota(getNotaAutorizada(nfLoteEnvio));

        final NFProtocolo protocolo = new NFProtocolo();
        protocolo.setVersao(consultaRetorno.getProtocolo().getVersao());
        protocolo.setProtocoloInfo(consultaRetorno.getProtocolo().getProtocoloInfo());

        nfNotaProcessada.setProtocolo(protocolo);
        nfNotaProcessada.setVersao(new BigDecimal(consultaRetorno.getProtocolo().getVersao()));

        return nfNotaProcessada;
    }

   /**
    * Pairs the first CT-e of the signed batch with the first protocol of the receipt query, with
    * version set to "3.00"; an empty list on either side throws IndexOutOfBoundsException.
    */
   public static CTeProcessado getCTeProcessado(final CTeEnvioLoteRetornoDados lote, final CTeConsultaRecLoteRet consultaLote) throws Exception {
      final CTeProcessado cTeProcessado = new CTeProcessado();

      cTeProcessado.setCte(lote.getLoteAssinado().getNota().get(0));
      cTeProcessado.setProtocolo(consultaLote.getProtocolo().get(0));
      cTeProcessado.setVersao("3.00");

      return cTeProcessado;
   }

    /**
     * Uses the in-memory statuslcto, unlike setStatusBlocked, and checks the same code list; a
     * null status counts as not blocked.
     */
    public static boolean lctoStatusNonBlocked(FatDoctoC gerado) {
        Integer status = gerado.getStatuslcto();
        List<Integer> statusBloqueados = Arrays.asList(
                NFRetornoStatus.CODIGO_100.getCodigo(),
                NFRetornoStatus.CODIGO_101.getCodigo(),
                MDFRetornoStatus.CODIGO_132.getCodigo(),

                NFRetornoStatus.CODIGO_135.getCodigo(),
                NFRetornoStatus.CODIGO_136.getCodigo(),

                NFRetornoStatus.CODIGO_204.getCodigo(),
                NFRetornoStatus.CODIGO_205.getCodigo(),

                NFRetornoStatus.CODIGO_301.getCodigo(),
                NFRetornoStatus.CODIGO_302.getCodigo(),
                NFRetornoStatus.CODIGO_303.getCodigo());
        return !statusBloqueados.contains(status);
    }

    /**
     * Parses nfeeventos as a consultation answer; a parse failure is printed and yields null.
     */
    public NFNotaConsultaRetorno getNFNotaConsultaRetorno(FatDoctoC gerado) {
        NFNotaConsultaRetorno consultaNFe = null;

        try {
            consultaNFe = new DFPersister(false).read(NFNotaConsultaRetorno.class, gerado.getNfeeventos());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return consultaNFe;
    }

    /**
     * The events of the query answer that NfeConsultar stores in nfeeventos; an empty list when
     * there are none or it cannot be parsed as that answer.
     */
    public List<NFProtocoloEvento> nfeEventos(FatDoctoC lcto) {
        List<NFProtocoloEvento> protocoloEvento = new ArrayList<>();
        if (isNotBlank(lcto.getNfeeventos())) {
            try {
                // A parsed answer with no event list keeps the empty list, so callers never get
                // null from this method.
                protocoloEvento = ObjectUtils.defaultIfNull(new DFPersister(false).read(NFNotaConsultaRetorno.class, lcto.getNfeeventos()).getProtocoloEvento(), protocoloEvento);
            } catch (Exception e) {
                if (lcto.getStatuslcto().equals(NFRetornoStatus.CODIGO_135.getCodigo())) {
                    try {
                        NFEnviaEventoRetorno retorno = new DFPersister(false).read(NFEnviaEventoRetorno.class, lcto.getNfeeventos());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }
        return protocoloEvento;
    }

    /**
     * Writes each event to chave_tpEvento-procEventoNFe.xml, with _seq added after tpEvento only
     * when the sequence is above 1: key K, event type T and sequence 2 give
     * K_T_2-procEventoNFe.xml. Each file goes in its own new random folder under the temp folder,
     * so equal names never collide, and commons-io creates that folder on write. A write failure
     * is printed, and the file is still added to the list.
     */
    public List<File> getFilesFromEventos(final List<NFProtocoloEvento> eventos) {
        final String name = "procEventoNFe.xml";
        final List<File> files = new ArrayList<>();
        eventos.forEach(e -> {
            final String chave = e.getEvento().getInfoEvento().getChave();
            final String tpEvento = e.getEvento().getInfoEvento().getCodigoEvento();
            final int seq = e.getEvento().getInfoEvento().getNumeroSequencialEvento();

            final StringBuilder builder = new StringBuilder(chave).append("_").append(tpEvento);
            if (seq > 1) {
                builder.append("_").append(seq);
            }
            builder.append("-").append(name);

            final File tmpDir = new File(System.getProperty("java.io.tmpdir")
                    + System.getProperty("file.separator")
                    + UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
            final File file = new File(tmpDir, builder.toString());
            try {
                FileUtils.writeStringToFile(file, e.toString(), "UTF-8");
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
            files.add(file);
        });
        return files;
    }

    /**
     * Same naming as the temp-folder variant, but every file goes into pasta; two events with the
     * same key, type and sequence write to one file, and the later one replaces the earlier.
     */
    public List<File> getFilesFromEventos(final File pasta, final List<NFProtocoloEvento> eventos) {
        final String name = "procEventoNFe.xml";
        final List<File> files = new ArrayList<>();
        eventos.forEach(e -> {
            final String chave = e.getEvento().getInfoEvento().getChave();
            final String tpEvento = e.getEvento().getInfoEvento().getCodigoEvento();
            final int seq = e.getEvento().getInfoEvento().getNumeroSequencialEvento();

            final StringBuilder builder = new StringBuilder(chave).append("_").append(tpEvento);
            if (seq > 1) {
                builder.append("_").append(seq);
            }
            builder.append("-").append(name);

            final File file = new File(pasta, builder.toString());
            try {
                FileUtils.writeStringToFile(file, e.toString(), "UTF-8");
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
            files.add(file);
        });
        return files;
    }

    public Optional<String> findUuidByControle(Long controle) {
        return fatDoctoCRepository.findUuidByControle(controle);
    }

    public Optional<FatDoctoCProjection> findProjectionByControle(Long controle) {
        return fatDoctoCRepository.findProjectionByControle(controle);
    }

    public List<Long> findControleByUsuarioIdInAndStatuslctoIn(List<Integer> id, List<Integer> status) {
        return fatDoctoCRepository.findControleByUsuarioIdInAndStatuslctoIn(id, status);
    }

    public Long countControleByUsuarioIdInAndStatuslctoIn(List<Integer> id, List<Integer> status) {
        return fatDoctoCRepository.countControleByUsuarioIdInAndStatuslctoIn(id, status);
    }

    public Page<FatDoctoCProjectionTiny> findByUsuarioIdInAndStatuslctoIn(List<Integer> id, List<Integer> status, Pageable pageable) {
        return fatDoctoCRepository.findByUsuarioIdInAndStatuslctoIn(id, status, pageable);
    }


    /**
     * Throws IllegalAccessException unless the document's filial is in the user's access list; an
     * unknown controle gives a null filial, which the list does not contain, so it is refused too.
     */
    public void verifyLctoFilialAccess(int filialId, String filialAccess, final Long controle) throws IllegalAccessException {

        Integer flFound = fatDoctoCRepository.findFilialIdByControle(controle);

        List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

        if (!filialAccessList.contains(flFound)) {
            throw new IllegalAccessException(String.format("Usuário não tem acesso ao LCTO = [%s]!", controle));
        }
    }

    /**
     * Direction "ASC", ignoring case, sorts ascending and anything else descending; the order
     * picks one sort field, controle by default. For example ("desc", EMISSAO, page 0 size 10)
     * gives page 0 of size 10 sorted by emissao descending.
     */
    public static PageRequest getPageRequestOrder(String direction, FatDoctoCOrder order, PageRequest pageRequest) {
        Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ?
                Sort.Direction.ASC : Sort.Direction.DESC;

        Sort orders = Sort.by(dir, "controle");

        switch (order) {
            case EMISSAO:
                orders = Sort.by(dir, "emissao");
                break;
            case ENTRADA:
                orders = Sort.by(dir, "dataentradasaida");
                break;
            case TRANSACAO:
                orders = Sort.by(dir, "fatTransacao.id");
                break;
            case VALOR:
                orders = Sort.by(dir, "valortotalDocto");
                break;
            case NENHUM:
            default:
                break;
        }

        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    }
}
