/*
 * Checks Eth0Controller against a stub "ethernet" service installed through the Robolectric
 * application shadow. With a service that has the expected methods, disabling succeeds and the MAC
 * comes from its saved config. With a plain Object, both calls return false and null instead of
 * throwing. The last test compares getMac with the sysfs file read directly.
 */
package com.android.common.utils.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.stubs.EthernetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Eth0ControllerTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void drivesTheEthernetService() throws Exception {
        EthernetManager service = new EthernetManager();
        // Installing the stub under the controller's own service name makes the controller's
        // lookup return it.
        shadowOf(application).setSystemService(Eth0Controller.ETHERNET_SERVICE, service);

        assertTrue(new Eth0Controller(application).setEth0Enable(false));
        // The stub starts enabled, so a false state shows that setEth0Enable(false) reached
        // setEnabled.
        assertFalse(service.getState());
        // The stub reads this machine's eth0 address, which may be null; the controller must
        // return the same value either way.
        assertEquals(service.getSavedConfig().getMacAddress(), Eth0Controller.getEth0Mac(application));
    }

    @Test
    public void failsOnServiceWithoutTheMethods() {
        // A plain Object has none of the methods the controller looks for.
        shadowOf(application).setSystemService(Eth0Controller.ETHERNET_SERVICE, new Object());

        assertFalse(new Eth0Controller(application).setEth0Enable(false));
        assertNull(Eth0Controller.getEth0Mac(application));
    }

    @Test
    public void readsMacFromSysfs() throws IOException {
        File file = new File("/sys/class/net/eth0/address");
        String expected = null;
        // Without the file, expected stays null, so getMac must return null; otherwise it must
        // match the first line, trimmed and lowercased.
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                expected = reader.readLine().trim().toLowerCase();
            }
        }
        assertEquals(expected, Eth0Controller.getMac());
    }
}
