package com.zalralia.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The local defaults file, e.g. the sender address under the key email.default.
 */
public class JkawFileUtils {

    /**
     * System property naming the defaults file; without it the file is
     * ~/.jkaw-api/defaults.properties.
     */
    public static final String DEFAULTS_PROPERTY = "jkaw.defaults";

    private JkawFileUtils() {
    }

    public static File getDefaultsFile() {
        return new File(System.getProperty(DEFAULTS_PROPERTY,
                System.getProperty("user.home") + File.separator + ".jkaw-api" + File.separator + "defaults.properties"));
    }

    /**
     * The defaults file's properties; empty when the file is missing or cannot be read.
     */
    public static Properties loadDefaults() {
        Properties properties = new Properties();
        File file = getDefaultsFile();
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
