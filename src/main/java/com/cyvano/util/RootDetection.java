/*
 * Heuristically decides whether the device is rooted. isDeviceRooted returns false at once on
 * BlackBerry. Otherwise it tries three checks in order: superuser APKs in /system/app, an su
 * binary in known directories or in any $PATH entry, and test-keys in the build tags. Any one
 * positive result answers true, and the later checks are skipped.
 */
package com.cyvano.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RootDetection {

    private static final String TAG = RootDetection.class.getSimpleName();

    public static boolean isDeviceRooted() {
        if (Blackberry.deviceIsBlackberry()) return false;
        return isSuAppsInstalledInSystemDir() || suCommandExists() || isUsingTestKeys();
    }

    private static boolean isUsingTestKeys() {
        String buildTags = android.os.Build.TAGS;
        // Builds signed with test keys count as rooted even when no su binary is present.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean isSuAppsInstalledInSystemDir() {
        File suApk = new File("/system/app/Superuser.apk");
        File supersuApk = new File("/system/app/SuperSU.apk");
        return (suApk.exists() || supersuApk.exists());
    }

    private static boolean suCommandExists() {
        if (suExistsAt(KNOWN_POSSIBLE_SU_LOCATIONS)) {
            return true;
        }

        // Runs a shell to read $PATH, which covers su placed in directories outside the fixed
        // list; null means the shell failed to start or exited nonzero.
        List<String> pathsResponse = ExecShell.executeCommand(ExecShell.SHELL_CMD.sh_echo_path);
        if (pathsResponse != null && !pathsResponse.isEmpty()) {
            for (String path : pathsResponse) {
                // Example: "/sbin:/system/bin" splits into "/sbin" and "/system/bin", and each is
                // checked for an su file.
                if (suExistsAt(path.split(":"))) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean suExistsAt(String[] paths) {
        for (String path : paths) {
            // Joins directory and name, so "/system/xbin" becomes "/system/xbin/su".
            File suFile = new File(path, "su");
            Log.d(TAG, "--> testing for su @ " + suFile.getAbsolutePath());
            if (suFile.exists()) return true;
        }
        return false;
    }

    /**
     * Read only when the methods run, after class initialization, so declaring it below them
     * works.
     */
    private static final String[] KNOWN_POSSIBLE_SU_LOCATIONS = {
            "/system",
            "/system/bin",
            "/system/bin/failsafe",
            "/system/xbin",
            "/system/sd/xbin",
            "/data/local/xbin",
            "/data/local/bin",
            "/data/local",
            "/sbin"
    };

    private static final class ExecShell {
        private static final String TAG = ExecShell.class.getSimpleName();

        public enum SHELL_CMD {
            sh_echo_path(new String[]{"sh", "-c", "echo $PATH"});

            final String[] command;
            SHELL_CMD(String[] command) {
                this.command = command;
            }
        }

        public static List<String> executeCommand(SHELL_CMD shellCmd) {

            Process process;
            try {
                // Merging stderr into stdout leaves one stream to drain, so the process cannot
                // stall on a full error pipe.
                process = new ProcessBuilder()
                        .command(shellCmd.command)
                        .redirectErrorStream(true)
                        .start();

            } catch (IOException e) {
                return null;
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                List<String> linesResponses = new ArrayList<>();
                // Output is read to end of stream before waitFor, so a process blocked on a full
                // stdout pipe cannot deadlock the wait.
                while ((line = reader.readLine()) != null) {
                    linesResponses.add(line);
                }
                Log.d(TAG, "--> Response was: " + linesResponses);

                int exitValue = process.waitFor();
                // Lines from a nonzero exit are discarded.
                return exitValue == 0 ? linesResponses : null;
            } catch (Exception e) {
                Log.e(TAG, "Command execution attempt failed", e);
                return null;
            } finally {
                // Runs on every path after start, including exceptions and interruption.
                process.destroy();
            }
        }
    }

}
