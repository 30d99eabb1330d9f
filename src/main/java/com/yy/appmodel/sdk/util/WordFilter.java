package com.yy.appmodel.sdk.util;

/**
 * 敏感词过滤器。
 *
 * @see #loadFromFile(String)
 */
public class WordFilter {
    static {
        // The native library loads once, when the class initialises, so it is present before any
        // jni method runs.
        System.loadLibrary("keywordfilter");
    }

    // 0 means invalid.
    private int nativeHandle = 0;

    /**
     * Create the native instance. Must be called before others.
     *
     * @return true only if a new native instance was created by this call.
     */
    public boolean initNative() {
        // Repeated calls keep the existing handle and return false, so a second call never leaks
        // or replaces an instance.
        if (nativeHandle == 0) {
            nativeHandle = jniCreateInst();
            if (nativeHandle != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Should call when do not use this filter anymore.
     * It is ok to call it multiple times.
     */
    public void release() {
        if (nativeHandle != 0) {
            // The handle is zeroed after destroying, so later release or finalize calls do
            // nothing.
            jniDestroyInst(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * load keywords from the file. Should called before filter something.
     *
     * @param filePath path of the keyword file.
     * @return true if it load the keyword specified.
     */
    public boolean loadFromFile(String filePath) {
        // The handle is passed unchecked, so before initNative or after release the native code
        // receives 0.
        return jniLoadFromFile(nativeHandle, filePath);
    }

    /**
     * filter the text, replace the matched keyword with the replacement.
     *
     * @param text           to be filtered
     * @param wordReplacement replacement
     * @return filtered text
     */
    public String filterText(String text, char wordReplacement) {
        return jniFilter(nativeHandle, text, wordReplacement);
    }

    /**
     * Same as filterText with '*' as the replacement.
     */
    public String filter(String text) {
        return filterText(text, '*');
    }

    /**
     * @return true if the text is contains any keyword.
     */
    public boolean containsKeyword(String text) {
        return jniCheckFilter(nativeHandle, text);
    }

    @Override
    protected void finalize() {
        // Frees the native instance if release was never called. Because release is idempotent,
        // calling it explicitly first is fine.
        release();
    }

    // Native methods.

    private static native int jniCreateInst();

    private static native void jniDestroyInst(int nativeHandle);

    private static native boolean jniLoadFromFile(int nativeHandle, String filePath);

    private static native String jniFilter(int nativeHandle, String text, char wordReplacement);

    private static native boolean jniCheckFilter(int nativeHandle, String text);
}
