/*
 * Robolectric tests that drive PhotoSelectorActivity through its album, camera, in-app capture and
 * cancel paths, collecting each BaseEvent it posts on the default EventBus. Helpers open the
 * activity with request id 7 and max count 3, write small files to the cache folder, and answer
 * the next activity that was started for a result. The upload cases log in first, then match each
 * posted event to the upload records read through db().
 */
package cc.alvavia.app.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.RecordVideoActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandInServer;

public class PhotoSelectorTest extends AppTestBase {
    /**
     * Filled by onPhoto in posting order; the tests index into it by that order.
     */
    private final List<BaseEvent<PhotoSelectEdInfo>> events = new ArrayList<>();

    /**
     * EventBus matches on the erased BaseEvent type, so any BaseEvent posted while this test is
     * registered lands here.
     */
    @Subscribe
    public void onPhoto(BaseEvent<PhotoSelectEdInfo> event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has new app folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to open it before the static map can be read.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Granted before any activity is built, so every test starts with both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Paired with the unregister call in tearDown; without that call the default bus would
        // keep delivering events to earlier test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds and fully starts the picker with request id 7, max count 3, and business code
     * biz-true or biz-false depending on the upload flag.
     */
    private PhotoSelectorActivity open(boolean upload, boolean video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("INTENT_REQUEST_ID", 7L).putExtra("INTENT_IS_NEED_UPLOAD", upload)
                .putExtra("INTENT_IS_VIDEO", video).putExtra("INTENT_MAX_COUNT", 3).putExtra("INTENT_MBUSINESS_CODE", "biz-" + upload);
        return Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
    }

    /**
     * Writes the text as UTF-8 into the app cache folder and returns the file; an existing file
     * with that name is overwritten.
     */
    private static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * Takes the next activity started for a result, feeds it the given code and data, and returns
     * it so callers can inspect its intent; if nothing was started, this throws
     * NullPointerException.
     */
    private static IntentForResult answer(Activity activity, int code, Intent data) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, code, data);
        return started;
    }

    @Test
    public void albumWithoutUploadPostsPathAndFinishes() throws Exception {
        PhotoSelectorActivity picker = open(false, false);
        picker.findViewById(R.id.btnOpenAlbum).performClick();
        File a = file("a.jpg", "A");
        // A single pick comes back through setData, not through ClipData.
        answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(a)));
        // Without upload, the event carries request id 7 from the intent and the local file path.
        assertEquals(7L, events.get(0).getRequestId());
        assertEquals(a.getPath(), events.get(0).getObj().getPath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void threeAlbumFilesUploadOneAfterAnother() throws Exception {
        login("13800000001", "123456");
        PhotoSelectorActivity picker = open(true, false);
        picker.findViewById(R.id.btnOpenAlbum).performClick();
        // The third name ends in .mp4, and the last assertion expects that file to be reported
        // with type video.
        File[] files = {file("p1.jpg", "one"), file("p2.png", "two"), file("p3.mp4", "three")};
        // Several picks come back as ClipData, one item per file, in the order they were added.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        clip.addItem(new ClipData.Item(Uri.fromFile(files[1])));
        clip.addItem(new ClipData.Item(Uri.fromFile(files[2])));
        Intent data = new Intent();
        data.setClipData(clip);
        answer(picker, Activity.RESULT_OK, data);
        // The uploads finish after the result is delivered, so the test polls until all three
        // events arrive.
        waitFor(() -> events.size() == 3);
        assertTrue(picker.isFinishing());
        JsonArray uploads = db().getAsJsonArray("uploads");
        for (int i = 0; i < 3; i++) {
            PhotoSelectEdInfo info = events.get(i).getObj();
            // The last three upload records are paired with the events in order; with 10 records,
            // event 0 pairs with index 7.
            JsonObject up = uploads.get(uploads.size() - 3 + i).getAsJsonObject();
            assertTrue(events.get(i).isSuccess());
            assertEquals(files[i].getPath(), info.getPath());
            assertEquals(files[i].getName(), up.get("fileName").getAsString());
            assertEquals("biz-true", up.get("businessCode").getAsString());
            assertEquals("checkstep", up.get("catalogId").getAsString());
            assertEquals(up.get("id").getAsString(), info.getId());
            // The url is built from the record's relativePath plus the event's id as the fileId
            // query.
            assertEquals("https://files.example/saas/files/" + up.get("relativePath").getAsString() + "?fileId=" + info.getId(), info.getUrl());
        }
        assertEquals("video", events.get(2).getObj().getType());
    }

    @Test
    public void failingUploadIsTriedTwiceThenToastsAndFinishes() throws Exception {
        login("13800000001", "123456");
        // Held in an array so the lambda can increment the count.
        int[] tries = {0};
        String path = "/saas/sys/systemFile/uploadFile";
        // Replaces the upload route with one that always throws; the returned handler is put back
        // in finally so later tests see the normal route.
        StandInServer.Api upload = StandInServer.route(path, c -> {
            tries[0]++;
            throw new IllegalStateException("stand-in: server error");
        });
        try {
            PhotoSelectorActivity picker = open(true, false);
            picker.findViewById(R.id.btnOpenAlbum).performClick();
            answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("f.jpg", "F"))));
            waitFor(picker::isFinishing);
            // Two calls reach the route, one attempt and one retry, before the error toast.
            assertEquals(2, tries[0]);
            assertEquals(picker.getString(R.string.net_error_500_502_404), toast());
            // A failed upload posts no event at all, unlike cancel, which posts a failed event.
            assertTrue(events.isEmpty());
        } finally {
            StandInServer.route(path, upload);
        }
    }

    @Test
    public void albumOpensWhenExtrasLackMaxCount() {
        // Only the upload flag is set, so the album must still open without a max count or a
        // request id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("INTENT_IS_NEED_UPLOAD", true);
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        picker.findViewById(R.id.btnOpenAlbum).performClick();
        assertNotNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void systemCameraResultPostsItsFile() {
        PhotoSelectorActivity picker = open(false, false);
        // openCamera is called directly, and the camera answers with null data.
        picker.openCamera();
        Intent camera = answer(picker, Activity.RESULT_OK, null).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The posted path ends with the file name the picker put in EXTRA_OUTPUT, so the result is
        // taken from that output location rather than from returned data.
        assertTrue(events.get(0).getObj().getPath().endsWith("/" + output.getLastPathSegment()));
        assertTrue(picker.isFinishing());
    }

    /**
     * Runs a full in-app capture: the picker starts RecordVideoActivity, which starts the system
     * camera with an output uri. The test writes three bytes where that uri points, answers both
     * activities in turn, and returns the posted type.
     */
    private String capture(boolean video, String expectedAction, String dir) throws Exception {
        PhotoSelectorActivity picker = open(false, video);
        picker.findViewById(video ? R.id.btnVideo : R.id.btnOpenCamera).performClick();
        IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, started.intent).setup().get();
        Intent camera = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(expectedAction, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes in the recorder's external files folder for dir, under the uri's last path
        // segment.
        File shot = new File(record.getExternalFilesDir(dir), output.getLastPathSegment());
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
        // Hands the recorder's own result code and intent back to the picker, chaining the two
        // results.
        shadowOf(picker).receiveResult(started.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        assertEquals(shot.getPath(), events.get(events.size() - 1).getObj().getPath());
        return events.get(events.size() - 1).getObj().getType();
    }

    @Test
    public void inAppPhotoAndVideoPostTheirPaths() throws Exception {
        // A photo reports a null type; a video reports the type video.
        assertNull(capture(false, MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES));
        assertEquals("video", capture(true, MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES));
    }

    @Test
    public void cancelPostsFailedEvent() {
        PhotoSelectorActivity picker = open(true, false);
        picker.findViewById(R.id.btnCancel).performClick();
        assertEquals(1, events.size());
        assertFalse(events.get(0).isSuccess());
        assertNull(events.get(0).getObj());
        assertTrue(picker.isFinishing());

        PhotoSelectorActivity again = open(true, false);
        again.findViewById(R.id.btnOpenAlbum).performClick();
        // An album pick that is cancelled also posts a failed event and finishes.
        answer(again, Activity.RESULT_CANCELED, null);
        assertFalse(events.get(1).isSuccess());
        assertTrue(again.isFinishing());
    }
}
