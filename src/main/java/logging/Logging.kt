package logging

import android.util.Log

private const val TAG = "App"

/** Logs this text at debug level. */
fun String.debug() {
    Log.d(TAG, this)
}

/** Logs [t] at error level, with this text as the tag. */
fun String.error(t: Throwable) {
    Log.e(this, t.toString(), t)
}
