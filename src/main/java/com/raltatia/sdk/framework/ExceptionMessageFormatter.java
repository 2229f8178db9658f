package com.raltatia.sdk.framework;

/**
 * Builds log messages from a prefix and an exception.
 */
class ExceptionMessageFormatter {

    /**
     * Returns the prefix followed by the exception's message.
     */
    public static String format(Throwable e, StringBuilder prefix) {
        return prefix.append(e == null ? null : e.getMessage()).toString();
    }

    public static String appendMessage(Throwable e, StringBuilder prefix) {
        return format(e, prefix);
    }
}
