package com.zalralia.utils;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;

import com.zalralia.service.ValidationService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * Text, XML, report and document-number helpers.
 */
public class ZalraliaUtils {

    private ZalraliaUtils() {
    }

    /**
     * Every line break (CRLF, LF or CR) becomes separador: "a\r\nb\nc" with ";" gives "a;b;c".
     * Null gives null.
     */
    public static String replaceQuebras(String texto, String separador) {
        return texto == null ? null : texto.replaceAll("\\r\\n|\\n|\\r", separador);
    }

    /**
     * The XML indented by two spaces. An XML declaration is written only when the input has one.
     * Malformed XML throws.
     */
    public static String prettyFormat(String xml) throws TransformerException {
        TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        if (!StringUtils.startsWith(StringUtils.trim(xml), "<?xml")) {
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        }
        StringWriter writer = new StringWriter();
        transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Exports the filled report to pdfFile as PDF, replacing its content.
     */
    public static void pdfPrinter(JasperPrint impressao, File pdfFile) throws JRException {
        JasperExportManager.exportReportToPdfFile(impressao, pdfFile.getAbsolutePath());
    }

    /**
     * Exports the filled reports, in list order, to one PDF in pdfFile.
     */
    public static void pdfPrinterList(List<JasperPrint> impressoes, File pdfFile) throws JRException {
        JRPdfExporter exporter = new JRPdfExporter();
        exporter.setExporterInput(SimpleExporterInput.getInstance(impressoes));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(pdfFile));
        exporter.exportReport();
    }

    /**
     * A random color as "#rrggbb".
     */
    public static String generateColor() {
        return String.format("#%06x", ThreadLocalRandom.current().nextInt(0x1000000));
    }

    /**
     * Digits only: "PR-12" gives "12", "PR" gives "". Null gives "".
     */
    public static String apenasNumeros(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    /**
     * True for a valid CNPJ, masked or not.
     */
    public static boolean isCNPJ(String cnpj) {
        return ValidationService.isValidCNPJ(cnpj);
    }

    /**
     * A random valid CPF, 11 digits without mask, never with all digits alike.
     */
    public static String geraCPF() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder cpf;
        do {
            cpf = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                cpf.append(random.nextInt(10));
            }
        } while (StringUtils.containsOnly(cpf, cpf.charAt(0)));
        cpf.append(digitoCpf(cpf));
        cpf.append(digitoCpf(cpf));
        return cpf.toString();
    }

    /**
     * CPF check digit of the digits so far, weights from length + 1 down to 2.
     */
    private static int digitoCpf(CharSequence digitos) {
        int soma = 0;
        for (int i = 0; i < digitos.length(); i++) {
            soma += (digitos.charAt(i) - '0') * (digitos.length() + 1 - i);
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    /**
     * True for a 44-digit access key (NF-e, NFC-e, CT-e, MDF-e) whose last digit is the modulo-11
     * check digit of the first 43, weights 2 to 9 from the right; a remainder of 0 or 1 gives 0.
     */
    public static boolean chaveAcessoValida(String chave) {
        if (chave == null || !chave.matches("\\d{44}")) {
            return false;
        }
        int soma = 0;
        int peso = 2;
        for (int i = 42; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        int digito = resto < 2 ? 0 : 11 - resto;
        return digito == chave.charAt(43) - '0';
    }
}
