/*
 * Computes one memory budget per process, eagerly when the class loads, from the MemTotal line of
 * /proc/meminfo in kB. Totals under 200000 kB get 90000 and totals under 300000 get 110000. Larger
 * totals get 70 percent, and an unreadable total falls back to 110000.
 */
package com.tencent.mtt.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryBudget {
    private static MemoryBudget instance = new MemoryBudget();
    private int budget;

    public static MemoryBudget getInstance() {
        return instance;
    }

    private MemoryBudget() {
        computeBudget();
    }

    private void computeBudget() {
        // Zero is treated as an unknown total, not as a real size.
        int totalMemory = readMemTotalKb();
        if (totalMemory == 0) {
            budget = 110 * 1000;
        } else if (totalMemory < 200 * 1000) {
            budget = 90 * 1000;
        } else if (totalMemory < 300 * 1000) {
            budget = 110 * 1000;
        } else {
            // For example, a total of 2000000 kB gives a budget of 1400000.
            budget = totalMemory * 7 / 10;
        }
    }

    private int readMemTotalKb() {
        int nResult = 0;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                int nPos = line.indexOf("MemTotal:");
                if (-1 == nPos)
                    continue;

                String strVal = line.substring(nPos + "MemTotal:".length()).trim();
                if (!TextUtils2.isBlank(strVal)) {
                    // A typical value is a number followed by kB. The text before the first k is
                    // parsed, and a parse failure leaves the result at 0.
                    if (strVal.contains("k")) {
                        int nEndPos = strVal.indexOf("k");
                        try {
                            nResult = Integer.parseInt(strVal.substring(0, nEndPos).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the first MemTotal line is examined
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A result of 0 means the file was missing or unreadable, or it had no parseable MemTotal
        // value.
        return nResult;
    }

    public int getBudget() {
        return budget;
    }
}
