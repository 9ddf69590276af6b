/*
 * Creates, updates, syncs and deletes CadCadastro records and their contact and vendedor links,
 * binding each scoped write to a filial. The cadastro saves look up an existing row by UUID (or,
 * in saveCadastroEContatos, by inscricao federal) and merge the incoming command onto it or onto a
 * fresh entity. They then fill a missing codigo through setMaxCodigo, which asks
 * CadCadastroQueryService for the highest codigo in the filial and adds one. The sync methods wrap
 * the filial-scoped saves and report the outcome as a SyncItem. The delete methods turn any
 * exception into a false result.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;
import com.zalralia.domain.empresa.CadCadastroGrupo;
import com.zalralia.domain.empresa.CadCadastroVendedor;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroContatoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadCadastroVendedorRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
@Transactional
public class CadCadastroCommandService {

	@Inject
	@Lazy
	private CadCadastroRepository cadCadastroRepository;

	@Inject
	@Lazy
	private CadFilialRepository cadFilialRepository;

	@Inject
	@Lazy
	private CadCadastroGrupoCommandService cadCadastroGrupoCommandService;

	@Inject
	@Lazy
	private CadCadastroVendedorRepository cadCadastroVendedorRepository;

	@Inject
	@Lazy
	private CadCadastroContatoRepository cadCadastroContatoRepository;
	
	/**
	 * Supplies the highest codigo per filial, which create and setMaxCodigo use to hand out the
	 * next number.
	 */
	@Inject
	@Lazy
	private CadCadastroQueryService cadCadastroQueryService;

	@Inject
	@Lazy
	private UsuarioSecretRepository usuarioSecretRepository;

	public CadCadastro create() {
		return new CadCadastro();
	}

	public CadCadastro create(final Integer filialId) {
		CadCadastro cadastro = new CadCadastro();
		// The next codigo is the filial's highest codigo plus one, so 41 becomes 42. filialId must
		// not be null, since intValue is called on it.
		cadastro.setCodigo(this.cadCadastroQueryService.maxCodigo(filialId.intValue()).intValue() + 1);
		return cadastro;
	}

	/**
	 * Cria Cadastro e Cod Max dentro de lista de Filiais
	 *
	 * @param filialID cod filial para vericar Lista de Filiais
	 * @param filialAccess String filialAccess
	 */
	public CadCadastro create(final Integer filialID, final String filialAccess) {
		CadCadastro cadastro = new CadCadastro();
		// Uses the same numbering, but the maximum is taken over every filial in the list built
		// from filialID and filialAccess, so the number follows the highest codigo among those
		// filiais.
		cadastro.setCodigo(this.cadCadastroQueryService.maxCodigo(
				CadCadastroQueryService.getFilialAccessList(filialID.intValue(), filialAccess)).intValue() + 1);
		return cadastro;
	}

	public CadCadastro saveOrUpdate(CadCadastro command) {
		CadCadastro target = new CadCadastro();
		
		// A blank UUID always starts from a new entity, and a UUID that matches no row also falls
		// back to it.
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.cadCadastroRepository.findByUuid(command.getUuid()).orElse(target);
		}
		// setMaxCodigo sees the merged entity, so a merged codigo of null or 0 is replaced by the
		// next number before the flush.
		return this.cadCadastroRepository.saveAndFlush(setMaxCodigo(target.merge(command)));
	}
	
	public CadCadastro saveCadastroEContatos(CadCadastro command) {
		CadCadastro target = new CadCadastro();
		
		if (StringUtils.isNotBlank(command.getInscricaoFederal())) {
			// Matches an existing cadastro by inscricao federal instead of by UUID. When several
			// rows share that value, the first one returned is used.
			target = this.cadCadastroRepository.findByInscricaoFederal(command.getInscricaoFederal()).stream().findFirst().orElse(target);
		}
		
		// A new target gets id 0 rather than null, and an existing one keeps its id.
		target.setId(ObjectUtils.defaultIfNull(target.getId(), 0));
		
		CadCadastro cadCadastro = this.cadCadastroRepository.saveAndFlush(target.merge(command));

		// Each incoming contact is matched by cadastro and email. Collecting into a Set drops
		// contacts that are equal under the entity's equals before saveAll runs.
		Set<CadCadastroContato> contatos = command.getContatos().parallelStream()
		.map(commandContato -> {

			// get() throws on an empty result, and commandContato itself then serves as the
			// fallback, so a contact with an unknown email is merged onto itself.
			CadCadastroContato contato = Try.ofFailable(() -> this.cadCadastroContatoRepository.findByCadCadastroAndEmail(cadCadastro, commandContato.getEmail()).stream().findFirst().get())
					.orElse(commandContato);

			// Points the incoming contact at the saved cadastro before the merge, so the merged
			// contact references the persisted row.
			commandContato.setCadCadastro(cadCadastro);
			return contato.merge(commandContato);
		}).collect(Collectors.toSet());


		// The saved contacts replace the contact collection on the returned cadastro.
		cadCadastro.setContatos(this.cadCadastroContatoRepository.saveAll(contatos));

		// setMaxCodigo runs after saveAndFlush here, whereas the saveOrUpdate variants apply it
		// before saving.
		return setMaxCodigo(cadCadastro);
	}

	/**
	 * Applies the same per-email match and merge as saveCadastroEContatos, for a cadastro that is
	 * already saved, and returns whatever saveAll returns.
	 */
	public List<CadCadastroContato> saveContatos(CadCadastro cadastro, List<CadCadastroContato> contatos) {
		Set<CadCadastroContato> contatoSet =  contatos.parallelStream().map(commandContato -> {
			CadCadastroContato contato = Try.ofFailable(() -> this.cadCadastroContatoRepository.findByCadCadastroAndEmail(cadastro, commandContato.getEmail()).stream().findFirst().get())
					.orElse(commandContato);

			commandContato.setCadCadastro(cadastro);
			return contato.merge(commandContato);
		}).collect(Collectors.toSet());

		return this.cadCadastroContatoRepository.saveAll(contatoSet);
	}

	public CadCadastro saveOrUpdate(final Integer userId, final Integer filialId, CadCadastro command) {
		CadCadastro cadCadastro = saveOrUpdate(filialId, command);

		// A null, zero or negative userId skips the vendedor link entirely.
		if (userId != null && userId > 0) {
			//add  Link Vendedor try catch
			Usuario usuario = Try
					.ofFailable(() -> this.usuarioSecretRepository.findById(userId).get().getUsuario())
					.orElse(null);

			// Only a user flagged to filter cadastros by vendedor, and linked to a cadastro of
			// their own, gets the saved cadastro tied to them. A missing secret or a failed lookup
			// leaves usuario null and skips this step.
			if (usuario != null && usuario.isFiltraCadastroPorVendedor() && usuario.getCadastro() != null) {
				Optional<CadCadastroVendedor> cadCadastroVendedor = cadCadastroVendedorRepository
						.findByCadastroIdAndVendedorId(cadCadastro.getId(), usuario.getCadastro().getId());
				// The link is created only once, and an existing pair of cadastro and vendedor ids
				// is left untouched.
				if (!cadCadastroVendedor.isPresent()) {
					CadCadastroVendedor cadastroVendedor = new CadCadastroVendedor(cadCadastro.getFilial(),
							cadCadastro, usuario.getCadastro());
					cadCadastroVendedorRepository.saveAndFlush(cadastroVendedor);
				}
			}
		}
		return cadCadastro;
	}

	/**
	 * cadFilial.get() throws NoSuchElementException when filialId matches no filial, so nothing is
	 * saved in that case.
	 */
	public CadCadastro saveOrUpdate(final Integer filialId, CadCadastro command) {
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadCadastro target = new CadCadastro(cadFilial.get());
		// The command is forced onto the requested filial, whatever filial it carried before.
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.cadCadastroRepository.findByUuid(command.getUuid()).orElse(target);
			// An existing record found by UUID must already belong to filialId. A UUID from
			// another filial fails with IllegalArgumentException, so that filial's record is never
			// overwritten.
			if (!target.getFilial().getId().equals(filialId)) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}
		return this.cadCadastroRepository.saveAndFlush(setMaxCodigo(target.merge(command)));
	}

	/**
	 * Links the vendedor exactly as saveOrUpdate(userId, filialId, command) does, but on top of
	 * the access-list check of saveOrUpdateV2.
	 */
	public CadCadastro saveOrUpdateV2(final Integer userId, final Integer filialId, final String filialAccess, CadCadastro command) {
		CadCadastro cadCadastro = saveOrUpdateV2(filialId, filialAccess, command);

		if (userId != null && userId > 0) {
			//add  Link Vendedor try catch
			Usuario usuario = Try
					.ofFailable(() -> this.usuarioSecretRepository.findById(userId).get().getUsuario())
					.orElse(null);

			if (usuario != null && usuario.isFiltraCadastroPorVendedor() && usuario.getCadastro() != null) {
				Optional<CadCadastroVendedor> cadCadastroVendedor = cadCadastroVendedorRepository
						.findByCadastroIdAndVendedorId(cadCadastro.getId(), usuario.getCadastro().getId());
				if (!cadCadastroVendedor.isPresent()) {
					CadCadastroVendedor cadastroVendedor = new CadCadastroVendedor(cadCadastro.getFilial(),
							cadCadastro, usuario.getCadastro());
					cadCadastroVendedorRepository.saveAndFlush(cadastroVendedor);
				}
			}
		}
		return cadCadastro;
	}

	public CadCadastro saveOrUpdateV2(final Integer filialId, final String filialAccess, CadCadastro command) {
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		CadCadastro target = new CadCadastro(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			target = this.cadCadastroRepository.findByUuid(command.getUuid()).orElse(target);
			// An existing record may sit in any filial of the access list; for example, the list
			// [1, 3] accepts a record of filial 3 while saving through filial 1. New records are
			// bound to filialId.
			if (!filialAccessList.contains(target.getFilial().getId())) {
				throw new IllegalArgumentException("Filial / Empresa  inválida");
			}
		}
		return this.cadCadastroRepository.saveAndFlush(setMaxCodigo(target.merge(command)));
	}

	/**
	 * Never throws. On failure it returns an empty CadCadastro whose logErro holds the full stack
	 * trace.
	 */
	public CadCadastro syncItem(int filialId, CadCadastro command) {
		CadCadastro updated = new CadCadastro();
		try {
			updated = saveOrUpdate(filialId, command);
		} catch (Exception e) {
			e.printStackTrace();
			updated.setLogErro(ExceptionUtils.getStackTrace(e));
		}
		return updated;
	}

	public SyncItem sync(int filialId, List<CadCadastro> list) {
		// The SyncItem starts as FALHA with no sync time, and only a fully successful save changes
		// it.
		SyncItem<?> syncItem = new SyncItem<>(0, TabelasSistema.CADASTRO_CLIENTE, "", StatusSync.FALHA, null, "", null, "", "");

		boolean ok = this.saveOrUpdateSync(filialId, list);

		if (ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}

	public boolean saveOrUpdateSync(int filialId, List<CadCadastro> list) {
		try {
			list.stream().forEach((val) -> {
				// The incoming id becomes the codigo and the id is reset to 0, so incoming id 17
				// gives codigo 17. A positive id therefore keeps setMaxCodigo from renumbering,
				// while an id of null or 0 gets the next codigo.
				val.setCodigo(val.getId());
				val.setId(0);
				this.saveOrUpdate(filialId, val);
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Delegates to CadCadastroGrupoCommandService and reports with the same FALHA/SUCESSO scheme,
	 * with the item tagged CADASTRO_CLIENTE like the cadastro sync.
	 */
	public SyncItem syncCadCadastroGrupo(int filialId, List<CadCadastroGrupo> list) {
		SyncItem<FatProduto> syncItem = new SyncItem<>(0, TabelasSistema.CADASTRO_CLIENTE, "", StatusSync.FALHA, null, "", null, "", "");

		boolean ok = this.cadCadastroGrupoCommandService.saveOrUpdateSync(filialId, list);

		if (ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}

	public SyncItem syncCadCadastroVendedor(int filialId, List<CadCadastroVendedor> list) {
		SyncItem<FatProduto> syncItem = new SyncItem<>(0, TabelasSistema.CADASTRO_CLIENTE, "", StatusSync.FALHA, null, "", null, "", "");

		boolean ok = this.saveOrUpdateVendedorSync(filialId, list);

		if (ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}

	private boolean saveOrUpdateVendedorSync(int filialId, List<CadCadastroVendedor> list) {
		try {
			list.forEach(cadCadastroVendedor -> {
				// This inner catch handles only IllegalArgumentException, so such a failure skips
				// just the current item and the loop continues.
				try {

					// A missing filial throws NoSuchElementException, which escapes the per-item
					// catch, ends the loop and makes the method return false.
					Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
					CadCadastroVendedor target = new CadCadastroVendedor(cadFilial.get());
					cadCadastroVendedor.setFilial(cadFilial.get());
					// Both cadastro and vendedor are resolved from their UUIDs. An unknown UUID
					// raises IllegalArgumentException, and the item is skipped.
					cadCadastroVendedor.setCadastro(cadCadastroRepository.findByUuid(cadCadastroVendedor.getCadastroUuid())
							.orElseThrow(() -> new IllegalArgumentException("UUID de Cadastro em Vendedor nao encontrado")));

					cadCadastroVendedor.setVendedor(cadCadastroRepository.findByUuid(cadCadastroVendedor.getVendedorUuid())
							.orElseThrow(() -> new IllegalArgumentException("UUID de Cadastro em Vendedor nao encontrado")));

					if (StringUtils.isNotBlank(cadCadastroVendedor.getUuid())) {
						target = cadCadastroVendedorRepository.findByUuid(cadCadastroVendedor.getUuid()).orElse(target);
						// A stored link found by UUID must belong to filialId, the same rule the
						// cadastro save enforces.
						if (!target.getFilial().getId().equals(filialId)) {
							throw new IllegalArgumentException("Filial / Empresa  inválida");
						}

					}
					cadCadastroVendedorRepository.saveAndFlush(target.merge(cadCadastroVendedor));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			});
			// A true result means that no exception other than IllegalArgumentException occurred.
			// Skipped items do not change it.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * muda o o codigo do cadastro para o Numero do maior Codigo(cliente) + 1 Codigo
	 */
	public CadCadastro setMaxCodigo(CadCadastro cadCadastro) {
		// Only a codigo of null or 0 is replaced. A cadastro without a filial is numbered against
		// filial 1, so a highest codigo of 41 there gives 42.
		if (cadCadastro.getCodigo() == null || cadCadastro.getCodigo() == 0) {
			cadCadastro.setCodigo(cadCadastroQueryService
					.maxCodigo(cadCadastro.getFilial() != null ? cadCadastro.getFilial().getId().intValue() : 1).intValue() + 1);
		}
		return cadCadastro;
	}

	/**
	 * Deletes only the row that matches both filialId and id, and any exception is logged and
	 * reported as false.
	 */
	public boolean deleteByFilialId(Integer filialId, Integer id) {
		try {
			cadCadastroRepository.deleteByFilialIdAndId(filialId, id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes by id alone, with no filial check.
	 */
	public boolean delete(Integer id) {
		try {
			cadCadastroRepository.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
