package cc.alvavia.app.saas.main.selfcheck;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Logs in as 张三 (org1) and clears the main screen the login opened. */
abstract class SelfCheckBase extends AppTestBase {
    @Before
    public void logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Adds a picture from the picker's album; returns its file id. */
    String photo(View addPhoto, LinearLayout photoLyt) throws Exception {
        int before = photoLyt.getChildCount();
        pick(addPhoto, "site" + before + ".jpg");
        waitFor(() -> photoLyt.getChildCount() == before + 1);
        return (String) photoLyt.getChildAt(before).getTag();
    }

    /** Picks a picture from the picker's album for the screen to upload. */
    void pick(View addPhoto, String name) throws Exception {
        addPhoto.performClick();
        PhotoSelectorActivity picker = next(PhotoSelectorActivity.class);
        picker.findViewById(R.id.btnOpenAlbum).performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits for a toast with that text, then forgets it: a next wait needs a new toast. */
    void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    static JsonObject record(String key, String id) {
        synchronized (db()) {
            for (JsonElement e : db().getAsJsonArray(key))
                if (e.getAsJsonObject().get("id").getAsString().equals(id))
                    return e.getAsJsonObject();
            return null;
        }
    }
}
