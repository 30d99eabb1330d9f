/*
 * Holds version strings for the live kit and the libraries it reports on, all set in the
 * constructor. Only the kit, SDK and tracing entries get non-empty values there; the rest start as
 * empty strings. toString prints several fields under labels that differ from their field names.
 */
package com.yy.yylivekit.model;

public class VersionInfo {

    public final String livekitVersion;
    public final String yyLiveSdkVersion;
    public final String mediaTrans;
    /**
     * Unlike the other fields, yyVideoLib and signal are not final, so they can be assigned after
     * construction.
     */
    public String yyVideoLib;
    public String signal;
    public final String ffmpegNeno;
    public final String ittiamHevcDec;
    public final String openTracing;

    public VersionInfo() {
        livekitVersion = "7.38.1_yz";
        yyLiveSdkVersion = "7.38.0";
        mediaTrans = "";
        yyVideoLib = "";
        signal = "";
        ffmpegNeno = "";
        ittiamHevcDec = "";
        openTracing = "1.0.0";
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "livekit='" + livekitVersion + '\'' +
                ", yyLiveSdk='" + yyLiveSdkVersion + '\'' +
                ", mediaTrans='" + mediaTrans + '\'' +
                ", yyVideoLib='" + yyVideoLib + '\'' +
                ", signal='" + signal + '\'' +
                ", ffmpegneno='" + ffmpegNeno + '\'' +
                ", ittiamhevcdec='" + ittiamHevcDec + '\'' +
                ", openTracing='" + openTracing+ '\'' +
                '}';
    }
}
