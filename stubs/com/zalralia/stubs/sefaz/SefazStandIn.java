/*
 * Stand-in for the tax authority's web services (SEFAZ of the UF, the national environment "AN"
 * and SVRS for MDF-e), test environment (homologação), which the com.fincatto library calls:
 * NF-e/NFC-e authorization (NFeAutorizacao4, NFeRetAutorizacao4), protocol query
 * (NFeConsultaProtocolo4), service status (NFeStatusServico4), events (NFeRecepcaoEvento4:
 * cancellation 110111, correction letter 110110, recipient manifestation 2102xx), number voiding
 * (NFeInutilizacao4), DF-e distribution by NSU (NFeDistribuicaoDFe); MDF-e reception, receipt,
 * query, events (cancel, close), not-closed query and status; CT-e query, cancellation and status.
 * It also stands in for the servers whose certificate chain DFCadeiaCertificados downloads: its
 * certificate is written into ~/.jkaw-api/homologacao.cacerts at start.
 *
 * An HTTPS SOAP server on the address of the hosts file (port from -Dsefaz.standin.port, default 443) answering any
 * path; the SEFAZ host names resolve here through the JVM hosts file sefaz.hosts beside this file
 * (-Djdk.net.hosts.file=stubs/com/zalralia/stubs/sefaz/sefaz.hosts). Any client certificate is
 * accepted. Everything it authorizes is kept in memory for later queries, events and distribution.
 */
package com.zalralia.stubs.sefaz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SefazStandIn {

	static final String NFE = "http://www.portalfiscal.inf.br/nfe";
	static final String MDFE = "http://www.portalfiscal.inf.br/mdfe";
	static final String CTE = "http://www.portalfiscal.inf.br/cte";
	static final String VER = "SEFAZ-STANDIN-1.0";
	static final String CACERTS_PASSWORD = "123";
	static final String ALIAS = "sefaz-standin";

	private static SefazStandIn running;

	private final HttpsServer server;
	private final X509Certificate certificate;
	private final AtomicLong protocolos = new AtomicLong();
	private final AtomicLong nsus = new AtomicLong();
	private final AtomicLong recibos = new AtomicLong();
	/** Authorized documents (NF-e, MDF-e, CT-e) by access key. */
	final Map<String, Documento> documentos = new ConcurrentHashMap<>();
	/** MDF-e receipts (nRec) to the access keys of their batch. */
	final Map<String, List<String>> lotesMdfe = new ConcurrentHashMap<>();
	final List<long[]> inutilizadas = new CopyOnWriteArrayList<>();
	final List<String> inutilizadasCnpj = new CopyOnWriteArrayList<>();
	final List<Distribuido> distribuidos = new CopyOnWriteArrayList<>();

	static final class Documento {
		String chave, xml, protocolo, digest, dhRecbto, cnpjEmitente, cnpjDestinatario, ns;
		int status = 100;
		final List<String> eventos = new CopyOnWriteArrayList<>();
		final Map<String, Integer> sequencias = new ConcurrentHashMap<>();
	}

	static final class Distribuido {
		long nsu;
		String cnpj, schema, xml;
	}

	/** Starts the stand-in once per JVM (later calls return the running one). */
	public static synchronized SefazStandIn start() throws Exception {
		if (running == null) {
			running = new SefazStandIn(Integer.getInteger("sefaz.standin.port", 443));
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("SEFAZ stand-in listening on 127.0.0.1:" + running.server.getAddress().getPort());
	}

	private SefazStandIn(int port) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		List<String> hosts = hosts();
		certificate = certificado(pair, "CN=" + hosts.get(0) + ",O=SEFAZ STAND-IN,C=BR", 365, hosts.toArray(new String[0]));

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(null, null);
		keyStore.setKeyEntry(ALIAS, pair.getPrivate(), CACERTS_PASSWORD.toCharArray(), new X509Certificate[] { certificate });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, CACERTS_PASSWORD.toCharArray());
		TrustManager anyClient = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) { }
			public void checkServerTrusted(X509Certificate[] chain, String authType) { }
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		};
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), new TrustManager[] { anyClient }, null);

		writeCacerts();

		server = HttpsServer.create(new InetSocketAddress(endereco(), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				javax.net.ssl.SSLParameters p = ssl.getDefaultSSLParameters();
				p.setWantClientAuth(true);
				params.setSSLParameters(p);
			}
		});
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * A self-signed X.509 v3 certificate for the key pair (bcprov's ASN.1 classes), valid from
	 * yesterday for the given days, with the DNS names as subject alternative names.
	 */
	public static X509Certificate certificado(KeyPair pair, String dn, int dias, String... dnsNames) throws Exception {
		X500Name subject = new X500Name(dn);
		AlgorithmIdentifier algoritmo = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		tbs.setSerialNumber(new ASN1Integer(System.nanoTime()));
		tbs.setIssuer(subject);
		tbs.setSubject(subject);
		tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 86_400_000L)));
		tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + dias * 86_400_000L)));
		tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
		tbs.setSignature(algoritmo);
		if (dnsNames.length > 0) {
			GeneralName[] names = Arrays.stream(dnsNames).map(h -> new GeneralName(GeneralName.dNSName, h)).toArray(GeneralName[]::new);
			tbs.setExtensions(new Extensions(new Extension(Extension.subjectAlternativeName, false,
					new DEROctetString(new GeneralNames(names)))));
		}
		TBSCertificate corpo = tbs.generateTBSCertificate();
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pair.getPrivate());
		signature.update(corpo.getEncoded("DER"));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(corpo);
		v.add(algoritmo);
		v.add(new DERBitString(signature.sign()));
		return (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(new DERSequence(v).getEncoded("DER")));
	}

	/** The host names of the hosts file beside this source (first column 127.0.0.1). */
	static List<String> hosts() throws Exception {
		List<String> hosts = new ArrayList<>();
		for (String line : Files.readAllLines(hostsFile())) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length > 1 && !line.trim().startsWith("#") && !parts[1].equals("localhost")) {
				hosts.add(parts[1]);
			}
		}
		return hosts;
	}

	/** The address the hosts file maps the SEFAZ names to (a loopback address). */
	static InetAddress endereco() throws Exception {
		for (String line : Files.readAllLines(hostsFile())) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length > 1 && !line.trim().startsWith("#") && !parts[1].equals("localhost")) {
				return InetAddress.getByName(parts[0]);
			}
		}
		return InetAddress.getLoopbackAddress();
	}

	static Path hostsFile() {
		String configured = System.getProperty("jdk.net.hosts.file");
		return Path.of(configured != null ? configured : "stubs/com/zalralia/stubs/sefaz/sefaz.hosts");
	}

	/** Puts this server's certificate into the homologação chain file that ConfigJkaw loads. */
	private void writeCacerts() throws Exception {
		File file = new File(System.getProperty("user.home") + File.separator + ".jkaw-api" + File.separator + "homologacao.cacerts");
		file.getParentFile().mkdirs();
		KeyStore cacerts = KeyStore.getInstance("JKS");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				cacerts.load(in, CACERTS_PASSWORD.toCharArray());
			}
		} else {
			cacerts.load(null, null);
		}
		// one entry per address, so that stand-ins of parallel runs (other loopback addresses) keep theirs
		cacerts.setCertificateEntry(ALIAS + "-" + endereco().getHostAddress(), certificate);
		try (OutputStream out = new FileOutputStream(file)) {
			cacerts.store(out, CACERTS_PASSWORD.toCharArray());
		}
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	// ------------------------------------------------------------------ SOAP

	private void handle(HttpExchange exchange) {
		try (exchange) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String answer;
			int code = 200;
			String soapNs = "http://www.w3.org/2003/05/soap-envelope";
			try {
				Document request = parse(body);
				soapNs = request.getDocumentElement().getNamespaceURI();
				Element soapBody = first(request.getDocumentElement(), "Body");
				Element wrapper = firstChild(soapBody);
				String wsdl = wrapper.getNamespaceURI();
				Element payload = payload(soapBody);
				String result = dispatch(payload);
				answer = envelope(soapNs, wsdl, result);
			} catch (Exception e) {
				code = 500;
				answer = "<env:Envelope xmlns:env=\"" + soapNs + "\"><env:Body><env:Fault><env:Code><env:Value>env:Receiver</env:Value></env:Code>"
						+ "<env:Reason><env:Text xml:lang=\"pt\">" + esc(String.valueOf(e)) + "</env:Text></env:Reason></env:Fault></env:Body></env:Envelope>";
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type",
					(soapNs.contains("2003/05") ? "application/soap+xml" : "text/xml") + "; charset=utf-8");
			exchange.sendResponseHeaders(code, out.length);
			exchange.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The answer element that the library's generated stub reads, named after the service. */
	static String envelope(String soapNs, String wsdl, String result) {
		String service = wsdl.substring(wsdl.lastIndexOf('/') + 1);
		String inner;
		switch (service) {
		case "NFeConsultaProtocolo4": inner = wrap(wsdl, "nfeConsultaNFResult", result); break;
		case "NFeDistribuicaoDFe": inner = "<nfeDistDFeInteresseResponse xmlns=\"" + wsdl + "\">" + wrap(wsdl, "nfeDistDFeInteresseResult", result) + "</nfeDistDFeInteresseResponse>"; break;
		case "MDFeRecepcao": inner = wrap(wsdl, "mdfeRecepcaoLoteResult", result); break;
		case "MDFeRetRecepcao": inner = wrap(wsdl, "mdfeRetRecepcaoResult", result); break;
		case "MDFeRecepcaoEvento": inner = wrap(wsdl, "mdfeRecepcaoEventoResult", result); break;
		case "MDFeConsulta": inner = wrap(wsdl, "mdfeConsultaMDFResult", result); break;
		case "MDFeConsNaoEnc": inner = wrap(wsdl, "mdfeConsNaoEncResult", result); break;
		case "MDFeStatusServico": inner = wrap(wsdl, "mdfeStatusServicoMDFResult", result); break;
		case "CteConsulta": inner = wrap(wsdl, "cteConsultaCTResult", result); break;
		case "CteRecepcaoEvento": inner = wrap(wsdl, "cteRecepcaoEventoResult", result); break;
		case "CteStatusServico": inner = wrap(wsdl, "cteStatusServicoCTResult", result); break;
		case "CteRecepcao": inner = wrap(wsdl, "cteRecepcaoLoteResult", result); break;
		case "CteRetRecepcao": inner = wrap(wsdl, "cteRetRecepcaoResult", result); break;
		default: inner = wrap(wsdl, "nfeResultMsg", result);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + soapNs + "\"><soap:Body>" + inner
				+ "</soap:Body></soap:Envelope>";
	}

	static String wrap(String ns, String name, String content) {
		return "<" + name + " xmlns=\"" + ns + "\">" + content + "</" + name + ">";
	}

	/** The first element under the SOAP body in a portalfiscal (non-wsdl) namespace. */
	static Element payload(Element soapBody) {
		NodeList all = soapBody.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String ns = e.getNamespaceURI();
			if (ns != null && ns.startsWith("http://www.portalfiscal.inf.br/") && !ns.contains("/wsdl/")) {
				return e;
			}
		}
		throw new IllegalArgumentException("Mensagem sem dados");
	}

	String dispatch(Element payload) throws Exception {
		String ns = payload.getNamespaceURI();
		switch (payload.getLocalName()) {
		case "enviNFe": return autorizaNFe(payload);
		case "consReciNFe": return reciboNFe(payload);
		case "consSitNFe": return consultaNFe(payload);
		case "consStatServ": return status(payload, ns);
		case "consStatServMDFe": return status(payload, ns);
		case "consStatServCte": return status(payload, ns);
		case "envEvento": return eventosNFe(payload);
		case "inutNFe": return inutiliza(payload);
		case "distDFeInt": return distribui(payload);
		case "enviMDFe": return recebeMDFe(payload);
		case "consReciMDFe": return reciboMDFe(payload);
		case "consSitMDFe": return consultaMDFe(payload);
		case "eventoMDFe": return eventoMDFe(payload);
		case "consMDFeNaoEnc": return naoEncerrados(payload);
		case "consSitCTe": return consultaCTe(payload);
		case "eventoCTe": return eventoCTe(payload);
		default: throw new IllegalArgumentException("Servico nao atendido: " + payload.getLocalName());
		}
	}

	// ------------------------------------------------------------------ NF-e

	String autorizaNFe(Element envi) throws Exception {
		String tpAmb = text(envi, "tpAmb");
		// Any number of notes is accepted in one batch, even with indSinc 1. The authority caps a
		// batch at 50 notes and answers synchronously only for a batch of one.
		NodeList notas = envi.getElementsByTagNameNS(NFE, "NFe");
		StringBuilder prots = new StringBuilder();
		String cUF = "";
		for (int i = 0; i < notas.getLength(); i++) {
			Element nfe = (Element) notas.item(i);
			cUF = text(nfe, "cUF");
			prots.append(protocoloNFe(nfe));
		}
		String dh = agora();
		// Here an asynchronous batch is authorized at once and its protocols are stored under the
		// receipt. A later consReciNFe therefore always gets 104 and never 105 (Lote em
		// processamento), which a real authorizer can answer while the batch is queued.
		if (!"1".equals(text(envi, "indSinc"))) {
			String recibo = cUF + String.format("%013d", recibos.incrementAndGet());
			lotesNFe.put(recibo, prots.toString());
			return "<retEnviNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER
					+ "</verAplic><cStat>103</cStat><xMotivo>Lote recebido com sucesso</xMotivo><cUF>" + cUF + "</cUF><dhRecbto>" + dh
					+ "</dhRecbto><infRec><nRec>" + recibo + "</nRec><tMed>1</tMed></infRec></retEnviNFe>";
		}
		return "<retEnviNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER
				+ "</verAplic><cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + cUF + "</cUF><dhRecbto>" + dh + "</dhRecbto>"
				+ prots + "</retEnviNFe>";
	}

	final Map<String, String> lotesNFe = new ConcurrentHashMap<>();

	String reciboNFe(Element cons) {
		String recibo = text(cons, "nRec");
		String prots = lotesNFe.get(recibo);
		String tpAmb = text(cons, "tpAmb");
		if (prots == null) {
			return "<retConsReciNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER + "</verAplic><nRec>"
					+ recibo + "</nRec><cStat>106</cStat><xMotivo>Lote nao localizado</xMotivo><cUF>" + recibo.substring(0, 2)
					+ "</cUF><dhRecbto>" + agora() + "</dhRecbto></retConsReciNFe>";
		}
		return "<retConsReciNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER + "</verAplic><nRec>"
				+ recibo + "</nRec><cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + recibo.substring(0, 2) + "</cUF><dhRecbto>"
				+ agora() + "</dhRecbto>" + prots + "</retConsReciNFe>";
	}

	/** Checks one note and, when it passes, authorizes and keeps it; returns its protNFe. */
	String protocoloNFe(Element nfe) throws Exception {
		Element inf = first(nfe, "infNFe");
		String chave = inf.getAttribute("Id").replaceFirst("^NFe", "");
		String tpAmb = text(inf, "tpAmb");
		String digest = text(nfe, "DigestValue");
		String dh = agora();
		int cStat;
		String motivo;
		String protocolo = null;
		Documento existente = documentos.get(chave);
		Element emit = first(inf, "emit");
		// Only five things are checked here: environment, key check digit, issuer CNPJ, signature
		// and duplication. The authority's schema validation and its other business rules are not
		// applied, so a note the real homologação service would reject can be authorized here.
		if (!"2".equals(tpAmb)) {
			cStat = 252; motivo = "Rejeicao: Ambiente informado diverge do Ambiente de recebimento";
		} else if (chave.length() != 44 || !chave.substring(43).equals(digito(chave.substring(0, 43)))) {
			cStat = 502; motivo = "Rejeicao: Erro na Chave de Acesso - Campo Id nao corresponde a concatenacao dos campos correspondentes";
		} else if (emit == null || !chave.substring(6, 20).equals(text(emit, "CNPJ"))) {
			cStat = 207; motivo = "Rejeicao: CNPJ do emitente invalido";
		} else if (!assinaturaValida(nfe, inf)) {
			cStat = 297; motivo = "Rejeicao: Assinatura difere do calculado";
		} else if (existente != null) {
			cStat = 204; motivo = "Rejeicao: Duplicidade de NF-e [nProt:" + existente.protocolo + "]";
		} else {
			cStat = 100; motivo = "Autorizado o uso da NF-e";
			protocolo = protocolo(chave.substring(0, 2));
			Documento doc = new Documento();
			doc.chave = chave; doc.xml = xml(nfe); doc.protocolo = protocolo; doc.digest = digest; doc.dhRecbto = dh; doc.ns = NFE;
			doc.cnpjEmitente = text(emit, "CNPJ");
			Element dest = first(inf, "dest");
			doc.cnpjDestinatario = dest == null ? null : text(dest, "CNPJ");
			documentos.put(chave, doc);
		}
		String prot = "<protNFe versao=\"4.00\"><infProt><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER + "</verAplic><chNFe>" + chave
				+ "</chNFe><dhRecbto>" + dh + "</dhRecbto>" + (protocolo == null ? "" : "<nProt>" + protocolo + "</nProt>")
				+ (digest == null ? "" : "<digVal>" + digest + "</digVal>") + "<cStat>" + cStat + "</cStat><xMotivo>" + motivo
				+ "</xMotivo></infProt></protNFe>";
		if (protocolo != null) {
			Documento doc = documentos.get(chave);
			protocolosNFe.put(chave, prot);
			if (doc.cnpjDestinatario != null) {
				// Here the recipient gets the full nfeProc at once. The national environment hands
				// out a resNFe summary until the recipient registers a manifestation such as
				// Ciencia da Operacao.
				distribui(doc.cnpjDestinatario, "procNFe_v4.00.xsd",
						"<nfeProc xmlns=\"" + NFE + "\" versao=\"4.00\">" + doc.xml + prot + "</nfeProc>");
			}
		}
		return prot;
	}

	final Map<String, String> protocolosNFe = new ConcurrentHashMap<>();

	/**
	 * Validates the enveloped XML signature of the note with the certificate it carries, on the note
	 * taken out of the SOAP message (as signed: without the envelope's namespace declarations).
	 */
	static boolean assinaturaValida(Element noEnvelope, Element assinadoNoEnvelope) {
		try {
			Element documento = parse(xml(noEnvelope).getBytes(StandardCharsets.UTF_8)).getDocumentElement();
			Element assinado = first(documento, assinadoNoEnvelope.getLocalName());
			assinado.setIdAttribute("Id", true);
			NodeList signatures = documento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
			if (signatures.getLength() == 0) {
				return false;
			}
			Element signature = (Element) signatures.item(0);
			// Only the match between the signature and the certificate the note carries is checked
			// here. The authority also checks that certificate's chain and validity, and that its
			// CNPJ base matches the issuer.
			Element certificado = (Element) signature.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0);
			X509Certificate cert = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(certificado.getTextContent())));
			DOMValidateContext context = new DOMValidateContext(cert.getPublicKey(), signature);
			// NF-e and MDF-e are signed with RSA-SHA1, which the JDK refuses under secure validation
			context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
			return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
		} catch (Exception e) {
			return false;
		}
	}

	String consultaNFe(Element cons) {
		String chave = text(cons, "chNFe");
		String tpAmb = text(cons, "tpAmb");
		Documento doc = documentos.get(chave);
		String cUF = chave.length() >= 2 ? chave.substring(0, 2) : "";
		StringBuilder out = new StringBuilder("<retConsSitNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER
				+ "</verAplic>");
		if (doc == null || !NFE.equals(doc.ns)) {
			out.append("<cStat>217</cStat><xMotivo>Rejeicao: NF-e nao consta na base de dados da SEFAZ</xMotivo><cUF>" + cUF + "</cUF><dhRecbto>"
					+ agora() + "</dhRecbto><chNFe>" + chave + "</chNFe>");
		} else {
			out.append(doc.status == 101 ? "<cStat>101</cStat><xMotivo>Cancelamento de NF-e homologado</xMotivo>"
					: "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo>");
			out.append("<cUF>" + cUF + "</cUF><dhRecbto>" + agora() + "</dhRecbto><chNFe>" + chave + "</chNFe>" + protocolosNFe.get(chave));
			doc.eventos.forEach(out::append);
		}
		return out.append("</retConsSitNFe>").toString();
	}

	String status(Element cons, String ns) {
		String tpAmb = text(cons, "tpAmb");
		String cUF = text(cons, "cUF");
		String raiz = NFE.equals(ns) ? "retConsStatServ" : MDFE.equals(ns) ? "retConsStatServMDFe" : "retConsStatServCte";
		String versao = NFE.equals(ns) ? "4.00" : "3.00";
		return "<" + raiz + " xmlns=\"" + ns + "\" versao=\"" + versao + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER
				+ "</verAplic><cStat>107</cStat><xMotivo>Servico em Operacao</xMotivo><cUF>" + (cUF == null ? "41" : cUF)
				+ "</cUF><dhRecbto>" + agora() + "</dhRecbto><tMed>1</tMed></" + raiz + ">";
	}

	String eventosNFe(Element env) throws Exception {
		String tpAmb = null;
		String cOrgao = null;
		StringBuilder rets = new StringBuilder();
		NodeList eventos = env.getElementsByTagNameNS(NFE, "evento");
		for (int i = 0; i < eventos.getLength(); i++) {
			Element evento = (Element) eventos.item(i);
			Element inf = first(evento, "infEvento");
			tpAmb = text(inf, "tpAmb");
			cOrgao = text(inf, "cOrgao");
			rets.append(registraEvento(evento, inf, NFE, "NFe", "1.00"));
		}
		return "<retEnvEvento xmlns=\"" + NFE + "\" versao=\"1.00\"><idLote>" + text(env, "idLote") + "</idLote><tpAmb>" + tpAmb
				+ "</tpAmb><verAplic>" + VER + "</verAplic><cOrgao>" + cOrgao
				+ "</cOrgao><cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>" + rets + "</retEnvEvento>";
	}

	/**
	 * Applies one event (NF-e, MDF-e or CT-e, by doc) to the stored document and returns its
	 * retEvento; a registered event is kept as procEvento for later queries.
	 */
	String registraEvento(Element evento, Element inf, String ns, String doc, String versao) throws Exception {
		String chave = text(inf, "ch" + doc);
		String tpEvento = text(inf, "tpEvento");
		String nSeq = text(inf, "nSeqEvento");
		String tpAmb = text(inf, "tpAmb");
		String cOrgao = text(inf, "cOrgao");
		Documento documento = documentos.get(chave);
		int seq = Integer.parseInt(nSeq == null ? "1" : nSeq.trim());
		int cStat;
		String motivo;
		String protocolo = null;
		String xEvento = descricao(tpEvento);
		// Here the event's own XML signature is not validated, no deadline applies, and nSeqEvento
		// has no upper bound. The authority rejects a cancellation sent after its window and
		// limits the number of correction letters per note.
		if (!"2".equals(tpAmb)) {
			cStat = 252; motivo = "Rejeicao: Ambiente informado diverge do Ambiente de recebimento";
		} else if (documento == null || !ns.equals(documento.ns)) {
			cStat = 217; motivo = "Rejeicao: " + doc + " nao consta na base de dados da SEFAZ";
		} else if (seq <= documento.sequencias.getOrDefault(tpEvento, 0)) {
			cStat = 573; motivo = "Rejeicao: Duplicidade de Evento";
		} else if (documento.status == 101) {
			cStat = 218; motivo = "Rejeicao: " + doc + " ja esta cancelado na base de dados da SEFAZ";
		} else if (documento.status == 132 && !"110111".equals(tpEvento)) {
			cStat = 609; motivo = "Rejeicao: " + doc + " ja esta encerrado";
		} else if (("110111".equals(tpEvento) || "110112".equals(tpEvento)) && !documento.protocolo.equals(text(first(inf, "detEvento"), "nProt"))) {
			cStat = 222; motivo = "Rejeicao: Protocolo de Autorizacao de Uso difere do cadastrado";
		} else {
			cStat = 135; motivo = "Evento registrado e vinculado a " + doc;
			protocolo = protocolo(chave.substring(0, 2));
			documento.sequencias.put(tpEvento, seq);
			if ("110111".equals(tpEvento)) {
				documento.status = 101;
			} else if ("110112".equals(tpEvento)) {
				documento.status = 132;
			}
		}
		String dh = agora();
		String ret = "<retEvento" + (NFE.equals(ns) ? "" : "MDFe".equals(doc) ? "MDFe" : "CTe") + " versao=\"" + versao + "\"><infEvento"
				+ (protocolo == null ? "" : " Id=\"ID" + protocolo + "\"") + "><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER
				+ "</verAplic><cOrgao>" + cOrgao + "</cOrgao><cStat>" + cStat + "</cStat><xMotivo>" + motivo + "</xMotivo><ch" + doc + ">"
				+ chave + "</ch" + doc + "><tpEvento>" + tpEvento + "</tpEvento><xEvento>" + xEvento + "</xEvento><nSeqEvento>" + seq
				+ "</nSeqEvento><dhRegEvento>" + dh + "</dhRegEvento>" + (protocolo == null ? "" : "<nProt>" + protocolo + "</nProt>")
				+ "</infEvento></retEvento" + (NFE.equals(ns) ? "" : "MDFe".equals(doc) ? "MDFe" : "CTe") + ">";
		if (protocolo != null) {
			String proc = "<procEvento" + doc + " xmlns=\"" + ns + "\" versao=\"" + versao + "\">" + xml(evento) + ret + "</procEvento" + doc + ">";
			documento.eventos.add(proc);
			if (NFE.equals(ns) && documento.cnpjDestinatario != null && !tpEvento.startsWith("2102")) {
				distribui(documento.cnpjDestinatario, "procEventoNFe_v1.00.xsd", proc);
			}
		}
		return ret;
	}

	static String descricao(String tpEvento) {
		switch (String.valueOf(tpEvento)) {
		case "110110": return "Carta de Correcao";
		case "110111": return "Cancelamento";
		case "110112": return "Encerramento";
		case "210200": return "Confirmacao da Operacao";
		case "210210": return "Ciencia da Operacao";
		case "210220": return "Desconhecimento da Operacao";
		case "210240": return "Operacao nao Realizada";
		default: return "Evento";
		}
	}

	String inutiliza(Element inut) {
		// The request's XML signature is not verified here, unlike the authority's voiding
		// service, which requires a valid signature.
		Element inf = first(inut, "infInut");
		String tpAmb = text(inf, "tpAmb");
		String cUF = text(inf, "cUF");
		String cnpj = text(inf, "CNPJ");
		long mod = Long.parseLong(text(inf, "mod"));
		long serie = Long.parseLong(text(inf, "serie"));
		long ini = Long.parseLong(text(inf, "nNFIni"));
		long fin = Long.parseLong(text(inf, "nNFFin"));
		int cStat;
		String motivo;
		String protocolo = null;
		boolean usada = documentos.values().stream().filter(d -> NFE.equals(d.ns) && d.chave.substring(6, 20).equals(cnpj)
				&& Long.parseLong(d.chave.substring(20, 22)) == mod && Long.parseLong(d.chave.substring(22, 25)) == serie)
				.mapToLong(d -> Long.parseLong(d.chave.substring(25, 34))).anyMatch(n -> n >= ini && n <= fin);
		boolean inutilizada = false;
		for (int i = 0; i < inutilizadas.size(); i++) {
			long[] f = inutilizadas.get(i);
			inutilizada |= inutilizadasCnpj.get(i).equals(cnpj) && f[0] == mod && f[1] == serie && ini <= f[3] && fin >= f[2];
		}
		if (!"2".equals(tpAmb)) {
			cStat = 252; motivo = "Rejeicao: Ambiente informado diverge do Ambiente de recebimento";
		} else if (fin < ini) {
			cStat = 242; motivo = "Rejeicao: Numero final menor que o numero inicial";
		} else if (usada) {
			cStat = 241; motivo = "Rejeicao: Um numero da faixa ja foi utilizado";
		} else if (inutilizada) {
			cStat = 256; motivo = "Rejeicao: Uma NF-e da faixa ja esta inutilizada na Base de dados da SEFAZ";
		} else {
			cStat = 102; motivo = "Inutilizacao de numero homologado";
			protocolo = protocolo(cUF);
			inutilizadas.add(new long[] { mod, serie, ini, fin });
			inutilizadasCnpj.add(cnpj);
		}
		return "<retInutNFe xmlns=\"" + NFE + "\" versao=\"4.00\"><infInut" + (protocolo == null ? "" : " Id=\"ID" + protocolo + "\"")
				+ "><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER + "</verAplic><cStat>" + cStat + "</cStat><xMotivo>" + motivo
				+ "</xMotivo><cUF>" + cUF + "</cUF><ano>" + text(inf, "ano") + "</ano><CNPJ>" + cnpj + "</CNPJ><mod>" + text(inf, "mod")
				+ "</mod><serie>" + text(inf, "serie") + "</serie><nNFIni>" + ini + "</nNFIni><nNFFin>" + fin + "</nNFFin><dhRecbto>"
				+ agora() + "</dhRecbto>" + (protocolo == null ? "" : "<nProt>" + protocolo + "</nProt>") + "</infInut></retInutNFe>";
	}

	// ------------------------------------------------------------------ DF-e distribution (AN)

	void distribui(String cnpj, String schema, String xml) {
		Distribuido d = new Distribuido();
		d.nsu = nsus.incrementAndGet();
		d.cnpj = cnpj;
		d.schema = schema;
		d.xml = xml;
		distribuidos.add(d);
	}

	String distribui(Element dist) throws Exception {
		String cnpj = text(dist, "CNPJ");
		String tpAmb = text(dist, "tpAmb");
		List<Distribuido> daEmpresa = distribuidos.stream().filter(d -> d.cnpj.equals(cnpj)).collect(Collectors.toList());
		long max = daEmpresa.stream().mapToLong(d -> d.nsu).max().orElse(0);
		List<Distribuido> achados;
		long ult;
		if (first(dist, "consNSU") != null) {
			long nsu = Long.parseLong(text(dist, "NSU"));
			achados = daEmpresa.stream().filter(d -> d.nsu == nsu).collect(Collectors.toList());
			ult = nsu;
		} else if (first(dist, "consChNFe") != null) {
			String chave = text(dist, "chNFe");
			achados = daEmpresa.stream().filter(d -> d.schema.startsWith("procNFe") && d.xml.contains("Id=\"NFe" + chave + "\""))
					.collect(Collectors.toList());
			ult = max;
		} else {
			long desde = Long.parseLong(text(dist, "ultNSU"));
			achados = daEmpresa.stream().filter(d -> d.nsu > desde).limit(50).collect(Collectors.toList());
			ult = achados.isEmpty() ? Math.max(desde, max) : achados.get(achados.size() - 1).nsu;
		}
		StringBuilder out = new StringBuilder("<retDistDFeInt xmlns=\"" + NFE + "\" versao=\"1.01\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>"
				+ VER + "</verAplic>");
		if (!"2".equals(tpAmb)) {
			out.append("<cStat>252</cStat><xMotivo>Rejeicao: Ambiente informado diverge do Ambiente de recebimento</xMotivo><dhResp>" + agora() + "</dhResp>");
		} else if (achados.isEmpty()) {
			out.append("<cStat>137</cStat><xMotivo>Nenhum documento localizado</xMotivo><dhResp>" + agora() + "</dhResp><ultNSU>"
					+ String.format("%015d", ult) + "</ultNSU><maxNSU>" + String.format("%015d", max) + "</maxNSU>");
		} else {
			out.append("<cStat>138</cStat><xMotivo>Documento localizado</xMotivo><dhResp>" + agora() + "</dhResp><ultNSU>"
					+ String.format("%015d", ult) + "</ultNSU><maxNSU>" + String.format("%015d", max) + "</maxNSU><loteDistDFeInt>");
			for (Distribuido d : achados) {
				out.append("<docZip NSU=\"" + String.format("%015d", d.nsu) + "\" schema=\"" + d.schema + "\">" + gzip(d.xml) + "</docZip>");
			}
			out.append("</loteDistDFeInt>");
		}
		return out.append("</retDistDFeInt>").toString();
	}

	static String gzip(String xml) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	// ------------------------------------------------------------------ MDF-e

	String recebeMDFe(Element envi) throws Exception {
		Element mdfe = first(envi, "MDFe");
		Element inf = first(mdfe, "infMDFe");
		String chave = inf.getAttribute("Id").replaceFirst("^MDFe", "");
		String tpAmb = text(inf, "tpAmb");
		String cUF = text(inf, "cUF");
		String recibo = cUF + String.format("%013d", recibos.incrementAndGet());
		Documento doc = new Documento();
		doc.chave = chave; doc.xml = xml(mdfe); doc.digest = text(mdfe, "DigestValue"); doc.ns = MDFE; doc.dhRecbto = agora();
		Element emit = first(inf, "emit");
		doc.cnpjEmitente = emit == null ? null : text(emit, "CNPJ");
		// The outcome is settled at reception and kept only as a status code. A rejected MDF-e is
		// later reported with that code as cStat and a generic reason, not the authority's own
		// rejection text.
		if (!"2".equals(tpAmb)) {
			doc.status = 252;
		} else if (chave.length() != 44 || !chave.substring(43).equals(digito(chave.substring(0, 43)))) {
			doc.status = 502;
		} else if (!assinaturaValida(mdfe, inf)) {
			doc.status = 297;
		} else if (documentos.containsKey(chave)) {
			doc.status = 204;
		}
		pendentesMdfe.put(recibo, doc);
		return "<retEnviMDFe xmlns=\"" + MDFE + "\" versao=\"3.00\"><tpAmb>" + tpAmb + "</tpAmb><cUF>" + cUF + "</cUF><verAplic>" + VER
				+ "</verAplic><cStat>103</cStat><xMotivo>Arquivo recebido com sucesso</xMotivo><infRec><nRec>" + recibo + "</nRec><dhRecbto>"
				+ doc.dhRecbto + "</dhRecbto><tMed>1</tMed></infRec></retEnviMDFe>";
	}

	final Map<String, Documento> pendentesMdfe = new ConcurrentHashMap<>();

	String reciboMDFe(Element cons) {
		String recibo = text(cons, "nRec");
		String tpAmb = text(cons, "tpAmb");
		Documento doc = pendentesMdfe.get(recibo);
		String head = "<retConsReciMDFe xmlns=\"" + MDFE + "\" versao=\"3.00\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER + "</verAplic><nRec>"
				+ recibo + "</nRec>";
		if (doc == null) {
			return head + "<cStat>106</cStat><xMotivo>Lote nao localizado</xMotivo><cUF>" + recibo.substring(0, 2) + "</cUF></retConsReciMDFe>";
		}
		// As with NF-e batches, the result is ready at the first receipt query; it is never
		// reported as still in processing.
		if (doc.status == 100 && doc.protocolo == null) {
			doc.protocolo = protocolo(doc.chave.substring(0, 2));
			documentos.put(doc.chave, doc);
		}
		return head + "<cStat>104</cStat><xMotivo>Arquivo processado</xMotivo><cUF>" + recibo.substring(0, 2) + "</cUF>" + protocoloMdfe(doc)
				+ "</retConsReciMDFe>";
	}

	String protocoloMdfe(Documento doc) {
		int cStat = doc.status == 101 || doc.status == 132 ? 100 : doc.status;
		return "<protMDFe versao=\"3.00\"><infProt><tpAmb>2</tpAmb><verAplic>" + VER + "</verAplic><chMDFe>" + doc.chave + "</chMDFe><dhRecbto>"
				+ doc.dhRecbto + "</dhRecbto>" + (doc.protocolo == null ? "" : "<nProt>" + doc.protocolo + "</nProt>")
				+ (doc.digest == null ? "" : "<digVal>" + doc.digest + "</digVal>") + "<cStat>" + cStat + "</cStat><xMotivo>"
				+ (cStat == 100 ? "Autorizado o uso do MDF-e" : "Rejeicao: MDF-e com erro " + cStat) + "</xMotivo></infProt></protMDFe>";
	}

	String consultaMDFe(Element cons) {
		String chave = text(cons, "chMDFe");
		Documento doc = documentos.get(chave);
		StringBuilder out = new StringBuilder("<retConsSitMDFe xmlns=\"" + MDFE + "\" versao=\"3.00\"><tpAmb>" + text(cons, "tpAmb")
				+ "</tpAmb><verAplic>" + VER + "</verAplic>");
		if (doc == null || !MDFE.equals(doc.ns)) {
			out.append("<cStat>217</cStat><xMotivo>Rejeicao: MDF-e nao consta na base de dados da SEFAZ</xMotivo><cUF>"
					+ chave.substring(0, 2) + "</cUF>");
		} else {
			out.append(doc.status == 101 ? "<cStat>101</cStat><xMotivo>Cancelamento de MDF-e homologado</xMotivo>"
					: doc.status == 132 ? "<cStat>132</cStat><xMotivo>Encerramento de MDF-e homologado</xMotivo>"
							: "<cStat>100</cStat><xMotivo>Autorizado o uso do MDF-e</xMotivo>");
			out.append("<cUF>" + chave.substring(0, 2) + "</cUF>" + protocoloMdfe(doc));
			doc.eventos.forEach(out::append);
		}
		return out.append("</retConsSitMDFe>").toString();
	}

	String eventoMDFe(Element evento) throws Exception {
		Element inf = first(evento, "infEvento");
		return registraEvento(evento, inf, MDFE, "MDFe", "3.00").replaceFirst("<retEventoMDFe ", "<retEventoMDFe xmlns=\"" + MDFE + "\" ");
	}

	String naoEncerrados(Element cons) {
		String cnpj = text(cons, "CNPJ");
		List<Documento> abertos = documentos.values().stream()
				.filter(d -> MDFE.equals(d.ns) && d.status == 100 && cnpj != null && cnpj.equals(d.cnpjEmitente)).collect(Collectors.toList());
		StringBuilder out = new StringBuilder("<retConsMDFeNaoEnc xmlns=\"" + MDFE + "\" versao=\"3.00\"><tpAmb>" + text(cons, "tpAmb")
				+ "</tpAmb><verAplic>" + VER + "</verAplic>");
		out.append(abertos.isEmpty() ? "<cStat>112</cStat><xMotivo>Consulta nao encerrados nao localizou MDF-e nessa situacao</xMotivo>"
				: "<cStat>111</cStat><xMotivo>Consulta nao encerrados localizou MDF-e nessa situacao</xMotivo>");
		out.append("<cUF>41</cUF>");
		abertos.forEach(d -> out.append("<infMDFe><chMDFe>" + d.chave + "</chMDFe><nProt>" + d.protocolo + "</nProt></infMDFe>"));
		return out.append("</retConsMDFeNaoEnc>").toString();
	}

	// ------------------------------------------------------------------ CT-e

	String consultaCTe(Element cons) {
		String chave = text(cons, "chCTe");
		Documento doc = documentos.get(chave);
		StringBuilder out = new StringBuilder("<retConsSitCTe xmlns=\"" + CTE + "\" versao=\"3.00\"><tpAmb>" + text(cons, "tpAmb")
				+ "</tpAmb><verAplic>" + VER + "</verAplic>");
		if (doc == null || !CTE.equals(doc.ns)) {
			out.append("<cStat>217</cStat><xMotivo>Rejeicao: CT-e nao consta na base de dados da SEFAZ</xMotivo><cUF>" + chave.substring(0, 2)
					+ "</cUF>");
		} else {
			out.append(doc.status == 101 ? "<cStat>101</cStat><xMotivo>Cancelamento de CT-e homologado</xMotivo>"
					: "<cStat>100</cStat><xMotivo>Autorizado o uso do CT-e</xMotivo>");
			out.append("<cUF>" + chave.substring(0, 2) + "</cUF><protCTe versao=\"3.00\"><infProt><tpAmb>2</tpAmb><verAplic>" + VER
					+ "</verAplic><chCTe>" + chave + "</chCTe><dhRecbto>" + doc.dhRecbto + "</dhRecbto><nProt>" + doc.protocolo
					+ "</nProt><cStat>100</cStat><xMotivo>Autorizado o uso do CT-e</xMotivo></infProt></protCTe>");
			doc.eventos.forEach(out::append);
		}
		return out.append("</retConsSitCTe>").toString();
	}

	String eventoCTe(Element evento) throws Exception {
		Element inf = first(evento, "infEvento");
		return registraEvento(evento, inf, CTE, "CTe", "3.00").replaceFirst("<retEventoCTe ", "<retEventoCTe xmlns=\"" + CTE + "\" ");
	}

	/**
	 * Records a CT-e as authorized by the authority (the program has no CT-e send step), so that
	 * its query and cancellation can be answered; returns the protocol number.
	 */
	public String registraCTe(String chave, String cnpjEmitente) {
		Documento doc = new Documento();
		doc.chave = chave; doc.ns = CTE; doc.cnpjEmitente = cnpjEmitente; doc.dhRecbto = agora();
		doc.protocolo = protocolo(chave.substring(0, 2));
		documentos.put(chave, doc);
		return doc.protocolo;
	}

	// ------------------------------------------------------------------ helpers

	String protocolo(String cUF) {
		return "1" + cUF + ZonedDateTime.now().format(DateTimeFormatter.ofPattern("yy")) + String.format("%010d", protocolos.incrementAndGet());
	}

	/** Modulo 11 check digit of an access key, weights 2..9 from the right. */
	static String digito(String chave) {
		int soma = 0;
		for (int i = chave.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
			soma += (chave.charAt(i) - '0') * peso;
		}
		int resto = soma % 11;
		return String.valueOf(resto < 2 ? 0 : 11 - resto);
	}

	static String agora() {
		return ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static String xml(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}

	static Element first(Element root, String localName) {
		if (root == null) {
			return null;
		}
		NodeList list = root.getElementsByTagNameNS("*", localName);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Corpo SOAP vazio");
	}

	static String text(Element root, String localName) {
		Element e = first(root, localName);
		return e == null ? null : e.getTextContent().trim();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
