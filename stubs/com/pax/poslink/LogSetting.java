// Stand-in for the PAX POSLink SDK: the log folder and file name the stand-in terminal writes to.
package com.pax.poslink;

public class LogSetting {
    static String outputPath;
    static String logFileName = "poslink.log";

    public static void setOutputPath(String path) { outputPath = path; }

    public static void setLogFileName(String name) { logFileName = name; }
}
