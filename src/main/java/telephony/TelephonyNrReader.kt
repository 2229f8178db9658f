/*
 * Reads NR details out of a ServiceState by writing an object into a Parcel and reading its fields
 * back in written order until the wanted int is reached. readNrFrequencyRange walks the
 * ServiceState parcel itself. readNrState first picks a matching NetworkRegistrationInfo and walks
 * that instead. Both return null on null input or a failed read. The apiLevel given at
 * construction decides whether one version-dependent field is skipped. The class also creates
 * broadcast receivers by type and keeps a shared instance slot in its companion.
 */
package telephony

import android.content.BroadcastReceiver
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.telephony.AccessNetworkConstants
import android.telephony.CellIdentity
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import com.raltatia.sdk.data.receiver.BatteryStateReceiver
import com.raltatia.sdk.data.receiver.CallStateReceiver
import com.raltatia.sdk.data.receiver.DeviceShutdownReceiver
import com.raltatia.sdk.data.receiver.PowerStateReceiver
import com.raltatia.sdk.data.receiver.RadioStateReceiver
import com.raltatia.sdk.data.receiver.ReceiverType
import receivers.ScreenStateReceiver

/** [apiLevel] is the Android API level whose NetworkRegistrationInfo parcel layout is walked (Build.VERSION.SDK_INT). */
class TelephonyNrReader(private val apiLevel: Int) {

    /**
     * Returns null for a null state, or when a read throws before the range is reached; otherwise
     * it returns the int found after skipping the fields written ahead of it.
     */
    fun readNrFrequencyRange(serviceState: ServiceState?): Int? {
        var nrFrequencyRange: Int? = null;

        if (serviceState == null) {
            return null;
        }

        // The parcel comes from the shared pool and is recycled in finally, however the reads end.
        val p = Parcel.obtain();
        try {
            // Walks the parcelled ServiceState field by field up to the NR frequency range.
            serviceState.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            // Rewinds so the reads see fields in the order writeToParcel wrote them; every skip
            // must match the written type exactly, or all later values shift.
            p.setDataPosition(0);
            p.readInt();
            p.readInt();
            p.readString();
            p.readString();
            p.readString();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            p.readInt();
            val networkRegistrationInfoList = serviceState.getNetworkRegistrationInfoList();
            synchronized(networkRegistrationInfoList) {
                // readList moves the cursor past the parcelled registration list so the next reads
                // line up.
                p.readList(networkRegistrationInfoList, NetworkRegistrationInfo::class.java.classLoader);
            }
            p.readInt();
            p.createIntArray();
            // The value read here is the result; the reads after it only keep the walk in step,
            // and if one of them throws, the value already stored is still returned.
            nrFrequencyRange = p.readInt();
            p.readString();
            p.readString();
            p.readBoolean();
            p.readBoolean();
        } catch (e: Exception) {
        } finally {
            p.recycle();
        }

        StringBuilder().append("getNrFrequencyRange() with nrFrequencyRange = [").append(nrFrequencyRange).append("]")

        return nrFrequencyRange;
    }

    /**
     * Returns the NR state of the first registration info on the WWAN transport whose domain has
     * the PS bit set; it returns null if the state is null, no entry matches, or a read throws
     * before the value.
     */
    fun readNrState(serviceState: ServiceState?): Int? {
        var nrState: Int? = null;

        if (serviceState == null) {
            return null;
        }

        val networkRegistrationInfoList = serviceState.getNetworkRegistrationInfoList();
        val networkRegistrationInfoIterator = networkRegistrationInfoList.iterator();
        while (networkRegistrationInfoIterator.hasNext()) {
            val networkRegistrationInfo = networkRegistrationInfoIterator.next();
            // Domain is a bitmask: a domain of 3 (CS and PS) and DOMAIN_PS (2) gives 2, which
            // matches, while a domain of 1 (CS only) gives 0 and is skipped.
            if (networkRegistrationInfo.getTransportType() == AccessNetworkConstants.TRANSPORT_TYPE_WWAN &&
                (networkRegistrationInfo.getDomain() and NetworkRegistrationInfo.DOMAIN_PS) != 0
            ) {
                val p = Parcel.obtain();
                try {
                    // Walks the parcelled NetworkRegistrationInfo field by field up to the NR state.
                    networkRegistrationInfo.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    p.setDataPosition(0);
                    p.readInt();
                    p.readInt();
                    p.readInt();
                    p.readInt();
                    p.readInt();
                    p.readInt();
                    // Only the configured apiLevel decides this skip, so a level that differs from
                    // the device's layout misaligns every later read.
                    if (apiLevel >= Build.VERSION_CODES.TIRAMISU) {
                        // mNetworkRegistrationState, written since API 33
                        p.readInt();
                    }
                    p.readBoolean();
                    // The list and the three parcelables are read only to move past them; their
                    // contents are discarded.
                    p.readList(ArrayList<Any?>(), Int::class.javaObjectType.classLoader);
                    p.readParcelable<Parcelable>(CellIdentity::class.java.classLoader);
                    p.readParcelable<Parcelable>(Any::class.java.classLoader);
                    p.readParcelable<Parcelable>(Any::class.java.classLoader);
                    nrState = p.readInt();
                    p.readString();
                } catch (e: Exception) {
                } finally {
                    p.recycle();
                }

                // Break here to ensure dropping out of the loop after the first
                // TRANSPORT_TYPE_WWAN is found.
                break;
            }
        }

        StringBuilder().append("getNrState() with nrState = [").append(nrState).append("]")

        return nrState;
    }

    /**
     * Returns a new receiver for each ReceiverType; the when has no else branch, so a new
     * ReceiverType value will not compile until a branch is added here.
     */
    fun createReceiver(type: ReceiverType): BroadcastReceiver {
        return when (type) {
            ReceiverType.BATTERY_STATE -> BatteryStateReceiver()
            ReceiverType.CALL_STATE -> CallStateReceiver()
            ReceiverType.DEVICE_SHUTDOWN -> DeviceShutdownReceiver()
            ReceiverType.POWER_STATE -> PowerStateReceiver()
            ReceiverType.SCREEN_STATE -> ScreenStateReceiver()
            ReceiverType.RADIO_STATE -> RadioStateReceiver()
        }
    }

    companion object {
        /**
         * Exposed to Java as a plain static field; it starts null and changes only when assigned,
         * so readers must null-check it.
         */
        @JvmField
        var instance: TelephonyNrReader? = null;
    }
}
