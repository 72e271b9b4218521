package com.lenovo.vcs.weaverth.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * CPU facts of this device for the engine configuration, read from the kernel's cpu files.
 */
public class DeviceInfo {

    /**
     * The cpuN entries of /sys/devices/system/cpu, or the processors the VM sees when that
     * folder cannot be read.
     */
    public static int getNumCores() {
        // Matches cpu0 or cpu12 but not cpufreq or cpuidle.
        final Pattern cpu = Pattern.compile("cpu[0-9]+");
        File[] cores = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return cpu.matcher(f.getName()).matches();
            }
        });
        // listFiles gives null when the folder cannot be read; an empty listing also falls back.
        if (cores == null || cores.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores.length;
    }

    /**
     * The highest frequency of cpu0 in MHz, as text; null when the kernel does not tell it.
     */
    public static String getMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String khz = reader.readLine();
            // The file holds kHz; e.g. 1512000 gives "1512". An empty file gives null.
            return khz == null ? null : String.valueOf(Long.parseLong(khz.trim()) / 1000);
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
