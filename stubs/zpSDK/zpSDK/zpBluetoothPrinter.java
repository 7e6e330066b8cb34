// Stand-in for the zpSDK Bluetooth label-printer SDK (zpSDK.zpSDK), which cannot be had here.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Label printer over Bluetooth. Lists the paired Bluetooth devices; the printer protocol is not
 * part of this build, so connecting and printing fail.
 */
public class zpBluetoothPrinter {
    /** A paired device that may be a printer. */
    public static class print {
        private final String name;
        private final String mac;

        public print(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        public String GetName() {
            return name;
        }

        public String Getmac() {
            return mac;
        }
    }

    private final Context context;

    public zpBluetoothPrinter(Context context) {
        this.context = context;
    }

    public List<Object> getAllPrinters() {
        List<Object> list = new ArrayList<Object>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return list;
        }
        try {
            for (BluetoothDevice d : adapter.getBondedDevices()) {
                list.add(new print(d.getName(), d.getAddress()));
            }
        } catch (SecurityException e) {
            // No Bluetooth permission: no devices.
        }
        return list;
    }

    public boolean openPrinterSync(String mac) {
        return false;
    }

    public boolean drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int ditherType) {
        return false;
    }

    public void close() {
    }
}
