/*
 * Fixed constants inlined at compile time. Logging is off, and androidVersionKey holds only a key
 * name, not a version.
 */
package renvanix.build;

/**
 * 库的构建信息常量
 */
public final class BuildInfo {
    public static final String libraryPackageName = "com.pax.poslinklibcore";
    public static final String buildType = "release";
    public static final String libraryVersion = "V2.00.02_20230228";
    public static final boolean loggingEnabled = false;
    public static final String androidVersionKey = "androidVer";
}
