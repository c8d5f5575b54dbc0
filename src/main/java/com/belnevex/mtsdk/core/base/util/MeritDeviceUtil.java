/*
 * Reads CPU hardware, CPU model and total memory from the kernel's /proc files and caches each
 * answer in the "merit_deviceinfo" SharedPreferences file. Each getter first returns a non-empty
 * cached value. Otherwise it parses the file, falls back to a default on failure, stores the
 * result and returns it. The fallbacks ("-" or "0M") are non-empty, so they are cached too and
 * later calls never retry the read. The vmDevice key is shared with the emulator check in
 * MeritEmutorUtils.
 */
package com.belnevex.mtsdk.core.base.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MeritDeviceUtil {

    public static final String FILENAME_DEVICEINFO = "merit_deviceinfo";
    public static final String KEY_CPUNAME = "cpuName";
    public static final String KEY_CPUHARWARE = "cpuHardware";
    public static final String KEY_MEMINFO = "meminfo";

    /**
     * Written and read by MeritEmutorUtils.checkFeaturesByHardware; it lives here so all
     * device-info keys sit beside the file name.
     */
    public static final String KEY_VDEVICE = "vmDevice";

    /**
     * 获取设备CPU型号
     */
    public static String getCpuHardware() {
        String cpuHardware = SPUtils.getInstance(FILENAME_DEVICEINFO).getString(KEY_CPUHARWARE, "");
        if (!TextUtils.isEmpty(cpuHardware)) {
            return cpuHardware;
        }
        String path = "/proc/cpuinfo";
        String result = "-";
        String hardware = null;
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader(path);
            localBufferedReader = new BufferedReader(fr);
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    // Takes the text after the first colon with its leading space kept, e.g.
                    // "Hardware\t: abc" gives " abc". A matching line with no colon throws, and
                    // the Throwable catch leaves the default.
                    hardware = line.split(":")[1];
                    break;
                }
            }
            localBufferedReader.close();
        } catch (Throwable e) {
            // 读取失败时使用默认值 "-"
        }
        // Rejects missing or whitespace-only values, but the value stored is the untrimmed one.
        if (!TextUtils.isEmpty(hardware) && !TextUtils.isEmpty(hardware.trim())) {
            result = hardware;
        }
        SPUtils.getInstance(FILENAME_DEVICEINFO).put(KEY_CPUHARWARE, result);
        return result;
    }

    /**
     * 获取Android设备的CPU型号
     */
    public static String getCpuName() {
        BufferedReader localBufferedReader = null;
        String name = SPUtils.getInstance(FILENAME_DEVICEINFO).getString(KEY_CPUNAME, "");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String cpuName = "-";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            localBufferedReader = new BufferedReader(fr);
            // The model is on the "model name" line (x86) or the "Processor" line (older ARM); a
            // modern kernel starts with "processor : 0", an index. Without a model line the
            // default "-" stays.
            String text;
            // The loop body is empty because the condition alone advances to the first model line
            // or to end of file. text is null afterwards only when no model line was found.
            while ((text = localBufferedReader.readLine()) != null && !text.startsWith("model name") && !text.startsWith("Processor")) {
            }
            localBufferedReader.close();
            if (text != null) {
                // The limit of 2 splits only at the first colon-plus-whitespace, so a model
                // containing colons stays whole, e.g. "model name\t: A: B" gives "A: B". A line
                // without that separator makes array[1] throw, which the catch below absorbs.
                String[] array = text.split(":\\s+", 2);
                name = array[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 读取失败时使用默认值 "-"
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
            cpuName = name;
        }
        SPUtils.getInstance(FILENAME_DEVICEINFO).put(KEY_CPUNAME, cpuName);
        return cpuName;
    }

    public static String getMemorySize() {
        String meminfo = SPUtils.getInstance(FILENAME_DEVICEINFO).getString(KEY_MEMINFO, "");
        if (!TextUtils.isEmpty(meminfo)) {
            return meminfo;
        }
        String path = "/proc/meminfo";
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        // 内存总量，单位为M
        int mTotal = 0;
        try {
            localFileReader = new FileReader(path);
            localBufferedReader = new BufferedReader(localFileReader, 2048);

            String firstLine = localBufferedReader.readLine();
            // Only the first line is read; the total is expected there, and taking the substring
            // from "MemTotal:" tolerates any text before it.
            String require = firstLine.substring(firstLine.indexOf("MemTotal:"));
            int beginIndex = require.indexOf(':');
            int endIndex = require.indexOf("kB");
            String workbench = require.substring(beginIndex + 1, endIndex).trim();
            // Converts kB to MB by integer division, e.g. "MemTotal:  3884512 kB" gives 3793.
            mTotal = (int) (Long.parseLong(workbench) / 1024);

            localBufferedReader.close();

        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }

        StringBuffer sb = new StringBuffer();
        // Below 768 MB the exact megabytes are shown ("700M"). From 768 to 1023 the result rounds
        // up to "1G". Larger values get one decimal of GB, e.g. 3793 gives 3.704 and "3.7G". A
        // failed read leaves 0, which gives "0M".
        if (mTotal < 768) {
            sb.append(mTotal).append("M");
        } else if (mTotal < 1024) {
            sb.append("1G");
        } else {
            sb.append(String.format("%.1fG", mTotal / 1024f));
        }
        SPUtils.getInstance(FILENAME_DEVICEINFO).put(KEY_MEMINFO, sb.toString());
        return sb.toString();
    }

}
