package telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import com.raltatia.sdk.data.receiver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import receivers.ScreenStateReceiver;

@RunWith(RobolectricTestRunner.class)
public class TelephonyNrReaderTest {
  private final TelephonyNrReader reader = new TelephonyNrReader(Build.VERSION.SDK_INT);

  @Test
  public void readsNrStateAndFrequencyRangeOfAServiceStateWithNr() {
    NetworkRegistrationInfo info = new NetworkRegistrationInfo.Builder()
        .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
        .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
        .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
        .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE)
        .build();
    info.setNrState(NetworkRegistrationInfo.NR_STATE_CONNECTED);
    ServiceState state = new ServiceState();
    state.addNetworkRegistrationInfo(info);
    state.setNrFrequencyRange(ServiceState.FREQUENCY_RANGE_MMWAVE);

    assertEquals(Integer.valueOf(NetworkRegistrationInfo.NR_STATE_CONNECTED), reader.readNrState(state));
    assertEquals(Integer.valueOf(ServiceState.FREQUENCY_RANGE_MMWAVE), reader.readNrFrequencyRange(state));
  }

  @Test
  public void createsAReceiverOfEachType() {
    assertTrue(reader.createReceiver(ReceiverType.BATTERY_STATE) instanceof BatteryStateReceiver);
    assertTrue(reader.createReceiver(ReceiverType.CALL_STATE) instanceof CallStateReceiver);
    assertTrue(reader.createReceiver(ReceiverType.DEVICE_SHUTDOWN) instanceof DeviceShutdownReceiver);
    assertTrue(reader.createReceiver(ReceiverType.POWER_STATE) instanceof PowerStateReceiver);
    assertTrue(reader.createReceiver(ReceiverType.SCREEN_STATE) instanceof ScreenStateReceiver);
    assertTrue(reader.createReceiver(ReceiverType.RADIO_STATE) instanceof RadioStateReceiver);
  }
}
