package com.veldania.priritor;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The Bluetooth adapter as a phone gives it to apps: since Android 6 an app asking for the
 * adapter's address gets "02:00:00:00:00:00" (not the real one), never null as the host's
 * shadow answers when no address was set. Named in robolectric.properties for every test.
 */
@Implements(BluetoothAdapter.class)
public class PhoneBluetoothAdapter extends ShadowBluetoothAdapter {

    /** The address Android gives apps instead of the adapter's own. */
    public static final String APP_ADDRESS = "02:00:00:00:00:00";

    @Implementation
    @Override
    protected String getAddress() {
        String address = super.getAddress();
        return address != null ? address : APP_ADDRESS;
    }
}
