/*
 * Builds the transport section of an NF-e from a FatDoctoC. getNFNotaInfoTransporte sets the
 * freight mode, then adds one volume entry, the carrier and the vehicle, each built by a private
 * helper that reads the same document. The carrier and vehicle helpers return null when their data
 * is absent, which leaves those parts unset, and the carrier helper throws on inconsistent carrier
 * data. getNFNotaInfoRetencaoICMSTransporte stands apart and returns a fixed, all-zero ICMS
 * retention block.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoRetencaoICMSTransporte;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTransportador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTransporte;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoVolume;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.monads.Try;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class TransporteServices {

  public NFNotaInfoTransporte getNFNotaInfoTransporte(final FatDoctoC doctoC) {

    NFNotaInfoTransporte infoTransporte = new NFNotaInfoTransporte();
    // NFC-e series always get SEM_OCORRENCIA_TRANSPORTE whatever freight is stored; other models
    // use the document's freight mode, falling back to that same value when it is null.
    infoTransporte.setModalidadeFrete(
        doctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo()) ? NFModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE :
            ObjectUtils.defaultIfNull(doctoC.getFrete(), NFModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE));

    // If getVolumes throws, an empty list is used so the carrier and vehicle are still built.
    List<NFNotaInfoVolume> volumes =
        Try.ofFailable(() -> this.getVolumes(doctoC)).orElse(new ArrayList<NFNotaInfoVolume>());

    // getVolumes returns exactly one entry when it succeeds, so the list is empty only after a
    // failure, and then no volumes are set at all.
    if (!volumes.isEmpty()) {
      infoTransporte.setVolumes(volumes);
    }

    infoTransporte.setTransportador(getNFNotaInfoTransportador(doctoC));
    infoTransporte.setVeiculo(getNFNotaInfoVeiculo(doctoC));

    return infoTransporte;
  }

  private List<NFNotaInfoVolume> getVolumes(final FatDoctoC doctoC) {
    NFNotaInfoVolume infoVolume = new NFNotaInfoVolume();
    // Trimming and then mapping blank to null means a marca of spaces is left unset rather than
    // sent as an empty string; especie below follows the same rule.
    infoVolume.setMarca(StringUtils.defaultIfBlank(StringUtils.trim(doctoC.getMarca()), null));

    infoVolume.setPesoBruto(FatOperationUtils.round(doctoC.getPesobruto(), 3, true));
    infoVolume.setPesoLiquido(FatOperationUtils.round(doctoC.getPesoliquido(), 3, true));

    // toBigInteger drops the fraction toward zero, so 2.7 volumes become 2 and a null count
    // becomes 0.
    infoVolume.setQuantidadeVolumesTransportados(
        ObjectUtils.defaultIfNull(doctoC.getVolumes(), BigDecimal.ZERO).
            toBigInteger());

    // Negative counts are clamped: -3.5 becomes -3 above and then 0 here.
    infoVolume.setQuantidadeVolumesTransportados((infoVolume.getQuantidadeVolumesTransportados().
        compareTo(BigInteger.ZERO) < 0 ? BigInteger.ZERO :
        infoVolume.getQuantidadeVolumesTransportados()));

    infoVolume.setEspecieVolumesTransportados(
        StringUtils.defaultIfBlank(StringUtils.trim(doctoC.getEspecie()), null));

    return Arrays.asList(infoVolume);
  }

  private NFNotaInfoVeiculo getNFNotaInfoVeiculo(final FatDoctoC doctoC) {
    NFNotaInfoVeiculo veiculo = new NFNotaInfoVeiculo();
    // No vehicle is sent when the plate or UF is blank, or when the digits that
    // ZalraliaUtils.apenasNumeros extracts from the UF parse to zero, as with a UF of "00"; if
    // that result is not numeric, the zero check does not apply.
    if (StringUtils.isBlank(doctoC.getTranspPlacaVeiculo()) || StringUtils.isBlank(doctoC.getTranspUfVeiculo()) || (
        StringUtils.isNumeric(ZalraliaUtils.apenasNumeros(doctoC.getTranspUfVeiculo())) && Try.ofFailable(() -> {
          return new BigDecimal(ZalraliaUtils.apenasNumeros(doctoC.getTranspUfVeiculo()));
        }).orElse(BigDecimal.ZERO).compareTo(BigDecimal.ZERO) == 0)) {
      return null;
    } else {
      // Hyphens are removed before the zero-placeholder check, so "000-0000" is caught as well.
      String placa = StringUtils.replace(doctoC.getTranspPlacaVeiculo().trim(), "-", "");
      // a plate made only of zeros is a placeholder and is not sent
      if (StringUtils.isNotEmpty(placa) && !StringUtils.contains(placa, "0000000")) {
        veiculo.setPlacaVeiculo(placa);
      }

      // The UF is set even when the plate was rejected, and valueOfCodigo receives the trimmed raw
      // UF value.
      veiculo.setUf(DFUnidadeFederativa.valueOfCodigo(doctoC.getTranspUfVeiculo().trim()));

      return veiculo;
    }
  }

  private NFNotaInfoTransportador getNFNotaInfoTransportador(final FatDoctoC doctoC) {

    NFNotaInfoTransportador infoTransportador = new NFNotaInfoTransportador();

    // TRANSPORTADOR DE CARGA
    if (!StringUtils.isNotBlank(doctoC.getTranspNome()) || !doctoC.getSerie().getSerieModelo()
        .equals(DFModelo.NFE.getCodigo())) {
      return null;
    }

    if (!StringUtils.isNotBlank(doctoC.getTranspCnpjCpf())) {
      throw new RuntimeException(
          "NOME DO TRANPORTADOR INFORMADO MAS CPF/CNPJ NÃO INFORMADO, VERIFIQUE!");
    }

    String cnpj_cpf = Infokaw.trataCpfCnpj(doctoC.getTranspCnpjCpf().trim());
    // Any exception from these setters or from trataRGIE is rethrown with its message appended to
    // a fixed warning.
    try {
      // The length of the treated value decides its kind: 11 characters or fewer is stored as a
      // CPF, anything longer as a CNPJ, and only a CNPJ carrier gets its state registration.
      if (cnpj_cpf.length() <= 11) {
        infoTransportador.setCpf(cnpj_cpf);
      } else {
        infoTransportador.setCnpj(cnpj_cpf);
        if (StringUtils.isNotBlank(doctoC.getTranspIeRg())) {
          infoTransportador.setInscricaoEstadual(Infokaw.trataRGIE(doctoC.getTranspIeRg().trim()));
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(
          "CPF/CNPJ TRANSPORTADOR COM ERRO , VERIFIQUE!\n" + e.getMessage());
    }

    // In the homologation environment the carrier's real name is replaced by a fixed notice;
    // otherwise the accent-stripped, trimmed name is used.
    if (doctoC.getFatParameter().getNfeambiente().trim()
        .equals(DFAmbiente.HOMOLOGACAO.getCodigo())) {
      infoTransportador.setRazaoSocial("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
    } else {
      infoTransportador.setRazaoSocial(Infokaw.removeAcentosNormalizer(doctoC.getTranspNome()).trim());
    }

    // A missing carrier UF aborts with IllegalArgumentException before any UF conversion is
    // attempted.
    if (doctoC.getTranspUf() == null) {
      throw new IllegalArgumentException("ESTADO(UF) DO TRANSPORTADOR NÃO INFORMADO , VERIFIQUE!");
    }
    infoTransportador.setUf(DFUnidadeFederativa.valueOfCodigo(doctoC.getTranspUf()));

    infoTransportador.setNomeMunicipio(Infokaw.removeAcentosNormalizer(doctoC.getTranspCidade()).trim());

    infoTransportador.setEnderecoComplemento(Infokaw.removeAcentosNormalizer(doctoC.getTranspEndereco()).trim());

    return infoTransportador;
  }

  /**
   * The rate and every amount are zero and the CFOP is the constant 5351; nothing is read from the
   * lancamento argument.
   */
  public NFNotaInfoRetencaoICMSTransporte getNFNotaInfoRetencaoICMSTransporte(FatDoctoC lancamento){
    // ##################
    //  <transp>
    //  <retTransp>
    //  <vBCRet>0.00</vBCRet>
    //  <pICMSRet>0.00</pICMSRet>
    //  <cMunFG></cMunFG>
    //  <vICMSRet>0.00</vICMSRet>
    //  <CFOP>5351</CFOP>
    //  </retTransp>
    //  </transp>
    //
    NFNotaInfoRetencaoICMSTransporte retencaoICMSTransporte =
        new NFNotaInfoRetencaoICMSTransporte();

    retencaoICMSTransporte.setAliquotaRetencao(new BigDecimal("0"));
    retencaoICMSTransporte.setBcRetencaoICMS(new BigDecimal("0"));

    retencaoICMSTransporte.setCfop(5351);
    retencaoICMSTransporte.setValorICMSRetido(new BigDecimal("0"));
    // Valor da prestação de serviço
    retencaoICMSTransporte.setValorServico(new BigDecimal("0"));

    return retencaoICMSTransporte;
  }
}
