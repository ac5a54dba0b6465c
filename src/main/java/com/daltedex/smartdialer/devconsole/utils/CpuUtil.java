package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtil {

    /**
     * CPU time (user + system, in clock ticks) that process pid has used, read from
     * /proc/&lt;pid&gt;/stat; 0 when the process or the file is not there.
     */
    public static long getProcCpuTime(int pid) {
        // No process has a pid of 0 or below, so no file is opened.
        if (pid <= 0) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return 0;
            }
            // The command name in brackets may hold spaces; the fields after it are plain.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // utime and stime are fields 14 and 15 of the line, 12 and 13 after the name.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            // A missing file, a short line or a field that is not a number all give 0, the same as
            // an absent process.
            return 0;
        }
    }
}
