/*
 * A stand-in for the vendor device's "ethernet" system service, which can't be had off the
 * device; it holds only the members that Eth0Controller reaches by reflection.
 */
package com.android.stubs;

import java.net.NetworkInterface;
import java.net.SocketException;

public class EthernetManager {

    private boolean enabled = true;

    public boolean getState() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public SavedConfig getSavedConfig() {
        return new SavedConfig();
    }

    public static class SavedConfig {

        /**
         * This machine's eth0 hardware address, written aa:bb:cc:dd:ee:ff; null without one.
         */
        public String getMacAddress() throws SocketException {
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            byte[] address = eth0 == null ? null : eth0.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return mac.toString();
        }
    }
}
