/*
 * Supplies the NF-e library configuration for one branch (CadFilial), taking the ambiente, CSC and
 * certificate password from the branch record. Subclasses provide the signing keystore through
 * getCertificadoKeyStore. The rest of the code picks the alias whose CN digits match the branch's
 * configured document, reads subject attributes, checks expiry and builds the chain keystore from
 * a cacerts file under the user's home, generating that file when it is absent. The keystores,
 * alias, chain ambiente, stopwatch and STATUS_MSG are static, so every instance in the JVM shares
 * them and each constructor resets the alias. Progress lines pushed to STATUS_MSG are prefixed
 * with the stopwatch's elapsed seconds.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.utils.DFCadeiaCertificados;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.service.ValidationService;
import com.zalralia.utils.MaskFieldUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Enumeration;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;

@NoArgsConstructor
@Data
public abstract class ConfigJkaw  extends NFeConfig {
    protected static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ConfigJkaw.class);

    /**
     * Read only by getCNPJCertificado, which returns "" while it is null.
     */
    protected static KeyStore KEY_STORE_CERTIFICADO = null;
    /**
     * Cached chain keystore, paired with the ambiente it was loaded for so a change of ambiente
     * forces a reload.
     */
    protected static KeyStore KEY_STORE_CADEIA = null;
    protected static DFAmbiente AMBIENTE_CADEIA = null;
    protected Provider provider=null;
    /**
     * Last alias matched by getCertificadoAlias; each constructor clears it to "", and it is the
     * fallback when no CN matches.
     */
    protected static String ALIAS_CERTIFICADO = "";
    protected Object progressDialog;
    protected Object formSwix=null;
    protected Object primaryStage;
    /**
     * Each update builds a new SimpleLog with copyFrom on the current value before setting it, so
     * listeners see a new object per message. Elapsed time is written as seconds with three
     * decimals, e.g. 1234 ms gives 1.234, using the default locale's separator.
     */
    public static ObjectProperty<SimpleLog> STATUS_MSG = new SimpleObjectProperty<SimpleLog>(new SimpleLog());
    protected String sslProtocol = "TLSv1.2";
    protected String[] sslProtocols = new String[] {"TLSv1.2"};

    /**
     * Replaced in the constructor by the branch's state; also the getCUF result when the
     * certificate can't be read.
     */
    protected DFUnidadeFederativa unidadeFederativa = DFUnidadeFederativa.PR;
    /**
     * Started by the first constructor in the JVM, so times in status messages count from then
     * unless getStopWatch restarts a stopped watch.
     */
    protected static StopWatch STOP_WATCH;
    protected CadFilial cadFilial = null;
    protected Optional<CadArquivo> cert = Optional.empty();
    @SneakyThrows
    public ConfigJkaw(CadFilial cadFilial, Optional<CadArquivo> cert) {

        this.setCadFilial(cadFilial);
        // The state's UF code is trimmed before lookup, so "PR " resolves the same as "PR".
        this.unidadeFederativa = DFUnidadeFederativa.valueOfCodigo(cadFilial.getCadMun().getCadEstado().getUf().trim());
        // The watch must run before the chain is loaded, because generating a missing cacerts file
        // calls STOP_WATCH.split.
        if(ConfigJkaw.STOP_WATCH==null) {
            STOP_WATCH = new StopWatch();
            STOP_WATCH.start();
        }
        // Loads or reuses the shared chain keystore eagerly, failing construction if it can't be
        // built.
        this.getCadeiaCertificadosKeyStore();
        this.cert = cert;
        ALIAS_CERTIFICADO = "";
    }

    @Override
    public DFAmbiente getAmbiente() {
        // A null branch ambiente means HOMOLOGACAO, the same default the chain keystore and
        // cacerts file use, so all three agree.
        DFAmbiente paramDfAmbiente = ObjectUtils.defaultIfNull(this.getCadFilial().getParamDfAmbiente(), DFAmbiente.HOMOLOGACAO);

        ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+"CONFIGURADO AMBIENTE DE ["+ paramDfAmbiente.getDescricao()+"]"));
        
        return paramDfAmbiente;
    }

    /**
     * Each call posts expiry warnings to STATUS_MSG before returning the UF taken from the
     * subject's ST attribute.
     */
    public DFUnidadeFederativa getCUF(){

        try{

            Certificate certificate = getCertificadoKeyStore().getCertificate(this.getCertificadoAlias());
            if(certificate instanceof  X509Certificate){
                X509Certificate x509Certificate = (X509Certificate) certificate;

                LocalDate today = LocalDate.now();
                LocalDate expiracaoDate = x509Certificate.getNotAfter().toInstant()
                        .atZone(ZoneId.systemDefault()).toLocalDate();
                // Whole days from the start of today to the start of the expiry date in the system
                // zone: expiry on the 10th read on the 1st gives 9, and expiry today gives 0,
                // which counts as valid.
                long days = Duration.between(today.atStartOfDay(), expiracaoDate.atStartOfDay()).toDays();
                // A negative count means the certificate is already past its expiry date.
                if(days<0){
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+"*********************** A T E N Ç Ã O ***********************"));

                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+" Certificado  "
                                    +StringUtils.abbreviate(x509Certificate.getSubjectDN().getName(),35) + " está Vencido\n Entre em contato com seu contador!"));
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+" DATA VENCIMENTO: " + getVencimentoCertificado()));
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+ "^^^^^^^^^^^^^^^^^ A T E N Ç Ã O ^^^^^^^^^^^^^^^^^"));
                } else if(days<=15){
                    // Reached for 0 to 15 days left, inclusive.
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+"*********************** A T E N Ç Ã O ***********************"));
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+ "ATENÇÃO!\n Certificado Digital vencerá em \n " + days + " dias \n Entre em contato com seu contador!"));
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+ " DATA VENCIMENTO: " + this.getVencimentoCertificado()));
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+ "^^^^^^^^^^^^^^^^^ A T E N Ç Ã O ^^^^^^^^^^^^^^^^^"));
                }

                 String dn = x509Certificate.getSubjectX500Principal().getName();
                 LdapName ldapDN = new LdapName(dn);

                // Matches the type "ST" case-sensitively and falls back to the branch's UF when
                // the subject has none; getValue returns an Object, hence toString before
                // trimming.
                return DFUnidadeFederativa.valueOfCodigo(
                ldapDN.getRdns().stream().filter(rdn -> rdn.getType().equals("ST"))
                         .map(rdn -> rdn.getValue()).findFirst().orElse(this.cadFilial.getCadMun().getCadEstado().getUf()).toString().trim());

            }


        }catch (Exception e){
            // Any failure, including an unknown UF code, falls through to the UF set in the
            // constructor.
            e.printStackTrace();
        }
        return unidadeFederativa;
    }

    /**
     * Uses the same day arithmetic as getCUF, so a certificate expiring today is not expired, and
     * a non-X509 entry gives false. Keystore and alias errors escape unchecked.
     */
    @SneakyThrows
    public boolean isCertificadoVencido() {

            Certificate certificate = getCertificadoKeyStore().getCertificate(this.getCertificadoAlias());
            if(certificate instanceof  X509Certificate){
                X509Certificate x509Certificate = (X509Certificate) certificate;

                LocalDate today = LocalDate.now();
                LocalDate expiracaoDate = x509Certificate.getNotAfter().toInstant()
                        .atZone(ZoneId.systemDefault()).toLocalDate();
                long days = Duration.between(today.atStartOfDay(), expiracaoDate.atStartOfDay()).toDays();
                if(days<0){
                   return true;
                }
            }
        return false;
    }

    /**
     * Returns the certificate's notAfter date, or null when the entry is not X509 or reading
     * fails. getCUF prints this value inside its warnings.
     */
    public Date getVencimentoCertificado() {

        try{
            Certificate certificate = getCertificadoKeyStore().getCertificate(this.getCertificadoAlias());
            if(certificate instanceof  X509Certificate){
                X509Certificate x509Certificate = (X509Certificate) certificate;

                LocalDate today = LocalDate.now();
                return x509Certificate.getNotAfter();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getEstadoCertificado() {
        try{
            String estado = getValueFromCert("ST");
            // getValueFromCert gives null when the subject has no ST attribute.
            if(estado==null) return "";
            return estado;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public String getCidadeCertificado() {
        try{
            String cidade = getValueFromCert("L");
            // For "L" the lookup falls back to the branch's municipality, so null is reached only
            // through an empty or absent fallback.
            if(cidade==null) return "";

            return cidade;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The attribute type is matched case-insensitively and the first match wins. If nothing
     * matches, the branch's trimmed municipality name is returned for "L", and null otherwise.
     */
    private String getValueFromCert(String valueFilter) throws KeyStoreException, InvalidNameException {
        Certificate certificate = getCertificadoKeyStore().getCertificate(this.getCertificadoAlias());
        if(certificate instanceof X509Certificate){
            X509Certificate x509Certificate = (X509Certificate) certificate;

            String dn = x509Certificate.getSubjectX500Principal().getName();
            LdapName ldapDN = new LdapName(dn);

            return ldapDN.getRdns().stream()
                    .map(rdn -> {
                        // Each RDN is echoed to standard output as the stream runs. Because
                        // findFirst stops at the first match, only RDNs up to that match are
                        // printed.
                        System.out.println(rdn.getType() + ":" +rdn.getValue());
                        return rdn; })
                    .filter(rdn -> StringUtils.equalsIgnoreCase(rdn.getType(), valueFilter))
                    .map(val-> val.getValue()+"")
                    .findFirst().orElse(StringUtils.equalsIgnoreCase(valueFilter, "L") ? this.cadFilial.getCadMun().getMunicipio().trim() : null);

        }
        // A non-X509 entry yields "" rather than the null a missing attribute gives.
        return "";
    }

    /**
     * Reads the static certificate keystore directly rather than through getCertificadoKeyStore,
     * so it returns "" until that field is set.
     */
    public String getCNPJCertificado() {
        Certificate certificate=null;
        try {
            if(ConfigJkaw.KEY_STORE_CERTIFICADO==null) return "";
            certificate = ConfigJkaw.KEY_STORE_CERTIFICADO.getCertificate(getCertificadoAlias());
            if(certificate instanceof  X509Certificate){
                X509Certificate x509Certificate = (X509Certificate) certificate;

                String dn = x509Certificate.getSubjectX500Principal().getName();
                LdapName ldapDN = new LdapName(dn);
                String cn = ldapDN.getRdns().stream().filter(rdn -> StringUtils.equalsIgnoreCase(rdn.getType(), "CN")).map(val-> val.getValue()+"")
                        .findFirst().orElse(null);
                System.out.println("CN ENCONTRADO:"+cn);
                if(!StringUtils.isBlank(cn) && !StringUtils.isAlphanumeric(cn) && !StringUtils.isNotEmpty(cn) ){
                    return cn;
                }else{
                    System.out.println("CN ENCONTRADO EM BRANCO");
                    // Strips non-digits from the CN, or from the alias when there is no CN, and
                    // returns those digits if they form a valid CNPJ or CPF; otherwise it returns
                    // the raw CN.
                    String cpfOrCnpj = ValidationService.onlyNumbers(StringUtils.defaultString(cn, this.getCertificadoAlias()));
                    if(ValidationService.isValidCNPJ(cpfOrCnpj) || ValidationService.isValidCPF(cpfOrCnpj) ){
                        return cpfOrCnpj;
                    }else return cn;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return "";

    }



    /**
     * The same password both generates the cacerts file and loads it, so an existing file only
     * loads if it was written with this value.
     */
    public String getCadeiaCertificadosSenha() {
        return "123";
    }

    /**
     * Lookup order: the first X509 alias whose CN digits match the branch's configured document,
     * then the previously cached alias, then the keystore's first alias. A KeyStoreException
     * yields null, and other checked errors escape unchecked.
     */
    @SneakyThrows
    public String getCertificadoAlias() {
        try {
            // Captured before the scan; it is used only when no CN matches.
            String alias = ALIAS_CERTIFICADO;
            Enumeration<String> names = this.getCertificadoKeyStore().aliases();
            boolean aliasEncontrado = false;


            while(!aliasEncontrado && names.hasMoreElements()) {
                String name = names.nextElement();
                Certificate certificate = getCertificadoKeyStore().getCertificate(name);
                if(certificate instanceof  X509Certificate){
                    X509Certificate x509Certificate = (X509Certificate) certificate;

                    String dn = x509Certificate.getSubjectX500Principal().getName();
                    LdapName ldapDN = new LdapName(dn);
                    String cn = ldapDN.getRdns().stream().filter(rdn -> StringUtils.equalsIgnoreCase(rdn.getType(), "CN")).map(val-> val.getValue()+"")
                            .findFirst().orElse(null);
                    // compares the full CPF (11 digits) or the CNPJ root (8 digits)
                    boolean isFisica = StringUtils.equalsIgnoreCase(this.getCadFilial().getPessoa(),"FISICA");
                    // Example, legal person: CN "EMPRESA:12345678000199" gives digits whose first
                    // 8 are 12345678, and a configured "12.345.678/0001-99" gives the same 8, so
                    // the alias is chosen.
                    if(StringUtils.equals(
                            StringUtils.left(MaskFieldUtil.onlyDigitsValue(cn), isFisica ? 11 : 8 ),
                            StringUtils.left(MaskFieldUtil.onlyDigitsValue(this.getCadFilial().getParamCnpjCert()), isFisica ? 11 : 8  ))){
                        aliasEncontrado=true;
                        // Caches the match statically for all instances until the next constructor
                        // clears it.
                        ALIAS_CERTIFICADO = name;
                        return name;
                    }
                }
            }
            if(StringUtils.isBlank(alias)) {
                // Takes the keystore's first alias; on an empty keystore Enumeration.nextElement
                // throws NoSuchElementException.
                alias = this.getCertificadoKeyStore().aliases().nextElement();
                if(StringUtils.isBlank(alias)){
                    STOP_WATCH.split();
                    ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                            String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+" Seg -  Nome Amigável(Alias) do certificado não encontrado!"));

                    STOP_WATCH.split();
                    // Not a KeyStoreException, so it passes the catch below and reaches the
                    // caller.
                    throw new IllegalArgumentException("Erro ao recuperar 'Nome Amigável'(Alias) do certificado!");
                }
            }
            return alias;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called on every alias scan, attribute read and key lookup in this class.
     */
    public abstract KeyStore getCertificadoKeyStore();

    public PrivateKey getPrivateKey() throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException {
        // KeyStore.getKey returns null when the alias has no key entry, and the cast fails if the
        // entry holds another kind of key.
        return (PrivateKey) this.getCertificadoKeyStore().getKey(this.getCertificadoAlias(), this.getCertificadoSenha().toCharArray());
    }

    public String getCertificadoSenha() {
        // The branch supplies the password already decrypted.
        return this.cadFilial.getCertPassDecript();
    }


    /**
     * The chain keystore is static and loaded for the ambiente of the instance that gets here. It
     * is loaded again when an instance with a different ambiente gets here.
     */
    public KeyStore getCadeiaCertificadosKeyStore() throws KeyStoreException {
        DFAmbiente ambiente = ObjectUtils.defaultIfNull(this.cadFilial.getParamDfAmbiente(), DFAmbiente.HOMOLOGACAO);
        // Reloads when nothing is cached or the cached chain belongs to another ambiente.
        if (ConfigJkaw.KEY_STORE_CADEIA == null || ConfigJkaw.AMBIENTE_CADEIA != ambiente) {
            ConfigJkaw.KEY_STORE_CADEIA = KeyStore.getInstance("JKS");

            try (final InputStream cadeia = this.getCacerts()) {
                ConfigJkaw.KEY_STORE_CADEIA.load(cadeia, this.getCadeiaCertificadosSenha().toCharArray());
                // The ambiente is recorded only after a successful load, so a failed load never
                // leaves a stale pairing.
                ConfigJkaw.AMBIENTE_CADEIA = ambiente;
            } catch (final CertificateException | NoSuchAlgorithmException | IOException e) {
                // Clearing the cache makes the next call retry the load.
                ConfigJkaw.KEY_STORE_CADEIA = null;
                throw new KeyStoreException("Nao foi possibel montar o KeyStore com o certificado", e);
            }
        }
        return ConfigJkaw.KEY_STORE_CADEIA;
    }

    /**
     * Fails with FileNotFoundException when generating the file in getCacertsFile failed, because
     * those errors are swallowed there.
     */
    public FileInputStream getCacerts() throws FileNotFoundException {

        return new FileInputStream(this.getCacertsFile(ObjectUtils.defaultIfNull(
                this.cadFilial.getParamDfAmbiente(),DFAmbiente.HOMOLOGACAO)));

    }

    public File getCacertsFile(DFAmbiente ambiente ) {

        // Files live under <user.home>/.jkaw-api/, and any ambiente other than PRODUCAO maps to
        // the homologacao file.
        String path = System.getProperty("user.home")+File.separator+".jkaw-api"+File.separator;
        String type = ambiente.equals(DFAmbiente.PRODUCAO)
                ? "producao"
                : "homologacao";
        File cacerts = new File(path +type+".cacerts");
        try{
            // The chain is generated only when the file is missing; an existing file is reused
            // unchanged and is not refreshed here.
            if(!cacerts.exists()){
                System.out.println("Gerando cadeia de certificados ambiente "+type+"!");
                STOP_WATCH.split();

                ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                        String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+" Seg - Gerando cadeia de certificados ambiente "+type+ "- Aguarde: Esta operação pode demorar!"));

                // Commons IO creates the missing .jkaw-api directory when writing.
                FileUtils.writeByteArrayToFile(cacerts,
                        DFCadeiaCertificados.geraCadeiaCertificados( ambiente, getCadeiaCertificadosSenha()));

                System.out.println("Finalizado geração cadeia de certificados ambiente "+type+"!");
                STOP_WATCH.split();
                ConfigJkaw.STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(
                        String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0 )+ " Seg - Finalizado geração cadeia de certificados ambiente "+type +"!"));

            }
        }catch (Exception e){
            // Errors are printed and the path is returned anyway, so the caller's open is where a
            // missing file shows up.
            e.printStackTrace();
        }
        return cacerts;

    }




    public void setSslProtocol(final String sslProtocol) {
       this.sslProtocol=sslProtocol;
    }

    @Override
    public String[] getSSLProtocolos() {
        return this.sslProtocols;
    }

    @Override
    public String getCodigoSegurancaContribuinte() {

        // The first CSC slot of the branch is the only one supplied to the library.
        return this.getCadFilial().getNfeCsc1();
    }

    @Override
    public Integer getCodigoSegurancaContribuinteID() {
        return this.getCadFilial().getNfeIdCsc1();
    }

    /**
     * Returns the running watch so elapsed times keep counting, and replaces it with a freshly
     * started one only when it is null or stopped.
     */
    public static StopWatch getStopWatch() {
        if(ConfigJkaw.STOP_WATCH==null || ConfigJkaw.STOP_WATCH.isStopped()){
        ConfigJkaw.STOP_WATCH = new StopWatch();
        ConfigJkaw.STOP_WATCH.start();
        }
        return STOP_WATCH;
    }
}
