/*
 * Spring service that answers read-only queries about transactions (FatTransacao), their directive
 * links and rule links, and builds a Diretiva from the rows stored for a transaction code. Most
 * queries come in three shapes: unfiltered, limited to one filialId, and "V2", which first expands
 * filialId plus filialAccess into a list of branch ids through
 * CadCadastroQueryService.getFilialAccessList and then calls the matching "In" repository method.
 * Search methods treat numeric search text as an id candidate, and several lookups resolve related
 * data (series, default branch, directive entities, rule properties) by combining these
 * repositories with DiretivaQueryService.
 */
package com.zalralia.service;

import com.zalralia.def.TipoTransacao;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoD;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.exception.IdInvalidoServiceException;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatTransacaoDRepository;
import com.zalralia.repository.empresa.FatTransacaoDrRepository;
import com.zalralia.repository.empresa.FatTransacaoRepository;
import com.zalralia.repository.padrao.FatSerieRepository;
import com.zalralia.service.padrao.DiretivaQueryService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Lazy on the class and on every injected field defers creating this bean and its collaborators
 * until first use.
 */
@Service
@Lazy
public class FatTransacaoQueryService implements DefaultSearchQueryService, DefaultQueryService<FatTransacao, Integer> {

	@Lazy
	@Inject
	private FatTransacaoRepository fatTransacaoRepository;

	@Lazy
	@Inject
	private FatTransacaoDrRepository fatTransacaoDrRepository;

	@Lazy
	@Inject
	private FatTransacaoDRepository fatTransacaoDRepository;

	@Lazy
	@Inject
	private DiretivaQueryService diretivaQueryService;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;

	@Lazy
	@Inject
	private FatSerieRepository fatSerieRepository;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;

	/**
	 * Mutates and returns the same instance, using the entity's id (not its codigo) as the
	 * transaction code and branch 1.
	 */
	public FatTransacao loadDiretiva(FatTransacao fatTransacao) {
		fatTransacao.setDiretiva(this.getByTransacaoCodigo(1, fatTransacao.getId().intValue()));
		return fatTransacao;
	}

	/**
	 * Throws IdInvalidoServiceException when the repository returns no rows. Otherwise each row is
	 * read as [Integer key, String value] and applied through Diretiva.preenche. A value that
	 * cannot be cast to String becomes "". Example: rows (5,"S") and (7, a non-String value) lead
	 * to preenche(5,"S") and then preenche(7,"").
	 */
	public Diretiva getByTransacaoCodigo(int filialId, int transacaoCodigo) {
		List<Object[]> diretivaByFatTransacao = fatTransacaoRepository.findDiretivaByFatTransacao(transacaoCodigo);
		if (diretivaByFatTransacao.size() < 1) {
			throw new IdInvalidoServiceException("DITRETIVA DA TRANSACAO NAO ENCONTRADA?:"+transacaoCodigo);
		}
		// The transaction code is set and init runs before any row is applied, so preenche always
		// writes onto an initialised object.
		Diretiva diretiva = new Diretiva();
			diretiva.setTransacaoCodigo(transacaoCodigo);
			diretiva.init();
			diretivaByFatTransacao.forEach(row -> {
				Diretiva.preenche((Integer) row[0], Try.ofFailable(() -> (String) row[1]).orElse(""), diretiva);
			});

		return diretiva;
	}

  /**
   * Builds the Diretiva by the same steps as getByTransacaoCodigo(int, int), with the same
   * exception when no rows exist.
   */
  public Diretiva getByTransacaoCodigoV2(int filialId, String filialAccess, int transacaoCodigo) {
    List<Object[]> diretivaByFatTransacao = fatTransacaoRepository.findDiretivaByFatTransacao(transacaoCodigo);
    if (diretivaByFatTransacao.size() < 1) {
      throw new IdInvalidoServiceException("DITRETIVA DA TRANSACAO NAO ENCONTRADA?:" + transacaoCodigo);
    }
    Diretiva diretiva = new Diretiva();
    diretiva.setTransacaoCodigo(transacaoCodigo);
    diretiva.init();
    diretivaByFatTransacao.forEach(row -> {
      Diretiva.preenche((Integer) row[0], Try.ofFailable(() -> (String) row[1]).orElse(""), diretiva);
    });

    return diretiva;
  }

	/**
	 * Resolves a branch through a fallback chain and throws IllegalArgumentException only when
	 * every step finds nothing.
	 */
	public CadFilial getFilialPadrao(int transacaoCodigo) {
		Diretiva diretiva = this.getByTransacaoCodigo(transacaoCodigo);
		// The FatParameter comes from the directive's default branch, then from the first stored
		// parameter, then from new FatParameter(1, 1). The orElse arguments are evaluated eagerly,
		// so findAll runs even when the first lookup succeeds.
		FatParameter parameters = fatParameterRepository.findByFatFilialPadrao(diretiva.getD132FilialPadrao()).orElse(
				fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));
		// A positive D132 value wins over the parameter's default. If that branch is missing,
		// branch 1 is tried, then the first branch of a one-element page. Example: D132 = 3 with
		// branch 3 absent falls back to branch 1. Both fallback queries run on every call because
		// orElse evaluates its argument first.
		CadFilial filial =  cadFilialRepository.findById(diretiva.getD132FilialPadrao() > 0 ? diretiva.getD132FilialPadrao() : parameters.getFatFilialPadrao())
				.orElse(
						cadFilialRepository.findById(1).orElse(
								cadFilialRepository.findAll(PageRequest.of(0,1)).getContent().stream().findFirst().orElse(null)));

		if (filial==null)
			throw new IllegalArgumentException("Filial Padrão p/ transacao["+transacaoCodigo+"] não encontrada/ configurada!");
		return filial;
	}

	/**
	 * Convenience overload that always passes branch 1.
	 */
	public Diretiva getByTransacaoCodigo(int transacaoCodigo) {
		return this.getByTransacaoCodigo(1, transacaoCodigo);
	}

	/**
	 * Uses the entity's codigo as the transaction code and sets the series from the directive's
	 * D123 id. The series becomes null when no series has that id. Mutates and returns the same
	 * instance.
	 */
	public FatTransacao loadSerie(FatTransacao fatTransacao) {
		Diretiva diretiva = this.getByTransacaoCodigo(1, fatTransacao.getCodigo().intValue());
		fatTransacao.setFatSerie(fatSerieRepository.findById(Integer.valueOf(diretiva.getD123SerieDoctoId())).orElse(null));
		return fatTransacao;
	}

	/**
	 * ObjectUtils.isEmpty is true for a null Integer, so null returns null without a query. An
	 * unknown id also yields null.
	 */
	public FatTransacao get(Integer id) {
		if (ObjectUtils.isEmpty(id))
			return null;
		return fatTransacaoRepository.findById(id).orElse(null);
	}

	/**
	 * Unlike get, this has no null guard, so a null id goes straight to findById.
	 */
	@Override
	public FatTransacao getOne(Integer id) {
		return fatTransacaoRepository.findById(id).orElse(null);
	}

	/**
	 * Matches codigo without any branch restriction and leaves the absent case to the caller's
	 * Optional.
	 */
	public Optional<FatTransacao> findByCodigo(Integer codigo) {
		return fatTransacaoRepository.findByCodigo(codigo);
	}

	/**
	 * Returns null, rather than throwing, when the branch has no transaction with that codigo.
	 */
	public FatTransacao get(Integer filialId, Integer codigo) {
		return fatTransacaoRepository.findByFilialIdAndCodigo(filialId, codigo).orElse(null);
	}

	/**
	 * The transaction may belong to any branch in the expanded access list.
	 */
	public FatTransacao getV2(Integer filialId, String filialAccess, Integer codigo) {
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		return fatTransacaoRepository.findByFilialIdInAndCodigo(filialAccessList, codigo).orElse(null);
	}

	public List<FatTransacao> lista() {
		return fatTransacaoRepository.findAll();
	}

	public Page<FatTransacao> lista(Pageable pageable) {
		return fatTransacaoRepository.findAll(pageable);
	}

	/**
	 * tipoTransacao must be non-null, because its descricao is the type filter passed to the
	 * repository.
	 */
	public Page<FatTransacao> lista(Boolean desativado, TipoTransacao tipoTransacao,
			Pageable pageable) {
		return fatTransacaoRepository.findAllByTipo(desativado, tipoTransacao.getDescricao(), pageable);
	}

	public Page<FatTransacao> lista(Integer filialId, Boolean desativado,
			TipoTransacao tipoTransacao, Pageable pageable) {
		// A null type lists transactions of every type for the branch. Otherwise it filters by the
		// type's descricao.
		if (tipoTransacao == null)
			return fatTransacaoRepository.findAllByFilialId(desativado, filialId, pageable);
			else
		return fatTransacaoRepository.findAllByTipoAndFilialId(desativado, tipoTransacao.getDescricao(), filialId,
				pageable);
	}

	public Page<FatTransacao> listaV2(Integer filialId, String filialAccess, Boolean desativado,
	    TipoTransacao tipoTransacao, Pageable pageable) {
	  // Same choice between the typed and untyped query as the single-branch lista, but across all
	  // accessible branches.
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
	  if (tipoTransacao == null)
	    return fatTransacaoRepository.findAllByFilialIdIn(desativado, filialAccessList, pageable);
	  else
	    return fatTransacaoRepository.findAllByTipoAndFilialIdIn(desativado, tipoTransacao.getDescricao(), filialAccessList,
        pageable);
	}

	public Page<FatTransacao> lista(Boolean desativado, Pageable pageable) {
		return fatTransacaoRepository.findAllByDesativado(desativado, pageable);
	}

	public List<FatTransacao> lista(String descricao) {

		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {
			x = NumberUtils.toInt(descricao);
		}
		// Matches transactions whose description contains the given text.
		return fatTransacaoRepository.findByDescricaoContaining(descricao);
	}

	/**
	 * Splits on commas, removes repeats, keeps only numeric tokens and looks each up by id,
	 * dropping ids that are not found. Results follow the order in which tokens first appear.
	 * Example: "3,x,3,7" queries ids 3 and 7 only. A null argument fails, because
	 * StringUtils.split returns null for null input. Digits beyond int range make Integer.valueOf
	 * throw NumberFormatException.
	 */
	public List<FatTransacao> byCodigos(String codigos) {

		return Arrays.asList(StringUtils.split(codigos, ",")).stream().distinct().filter(StringUtils::isNumeric)
				.map(s -> {
					return fatTransacaoRepository.findById(Integer.valueOf(s));
				}).filter(Optional::isPresent).map(fatTransacao -> {
					return fatTransacao.get();
				}).collect(Collectors.toList());

	}

	public List<FatTransacao> lista(Integer filialId, String descricao) {
		Integer x = 0;
		if (StringUtils.isNumeric(descricao)) {
			x = NumberUtils.toInt(descricao);
		}
		// Substring match on description, limited to one branch.
		return fatTransacaoRepository.findByFilialIdAndDescricaoContaining(filialId, descricao);
	}

  public List<FatTransacao> listaV2(Integer filialId, String filialAccess, String descricao) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

    Integer x = 0;
    if (StringUtils.isNumeric(descricao)) {
      x = NumberUtils.toInt(descricao);
    }
    // Substring match on description across every branch in the access list.
    return fatTransacaoRepository.findByFilialIdInAndDescricaoContaining(filialAccessList, descricao);
  }

	@Override
	public Page pesquisa(String search, PageRequest pageRequest) {
		// Numeric search text is also tried as an id; otherwise codigo stays 0. Example: "42"
		// matches descriptions containing 42 or id 42, while "nota" passes 0 as the id. Digits
		// past int range also pass 0.
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		return fatTransacaoRepository.findByDescricaoContainingIgnoreCaseOrIdOrderById(search, codigo, pageRequest);
	}

	/**
	 * search is upper-cased before the query, so a null search throws NullPointerException.
	 * tipoTransacao must also be non-null.
	 */
	public Page<FatTransacao> pesquisa(String search, Boolean desativado, TipoTransacao tipoTransacao,
			PageRequest pageRequest) {
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		return fatTransacaoRepository.findByDescricaoOrId(search.toUpperCase(), codigo, desativado,
				tipoTransacao.getDescricao(), pageRequest);
	}
	/**
	 * Numeric search text doubles as an id candidate, as in the other pesquisa overloads.
	 */
	public Page<FatTransacao> pesquisa(Integer filialId, 
	                                   String search, 
	                                   Boolean desativado, 
	                                   TipoTransacao tipoTransacao,
			PageRequest pageRequest) {
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		// With no type, only branch, description/id and desativado filter the results. With a
		// type, the typed overload also receives the branch id.
		if (tipoTransacao == null)
		  return fatTransacaoRepository.findByDescricaoOrIdAndFilialId(search.toUpperCase(), codigo, desativado,
		      filialId,
		      pageRequest);
		else
			return fatTransacaoRepository.findByDescricaoOrId(search.toUpperCase(), codigo, desativado,
				tipoTransacao.getDescricao(), filialId, pageRequest);
	}

  /**
   * Same branching as the single-branch pesquisa, applied to the expanded list of accessible
   * branches.
   */
  public Page<FatTransacao> pesquisaV2(Integer filialId, String filialAccess, String search, Boolean desativado, TipoTransacao tipoTransacao,
                                     PageRequest pageRequest) {
    List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);

    Integer codigo = 0;
    if (StringUtils.isNumeric(search)) {
      codigo = NumberUtils.toInt(search);
    }
    if (tipoTransacao == null)
      return fatTransacaoRepository.findByDescricaoOrIdAndFilialIdIn(search.toUpperCase(), codigo, desativado,
        filialAccessList,
        pageRequest);
    else
      return fatTransacaoRepository.findByDescricaoOrId(search.toUpperCase(), codigo, desativado,
        tipoTransacao.getDescricao(), filialAccessList, pageRequest);
  }

	/**
	 * filialId is passed twice because the derived query has two OR alternatives, (branch and
	 * description contains) or (branch and id), and each needs its own branch value.
	 */
	public Page<FatTransacao> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		return fatTransacaoRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrFilialIdAndIdOrderById(filialId, search,
				filialId, codigo, pageRequest);
	}

  /**
   * Only the description alternative spans the access list. The id alternative stays restricted to
   * filialId. Example: access list [1, 2], filialId 1, search "5" matches "5" in descriptions in
   * branches 1 or 2, but id 5 only in branch 1.
   */
  public Page<FatTransacao> pesquisaV2(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    Integer codigo = 0;
    if (StringUtils.isNumeric(search)) {
      codigo = NumberUtils.toInt(search);
    }
    return fatTransacaoRepository.findByFilialIdInAndDescricaoContainingIgnoreCaseOrFilialIdAndIdOrderById(filialAccessList, search,
      filialId, codigo, pageRequest);
  }

	/**
	 * Upper-cases search, so a null search throws NullPointerException. Non-numeric text passes 0
	 * as the id.
	 */
	public Page<FatTransacao> pesquisa(String search, Boolean desativado, PageRequest pageRequest) {
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		return fatTransacaoRepository.findByDescricao(search.toUpperCase(), codigo, desativado, pageRequest);
	}

	@Override
	public Page lista(PageRequest pageRequest) {
		return fatTransacaoRepository.findAll(pageRequest);
	}

  /**
   * Pages every transaction in the accessible branches with no other filter.
   */
  public Page<FatTransacao> listaV2(Integer filialId, String filialAccess, PageRequest pageRequest) {
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return fatTransacaoRepository.findAllByFilialIdIn(filialAccessList, pageRequest);
  }

	public Page<FatTransacao> lista(Integer filialId, PageRequest pageRequest) {
		return fatTransacaoRepository.findAll(filialId, pageRequest);
	}

	/**
	 * Returns 0 when the repository reports no maximum, for example when no transactions exist.
	 */
	public int getMaxCodigo(Integer entityId) {
		return fatTransacaoRepository.getMaxCodigo(entityId).orElse(0);
	}

	/**
	 * Runs the same query as pesquisa(String, PageRequest). entityId is not passed to the
	 * repository.
	 */
	public Page<FatTransacao> pesquisa(int entityId, String search, PageRequest pageRequest) {
		Integer codigo = 0;
		if (StringUtils.isNumeric(search)) {
			codigo = NumberUtils.toInt(search);
		}
		return fatTransacaoRepository.findByDescricaoContainingIgnoreCaseOrIdOrderById(search, codigo, pageRequest);

	}

	/**
	 * Looks up by primary key id, not by codigo, and returns null when absent.
	 */
	public FatTransacao getByCodigo(Integer value) {
		return fatTransacaoRepository.findById(value).orElse(null);
	}

	/**
	 * The supplier throws IdInvalidoServiceException itself, so a missing transaction never
	 * returns null here.
	 */
	public FatTransacao getByCodigo(Integer filialId, Integer value) {
		return fatTransacaoRepository.findByFilialIdAndCodigo(filialId, value).orElseThrow(
				() ->{
					throw new IdInvalidoServiceException("Transacao "+value+" não encontrado!");
				});
	}

  /**
   * Throws the same exception when no accessible branch holds that codigo.
   */
  public FatTransacao getByCodigoV2(Integer filialId, String filialAccess, Integer value) {
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return fatTransacaoRepository.findByFilialIdInAndCodigo(filialAccessList, value).orElseThrow(
      () ->{
        throw new IdInvalidoServiceException("Transacao "+value+" não encontrado!");
      });
  }


	/**
	 * Returns the rule-link rows themselves for a directive, rule and property, within one branch.
	 */
	public Page<FatTransacaoDr> findByDiretivaRegraPropriedade(Integer filialId,
            			                                       int diretiva,
            			                                       int regra,
            			                                       String propriedade, PageRequest pageRequest){
		return fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialId(diretiva,regra,propriedade, filialId,pageRequest);
	}

  public Page<FatTransacaoDr> findByDiretivaRegraPropriedadeV2(Integer filialId, String filialAccess,
                                                             int diretiva,
                                                             int regra,
                                                             String propriedade, PageRequest pageRequest){
    List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    // Same lookup as findByDiretivaRegraPropriedade, with the branch matched against the access
    // list.
    return fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialIdIn(diretiva,regra,propriedade, filialAccessList,pageRequest);
  }


	/**
	 * Maps each rule link on the page to its transaction while keeping the original pageable and
	 * total. Page counts therefore refer to link rows. A transaction linked by two matching rows
	 * appears twice.
	 */
	public	Page<FatTransacao> findTransacaoByDiretivaRegraPropriedade(Integer filialId,
			                                        int diretiva,
			                                        int regra,
			                                        String propriedade,
			                                        PageRequest pageRequest){
		Page<FatTransacaoDr> page =fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialId(diretiva,regra,propriedade,filialId,pageRequest);

		return new PageImpl<FatTransacao>(	page.getContent().stream()
				.map(fatTransacaoDr -> fatTransacaoDr.getId().getFatTransacao())
				.collect(Collectors.toList()),
				page.getPageable(),
				page.getTotalElements());
	}

  public	Page<FatTransacao> findTransacaoByDiretivaRegraPropriedadeV2(Integer filialId,
                                                                    String filialAccess,
                                                                    int diretiva,
                                                                    int regra,
                                                                    String propriedade,
                                                                    PageRequest pageRequest){
    List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    // Uses the access-list version of the rule-link query, then the same mapping, so counts and
    // duplicates behave as in the single-branch method.
    Page<FatTransacaoDr> page =fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialIdIn(diretiva,regra,propriedade,filialAccessList,pageRequest);

    return new PageImpl<FatTransacao>(	page.getContent().stream()
      .map(fatTransacaoDr -> fatTransacaoDr.getId().getFatTransacao())
      .collect(Collectors.toList()),
      page.getPageable(),
      page.getTotalElements());
  }

	/**
	 * Unpaged form. The parallel stream still collects in the repository's order because toList
	 * keeps encounter order on an ordered stream.
	 */
	public List<FatTransacao> findByDiretivaRegraPropriedade(Integer filialId,
           			                                         int diretiva,
           			                                         int regra,
           			                                         String propriedade){
		return fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialId(diretiva,regra,propriedade, filialId)
				.parallelStream().map(fatTransacaoDr -> {return fatTransacaoDr.getId().getFatTransacao(); })
				.collect(Collectors.toList());
	}

  /**
   * Same mapping as the single-branch list version, over the branches in the access list.
   */
  public List<FatTransacao> findByDiretivaRegraPropriedadeV2(Integer filialId, String filialAccess,
                                                           int diretiva,
                                                           int regra,
                                                           String propriedade){
    List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return fatTransacaoDrRepository.findByIdFatTransacaoDFatDiretivaIdAndIdDiretivaRegraIdAndDiretivaRegraPropriedadeAndIdFatTransacaoFilialIdIn(diretiva,regra,propriedade, filialAccessList)
      .parallelStream().map(fatTransacaoDr -> {return fatTransacaoDr.getId().getFatTransacao(); })
      .collect(Collectors.toList());
  }

	/**
	 * Loads the transaction's directive links sorted by fatDiretivaId and fills in any missing
	 * FatDiretiva through DiretivaQueryService, leaving null if that also finds none. An unknown
	 * transaction yields an empty fixed-size list that rejects add.
	 */
	public List<FatTransacaoD> getDiretivas(Integer filialId, Integer codigo){
		FatTransacao fatTransacao = fatTransacaoRepository.findByFilialIdAndCodigo(filialId, codigo).orElse(null);
		if (fatTransacao != null)
			return fatTransacaoDRepository.findByIdFatTransacaoId(fatTransacao.getId(), Sort.by("fatDiretivaId"))
					.parallelStream().map(fatTransacaoD -> {
						// These lookups may run concurrently on the parallel stream. The returned
						// list still follows the sort order.
						if (ObjectUtils.isEmpty(fatTransacaoD.getFatDiretiva())) {
							fatTransacaoD
									.setFatDiretiva(
											diretivaQueryService.getOne(fatTransacaoD.getId().getFatDiretivaId()).orElse(null));
						}
						return fatTransacaoD;
					}).collect(Collectors.toList());
		else
			return Arrays.asList(new FatTransacaoD[] {});
	}

  /**
   * Finds the transaction within the accessible branches, then completes missing directives the
   * same way as getDiretivas.
   */
  public List<FatTransacaoD> getDiretivasV2(Integer filialId, String filialAccess, Integer codigo) {
	  List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    FatTransacao fatTransacao = fatTransacaoRepository.findByFilialIdInAndCodigo(filialAccessList, codigo).orElse(null);
    if (fatTransacao != null)
      return fatTransacaoDRepository.findByIdFatTransacaoId(fatTransacao.getId(), Sort.by("fatDiretivaId"))
        .parallelStream().map(fatTransacaoD -> {
          if (ObjectUtils.isEmpty(fatTransacaoD.getFatDiretiva())) {
            fatTransacaoD
              .setFatDiretiva(
                diretivaQueryService.getOne(fatTransacaoD.getId().getFatDiretivaId()).orElse(null));
          }
          return fatTransacaoD;
        }).collect(Collectors.toList());
    else
      return Arrays.asList(new FatTransacaoD[] {});
  }

	/**
	 * Returns the repository's list itself after mutating each rule link's FatDiretivaRegra. Each
	 * rule link receives its properties, loaded by its directive id and rule id.
	 */
	public List<FatTransacaoDr> getDiretivaRegras(Integer filialId, Integer transacaoCodigo, Integer diretivaId) {
		//Adiciona propriedades 
		List<FatTransacaoDr> list =  fatTransacaoDrRepository
				.findByIdFatTransacaoFilialIdAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaId(filialId, transacaoCodigo, diretivaId);
		// The parallel forEach is used only for side effects on each element, so element order
		// does not matter here.
		list.parallelStream()
				.map(FatTransacaoDr::getFatDiretivaRegra)
				.forEach(fatDiretivaRegra -> {
					fatDiretivaRegra
							.setPropriedades(
							diretivaQueryService
									.getPropriedadesAsList(fatDiretivaRegra.getId().getFatDiretivaId(), fatDiretivaRegra.getId().getId()));
				});
		return list;
	}

  /**
   * Same property loading as getDiretivaRegras, with the transaction's branch matched against the
   * access list.
   */
  public List<FatTransacaoDr> getDiretivaRegrasV2(Integer filialId, String filialAccess, Integer transacaoCodigo, Integer diretivaId) {
	  List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    //Adiciona propriedades
    List<FatTransacaoDr> list =  fatTransacaoDrRepository
      .findByIdFatTransacaoFilialIdInAndIdFatTransacaoCodigoAndIdFatTransacaoDFatDiretivaId(filialAccessList, transacaoCodigo, diretivaId);
    list.parallelStream()
      .map(FatTransacaoDr::getFatDiretivaRegra)
      .forEach(fatDiretivaRegra -> {
        fatDiretivaRegra
          .setPropriedades(
            diretivaQueryService
              .getPropriedadesAsList(fatDiretivaRegra.getId().getFatDiretivaId(), fatDiretivaRegra.getId().getId()));
      });
    return list;
  }

	/**
	 * A null maximum from the repository becomes 0. The result type is Number.
	 */
	public Number maxCodigo(int filialId) {
		return ObjectUtils.defaultIfNull(fatTransacaoRepository.maxCodigo(filialId), 0);
	}

  /**
   * Maximum codigo across all accessible branches, or 0 when the repository returns null.
   */
  public Number maxCodigoV2(int filialId, String filialAccess) {
	  List<Integer>filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
    return ObjectUtils.defaultIfNull(fatTransacaoRepository.maxCodigo(filialAccessList), 0);
  }

}
