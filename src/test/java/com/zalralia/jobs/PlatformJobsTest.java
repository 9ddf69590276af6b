/*
 * Integration tests that drive the Spring services end to end against the test setup inherited
 * from AbstractJobTest, covering users and their branch links, email tokens, branch certificates,
 * stored and online files, audit queries, subscriber licences and contracts, notifications,
 * banners and PDF signing. Each test makes fresh branches through the inherited helpers, so its
 * assertions look only at rows tied to those branches or to codes built from their
 * inscricaoFederal. Certificate-dependent tests must call filialComCertificado before
 * nfConfigHolder.getConfig, since certificado generates a PKCS12 file with the JDK keytool and
 * uploads it for the branch. PDF fixtures come from pdf, and assinaturas counts signature fields
 * with iText's SignatureUtil.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.signatures.SignatureUtil;
import com.zalralia.AbstractJobTest;
import com.zalralia.def.BlackListAnexoStatus;
import com.zalralia.def.BlackListAnexoTipo;
import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.def.TabelasSistema;
import com.zalralia.def.TipoComando;
import com.zalralia.domain.empresa.AssinaDocto;
import com.zalralia.domain.empresa.Banner;
import com.zalralia.domain.empresa.BlackList;
import com.zalralia.domain.empresa.BlackListAnexos;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadArquivoOnline;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexoOnline;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.domain.empresa.NotificacaoLog;
import com.zalralia.domain.empresa.RoleName;
import com.zalralia.domain.empresa.SessionItem;
import com.zalralia.domain.empresa.UserMobile;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.empresa.UsuarioSecretFilial;
import com.zalralia.domain.padrao.Auditoria;
import com.zalralia.domain.padrao.JkawToken;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.repository.padrao.JkawTokenRepository;
import com.zalralia.service.AssinaDoctoCommandService;
import com.zalralia.service.AssinaDoctoQueryService;
import com.zalralia.service.AuditoriaQueryService;
import com.zalralia.service.BannerCommandService;
import com.zalralia.service.BannerQueryService;
import com.zalralia.service.BlackListAnexosCommandService;
import com.zalralia.service.BlackListCommandService;
import com.zalralia.service.BlackListQueryService;
import com.zalralia.service.CadArquivoCommandService;
import com.zalralia.service.CadArquivoOnlineCommandService;
import com.zalralia.service.CadArquivoOnlineQueryService;
import com.zalralia.service.CadArquivoQueryService;
import com.zalralia.service.CadCadastroAnexoOnlineCommandService;
import com.zalralia.service.CadFilialInscricaoSTPorUfCommandService;
import com.zalralia.service.CadFilialInscricaoSTPorUfQueryService;
import com.zalralia.service.CadFilialQueryService;
import com.zalralia.service.FatProdutoCommandService;
import com.zalralia.service.NFConfigHolder;
import com.zalralia.service.NotificacaoCommandService;
import com.zalralia.service.NotificacaoLogCommandService;
import com.zalralia.service.NotificacaoLogQueryService;
import com.zalralia.service.NotificacaoQueryService;
import com.zalralia.service.SessionItemCommandService;
import com.zalralia.service.SessionItemQueryService;
import com.zalralia.service.UserMobileCommandService;
import com.zalralia.service.UserMobileQueryService;
import com.zalralia.service.UsuarioCommandService;
import com.zalralia.service.UsuarioQueryService;
import com.zalralia.service.UsuarioSecretCommandService;
import com.zalralia.service.UsuarioSecretFilialCommandService;
import com.zalralia.service.UsuarioSecretQueryService;
import com.zalralia.service.UsuarioSecretRolesCommandService;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.padrao.JkawTokenCommandService;
import com.zalralia.service.padrao.JkawTokenQueryService;
import com.fincatto.documentofiscal.DFUnidadeFederativa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mock.web.MockMultipartFile;

/** Jobs 1 to 8: platform, security, licensing. */
class PlatformJobsTest extends AbstractJobTest {

	/**
	 * Password for both the keystore and the key that keytool generates, and the one handed to
	 * saveOrUpdateCertificado; job03 checks that the branch configuration returns it unchanged.
	 */
	private static final String SENHA_CERT = "senha-a1";

	@Autowired private UsuarioCommandService usuarioCommandService;
	@Autowired private UsuarioQueryService usuarioQueryService;
	@Autowired private UsuarioSecretCommandService usuarioSecretCommandService;
	/**
	 * Used instead of the command service to persist a freshly created UsuarioSecret, whose
	 * usuarioKey later calls look up by login.
	 */
	@Autowired private UsuarioSecretRepository usuarioSecretRepository;
	@Autowired private UsuarioSecretQueryService usuarioSecretQueryService;
	@Autowired private UsuarioSecretFilialCommandService usuarioSecretFilialCommandService;
	@Autowired private UsuarioSecretRolesCommandService usuarioSecretRolesCommandService;
	@Autowired private SessionItemCommandService sessionItemCommandService;
	@Autowired private SessionItemQueryService sessionItemQueryService;
	@Autowired private JkawTokenCommandService jkawTokenCommandService;
	@Autowired private JkawTokenQueryService jkawTokenQueryService;
	/**
	 * Lets the token test rewrite issueDate directly, bypassing saveToken, so an old token can be
	 * simulated without waiting.
	 */
	@Autowired private JkawTokenRepository jkawTokenRepository;
	@Autowired private CadFilialQueryService cadFilialQueryService;
	@Autowired private CadFilialInscricaoSTPorUfCommandService inscricaoSTCommandService;
	@Autowired private CadFilialInscricaoSTPorUfQueryService inscricaoSTQueryService;
	@Autowired private NFConfigHolder nfConfigHolder;
	@Autowired private CadArquivoCommandService cadArquivoCommandService;
	@Autowired private CadArquivoQueryService cadArquivoQueryService;
	@Autowired private CadArquivoOnlineCommandService cadArquivoOnlineCommandService;
	@Autowired private CadArquivoOnlineQueryService cadArquivoOnlineQueryService;
	@Autowired private CadCadastroAnexoOnlineCommandService cadCadastroAnexoOnlineCommandService;
	@Autowired private AuditoriaQueryService auditoriaQueryService;
	@Autowired private FatProdutoCommandService fatProdutoCommandService;
	@Autowired private BlackListCommandService blackListCommandService;
	@Autowired private BlackListQueryService blackListQueryService;
	@Autowired private BlackListAnexosCommandService blackListAnexosCommandService;
	@Autowired private UserMobileCommandService userMobileCommandService;
	@Autowired private UserMobileQueryService userMobileQueryService;
	@Autowired private NotificacaoCommandService notificacaoCommandService;
	@Autowired private NotificacaoQueryService notificacaoQueryService;
	@Autowired private NotificacaoLogCommandService notificacaoLogCommandService;
	@Autowired private BannerCommandService bannerCommandService;
	@Autowired private BannerQueryService bannerQueryService;
	@Autowired private NotificacaoLogQueryService notificacaoLogQueryService;
	@Autowired private AssinaDoctoCommandService assinaDoctoCommandService;
	@Autowired private AssinaDoctoQueryService assinaDoctoQueryService;

	@Test
	void job01UsersBranchLinksRolesSessions() throws Exception {
		// Building the login from the new branch's inscricaoFederal gives each run a distinct
		// user, so findByUsuario cannot hit a row left by another test.
		CadFilial filial = novaFilial();
		String login = "user" + filial.getInscricaoFederal();
		Usuario usuario = Usuario.builder().usuario(login).nome("Operador").build();
		// The returned entity carries the generated id; keeping it is what lets the next save be
		// compared as an update of the same row.
		usuario = usuarioCommandService.saveOrUpdate(usuario);
		usuario.setNome("Operador Caixa");
		// the same login updates the same row
		assertEquals(usuario.getId(), usuarioCommandService.saveOrUpdate(usuario).getId());
		assertEquals("Operador Caixa", usuarioQueryService.findByUsuario(login).get().getNome());
		// A three-byte temp file is enough: the length read back through getImageByUserName proves
		// the bytes were stored as given.
		File foto = Files.write(Files.createTempFile("perfil", ".png"), new byte[] {1, 2, 3}).toFile();
		usuarioCommandService.saveOrUpdateImageProfile(usuario, foto);
		assertEquals(3, usuarioQueryService.getImageByUserName(login).get().getArquivo().length);

		UsuarioSecret secret = usuarioSecretCommandService.create();
		secret.setUsuarioKey(login);
		secret.setUsuario(usuario);
		// Flushed before the link is created so that create, which takes only the login, can find
		// this secret by its usuarioKey.
		secret = usuarioSecretRepository.saveAndFlush(secret);
		UsuarioSecretFilial link = usuarioSecretFilialCommandService
				.create(login, filial.getId(), "ROLE_VENDAS", "WRITE", false).get();
		// A link made with the last argument false starts unlocked; toogleLocked further down
		// flips it, so a single call after creation returns it locked.
		assertTrue(link.isAccountNonLocked());
		assertEquals(RoleName.ROLE_VENDAS, usuarioSecretQueryService.getRoles(filial.getId(), secret.getId()).iterator().next().getName());
		// toggle removes a role the link has and gives it back on the next call
		usuarioSecretRolesCommandService.toggle(login, filial.getId(), "ROLE_VENDAS", "WRITE");
		assertTrue(usuarioSecretQueryService.getRoles(filial.getId(), secret.getId()).isEmpty());
		usuarioSecretRolesCommandService.toggle(login, filial.getId(), "ROLE_VENDAS", "WRITE");
		assertEquals(1, usuarioSecretQueryService.getRoles(filial.getId(), secret.getId()).size());
		assertFalse(usuarioSecretFilialCommandService.toogleLocked(login, filial.getId()).get().isAccountNonLocked());
		// The access string is stored on the branch verbatim; for a branch with id 42 it reads
		// "42,1" both when set and when read back through cadFilialQueryService.
		String acesso = filial.getId() + ",1";
		usuarioSecretFilialCommandService.setLastLoginLocalOrRemotoAndFilialAccess(login, filial.getId(), acesso);
		assertEquals(acesso, cadFilialQueryService.get(filial.getId()).getFilialAccess());

		// a link to a remote company is listed by the company search
		CadCadastro remota = novoCadastro(filial, "REMOTA " + login);
		// The final true marks this as a link to a remote company, which the search below reports
		// through getEmpresaRemota.
		usuarioSecretFilialCommandService.create(login, remota.getId(), "ROLE_USER", "READ", true);
		assertEquals(remota.getId(), usuarioSecretQueryService
				.pesquisaUsuarioSecretFilial(secret, "REMOTA", 0, 10, "ASC", "DESC").getContent().get(0).getEmpresaRemota().getId());
		// the remote link hangs off branch 1, yet a local link for branch 1 is a link of its own
		assertNull(usuarioSecretFilialCommandService.create(login, 1, "ROLE_USER", "READ", false).get().getEmpresaRemota());

		SessionItem session = sessionItemCommandService.create();
		session.setUserName(login);
		session.setFilialId(filial.getId());
		sessionItemCommandService.saveOrUpdate(session);
		// Session items are looked up by user name; a name never saved gives null rather than an
		// exception, and a saved one comes back with a fatParameter even though none was set here.
		SessionItem lida = sessionItemQueryService.sessionItem(login);
		assertEquals(filial.getId(), lida.getFilialId());
		assertNotNull(lida.getFatParameter());
		assertNull(sessionItemQueryService.sessionItem("ninguem-" + login));
	}

	@Test
	void usersOfAnotherBranchAreOfferedForLinking() {
		CadFilial filial = novaFilial();
		CadFilial outra = novaFilial();
		String login = "link" + filial.getInscricaoFederal();
		UsuarioSecret secret = usuarioSecretCommandService.create();
		secret.setUsuarioKey(login);
		usuarioSecretRepository.saveAndFlush(secret);
		// The auth name "NAO_EXISTE" is not a known one, which the last assertion relies on to get
		// a role whose auth is null.
		usuarioSecretFilialCommandService.create(login, filial.getId(), "ROLE_ADMIN", "NAO_EXISTE", false);
		// pesquisa lists users that can still be linked to the given branch: the user already
		// linked here counts 0, while the other fresh branch offers the same user once.
		assertEquals(0, usuarioSecretQueryService.pesquisa(filial.getId(), login, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(1, usuarioSecretQueryService.pesquisa(outra.getId(), login, PageRequest.of(0, 10)).getTotalElements());
		// an unknown auth name gives a role without auth
		assertNull(usuarioSecretQueryService.getRoles(filial.getId(), secret.getId()).iterator().next().getAuth());
	}

	@Test
	void job02EmailTokensExpireAfter24Hours() {
		// cnpj() makes the address unique, so the single token for this email is the one just
		// issued.
		String email = "token" + cnpj() + "@empresa.example";
		JkawToken token = jkawTokenCommandService.saveToken(email);
		// Tokens are six decimal digits, e.g. "042917"; the regex rejects letters and any other
		// length.
		assertTrue(token.getToken().matches("\\d{6}"));
		assertTrue(jkawTokenQueryService.isValidToken(email, token.getToken()));
		// Validation checks the pair, so the right code under a different email fails.
		assertFalse(jkawTokenQueryService.isValidToken("outro-" + email, token.getToken()));
		// 25 hours back is one hour past the 24-hour window, so the same email and code that
		// passed above must now fail.
		token.setIssueDate(LocalDateTime.now().minusHours(25));
		jkawTokenRepository.saveAndFlush(token);
		assertFalse(jkawTokenQueryService.isValidToken(email, token.getToken()));
	}

	@Test
	void job03BranchCertificateLogoAndStRegistration() throws Exception {
		CadFilial filial = filialComCertificado();
		assertTrue(cadFilialQueryService.getCertByFilialId(filial.getId()).isPresent());
		ConfigJkaw config = nfConfigHolder.getConfig(filial.getId());
		// The branch's certificate was generated one day ago for 365 days, so it is current.
		assertFalse(config.isCertificadoVencido());
		assertEquals(SENHA_CERT, config.getCertificadoSenha());
		// filialNoParana places the branch in PR, and the configuration derives its state code
		// from the branch.
		assertEquals(DFUnidadeFederativa.PR, config.getCUF());
		assertNotNull(config.getPrivateKey());

		// Four bytes starting with the PNG signature; the stored logo length of 4 shows the bytes
		// are kept unchanged.
		File logo = Files.write(Files.createTempFile("logo", ".png"), new byte[] {(byte) 0x89, 'P', 'N', 'G'}).toFile();
		cadFilialCommandService.saveOrUpdateLogo(filial, logo);
		assertEquals(4, cadFilialQueryService.getLogoByFilialId(filial.getId()).get().getArquivo().length);

		CadFilialInscricaoSTPorUf st = inscricaoSTCommandService.create();
		st.setUf(DFUnidadeFederativa.SP);
		st.setInscricaoEstadualST("123456789");
		// The ST registration is saved against the branch id passed here, not any branch set on
		// the entity.
		inscricaoSTCommandService.saveOrUpdate(filial.getId(), st);
		assertEquals("123456789", inscricaoSTQueryService.getByFilialAndUf(filial.getId(), DFUnidadeFederativa.SP).get().getInscricaoEstadualST());
		// A different branch has no SP registration, so lookups are scoped per branch and per
		// state.
		assertFalse(inscricaoSTQueryService.getByFilialAndUf(novaFilial().getId(), DFUnidadeFederativa.SP).isPresent());
	}

	@Test
	void job03RenewedCertificateReadAndExpiredRefused() throws Exception {
		CadFilial filial = filialComCertificado();
		// renewed under the same file name: the configuration reads the new one
		KeyStore renovado = KeyStore.getInstance("PKCS12");
		// certificado is called a second time, writing a new key pair under the same a1-CNPJ.pfx
		// name, and the returned file is loaded to get the renewed certificate under alias "a1".
		renovado.load(new FileInputStream(certificado(filial, false)), SENHA_CERT.toCharArray());
		// Equality with the renewed certificate shows getConfig reflects the latest upload rather
		// than the first certificate set up by filialComCertificado.
		assertEquals(renovado.getCertificate("a1"), nfConfigHolder.getConfig(filial.getId()).getCertificadoKeyStore().getCertificate("a1"));
		// an expired one over it is refused, the renewed one stays in use
		assertThrows(IllegalArgumentException.class, () -> certificado(filial, true));
		ConfigJkaw config = nfConfigHolder.getConfig(filial.getId());
		assertFalse(config.isCertificadoVencido());
		assertEquals(renovado.getCertificate("a1"), config.getCertificadoKeyStore().getCertificate("a1"));
	}

	@Test
	void job04StoredFilesAndOnlineBins() throws Exception {
		CadFilial filial = novaFilial();
		CadArquivo arquivo = cadArquivoCommandService.create();
		arquivo.setNome("anexo-" + filial.getInscricaoFederal() + ".txt");
		arquivo.setArquivo("conteudo".getBytes());
		// Saved under this branch; the returned entity supplies the id both file exports read
		// from.
		arquivo = cadArquivoCommandService.saveOrUpdate(filial.getId(), arquivo);
		File tmp = cadArquivoQueryService.tempFileFromCadArquivo(arquivo.getId()).get();
		File home = cadArquivoQueryService.userHomeFileFromCadArquivo(arquivo.getId()).get();
		// Both exports write to disk, so the finally block deletes them even when an assertion
		// fails, leaving the user's home folder clean.
		try {
			assertEquals("conteudo", Files.readString(tmp.toPath()));
			// The home copy is named exactly after the stored file name inside user.home.
			assertEquals(new File(System.getProperty("user.home"), arquivo.getNome()), home);
			assertEquals("conteudo", Files.readString(home.toPath()));
		} finally {
			tmp.delete();
			home.delete();
		}

		CadCadastro cliente = novoCadastro(filial, "CLIENTE " + filial.getInscricaoFederal());
		CadArquivoOnline online = cadArquivoOnlineCommandService.create();
		online.setFileName("foto.png");
		online.setFileSize(10L);
		// Attaching the online file to a customer of this branch is what makes it show up in
		// findByStatus for the branch.
		CadCadastroAnexoOnline anexo = cadCadastroAnexoOnlineCommandService.saveOrUpdate(cliente.getId(), online);
		Long id = anexo.getCadArquivoOnline().getId();
		assertEquals(List.of(id), ids(filial, CadArquivoOnlineStatus.NEW_FILE));
		// A brand-new branch sees none of these files, so the status listing filters by branch.
		assertTrue(ids(novaFilial(), CadArquivoOnlineStatus.NEW_FILE).isEmpty());

		Usuario usuario = usuarioCommandService.saveOrUpdate(Usuario.builder().usuario("bin" + filial.getInscricaoFederal()).build());
		// Marking as deleted moves the file from NEW_FILE to DELETED_FILE and stamps deletedDate;
		// deleteFromBin then removes the row for good, so findById comes back empty.
		assertTrue(cadArquivoOnlineCommandService.maskAsDeleted(id, usuario));
		assertTrue(ids(filial, CadArquivoOnlineStatus.NEW_FILE).isEmpty());
		assertEquals(List.of(id), ids(filial, CadArquivoOnlineStatus.DELETED_FILE));
		assertNotNull(cadArquivoOnlineQueryService.get(id).getDeletedDate());
		assertTrue(cadArquivoOnlineCommandService.deleteFromBin(id));
		assertFalse(cadArquivoOnlineQueryService.findById(id).isPresent());
	}

	@Test
	void storedFileNameOutsideTheFolderIsRefused() {
		CadArquivo arquivo = cadArquivoCommandService.create();
		// A name climbing out of the folder with "../" is still stored, but the temp export
		// refuses it and returns empty instead of writing outside.
		arquivo.setNome("../fora-" + cnpj() + ".txt");
		arquivo.setArquivo(new byte[] {1});
		arquivo = cadArquivoCommandService.saveOrUpdate(novaFilial().getId(), arquivo);
		assertFalse(cadArquivoQueryService.tempFileFromCadArquivo(arquivo.getId()).isPresent());
	}

	@Test
	void storedFileKeepsItsBranchThroughAnUpdate() {
		CadFilial filial = novaFilial();
		CadArquivo arquivo = cadArquivoCommandService.create();
		arquivo.setNome("versao1.txt");
		arquivo = cadArquivoCommandService.saveOrUpdate(filial.getId(), arquivo);
		assertEquals(filial.getId(), arquivo.getFilial().getId());
		// The update is a new entity sharing only the uuid; saving it keeps the same id, so the
		// uuid picks the row and the branch stays the one given on the first save.
		CadArquivo update = cadArquivoCommandService.create();
		update.setUuid(arquivo.getUuid());
		update.setNome("versao2.txt");
		assertEquals(arquivo.getId(), cadArquivoCommandService.saveOrUpdate(filial.getId(), update).getId());
	}

	@Test
	void job05AuditLogQuery() {
		// The search window runs from a minute before to a minute after the two saves, enough to
		// include both audit entries while excluding older noise.
		Date inicio = new Date(System.currentTimeMillis() - 60_000);
		CadFilial filial = novaFilial();
		FatProduto produto = new FatProduto();
		// A random code between 1,000,000 and 2,000,000,000 keeps the product code apart from
		// other products in the same database.
		produto.setCodigo(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));
		produto.setDescricao("AUDITADO");
		produto = fatProdutoCommandService.saveOrUpdate(filial.getId(), produto);
		produto.setDescricao("AUDITADO ALTERADO");
		fatProdutoCommandService.saveOrUpdate(filial.getId(), produto);
		Date fim = new Date(System.currentTimeMillis() + 60_000);

		String chave = String.valueOf(produto.getId());
		PageRequest page = PageRequest.of(0, 100);
		// The key is the product id as a string; exactly one INSERT is logged for it inside the
		// window.
		assertEquals(1, auditoriaQueryService.pesquisa(chave, TabelasSistema.PRODUTOS, TipoComando.INSERT, inicio, fim, page).getTotalElements());
		List<Auditoria> alteracoes = auditoriaQueryService.pesquisa(chave, TabelasSistema.PRODUTOS, TipoComando.UPDATE, inicio, fim, page).getContent();
		// An UPDATE entry stores key values and key names as lists (["id"] here), the changed
		// column names and the new values, so the change of descricao can be found by value.
		assertTrue(alteracoes.stream().anyMatch(a -> a.getVpkaud().equals(List.of(chave)) && a.getNpkaud().equals(List.of("id"))
				&& a.getCamaud().contains("descricao") && a.getVnoaud().contains("AUDITADO ALTERADO")));
		assertTrue(auditoriaQueryService.lista(page, TabelasSistema.PRODUTOS, TipoComando.INSERT, inicio, fim).getContent().stream()
				.anyMatch(a -> a.getVpkaud().contains(chave)));
	}

	@Test
	void job06SubscriberRegistryExpiryAndContract() throws Exception {
		CadFilial filial = filialComCertificado();
		String codigo = filial.getInscricaoFederal();
		BlackList registro = blackListCommandService.create();
		registro.setCodigo(codigo);
		registro.setNome(filial.getRazaoSocial());
		registro.setFilial(filial);
		// saveOrUpdate2 creates the subscriber entry for this code; later saveOrUpdate calls
		// change the same entry's expiry.
		registro = blackListCommandService.saveOrUpdate2(registro);

		// an expired licence is refused until it is renewed
		registro.setVencimento(LocalDateTime.now().minusDays(1));
		// With the expiry a day ago, onBLackList reports the code as blocked; pushing it 30 days
		// ahead clears it.
		registro = blackListCommandService.saveOrUpdate(registro);
		assertTrue(blackListQueryService.onBLackList(codigo));
		registro.setVencimento(LocalDateTime.now().plusDays(30));
		registro = blackListCommandService.saveOrUpdate(registro);
		assertFalse(blackListQueryService.onBLackList(codigo));

		MockMultipartFile upload = new MockMultipartFile("file", "contrato-" + codigo + ".pdf", "application/pdf", pdf("Contrato de licença", "Assinaturas"));
		// The upload is stored for the subscriber's uuid with status CARREGADO and becomes the
		// contract the next call signs.
		BlackListAnexos carregado = blackListAnexosCommandService.uploadContrato(filial.getId(), "admin", registro.getUuid(), upload).get();
		assertEquals(BlackListAnexoStatus.CARREGADO, carregado.getAnexoStatus());
		// the licensor signs on the contract's second page
		BlackListAnexos assinado = blackListAnexosCommandService.signLastContrato(filial.getId(), "admin", registro.getUuid());
		assertEquals(BlackListAnexoTipo.CONTRATO_ASSINADO_LOCADOR, assinado.getAnexoTipo());
		// The signed bytes must contain at least one signature field, counted by assinaturas.
		assertTrue(assinaturas(assinado.getCadArquivo().getArquivo()) > 0);

		// a check-in hands back the latest contract signed by the licensor
		BlackList checkin = blackListCommandService.create();
		checkin.setCodigo(codigo);
		checkin.setUsers("ana,bia");
		// A check-in reuses the code on a new entity; saveOrUpdate2 matches the existing entry,
		// keeps the user list given and returns the licensor-signed contract's file.
		checkin = blackListCommandService.saveOrUpdate2(checkin);
		assertEquals(assinado.getCadArquivo().getId(), checkin.getUltimoContrato().getId());
		assertEquals("ana,bia", blackListQueryService.get(codigo).get().getUsers());

		// the client's signed copy archives the licensor's one
		CadArquivo doCliente = cadArquivoCommandService.create();
		doCliente.setNome("contrato-cliente.pdf");
		// The client's copy travels as Base64 text in arquivoToSend rather than as raw bytes.
		doCliente.setArquivoToSend(java.util.Base64.getEncoder().encodeToString(pdf("assinado pelo cliente")));
		BlackList contrato = blackListCommandService.create();
		contrato.setCodigo(codigo);
		contrato.setUltimoContratoAssinado(doCliente);
		blackListCommandService.saveOrUpdateContratoV2(contrato);
		// Once the client's signed copy is recorded, a fresh check-in no longer receives a
		// contract to sign, so getUltimoContrato is null.
		assertNull(blackListCommandService.saveOrUpdate2(checkin).getUltimoContrato());

		UserMobile mobile = userMobileCommandService.create();
		mobile.setCodigo(codigo);
		mobile.setNome("vendedor");
		mobile = userMobileCommandService.saveOrUpdate2(mobile);
		// A new mobile user is not flagged; only after its expiry is set a minute in the past does
		// onUserMobile return true, mirroring the licence check above.
		assertFalse(userMobileQueryService.onUserMobile(codigo, "vendedor"));
		mobile.setVencimento(LocalDateTime.now().minusMinutes(1));
		userMobileCommandService.saveOrUpdate(mobile);
		assertTrue(userMobileQueryService.onUserMobile(codigo, "vendedor"));
	}

	@Test
	void job07NotificationsAndBanners() {
		CadFilial filial = novaFilial();
		String codigo = filial.getInscricaoFederal();
		BlackList cliente = blackListCommandService.create();
		cliente.setCodigo(codigo);
		cliente.setFilial(filial);
		blackListCommandService.saveOrUpdate2(cliente);

		Notificacao aviso = notificacaoCommandService.create();
		aviso.setTitulo("Fatura " + codigo);
		aviso.setTexto("Sua fatura está em aberto");
		aviso.setTipoNotificacao(com.zalralia.def.TipoNotificacao.COBRANCA);
		aviso = notificacaoCommandService.saveOrUpdate(filial.getId(), aviso);
		Integer id = aviso.getId();
		// unlinked and valid: offered to everybody
		assertTrue(notificacaoQueryService.listaValido(PageRequest.of(0, 1000)).stream().anyMatch(n -> n.getId().equals(id)));
		assertEquals(1, notificacaoCommandService.addCliente(id, codigo).size());
		// Adding the same client twice still leaves one link, so addCliente is idempotent and
		// returns the current client list.
		assertEquals(1, notificacaoCommandService.addCliente(id, codigo).size());
		// Once linked to a client, the notification drops out of the general valid list and is
		// reached through getNotificacaoByClienteCodigo instead.
		assertFalse(notificacaoQueryService.listaValido(PageRequest.of(0, 1000)).stream().anyMatch(n -> n.getId().equals(id)));
		Notificacao doCliente = notificacaoQueryService.getNotificacaoByClienteCodigo(codigo, 0, 10).get(0);
		assertTrue(NotificacaoQueryService.isCobranca(doCliente));
		NotificacaoLog log = notificacaoLogCommandService.createLog(id, codigo, "admin", "LIDO");
		// Logging the same notification, client, user and status again returns the existing log
		// row instead of adding one.
		assertEquals(log.getId(), notificacaoLogCommandService.createLog(id, codigo, "admin", "LIDO").getId());
		assertTrue(notificacaoCommandService.removeCliente(id, codigo).isEmpty());

		Notificacao vencida = notificacaoCommandService.create();
		vencida.setTexto("vencida " + codigo);
		// A validity that ended yesterday keeps the notification out of listaValido even with no
		// client linked.
		vencida.setValidade(LocalDateTime.now().minusDays(1));
		Integer idVencida = notificacaoCommandService.saveOrUpdate(filial.getId(), vencida).getId();
		assertFalse(notificacaoQueryService.listaValido(PageRequest.of(0, 1000)).stream().anyMatch(n -> n.getId().equals(idVencida)));

		Banner banner = bannerCommandService.create();
		banner.setTitulo("Banner " + codigo);
		// The empresa flag is what places the banner in listaEmpresas; the desativado banner below
		// is left out of lista.
		banner.setEmpresa(true);
		Integer bannerId = bannerCommandService.saveOrUpdate(banner).getId();
		Banner desativado = bannerCommandService.create();
		desativado.setTitulo("Off " + codigo);
		desativado.setDesativado(true);
		Integer desativadoId = bannerCommandService.saveOrUpdate(desativado).getId();
		List<Banner> ativos = bannerQueryService.lista(PageRequest.of(0, 1000));
		assertTrue(ativos.stream().anyMatch(b -> b.getId().equals(bannerId)));
		assertFalse(ativos.stream().anyMatch(b -> b.getId().equals(desativadoId)));
		assertTrue(bannerQueryService.listaEmpresas().stream().anyMatch(b -> b.getId().equals(bannerId)));
	}

	@Test
	void notificationLogListIsSortedById() {
		// The false flag is passed through unchanged; the check only covers the first 1000 rows,
		// which must come in ascending id order.
		List<Integer> ids = notificacaoLogQueryService.lista(PageRequest.of(0, 1000), false).map(NotificacaoLog::getId).getContent();
		assertEquals(ids.stream().sorted().collect(java.util.stream.Collectors.toList()), ids);
	}

	@Test
	void job08SignUploadedPdfWithBranchCertificate() throws Exception {
		CadFilial filial = filialComCertificado();
		// A fresh temp folder per run, with the name from the branch's CNPJ, gives the signed
		// output a predictable name.
		File pdf = new File(Files.createTempDirectory("docto").toFile(), "docto-" + filial.getInscricaoFederal() + ".pdf");
		Files.write(pdf.toPath(), pdf("Documento a assinar"));
		AssinaDocto docto = assinaDoctoCommandService.upload(filial.getId(), pdf, "admin", "Contrato social");
		// the search without a branch reaches every branch's documents, this one's newest first
		assertEquals(List.of(docto.getId()), assinaDoctoQueryService.pesquisa("Contrato social", PageRequest.of(0, 1, Sort.by("id").descending())).map(AssinaDocto::getId).getContent());
		ConfigJkaw config = nfConfigHolder.getConfig(filial.getId());
		AssinaDocto assinado = assinaDoctoCommandService.sign(filial.getId(), docto.getUuid(), "admin", config, true);

		// The signed copy is written to .jkaw-api/sign under the user's home as "assinado_" plus
		// the original name, and the stored signed file takes that same name.
		File saida = new File(System.getProperty("user.home") + File.separator + ".jkaw-api" + File.separator + "sign",
				"assinado_" + pdf.getName());
		assertTrue(saida.exists());
		assertTrue(assinaturas(Files.readAllBytes(saida.toPath())) > 0);
		assertEquals(saida.getName(), assinado.getCadArquivoAssinado().getNome());
	}

	@Test
	void eachSigningSignsItsOwnDocument() throws Exception {
		CadFilial filial = filialComCertificado();
		ConfigJkaw config = nfConfigHolder.getConfig(filial.getId());
		for (String texto : List.of("Primeiro documento", "Segundo documento")) {
			// Both loop passes reuse one file name in separate temp folders, so text extraction
			// proves the second signing signs its own upload rather than reusing the first output.
			File pdf = new File(Files.createTempDirectory("docto").toFile(), "mesmo-nome-" + filial.getInscricaoFederal() + ".pdf");
			Files.write(pdf.toPath(), pdf(texto));
			AssinaDocto docto = assinaDoctoCommandService.upload(filial.getId(), pdf, "admin", texto);
			byte[] assinado = assinaDoctoCommandService.sign(filial.getId(), docto.getUuid(), "admin", config, true).getCadArquivoAssinado().getArquivo();
			try (PdfDocument doc = new PdfDocument(new PdfReader(new java.io.ByteArrayInputStream(assinado)))) {
				assertTrue(PdfTextExtractor.getTextFromPage(doc.getFirstPage()).contains(texto));
			}
		}
	}

	// ---- helpers

	private List<Long> ids(CadFilial filial, CadArquivoOnlineStatus status) {
		// Asks for a single status and keeps only the ids, so callers compare plain id lists.
		return cadArquivoOnlineQueryService.findByStatus(filial.getId(), List.of(status)).stream()
				.map(CadArquivoOnline::getId).collect(java.util.stream.Collectors.toList());
	}

	private CadCadastro novoCadastro(CadFilial filial, String razao) {
		// The customer is built with its branch, which the online-file listing later filters on.
		CadCadastro cadastro = new CadCadastro(filial);
		cadastro.setRazaoSocial(razao);
		cadastro.setNomeFantasia(razao);
		return cadCadastroRepository.saveAndFlush(cadastro);
	}

	/** A branch in a PR municipality with an A1 certificate (PKCS12, self-signed) stored the way the code reads it. */
	private CadFilial filialComCertificado() throws Exception {
		CadFilial filial = filialNoParana();
		certificado(filial, false);
		// Reloaded after the upload so the returned branch reflects the stored certificate.
		return cadFilialQueryService.get(filial.getId());
	}

	/** The branch's A1 certificate file (always named a1-CNPJ.pfx), uploaded. */
	private File certificado(CadFilial filial, boolean vencido) throws Exception {
		// the JDK's keytool makes the self-signed A1 key pair; an expired one started 400 days ago for 398 days
		File pfx = new File(Files.createTempDirectory("a1").toFile(), "a1-" + filial.getInscricaoFederal() + ".pfx");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
				"-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA", "-alias", "a1",
				"-storetype", "PKCS12", "-keystore", pfx.getPath(), "-storepass", SENHA_CERT, "-keypass", SENHA_CERT,
				"-dname", "CN=EMPRESA TESTE:" + filial.getInscricaoFederal() + ", L=CURITIBA, ST=PR, O=ICP-Brasil, C=BR",
				"-startdate", vencido ? "-400d" : "-1d", "-validity", vencido ? "398" : "365").inheritIO().start();
		// Fails the test on a non-zero keytool exit before anything is uploaded.
		assertEquals(0, keytool.waitFor());
		cadFilialCommandService.saveOrUpdateCertificado(filial.getId(), pfx, SENHA_CERT, null);
		return pfx;
	}

	/** A PDF with one page for each text. */
	private static byte[] pdf(String... paginas) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (Document doc = new Document(new PdfDocument(new PdfWriter(out)))) {
			for (int i = 0; i < paginas.length; i++) {
				// An AreaBreak before every text but the first gives one page per argument, e.g.
				// two texts make two pages with the second text on page 2.
				if (i > 0)
					doc.add(new com.itextpdf.layout.element.AreaBreak());
				doc.add(new Paragraph(paginas[i]));
			}
		}
		// Read only after try-with-resources closes the Document, so the PDF is finished before
		// the bytes are taken.
		return out.toByteArray();
	}

	private static int assinaturas(byte[] pdf) throws Exception {
		try (PdfDocument doc = new PdfDocument(new PdfReader(new java.io.ByteArrayInputStream(pdf)))) {
			// Counts signature field names, so an unsigned PDF gives 0 and each signature applied
			// adds one.
			return new SignatureUtil(doc).getSignatureNames().size();
		}
	}
}
