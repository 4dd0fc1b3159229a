package com.dramelin.free;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The push SDK's services come with its AAR's manifest, which is not merged here: binding them fails, as on a device
 * without them (robolectric.properties). Robolectric would otherwise answer with no component, which the SDK's
 * connection cannot take, and its threads bind at any time, across tests.
 */
@Implements(Instrumentation.class)
public class ShadowPushInstrumentation extends ShadowInstrumentation {

    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName service = intent.getComponent();
        if (service != null && service.getClassName().matches("(com\\.taobao|org\\.android\\.agoo|com\\.umeng\\.message)\\..*")) {
            return false;
        }
        return super.bindService(intent, connection, flags);
    }
}
