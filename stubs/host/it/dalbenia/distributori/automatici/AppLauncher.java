// Stand-in for the device's home-screen launcher: the start command. Not a test (the name does not
// match Surefire's *Test), run with
//   mvn -q test -Dtest=AppLauncher -Dlaunch.script="click btn_verificalicenza; wait 2; shot target/launch/home.png"
// Boots Robolectric, starts the company-server stand-in and the app's launcher activity, runs the
// script's steps (see Host), then keeps the app running for launch.seconds.
package it.dalbenia.distributori.automatici;

import it.dalbenia.distributori.automatici.devices.BlueRedKit;
import it.dalbenia.distributori.automatici.devices.IrHead;
import it.dalbenia.distributori.automatici.devices.ShadowEvaUsbLibNative;
import it.dalbenia.distributori.automatici.devices.ShadowIrNative;
import it.dalbenia.distributori.automatici.devices.SmartUsbHead;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.fenvatec.evausblib", "com.quanevo.irlib"},
        shadows = {ShadowEvaUsbLibNative.class, SmartUsbHead.Connection.class, ShadowIrNative.class, Browser.class})
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host host = new Host();
        host.serverData = prop("launch.server", "target/server").equals("none") ? null : new java.io.File(prop("launch.server", "target/server"));
        host.offline = prop("launch.offline", "false").equals("true"); // no mobile data, no Wi-Fi
        host.gpsOff = prop("launch.gps", "on").equals("off");
        host.outside = prop("launch.outside", host.outside); // fixed outside hosts sent to the server stand-in
        host.imei = prop("launch.imei", host.imei);
        host.seriale = prop("launch.seriale", host.seriale);
        host.codiceazienda = prop("launch.codiceazienda", host.codiceazienda);
        SmartUsbHead.plugIn(); // the SmartUSB head on the USB port
        IrHead.plugIn(); // the IR head in the headset jack
        IrHead.pendingFiles = Integer.parseInt(prop("launch.irfiles", "0")); // audits it still holds from earlier reads
        it.dalbenia.distributori.automatici.devices.FasDevice.plugIn("FAS-0042", "00:11:22:33:44:55", "fas2024"); // a FAS key in BLE range (password fas2024)
        it.dalbenia.distributori.automatici.devices.BTDataKey.plugIn("12345678", 1234); // a BTDataKey (operator code 12345678) held to a machine with IrDA password 1234
        // one Bluetooth SPP device at a time (the shadow has one socket): -Dlaunch.spp=printer (default), manitronica or bt6000
        if (prop("launch.spp", "printer").equals("manitronica")) new it.dalbenia.distributori.automatici.devices.ManitronicaDevice(
                Integer.parseInt(prop("launch.manpassword", "0")), prop("launch.mantotals", it.dalbenia.distributori.automatici.devices.ManitronicaDevice.TOTALS));
        else if (prop("launch.spp", "printer").equals("bt6000")) new it.dalbenia.distributori.automatici.devices.Bt6000Adapter(4321); // machine's security code 4321
        else if (prop("launch.spp", "printer").startsWith("bluered")) // a BlueRed kit, admin password 12345678: bluered (portable) or bluered-bridge
            new BlueRedKit(prop("launch.spp", "").endsWith("bridge") ? BlueRedKit.BRIDGE : BlueRedKit.PORTABLE, 12345678);
        else new it.dalbenia.distributori.automatici.devices.EscPosPrinter();
        if (!prop("launch.irfw", "").isEmpty()) { // the head's firmware the user downloaded
            java.io.File dl = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
            dl.mkdirs();
            java.nio.file.Files.copy(java.nio.file.Paths.get(prop("launch.irfw", "")), new java.io.File(dl, "IR.FW").toPath());
        }
        host.start();
        System.out.print(host.screen());
        host.script(prop("launch.script", ""));
        host.run((long) (Double.parseDouble(prop("launch.seconds", "1")) * 1000));
        System.out.print(host.screen());
        host.stop();
    }

    /** A -D property; unset, empty or an unfilled ${...} from the pom gives the default. */
    private static String prop(String key, String def) {
        String v = System.getProperty(key, "");
        return v.isEmpty() || v.startsWith("${") ? def : v;
    }
}
