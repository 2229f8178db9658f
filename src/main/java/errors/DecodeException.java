/*
 * Checked exception with no message, cause or fields of its own.
 */
package errors;

public final class DecodeException extends Exception {
}
