/*
 * Drives the home screen's scan button end to end: the camera intent from AllRoundScannerActivity
 * is answered with a PNG that ZXing renders, and the tests check what the decoded text opens. home
 * logs in and waits for the menu grid, and scan plays the camera's part. qr turns text into a QR
 * picture, and qrCode adds a record to the "qrCodes" array whose "state" the tests read back.
 * Native graphics mode makes Bitmap pixels and PNG compression run for real, which decoding the
 * picture needs.
 */
package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.QRCodeLoginActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestBase {

    private MainActivity home() throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has new app folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        login("13800000001", "123456");
        MainActivity main = next(MainActivity.class);
        waitFor(() -> menus(main).getData().size() > 0);
        return main;
    }

    private static MenuAdapter menus(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.rc);
        return (MenuAdapter) grid.getAdapter();
    }

    /** Taps scan on the home page; the system camera "takes" the given picture (null: cancelled). */
    private void scan(MainActivity main, byte[] picture) throws Exception {
        // Granted before the click, so the scan flow is not held at a CAMERA permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.btn_scan).performClick();
        idle();
        AllRoundScannerActivity scanner = next(AllRoundScannerActivity.class);
        // The scanner must have launched the camera for a result by now; the assertion below
        // checks that it is an image-capture intent.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        if (picture != null) {
            // The picture goes into the Pictures folder under the last path segment of
            // EXTRA_OUTPUT. This relies on that segment being the file name the scanner reads
            // back.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(scanner.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), picture);
        }
        // With null no file is written and RESULT_CANCELED is returned. Either way the scanner
        // must finish, which the next line asserts.
        shadowOf(scanner).receiveResult(camera, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        idle();
    }

    private static byte[] qr(String text) throws Exception {
        // The matrix is 300 by 300, the same size as the bitmap, so each bit maps to one pixel:
        // true is black and false is white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the decoder sees exactly
        // these pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static JsonObject qrCode(String state) {
        JsonObject code = new JsonObject();
        // The id from StandInServer.newId goes into the QR text; the record is kept so its state
        // can be checked later.
        code.addProperty("qrCode", StandInServer.newId());
        code.addProperty("state", state);
        // Locking on the same object keeps this add from interleaving with other code that
        // synchronizes on it.
        synchronized (db()) {
            db().getAsJsonArray("qrCodes").add(code);
        }
        return code;
    }

    @Test
    public void loginQrOpensQrLoginAndConfirmMarksItConfirmed() throws Exception {
        MainActivity main = home();
        JsonObject record = qrCode("new");
        // The code travels as the qrCode query parameter. The app has to extract it to open
        // QRCodeLoginActivity.
        scan(main, qr("https://app.example/enterpriseService/downloadGuide/saasApp.html?qrCode=" + record.get("qrCode").getAsString()));
        QRCodeLoginActivity login = next(QRCodeLoginActivity.class);
        // The confirm button becomes enabled once the scan has been reported, and by then the
        // record must read "scanned".
        waitFor(() -> login.findViewById(R.id.btnSure).isEnabled());
        assertEquals("scanned", record.get("state").getAsString());
        login.findViewById(R.id.btnSure).performClick();
        waitFor(login::isFinishing);
        assertEquals("confirmed", record.get("state").getAsString());
        assertEquals("登录成功", toast());
    }

    @Test
    public void usedQrCodeIsRefused() throws Exception {
        // This code is already "confirmed". The login screen is opened with it directly, without
        // the scanner, and must refuse it.
        String code = qrCode("confirmed").get("qrCode").getAsString();
        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeLoginActivity.class).putExtra("INTENT_QR_LOGIN_CODE", code);
        // setup runs create, start and resume, so the screen loads the code the way it does when
        // opened normally.
        QRCodeLoginActivity login = Robolectric.buildActivity(QRCodeLoginActivity.class, intent).setup().get();
        waitFor(() -> toast() != null && toast().contains("已使用"));
        assertFalse(login.findViewById(R.id.btnSure).isEnabled());
    }

    @Test
    public void siteCodeOpensSelfCheckMenuWithId() throws Exception {
        MainActivity main = home();
        MenuEntity menu = null;
        // The loop has no break, so if several menus have this code, the last one is used.
        for (MenuEntity m : menus(main).getData()) {
            if ("CUS_PRODUCTS_QYZJ_APP".equals(m.getMenuCode())) {
                menu = m;
            }
        }
        // A bare id with no URL form counts as a site code. The app must start the menu's appUrl
        // class and pass the scanned text as the "id" extra.
        String code = StandInServer.newId();
        scan(main, qr(code));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // split keeps only the part before the first '?': for example "pkg.Cls?x=1" gives
        // "pkg.Cls", which must equal the started class name.
        assertEquals(menu.getAppUrl().split("\\?")[0], started.getComponent().getClassName());
        assertEquals(code, started.getStringExtra("id"));
    }

    @Test
    public void unreadablePictureToastsScanError() throws Exception {
        MainActivity main = home();
        // An all-white image holds no QR code, so decoding fails and the scan-error toast is
        // expected.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        scan(main, out.toByteArray());
        assertEquals("扫描错误，请重新扫描", toast());
    }
}
