/*
 * Manages bank transmission records for receivables: it creates, copies and upserts FinancRpTransm
 * entities, builds a remittance file and bank slips from lists of receivable ids, and applies a
 * bank return file. Each write goes through saveAndFlush on the transmission repository. The
 * upsert methods match the incoming command to a stored row by uuid and by id, falling back to a
 * new entity, and then merge the command onto that target. Remittance and slip generation switch
 * on the account's bank tag, and only the BANCOOB tag produces output. Return processing checks
 * the transaction, account and bank before parsing the stream through the query service; only
 * BANCOOB entries are settled, through the settlement service.
 */
package com.zalralia.service;

import com.zalralia.def.TipoFinancRpTransm;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatTransacaoRepository;
import com.zalralia.repository.empresa.FinancCcRepository;
import com.zalralia.repository.empresa.FinancRpTransmRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.service.financ.boleto.GerarBoletosBcoSicoobImpl;
import com.zalralia.service.financ.boleto.LerRetorno;
import com.zalralia.service.financ.boleto.remessa.RemessaSicoob240Impl;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jrimum.bopepo.BancosSuportados;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpTransmCommandService {

    @Lazy
    @Inject
    private FinancRpTransmRepository financRpTransmRepository;

    @Lazy
    @Inject
    private UsuarioSecretRepository usuarioSecretRepository;

    @Lazy
    @Inject
    private CadFilialRepository cadFilialRepository;

    @Lazy
    @Inject
    private FinancCcQueryService financCcQueryService;

    @Lazy
    @Inject
    private FinancRpQueryService financRpQueryService;

    @Inject
    private FatDoctoCRepository fatDoctoCRepository;

    @Inject
    private FatParameterRepository fatParameterRepository;

    @Inject
    private FinancRpTransmQueryService financRpTransmQueryService;

    @Inject
    private FatTransacaoRepository fatTransacaoRepository;

    @Inject
    private FinancCcRepository financCcRepository;

    @Inject
    BaixarTituloRetornoSicoobService baixarTituloRetornoSicoobService;

    /**
     * Returns a detached, empty entity with no filial; nothing is persisted.
     */
    public FinancRpTransm create() {
        return new FinancRpTransm();
    }

    /**
     * Builds an unsaved entity bound to the filial. An unknown filialId fails at once with
     * IllegalArgumentException instead of yielding an entity with no filial.
     */
    public FinancRpTransm create(int filialId) {
        return new FinancRpTransm(this.cadFilialRepository.findById(filialId).orElseThrow(() -> new IllegalArgumentException("Filial[" + filialId + "] não encontrada")));
    }


    /**
     * Duplicates a stored transmission of the given filial as a new row. mergeToIdem copies its
     * data onto a fresh entity, the transmission date is reset to now and the uuid cleared so the
     * copy carries none of the source's uuid, then the copy is saved and flushed.
     */
    public FinancRpTransm idem(int filialId, int id) {
        var from = this.financRpTransmRepository.findByFilialIdAndId(filialId, id);
        if (!from.isPresent())
            throw new IllegalArgumentException("LCTO NÃO ENCONTRADO");

        FinancRpTransm financRpTransm = new FinancRpTransm().mergeToIdem(from.get());
        financRpTransm.setDataTransm(LocalDateTime.now());
        financRpTransm.setUuid(null);

        return this.financRpTransmRepository.saveAndFlush(financRpTransm);
    }


    /**
     * An id above 0 loads that row; a non-blank uuid then takes precedence when a row with that
     * uuid exists, and the id match is kept otherwise. For example, id 5 with an unknown uuid
     * merges into row 5, while id 5 with the uuid of row 9 merges into row 9. With neither, the
     * command is merged onto a new entity.
     */
    public FinancRpTransm saveOrUpdate(FinancRpTransm command) {
        FinancRpTransm target = new FinancRpTransm();
        if (command.getId() > 0)
            target = this.financRpTransmRepository.findById(command.getId()).orElse(target);

        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.financRpTransmRepository.findByUuid(command.getUuid())
                    .orElse(target);
        }
        return this.financRpTransmRepository.saveAndFlush(target.merge(command));
    }


    /**
     * A missing UsuarioSecret is not an error; the transmission simply has none. Checks run in
     * order: missing account, no ids, then blank cedente code, collection wallet and convenio on
     * the account, each with its own message.
     */
    public FinancRpTransm gerarRemessaBoleto(Integer filialId, Integer userId, int financCcId, List<Integer> rps) {
        FinancRpTransm rpTransm = this.create(filialId);

        Optional<UsuarioSecret> byId = this.usuarioSecretRepository.findById(userId);
        FinancCc financCc = this.financCcQueryService.getOne(financCcId);

        if (!byId.isEmpty())
            rpTransm.setUsuarioSecret(byId.get());

        if (financCc == null)
            throw new IllegalArgumentException("Conta corrente não informada");

        // emptyIfNull makes a null list and an empty list fail with the same message.
        if (ListUtils.emptyIfNull(rps).isEmpty())
            throw new IllegalArgumentException("Nenhuma fatura informada");

        if (StringUtils.isBlank(financCc.getCodigoCedente()))
            throw new IllegalArgumentException("Cedente não configurado\nNão foi informado cedente no cadastro da Conta Corrente. Verifque ! ");
        if (StringUtils.isBlank(financCc.getCarteiraCobranca()))
            throw new IllegalArgumentException("Carteira de Cobrança não configurado\nNão foi informado carteira de cobrança no cadastro da Conta Corrente. Verifque ! ");
        if (StringUtils.isBlank(financCc.getConvenio()))
            throw new IllegalArgumentException("Convênio de Cobrança não configurado\nNão foi informado convênio de cobrança no cadastro da Conta Corrente. Verifque ! ");

        rpTransm.setFinancCc(financCc);

        // TODO fazer if para Identificar qual o tipo
        rpTransm.setTipo(TipoFinancRpTransm.BOLETO_REMESSA);

        // Loads each receivable by id. Collectors.toList keeps the encounter order even on a
        // parallel stream, so list follows the order of rps.
        List<FinancRp> list = rps.parallelStream().map((id) -> {
            return this.financRpQueryService.get(id);
        }).collect(Collectors.toList());

        rpTransm.setRps(rps.stream().toArray(Integer[]::new));

        // Only the BANCOOB tag generates content. File content and name come from the generator,
        // an IOException is rethrown unchecked, and the record is saved only after generation
        // succeeds. The other listed tags fall through to default and throw, so nothing is stored
        // for them.
        switch (financCc.getBanco().getTagBanco()) {
            case "BANCOOB":
                RemessaSicoob240Impl remessaSicoob240 = new RemessaSicoob240Impl(financCc, rpTransm.getFilial(), list);
                try {
                    rpTransm.setTransm(remessaSicoob240.gerarRemessa());
                    rpTransm.setFileName(remessaSicoob240.getFileName());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return this.financRpTransmRepository.saveAndFlush(rpTransm);
            case "BANCO_BRADESCO":
            case "BANCO_SICREDI":
            case "BANCO_ITAU":
            case "BANCO_DO_BRASIL":
            default:
                throw new IllegalArgumentException("C/C Selecionada\nNão foi possivel Selecionar a Conta específica ou Conta não está configurada. Verifque ! ");
        }
    }

    public Map<FinancRp, File> gerarBoleto(FinancRpTransm financRpTransm, boolean todos, Integer[] ids) {
        if (financRpTransm == null)
            throw new IllegalArgumentException("Remessa não encontrada");

        if (todos)
            ids = financRpTransm.getRps();

        if (ids == null || ids.length == 0)
            throw new IllegalArgumentException("Nenhuma fatura informada");

        Integer filialId = financRpTransm.getFilial().getId();

        // Slip parameters fall back in three steps: the filial's default FatParameter, else the
        // first one in the repository, else a new FatParameter(1,1) that is not saved.
        FatParameter fatParameter = this.fatParameterRepository.findByFatFilialPadrao(filialId)
                .orElse(this.fatParameterRepository.findAll()
                        .stream()
                        .findFirst()
                        .orElse( new FatParameter(1,1)));


        List<FinancRp> list = Arrays.stream(ids).map((id) -> {
            return this.financRpQueryService.get(id);
        }).collect(Collectors.toList());

        // Only BANCOOB produces slips, returned as a map from each receivable to its generated
        // file. An IOException is rethrown unchecked, and every other tag throws.
        switch (financRpTransm.getFinancCc().getBanco().getTagBanco()) {
            case "BANCOOB":

                GerarBoletosBcoSicoobImpl gerarBoletosBcoSicoob =
                        new GerarBoletosBcoSicoobImpl(financRpTransm.getFinancCc()
                                , list
                                ,fatParameter);

                try {
                    return gerarBoletosBcoSicoob.emitirBoletos();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            case "BANCO_BRADESCO":
            case "BANCO_SICREDI":
            case "BANCO_ITAU":
            case "BANCO_DO_BRASIL":
            default:
                throw new IllegalArgumentException("C/C Selecionada\nNão foi possivel Selecionar a Conta específica ou Conta não está configurada. Verifque ! ");

        }

    }


    /**
     * All checks run before the stream is read. The transaction code must exist for the filial.
     * The account must exist and have a bank with a non-blank tag, and that tag must equal the
     * enum constant's name; for example, tag "BANCOOB" matches BancosSuportados.BANCOOB.
     */
    public Collection<LerRetorno> confirmaRetorno(int filialId, InputStream inputStream, BancosSuportados bancosSuportados, Integer transacaoId, Integer financCCId) {
        FatTransacao fatTransacao =
                this.fatTransacaoRepository.findByFilialIdAndCodigo(filialId, transacaoId)
                        .orElseThrow(() -> new IllegalArgumentException("Transação não encontrada"));

        FinancCc financCc =
                this.financCcRepository
                        .findById(financCCId)
                        .orElseThrow(() -> new IllegalArgumentException("Conta Corrente não encontrada"));

        if (financCc.getBanco() == null)
            throw new IllegalArgumentException("Banco não informado na conta corrente");

        if (StringUtils.isBlank(financCc.getBanco().getTagBanco()))
            throw new IllegalArgumentException("Tag Banco não informado na conta corrente");

        if (!financCc.getBanco().getTagBanco().equals(bancosSuportados.name()))
            throw new IllegalArgumentException("Conta Corrente não é do mesmo banco do arquivo de retorno");

        Collection<LerRetorno> lerRetornos = this.financRpTransmQueryService.lerRetorno(inputStream, bancosSuportados);

        // Blocked entries are dropped. If every entry is blocked, or the file yields no entries at
        // all, the call fails.
        List<LerRetorno> notBlocked =
                lerRetornos.stream().filter((l) -> !l.isBlocked()).collect(Collectors.toList());

        if (notBlocked.isEmpty())
            throw new IllegalArgumentException("Todos as faturas do arquivo de retorno já estão baixadas");

        // For BANCOOB, only the unblocked entries are settled against the transaction and account,
        // and the settlement result is returned. The other listed banks return the full parsed
        // collection, blocked entries included, without settling anything.
        switch (bancosSuportados) {
            case BANCO_DO_BRASIL:
                return lerRetornos;

            case CAIXA_ECONOMICA_FEDERAL:
                return lerRetornos;

            case BANCO_BRADESCO:
                return lerRetornos;

            case BANCO_ITAU:
                return lerRetornos;


            case UNIBANCO:
                return lerRetornos;

            case BANCO_SICREDI:
                return lerRetornos;

            case BANCOOB:
                return this.baixarTituloRetornoSicoobService.baixarTitulos(notBlocked, fatTransacao, financCc);
            default:
                throw new IllegalArgumentException("Banco não suportado");
        }
    }

    /**
     * Never throws: any failure from deleteById is printed and reported as false.
     */
    public boolean delete(Integer id) {
        try {
            this.financRpTransmRepository.deleteById(id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The filial must exist, since Optional.get throws NoSuchElementException otherwise. The
     * command's filial and user are overwritten with the resolved filial and the caller.
     */
    public FinancRpTransm saveOrUpdateWeb(Usuario usuario, Integer filialId, FinancRpTransm command) throws Exception {
        Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
        FinancRpTransm target = new FinancRpTransm(cadFilial.get());

        command.setFilial(cadFilial.get());
        command.setUsuario(usuario);

        try {
            // A logging failure is printed and ignored, so it never blocks the save.
            LogAction.printLog(LogActionEnum.ALL
                    , this.getClass()
                    , new Object() {
                    }.getClass().getEnclosingMethod()
                    , Thread.currentThread()
                            .getName(), "ID[" + command.getId() + "]"

            );
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An existing id with a blank uuid gets a fresh uuid, which matches no row, so the lookup
        // below falls back to findById. Example: id 12 with no uuid merges into row 12, or into
        // the new entity for the filial if row 12 is absent.
        if (ObjectUtils.defaultIfNull(command.getId(), 0) > 0)
            if (StringUtils.isBlank(command.getUuid()))
                command.initializeUUID();

        // Matching order is by uuid, then by id, then the new entity bound to the filial. A new
        // command with id 0 and a blank uuid skips the lookup entirely.
        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.financRpTransmRepository.findByUuid(command.getUuid())
                    .orElse(Optional.ofNullable(this.financRpTransmRepository.findById(command.getId())
                            .orElse(target))
                            .orElse(target));
        }

        // A save failure is printed and rethrown as a checked Exception carrying only the
        // root-cause message.
        try {
            return this.financRpTransmRepository.saveAndFlush(target.merge(command));
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(ExceptionUtils.getRootCauseMessage(e));
        }
    }

    /**
     * Matches the command the same way as saveOrUpdateWeb. It takes a user id instead of a
     * Usuario, and save exceptions propagate unchanged.
     */
    public FinancRpTransm saveOrUpdate(Integer filialId, Integer userId, FinancRpTransm command){
        try {
            LogAction.printLog(LogActionEnum.ALL
                    , this.getClass()
                    , new Object() {
                    }.getClass().getEnclosingMethod()
                    , Thread.currentThread()
                            .getName(), "ID[" + command.getId() + "]"

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The UsuarioSecret is attached only when the command is new (id 0), so an update does not
        // take it from the caller.
        Optional<UsuarioSecret> byId = this.usuarioSecretRepository.findById(userId);
        if (!byId.isEmpty())
            if (command.getId() == 0l)
                command.setUsuarioSecret(byId.get());

        if (ObjectUtils.defaultIfNull(command.getId(), 0) > 0)
            if (StringUtils.isBlank(command.getUuid()))
                command.initializeUUID();

        // As in saveOrUpdateWeb, a missing filial throws NoSuchElementException from Optional.get.
        Optional<CadFilial> cadFilial = this.cadFilialRepository.findById(filialId);
        FinancRpTransm target = new FinancRpTransm(cadFilial.get());

        command.setFilial(cadFilial.get());

        if (StringUtils.isNotBlank(command.getUuid())) {
            target = this.financRpTransmRepository.findByUuid(command.getUuid())
                    .orElse(Optional.ofNullable(this.financRpTransmRepository.findById(command.getId())
                            .orElse(target))
                            .orElse(target));
        }

        return this.financRpTransmRepository.saveAndFlush(target.merge(command));
    }

    public FinancRpTransmRepository getFinancRpTransmRepository() {
        return this.financRpTransmRepository;
    }

    public UsuarioSecretRepository getUsuarioSecretRepository() {
        return this.usuarioSecretRepository;
    }

    public CadFilialRepository getCadFilialRepository() {
        return this.cadFilialRepository;
    }

    public FinancCcQueryService getFinancCcQueryService() {
        return this.financCcQueryService;
    }

    public FinancRpQueryService getFinancRpQueryService() {
        return this.financRpQueryService;
    }
}
