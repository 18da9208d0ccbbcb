package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowEnvironment.setExternalStorageState;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests AppUpdateUtils.parseXml and where update downloads are stored, running under plain
 * Robolectric without the app test base.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {

    @Test
    public void parseXmlKeepsKnownDirectChildrenOnly() throws Exception {
        // Only known direct children of the root are kept, so foo and the nested apkName are
        // dropped; a repeated version keeps its last value, 1.3.
        assertEquals("{name=n, updateMessage=修复, url=u, version=1.3, versionCode=3}", parse("<u><version>1.2</version>"
                + "<name>n</name><foo>f</foo><versionCode>3</versionCode><x><apkName>a</apkName></x>"
                + "<version>1.3</version><updateMessage>修复</updateMessage><url>u</url></u>"));
        try {
            // An empty element makes parseXml throw NullPointerException.
            parse("<u><url/></u>");
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void downloadsGoToFilesDownOnExternalElseInternalStorage() {
        Context ctx = RuntimeEnvironment.getApplication();
        // When storage is mounted, the file goes in the external down folder; when it is removed,
        // the file falls back to down under the internal files folder, which gets created.
        setExternalStorageState("mounted");
        File apk = AppUpdateUtils.getDownAppFile(ctx, "new.apk");
        assertEquals(new File(ctx.getExternalFilesDir("down"), "new.apk"), apk);
        setExternalStorageState("removed");
        apk = AppUpdateUtils.getDownAppFile(ctx, "new.apk");
        assertEquals(new File(ctx.getFilesDir(), "down/new.apk"), apk);
        assertTrue(apk.getParentFile().isDirectory());
    }

    private static String parse(String xml) throws Exception {
        // A TreeMap sorts the keys, so the string form is stable for comparison.
        return new TreeMap<>(AppUpdateUtils.parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")))).toString();
    }
}
