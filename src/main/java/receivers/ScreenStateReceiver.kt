package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Receiver for screen on/off broadcasts; the app defines no handling for them yet. */
class ScreenStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
