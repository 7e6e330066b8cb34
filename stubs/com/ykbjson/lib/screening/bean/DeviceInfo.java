// Stand-in for the DLNA screen-casting library (com.ykbjson.lib.screening), which cannot be had here.
package com.ykbjson.lib.screening.bean;

/** A screen found on the network. */
public class DeviceInfo {
    private final Device device;

    public DeviceInfo(String friendlyName) {
        this.device = new Device(new Details(friendlyName));
    }

    public Device getDevice() {
        return device;
    }

    public static class Device {
        private final Details details;

        Device(Details details) {
            this.details = details;
        }

        public Details getDetails() {
            return details;
        }
    }

    public static class Details {
        private final String friendlyName;

        Details(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }
}
