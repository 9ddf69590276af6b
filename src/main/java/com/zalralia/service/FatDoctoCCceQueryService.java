/*
 * Reads FatDoctoCCce rows and renders one as a PDF. The guarded listing and search first call
 * FatDoctoCQueryService.verifyLctoFilialAccess for the document, then query with the sort that
 * getPageRequestOrder builds from the string order and direction. getPdf writes the stored
 * distribution XML to a temp file and fills the ReportCCe.jasper report from it with a logo path
 * parameter. It returns a temp PDF file that is not deleted here.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.FatDoctoCCce;
import com.zalralia.repository.empresa.FatDoctoCCceRepository;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatDoctoCCceQueryService implements DefaultQueryService<FatDoctoCCce, Integer> {

  @Lazy
  @Inject
  private FatDoctoCCceRepository fatDoctoCCceRepository;

  @Lazy
  @Inject
  private FatDoctoCQueryService fatDoctoCQueryService;

  /**
   * By the derived query name, the lookup is scoped to filialId through the document's filial, so
   * an id that exists under another filial gives an empty result.
   */
  public Optional<FatDoctoCCce> get(Integer filialId, Integer id) {
    return fatDoctoCCceRepository.findByFatDoctoCFilialIdAndId(filialId, id);
  }

  public Optional<FatDoctoCCce> findById(Integer id) {
    return fatDoctoCCceRepository.findById(id);
  }

  public FatDoctoCCce get(Integer id) {
    return fatDoctoCCceRepository.findById(id).orElse(null);
  }

  @Override
  public FatDoctoCCce getOne(Integer id) { return get(id); }

  /**
   * Replaces any sort the caller sent with id then descricao, both ascending, and keeps the page
   * number and size.
   */
  public Page<FatDoctoCCce> lista(PageRequest pageRequest) {
    pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(),
            Sort.by("id", "descricao"));
    return fatDoctoCCceRepository.findAll(pageRequest);
  }

  public List<FatDoctoCCce> lista(int filialId, Long controle) {
    return fatDoctoCCceRepository.findByFatDoctoCControleAndFatDoctoCFilialId(controle, filialId);
  }

  public File getPdf(FatDoctoCCce fatDoctoCCce) throws IOException, JRException {
    // A null or blank distribution XML is rejected before any temp file is created.
    if (StringUtils.isBlank(fatDoctoCCce.getXmlDistribuicao())) {
      throw new IllegalArgumentException("Xml distribuição não encontrado");
    }
    File pdfFile = File.createTempFile(UUID.randomUUID().toString(), "-cce.pdf");
    File xmlFile = File.createTempFile(UUID.randomUUID().toString(), "-cce.xml");

    FileWriter xmlPrint = new FileWriter(xmlFile);
    try {
      xmlPrint.write(fatDoctoCCce.getXmlDistribuicao());
      xmlPrint.flush();
    } finally {
      xmlPrint.close();
    }

    // Each retEvento node under procEventoNFe becomes one record of the report's XML data source.
    String recordPath = "/procEventoNFe/retEvento";
    Map parametros = new HashMap();

    try {
      // A failure in the logo lookup is only printed, and the report is still filled without
      // LOGOTIPO. When no default logo is found, a fixed image path under the user path is used
      // without checking that the file exists, so LOGOTIPO holds a path whenever no exception
      // occurs.
      Optional<File> file = fatDoctoCQueryService
        .getLogoPadrao(Optional.of(fatDoctoCCce.getFatDoctoC().getFilial()));

      if (!file.isPresent()) {
        file = Optional.of(new File(Infokaw.getUserPath()+".jkaw-upgrade/images/jkx-256px.png"));
      }

      parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath()
          : null);

    } catch (Exception e) {
      e.printStackTrace();
    }
    // The report template is read from the classpath. The temp XML file is deleted in finally
    // whether filling succeeds or not, while the PDF file is kept and returned.
    try (InputStream cce = new ClassPathResource("/relatorios/jasper/ReportCCe.jasper")
        .getInputStream()) {
      JRXmlDataSource jRXmlDataSource = new JRXmlDataSource(xmlFile, recordPath);
      ZalraliaUtils.pdfPrinter(JasperFillManager.fillReport(cce, parametros, jRXmlDataSource),
          pdfFile);
    } finally {
      xmlFile.delete();
    }

    return pdfFile;
  }

    public Page<FatDoctoCCce> lista(int filialId,
                                  String filialAccess,
                                  Long controle,
                                  String order,
                                  String direction,
                                  PageRequest pageRequest) throws IllegalAccessException {
        // An order name that matches no constant, null included, falls back to NENHUM, which sorts
        // by id.
        DefaultOrder defaultOrder = Arrays.asList(DefaultOrder.values())
                .stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM);

        // Runs before the query, so a denied controle never reaches the repository; the
        // IllegalAccessException in the signature comes from this call.
        fatDoctoCQueryService.verifyLctoFilialAccess(filialId, filialAccess, controle);
        return this.fatDoctoCCceRepository.findByFatDoctoCControle(controle, getPageRequestOrder(direction, defaultOrder, pageRequest));
    }

    public Page<FatDoctoCCce> search(int filialId,
                                    String filialAccess,
                                    Long controle,
                                    String search,
                                    String order,
                                    String direction,
                                    PageRequest pageRequest) throws IllegalAccessException {
        DefaultOrder defaultOrder = Arrays.asList(DefaultOrder.values())
                .stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM);

        fatDoctoCQueryService.verifyLctoFilialAccess(filialId, filialAccess, controle);
        // By the derived query name, search is matched as a case-insensitive substring of
        // correcao, within the given controle.
        return this.fatDoctoCCceRepository.findByFatDoctoCControleAndCorrecaoContainingIgnoreCase(controle, search, getPageRequestOrder(direction, defaultOrder, pageRequest));
    }

    public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
        // Only "ASC", in any letter case, ascends. CODIGO sorts by nfeRefChaveAcesso, DESC sorts
        // by fatDoctoC.nome, and every other constant sorts by id. For example, order "desc" with
        // a null direction gives fatDoctoC.nome descending, with the caller's page number and size
        // kept.
        Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;

        Sort orders = Sort.by(dir, "id");
        switch ( order ) {
            case CODIGO:
                orders = Sort.by(dir, "nfeRefChaveAcesso");
                break;
            case DESC:
                orders = Sort.by(dir, "fatDoctoC.nome");
                break;
        }
        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
    }
}
