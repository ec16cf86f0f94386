// Example (not a test: the name does not match Surefire's *Test) of three bundled libraries the app does not use,
// doing the calling B4A app's part, run with
//   mvn -q test -Dtest=LibraryExample
// It reads an EVA-DTS audit with com.fenvonix.vmievalib (VmiEvaLib.EvaDts over BLE, through com.fenvonix.vmibtlib)
// from the BLE serial peer of a vending machine and prints the file written; then puts the twenty de.torviro
// LV*Wrapper loading views (Initialize, DesignerCreateView in place of a designer panel, startAnim) and a
// garledex NumberProgressBar (Initialize, AddToParent, progress set and incremented) on a screen and saves a
// screenshot to target/launch/libraries.png.
package it.dalbenia.distributori.automatici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import com.fenvonix.vmievalib.VmiEvaLib;
import de.torviro.*;
import garledex.garleDex;
import it.dalbenia.distributori.automatici.devices.BleSerialPeer;
import it.dalbenia.distributori.automatici.devices.ShadowVmiEvaLibNative;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.fenvonix.vmievalib",
        shadows = {ShadowVmiEvaLibNative.class, BleSerialPeer.Radio.class})
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // vmievalib: the machine's BLE module in range; the audit read over BLE into a file
        BleSerialPeer.plugIn("00:11:22:33:44:66");
        VmiEvaLib eva = new VmiEvaLib();
        System.out.println("[vmievalib] setBtle: " + eva.setBtle(activity, new byte[] {0x00, 0x11, 0x22, 0x33, 0x44, 0x66}));
        File audit = new File(activity.getFilesDir(), "ble_audit.eva");
        int r = eva.EvaDts(0, 0, true, audit, (id, value) -> System.out.println("[vmievalib] message " + id + ": " + value));
        System.out.println("[vmievalib] EvaDts: " + r + ", " + audit + ":");
        if (r == VmiEvaLib.RETCODE_SUCCESS) System.out.print(new String(Files.readAllBytes(audit.toPath()), "UTF-8"));

        // the views, placed in code as a B4A activity does
        BA ba = new BA(activity, null, null, null, "example");
        PanelWrapper screen = new PanelWrapper();
        screen.Initialize(ba, "");
        activity.setContentView(screen.getObject());
        ViewWrapper<?>[] views = {new LVBatteryWrapper(), new LVBlockWrapper(), new LVChromeLogoWrapper(), new LVCircularCDWrapper(),
                new LVCircularJumpWrapper(), new LVCircularRingWrapper(), new LVCircularSmileWrapper(), new LVCircularWrapper(),
                new LVCircularZoomWrapper(), new LVEatBeansWrapper(), new LVFinePoiStarWrapper(), new LVFunnyBarWrapper(),
                new LVGearsTwoWrapper(), new LVGearsWrapper(), new LVGhostWrapper(), new LVLineWithTextWrapper(), new LVNewsWrapper(),
                new LVPlayBallWrapper(), new LVRingProgressWrapper(), new LVWifiWrapper()};
        int cell = Common.DipToCurrent(90), size = Common.DipToCurrent(70);
        for (int i = 0; i < views.length; i++) {
            views[i].Initialize(ba, "lv" + i);
            PanelWrapper base = new PanelWrapper(); // the designer's panel the custom view takes the place of
            base.Initialize(ba, "");
            // Views fill a four-column grid of 90 dp cells, each centred in its cell: i = 5 is
            // column 1, row 1, with its 70 dp panel inset (90 − 70) / 2 = 10 dp, so at 100 dp on
            // both axes.
            screen.AddView(base.getObject(), i % 4 * cell + (cell - size) / 2, i / 4 * cell + (cell - size) / 2, size, size);
            ((Common.DesignerCustomView) views[i]).DesignerCreateView(base, null, null);
        }
        ((LVBatteryWrapper) views[0]).setValue(70);
        ((LVLineWithTextWrapper) views[15]).setValue(40);
        for (ViewWrapper<?> v : views) if (!(v instanceof LVLineWithTextWrapper)) v.getClass().getMethod("startAnim").invoke(v); // all but the line have one
        garleDex bar = new garleDex();
        bar.Initialize(ba, "bar");
        // Twenty views take rows 0 to 4, so the bar goes below them at 5 × 90 + 20 = 470 dp.
        bar.AddToParent(screen.getObject(), Common.DipToCurrent(20), 5 * cell + Common.DipToCurrent(20), Common.DipToCurrent(320), Common.DipToCurrent(30));
        bar.setMax(100);
        bar.setProgress(40);
        bar.incrementProgressBy(25);
        System.out.println("[views] " + views.length + " loading views animated, progress bar at " + bar.getProgress() + "/" + bar.getMax());

        // Advances the main looper's clock so posted animation frames run before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the animations run a while
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File shot = new File("target/launch/libraries.png");
        // Creates target/launch if it is missing, so the PNG can be written.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[views] saved " + shot.getAbsolutePath());
    }
}
