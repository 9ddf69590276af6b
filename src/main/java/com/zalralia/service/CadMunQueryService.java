/*
 * Looks up municipalities by IBGE code, by name and state, through paged searches, and resolves
 * postal codes through the ViaCEP web service. Name lookups try three stages, each used only when
 * the previous one finds nothing. First comes an exact match on the upper-cased name, then the
 * repository's LIKE query, then an accent- and case-insensitive comparison against every city of
 * the state. IBGE code lookups skip district rows. findAny chains code, name and state, and
 * finally the first row of the table.
 */
package com.zalralia.service;

import com.zalralia.domain.adapter.ViaCepRetorno;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.CadMunRepository;
import com.zalralia.utils.Infokaw;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
@Lazy
public class CadMunQueryService implements DefaultQueryService<CadMun, Integer> {

  @Lazy
  @Inject
  private CadMunRepository cadMunRepository;

  @Lazy
  @Inject
  private RestTemplate restTemplate;

  /**
   * The cep and "/json/" are appended straight after this value, so it must already end where the
   * cep belongs.
   */
  @Value("${viacep.url}")
  private String viaCepUrl;

  @Override
  public CadMun getOne(Integer id) {
    return cadMunRepository.findById(id).orElse(null);
  }

  public Optional<CadMun> getOneOptional(Integer id) {
    return cadMunRepository.findById(id);
  }

  public CadMun get(Integer id) {
    return cadMunRepository.findById(id).orElse(null);
  }


  public Optional<CadMun> findByCodIbge(Integer ibge){
    // Only non-district rows are considered; when several share the code, the first one returned
    // wins.
    return this.cadMunRepository.findByCodigoibgeAndDistritoFalse(ibge).stream().findFirst();
  }

  public CadMun findAnyByMunicipioAndUf(String name, String uf){
    CadMun cadMun =  this.cadMunRepository.findByUfAndMunicipio(uf, name.toUpperCase()).stream().findFirst().orElse(null);
    if(cadMun==null ){
      cadMun = this.cadMunRepository.findLikeByUfAndMunicipio(uf, name.toUpperCase()).stream().findFirst().orElse(null);
      if( cadMun==null ) {
        List<CadMun> cities = this.cadMunRepository.findByUf(uf);
        for (CadMun toCompare:cities) {
          // This stage matches names that differ only in accents, case or surrounding spaces; e.g.
          // "São Paulo " against "SAO PAULO" both become "Sao Paulo" and compare equal.
          if( StringUtils.compareIgnoreCase(
                  StringUtils.stripAccents(name).trim(),
                  StringUtils.stripAccents(toCompare.getMunicipio()).trim()) == 0 ){
            return toCompare;
          }
        }
        if(cadMun==null)
          cities.stream().findAny().orElse(null);
      }
    }
    return cadMun;
  }

  /**
   * Same three-stage search as findAnyByMunicipioAndUf, returning empty when no stage matches.
   */
  public Optional<CadMun> findByNameAndUf(String name, String uf){
    Optional<CadMun> cadMun =  this.cadMunRepository.findByUfAndMunicipio(uf, name.toUpperCase()).stream().findFirst();
        if( !cadMun.isPresent() ){
          cadMun = this.cadMunRepository.findLikeByUfAndMunicipio(uf, name.toUpperCase()).stream().findFirst();
          if(!cadMun.isPresent()) {
            List<CadMun> cities = this.cadMunRepository.findByUf(uf);
            for (CadMun toCompare:cities) {
              if( StringUtils.compareIgnoreCase(
                      StringUtils.stripAccents(name).trim(),
                      StringUtils.stripAccents(toCompare.getMunicipio()).trim()) == 0 ){
                      return Optional.of(toCompare);
                  }
              }
            }
          }
        return cadMun;
  }


  public Page<CadMun> lista(PageRequest pageRequest) {
    return cadMunRepository.findAll(pageRequest);
  }

  public Page<CadMun> pesquisa(int page, int size, String search) {
    // An all-digit search is first tried as an IBGE code. A hit returns a one-element page that
    // ignores page and size; a miss falls through to the name search.
    if( StringUtils.isNumeric(search) ) {
      // Try absorbs the overflow of long digit strings, e.g. "99999999999" makes Integer.valueOf
      // throw and the result is empty.
      Optional<CadMun> cadMun = Try.ofFailable(() -> cadMunRepository.findByCodigoibgeAndDistritoFalse(Integer.valueOf(search)).stream().findAny()).orElse(Optional.empty());
      if( cadMun.isPresent() )
        return new PageImpl<>(Arrays.asList(cadMun.get()));
    }
    PageRequest pageRequest = PageRequest.of(page, size, Sort.by("municipio"));
    // The name search receives the upper-cased text and pages sorted by municipality name.
    return cadMunRepository.findBySearch(StringUtils.upperCase(search), pageRequest);
  }

  public Page<CadMun> lista(int page, int size) {
    return cadMunRepository.findAll(PageRequest.of(page, size));
  }

  public Page<CadMun> pesquisa(String search, PageRequest pageRequest) {
    // Non-numeric text is used with id 0, so in practice only the name-contains condition can
    // match it.
    return cadMunRepository.findByMunicipioContainingIgnoreCaseOrId(search, Try.ofFailable(() -> Integer.parseInt(search)).orElse(0), pageRequest);
  }

  public Optional<CadMun> getByCodigo(Integer codigo) {
    return cadMunRepository.findByCodigoibgeAndDistritoFalse(codigo).stream().findAny();
  }

  public CadMun findAny(CadMun cadMun) {
    // All fallback arguments are evaluated eagerly by Java: the name and state search and the
    // first-row query run even when the IBGE code lookup succeeds. A lookup that throws inside Try
    // yields null and moves to the next fallback.
    return Optional.ofNullable(Try.ofFailable(() -> getByCodigo(cadMun.getCodigoibge()).orElse(null)).orElse(findAnyByMunicipioAndUf(cadMun.getMunicipio(), cadMun.getUf()))).orElse(cadMunRepository.findAll(PageRequest.of(0, 1)).getContent().stream().findFirst().orElse(null));
  }

  public List<CadMun> findByUf(String uf) {
    return cadMunRepository.findByUfOrderByMunicipio(uf);
  }

  public List<CadMun> findAll() {
    return cadMunRepository.findAll();
  }

  public Optional<ViaCepRetorno> cepRetorno(String cep) {
    try {
      // The cep passes through Infokaw.limpaStringNumerica before it is placed between the
      // configured base URL and "/json/".
      String url = viaCepUrl + Infokaw.limpaStringNumerica(cep) + "/json/";
      ViaCepRetorno retorno = restTemplate.getForObject(url, ViaCepRetorno.class);
      // A null body or the response's error flag both mean the cep was not resolved.
      if (retorno == null || retorno.isErro()) {
        return Optional.empty();
      }
      return Optional.ofNullable(retorno);
    } catch (RestClientException e) {
      // Only RestClientException is caught and printed, giving empty; other runtime exceptions
      // reach the caller.
      e.printStackTrace();
    }
    return Optional.empty();
  }

}
