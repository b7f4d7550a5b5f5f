/*
 * Controls and inspects the device's ethernet interface through the "ethernet" system service,
 * which is held as a plain Object, so every call on it goes by reflection: getState, setEnabled,
 * and getSavedConfig followed by getMacAddress. The instance methods use the context given at
 * construction, and getEth0Mac takes its own. getMac reads the eth0 address from sysfs through a
 * shell command. Reflective and I/O failures are printed and turned into false or null.
 */
package com.android.common.utils.special;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class Eth0Controller {

    public static final String APP_TAG = "ETH0";
    /**
     * Set once in the constructor; both instance methods use it to look up the service.
     */
    private Context host;
    public static final String ETHERNET_SERVICE = "ethernet";

    public Eth0Controller(Context context) {
        this.host = context;
    }

    public boolean setEth0Enable(boolean enable) {
        boolean result = true;

        Object mEthManager = host.getSystemService(ETHERNET_SERVICE);
        Log.i(APP_TAG, "" + mEthManager.toString());
        Log.i(APP_TAG, "" + mEthManager.getClass().toString());

        try {
            // The state is read only to log it before the change.
            Object state = mEthManager.getClass().getMethod("getState").invoke(mEthManager);
            Log.i(APP_TAG, "result = " + state);

            mEthManager.getClass().getMethod("setEnabled", boolean.class).invoke(mEthManager, enable);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reached if either reflective lookup or invoke throws, such as when the service lacks
            // the method.
            result = false;
        }

        return result;
    }

    /**
     * Only logs the service state; no address is read or returned.
     */
    public void getMacAddress() {
        Object mEthManager = host.getSystemService(ETHERNET_SERVICE);
        try {
            Object state = mEthManager.getClass().getMethod("getState").invoke(mEthManager);
            Log.i(APP_TAG, "result = " + state);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null if the command prints nothing or an IOException occurs.
     */
    public static String getMac() {
        String str = "";
        String macSerial = null;
        try {
            // Reads the kernel's sysfs address file through a shell command; the reader is closed
            // and the process destroyed once the first line is read.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Only the first line holds the address
            while (null != str) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (macSerial != null) {
            // Lower-casing gives one form, so "0A:1B" becomes "0a:1b".
            macSerial = macSerial.toLowerCase();
        }
        return macSerial;
    }


    public static String getEth0Mac (Context host) {
        String result = null;
        Object mEthManager = host.getSystemService(ETHERNET_SERVICE);
        Log.i(APP_TAG, "" + mEthManager.toString());
        Log.i(APP_TAG, "" + mEthManager.getClass().toString());
        try {
            Object ethernetInfo = mEthManager.getClass().getMethod("getSavedConfig").invoke(mEthManager);
            Log.i(APP_TAG, "ethernetInfo = " + ethernetInfo.toString());

            Object macAddress = ethernetInfo.getClass().getMethod("getMacAddress").invoke(ethernetInfo);
            Log.e(APP_TAG, "Mac address is " + macAddress);
            result = macAddress.toString();
        } catch (Exception ex) {
            // A null config or address also lands here, because calling toString on null throws,
            // so the result stays null.
            ex.printStackTrace();
        }
        return result;
    }
}
