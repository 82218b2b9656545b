/*
 * Detects whether the app runs on a BlackBerry device and reads that device's OS version string.
 * getVersion calls deviceIsBlackberry first, so other devices never touch the file system.
 */
package com.cyvano.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Blackberry {

    public static boolean deviceIsBlackberry() {

         // True when the JVM reports the QNX OS, or when the build brand contains "blackberry" in
         // any letter case.
         return "qnx".equals(System.getProperty("os.name")) ||
                        (android.os.Build.BRAND.toLowerCase().contains("blackberry"));

    }

    public static String getVersion() {

        if (deviceIsBlackberry()) {

            File versionFile = new File("/etc/os.version");
            BufferedReader reader = null;

            try {

                reader = new BufferedReader(new FileReader(versionFile));
                String version = reader.readLine();
                // The finally block still closes the reader after this return; an empty file makes
                // readLine yield null, which is returned as is.
                return version;

            } catch (FileNotFoundException fnfe) {
            } catch (IOException ioe) {
            } finally {

                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e) {
                    }
                }
            }

            // Reached only when opening or reading the file threw.
            return "unknown";

        } else {

            return "";
        }
    }
}
