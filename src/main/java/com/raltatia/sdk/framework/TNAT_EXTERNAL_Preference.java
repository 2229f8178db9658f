/*
 * Public entry point for setting the resettable ID. The work runs on the SDK handler thread,
 * posted at the front of its queue so it runs before tasks already waiting.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

public class TNAT_EXTERNAL_Preference {
    public TNAT_EXTERNAL_Preference() {
    }

    public static void setResettableID(final Context context,final String resettableId) {
        TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // If the in-memory ID still holds the default error code string, the stored value
                // is loaded first so the comparison below sees the persisted ID.
                if(TNAT_INTERNAL_Globals.getResettableId().equals(T_StaticDefaultValues.getDefaultErrorCodeString())) {
                    TNAT_INTERNAL_Globals.setResettableId(TNAT_INTERNAL_Preference.getResettableId(context));
                }

                // Writes both the global and the stored preference only when the ID actually
                // changes; resettableId must be non-null, since equals is called on it.
                if(!resettableId.equals(TNAT_INTERNAL_Globals.getResettableId())) {
                    TNAT_INTERNAL_Globals.setResettableId(resettableId);
                    TNAT_INTERNAL_Preference.setResettableId(context, resettableId);
                }

            }
        });
    }
}
