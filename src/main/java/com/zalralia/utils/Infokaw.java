package com.zalralia.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;

/**
 * Text, date and file helpers shared by the fiscal documents, the bank files and the reports.
 */
public class Infokaw {

    private Infokaw() {
    }

    /**
     * Strips accents and other combining marks: "São João" gives "Sao Joao". Null gives null.
     */
    public static String removeAcentosNormalizer(String texto) {
        if (texto == null) {
            return null;
        }
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Text in Unicode composed form (NFC). Only the encoding of accented letters changes, never
     * the letters themselves, so a signed XML keeps its signature.
     */
    public static String normalize(String texto) {
        return texto == null ? null : Normalizer.normalize(texto, Normalizer.Form.NFC);
    }

    /**
     * Digits only: "12.345.678/0001-95" gives "12345678000195". Null gives "".
     */
    public static String limpaStringNumerica(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    /**
     * CPF or CNPJ as the fiscal documents take it, digits only. Null gives "".
     */
    public static String trataCpfCnpj(String cpfCnpj) {
        return limpaStringNumerica(cpfCnpj);
    }

    /**
     * State registration (IE) or RG as the fiscal documents take it: digits only, except that
     * "ISENTO" (any case, any spaces around) stays "ISENTO". Null throws NullPointerException;
     * callers default a blank IE themselves when they want "ISENTO".
     */
    public static String trataRGIE(String rgIe) {
        String valor = rgIe.trim();
        if (valor.equalsIgnoreCase("ISENTO")) {
            return "ISENTO";
        }
        return limpaStringNumerica(valor);
    }

    /**
     * Phone number, digits only: "(44) 3222-1111" gives "4432221111". Null or no digits give null,
     * so the optional element is left out.
     */
    public static String trataTelefone(String telefone) {
        return StringUtils.defaultIfEmpty(limpaStringNumerica(telefone), null);
    }

    /**
     * CEP, digits only: "87.010-000" gives "87010000". Null or no digits give null.
     */
    public static String trataCep(String cep) {
        return StringUtils.defaultIfEmpty(limpaStringNumerica(cep), null);
    }

    /**
     * The user's home folder ending with the file separator, e.g. "/home/ana/".
     */
    public static String getUserPath() {
        return System.getProperty("user.home") + File.separator;
    }

    /**
     * data in the SimpleDateFormat pattern, e.g. "ddMMyy". Null gives null.
     */
    public static String DatetoString(Date data, String formato) {
        return data == null ? null : new SimpleDateFormat(formato).format(data);
    }

    /**
     * Same as {@link #DatetoString(Date, String)}.
     */
    public static String dateToString(Date data, String formato) {
        return DatetoString(data, formato);
    }

    /**
     * Zips every file under pasta into arquivoZip, entry names relative to pasta. An existing
     * arquivoZip is replaced.
     */
    public static void zipArq(String pasta, String arquivoZip) throws IOException {
        Path base = new File(pasta).toPath();
        Collection<File> files = FileUtils.listFiles(new File(pasta), TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
        try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new File(arquivoZip))) {
            zos.setEncoding("UTF-8");
            for (File file : files) {
                String name = base.relativize(file.toPath()).toString().replace(File.separatorChar, '/');
                zos.putArchiveEntry(new ZipArchiveEntry(file, name));
                FileUtils.copyFile(file, zos);
                zos.closeArchiveEntry();
            }
            zos.finish();
        }
    }
}
