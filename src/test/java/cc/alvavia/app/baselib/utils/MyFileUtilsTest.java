/*
 * Tests three file helpers: file-name shortening, multipart upload and image loading into an
 * ImageView. Names of up to 127 characters are kept, and non-ASCII text is percent-encoded first.
 * Longer names become a 32-hex-digit id that keeps the extension. Upload runs against the test
 * server after a login through the login screen and returns the reply only when its errorCode is
 * 0. Image loading is checked by reading, through reflection, the request Picasso attached to the
 * view.
 */
package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.*;

import android.net.Uri;
import android.widget.ImageView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.saas.AppTestBase;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class MyFileUtilsTest extends AppTestBase {
    /**
     * Upload endpoint; each test appends a ticket, either the logged-in token or one the server
     * rejects.
     */
    private static final String UPLOAD = "https://saas.example/saas_file/upload/systemFile/uploadSpring?mobileFlag=1&ticketId=";

    @Test
    public void longOrEncodedNamesBecomeAHexIdWithTheExtension() {
        // null gives an empty name rather than an exception.
        assertEquals("", MyFileUtils.checkFileName(null));
        String name127 = new String(new char[123]).replace('\0', 'a') + ".png";
        assertEquals(name127, MyFileUtils.checkFileName(name127));
        assertTrue(MyFileUtils.checkFileName("a" + name127).matches("[0-9a-f]{32}\\.png"));
        // Without a dot there is no extension to keep, so the 128-character name becomes the bare
        // 32-digit id.
        assertTrue(MyFileUtils.checkFileName(name127.replace('.', 'a') + "a").matches("[0-9a-f]{32}"));
        assertEquals("%E6%8A%A5%E5%91%8A.pdf", MyFileUtils.checkFileName("报告.pdf"));
        // Each of the 14 characters encodes to 9, giving 126, and .pdf brings it to 130, over 127,
        // so the encoded form is replaced by the hex id.
        assertTrue(MyFileUtils.checkFileName("检查报告检查报告检查报告检查.pdf").matches("[0-9a-f]{32}\\.pdf"));
    }

    @Test
    public void uploadReturnsTheReplyOnlyWhenErrorCodeIsZero() throws Exception {
        login("13800000001", "123456");
        File file = new File(BaseApp.getInstance().getCacheDir(), "巡检记录.txt");
        // The content only has to survive the round trip; the bytes the server stored are compared
        // back.
        Files.write(file.toPath(), "jpeg".getBytes());
        String token = BaseApp.getInstance().getToken();
        JSONObject reply = new JSONObject(MyFileUtils.uoloadFile(UPLOAD + token, file.getPath()));
        assertEquals("0", reply.getString("errorCode"));
        assertEquals("操作成功", reply.getString("msg"));
        assertTrue(reply.getJSONObject("obj").getString("relativePath").endsWith("巡检记录.txt"));
        assertArrayEquals("jpeg".getBytes(), StandInServer.file(reply.getJSONObject("obj").getString("relativePath")));
        // With a rejected ticket the reply is not a success, and the method returns an empty
        // string instead of the reply.
        assertEquals("", MyFileUtils.uoloadFile(UPLOAD + "expired", file.getPath()));
        // An empty path makes the upload return an empty string and toast that the file does not
        // exist.
        assertEquals("", MyFileUtils.uoloadFile(UPLOAD + token, ""));
        assertEquals("文件不存在", toast());
    }

    @Test
    public void loadImageTakesLocalFileThenIdThenUrl() throws Exception {
        BaseApp.getInstance().setToken("tk");
        File local = new File(BaseApp.getInstance().getCacheDir(), "local.png");
        Files.write(local.toPath(), new byte[]{1});
        String path = local.getPath(), url = "https://files.example/saas/files/a/v.mp4";
        String byId = "https://files.example/saas/upload/systemFile/download?fileId=F1&ticketId=tk&mobileFlag=1";
        // A path to an existing file wins over the id and the url and loads as a file URI.
        assertEquals(Uri.fromFile(local).toString(), load(path, "F1", null, url));
        // A path that does not exist falls back to the id, built into a download URL with the
        // current token as ticketId.
        assertEquals(byId, load(path + "x", "F1", null, url));
        // For the video type the id is passed over and the url is loaded.
        assertEquals(url, load("", "F1", "video", url));
        assertEquals(url, load(null, null, null, url));
        // With nothing to load, Picasso keeps no action for the view and load returns null.
        assertNull(load(null, null, null, null));
    }

    private static String load(String path, String id, String type, String url) throws Exception {
        PhotoSelectEdInfo info = new PhotoSelectEdInfo();
        info.setPath(path);
        info.setId(id);
        info.setType(type);
        info.setUrl(url);
        ImageView iv = new ImageView(BaseApp.getInstance());
        MyFileUtils.loadImage(info, iv);
        // Picasso keeps each target's pending action in its private targetToAction map; the
        // request sits in a field of the action's superclass.
        Object action = ((Map<?, ?>) field(Picasso.class, "targetToAction", Picasso.with(BaseApp.getInstance()))).get(iv);
        return action == null ? null : ((Request) field(action.getClass().getSuperclass(), "request", action)).uri.toString();
    }

    /**
     * Reads a declared field of class c, private or not, from object o.
     */
    private static Object field(Class<?> c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
