/*
 * Drives the self-check exception screens under Robolectric: the paged and filtered list, the
 * detail screen where a pending record gets photos and a handling note, and the rejected list
 * where a rejected record is handled again. Each test opens the list through list(), acts on its
 * views, then waits until the screen agrees with numbers that count() computes from the
 * "exceptions" array of db(), so expected counts follow the data instead of being fixed. Photos go
 * through SelfCheckBase's pick and photo helpers. Server errors are switched on with failing() and
 * switched off by passing the handler it returned back to StandInServer.route.
 */
package cc.alvavia.app.saas.main.selfcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.ExceptionActivity;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.ExceptionDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.ExceptionRejectActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A very tall screen gives the recycler room to attach every loaded row, and the getChildCount
 * checks below depend on that.
 */
@Config(qualifiers = "h2000dp")
public class ExceptionTest extends SelfCheckBase {
    /**
     * Upload and delete paths whose handlers are swapped for failing ones. Each swap is undone
     * with StandInServer.route, so later steps get normal answers.
     */
    private static final String UPLOAD = "/saas_file/upload/systemFile/uploadSpring", DELETE = "/saas/upload/systemFile/deleteRow";

    /** Opens the list as the menu entry (or a push) does. */
    private ActivityController<ExceptionActivity> list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionActivity.class);
        // setup() takes the activity through create, start and resume. The wait that follows lets
        // callers read rows at once.
        ActivityController<ExceptionActivity> list = Robolectric.buildActivity(ExceptionActivity.class, intent).setup();
        waitFor(() -> recycler(list.get()).getChildCount() > 0);
        return list;
    }

    private static RecyclerView recycler(android.app.Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The user's records in the stand-in with that status ("" for all), of today only when today. */
    private static int count(String status, boolean today) {
        int n = 0;
        // Iterates while holding the lock on the db() object, so code that synchronizes on the
        // same object cannot change the array mid-scan.
        synchronized (db()) {
            for (JsonElement e : db().getAsJsonArray("exceptions")) {
                JsonObject o = e.getAsJsonObject();
                // An empty status matches any status. For example, count("0", true) counts records
                // of user u1 with busiStatus "0" whose createTime string begins with
                // DateUtil.todayYyyyMmDd(), so the two date formats must agree.
                if ("u1".equals(o.get("userId").getAsString()) && (status.isEmpty() || status.equals(o.get("busiStatus").getAsString()))
                        && (!today || o.get("createTime").getAsString().startsWith(DateUtil.todayYyyyMmDd())))
                    n++;
            }
        }
        return n;
    }

    @Test
    public void listPagesFiltersAndCounts() {
        ExceptionActivity list = list().get();
        // The first page holds 10 rows. Tapping moreTv loads the rest, after which every record of
        // u1 is listed and the button is gone.
        assertEquals(10, recycler(list).getChildCount());
        list.findViewById(R.id.moreTv).performClick();
        waitFor(() -> recycler(list).getChildCount() == count("", false));
        assertEquals(View.GONE, list.findViewById(R.id.moreTv).getVisibility());
        pull(recycler(list));   // back to page 1
        waitFor(() -> recycler(list).getChildCount() == 10);
        // The filter labels embed today's counts and the reject banner embeds the total with
        // status 2, so each expected string is built from count().
        assertEquals("全部（今日" + count("", true) + "）", text(list.getWindow().getDecorView(), R.id.filterAllTv));
        assertEquals("待处理（今日" + count("0", true) + "）", text(list.getWindow().getDecorView(), R.id.filterUntreatedTv));
        assertEquals("被驳回待重新处理：" + count("2", false) + " 条", text(list.getWindow().getDecorView(), R.id.rejectTv));

        // Under the handled filter, every row must show the handled status text.
        list.findViewById(R.id.filterHandledTv).performClick();
        waitFor(() -> recycler(list).getChildCount() == count("1", false));
        for (int i = 0; i < recycler(list).getChildCount(); i++)
            assertEquals("已处理", text(recycler(list).getChildAt(i), R.id.statusTv));
        list.findViewById(R.id.rejectTv).performClick();
        next(ExceptionRejectActivity.class);
    }

    @Test
    public void detailTakesPicturesAndIsHandled() throws Exception {
        ActivityController<ExceptionActivity> list = list();
        list.get().findViewById(R.id.filterUntreatedTv).performClick();
        // The pending filter shows at most one page of 10.
        waitFor(() -> recycler(list.get()).getChildCount() == Math.min(10, count("0", false)));
        // Kept so that, after handling, the test can check that the pending count dropped by
        // exactly one.
        int pending = count("0", false);
        recycler(list.get()).getChildAt(0).performClick();
        ExceptionDetailActivity detail = next(ExceptionDetailActivity.class);
        String id = detail.getIntent().getStringExtra("id");
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.statusTv).equals("待处理"));

        LinearLayout photos = detail.findViewById(R.id.photoLyt);
        String removed = photo(detail.findViewById(R.id.addPhotoTv), photos);
        // The uploaded file's checkFiles record links back to the exception through businessCode.
        // Deleting the photo removes that record.
        assertEquals(id, record("checkFiles", removed).get("businessCode").getAsString());
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitFor(() -> photos.getChildCount() == 0);
        assertNull(record("checkFiles", removed));
        // A photo is added again so one stays on screen while uploads and deletes fail.
        photo(detail.findViewById(R.id.addPhotoTv), photos);
        // an error page for an upload and for a delete: each is reported, the photo stays
        StandInServer.Api uploads = failing(UPLOAD), deletes = failing(DELETE);
        pick(detail.findViewById(R.id.addPhotoTv), "error.jpg");
        waitForToast("上传失败");
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitForToast("删除失败");
        StandInServer.route(UPLOAD, uploads);
        StandInServer.route(DELETE, deletes);
        // The failed upload added no view and the failed delete removed none.
        assertEquals(1, photos.getChildCount());

        // Without a handling note, the button gives a failure toast. With text, it succeeds,
        // closes the screen and stores status 1 and the note.
        detail.findViewById(R.id.handleBtn).performClick();
        waitFor(() -> "处理失败".equals(toast()));
        ((EditText) detail.findViewById(R.id.handleEt)).setText("已清理积液");
        detail.findViewById(R.id.handleBtn).performClick();
        waitFor(detail::isFinishing);
        assertEquals("处理成功", toast());
        assertEquals("1", record("exceptions", id).get("busiStatus").getAsString());
        assertEquals("已清理积液", record("exceptions", id).get("handleMethod").getAsString());

        // Cycling the list through pause, stop, restart and resume makes it reload. It then shows
        // one fewer pending record, still capped at 10.
        list.pause().stop().restart().resume();
        waitFor(() -> count("0", false) == pending - 1 && recycler(list.get()).getChildCount() == Math.min(10, pending - 1));
    }

    @Test
    public void rejectedRecordIsHandledAgain() throws Exception {
        list().get().findViewById(R.id.rejectTv).performClick();
        ExceptionRejectActivity rejected = next(ExceptionRejectActivity.class);
        // The rejected screen lists exactly u1's records with status 2.
        int before = count("2", false);
        waitFor(() -> recycler(rejected).getChildCount() == before);
        assertTrue(text(recycler(rejected).getChildAt(0), R.id.timeTv).startsWith("驳回原因："));
        // Tapping a row opens its handle panel in place; no new screen is started.
        recycler(rejected).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.handleLyt).getVisibility());
        LinearLayout photos = rejected.findViewById(R.id.photoLyt);
        StandInServer.Api uploads = failing(UPLOAD);
        pick(rejected.findViewById(R.id.addPhotoTv), "error.jpg");
        waitForToast("上传失败");
        StandInServer.route(UPLOAD, uploads);
        // This upload follows the failed one. Its file id is later used to find which exception
        // was handled.
        String fileId = photo(rejected.findViewById(R.id.addPhotoTv), photos);
        StandInServer.Api deletes = failing(DELETE);
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitForToast("删除失败");
        StandInServer.route(DELETE, deletes);
        assertEquals(1, photos.getChildCount());
        rejected.findViewById(R.id.handleBtn).performClick();
        // The empty-note toast is asserted with no wait, so this check is made synchronously on
        // the tap.
        assertEquals("请输入处理方式", toast());
        ((EditText) rejected.findViewById(R.id.handleEt)).setText("已补充整改照片");
        rejected.findViewById(R.id.handleBtn).performClick();
        // Handling removes the row from the rejected list.
        waitFor(() -> recycler(rejected).getChildCount() == before - 1);
        assertEquals("处理成功", toast());
        // The handled exception's id is taken from the photo's checkFiles record, because the row
        // does not expose it.
        String id = record("checkFiles", fileId).get("businessCode").getAsString();
        assertEquals("1", record("exceptions", id).get("busiStatus").getAsString());
        assertEquals("已补充整改照片", record("exceptions", id).get("handleMethod").getAsString());
    }
}
