/*
 * Covers the self-check task list and its two detail screens. list opens CheckTaskActivity with
 * the menu code and an optional scanned site id, then waits for more than one row. rows keys the
 * visible task rows by position name and status text, and open taps a row and waits for the check
 * screen's steps. The tests answer steps, add and delete photos, make uploads and deletes fail by
 * rerouting server paths, and submit. They then read the checkTasks, checkFiles and exceptions
 * records back.
 */
package cc.alvavia.app.saas.main.selfcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.CheckTaskActivity;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.ScanDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.TaskDetailActivity;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The very tall screen lets every task row and step be laid out at once, so rows() and getChildAt
 * reach them all without scrolling.
 */
@Config(qualifiers = "h2000dp")
public class CheckTaskTest extends SelfCheckBase {
    /** Opens the list as the menu entry does (HomeFragment starts the appUrl class). */
    private ActivityController<CheckTaskActivity> list(String scannedSite) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckTaskActivity.class)
                .putExtra("INTENT_APP_CODE", "CUS_PRODUCTS_QYZJ_APP").putExtra("id", scannedSite);
        ActivityController<CheckTaskActivity> list = Robolectric.buildActivity(CheckTaskActivity.class, intent).setup();
        // The wait accepts at least two rows, so a single row does not count as the list having
        // arrived.
        waitFor(() -> rows(list.get()).size() > 1);
        return list;
    }

    private static Map<String, View> rows(CheckTaskActivity list) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // Only task rows have a statusTv, so other children are skipped. A key reads like
            // "危废暂存间 待巡检"; if two rows share position and status, only the last one is kept.
            if (row.findViewById(R.id.statusTv) != null)
                rows.put(text(row, R.id.taskPositionTv) + " " + text(row, R.id.statusTv), row);
        }
        return rows;
    }

    private ScanDetailActivity open(CheckTaskActivity list, String row) {
        rows(list).get(row).performClick();
        ScanDetailActivity check = next(ScanDetailActivity.class);
        // An empty stepLyt means the task's steps have not been shown yet.
        waitFor(() -> ((LinearLayout) check.findViewById(R.id.stepLyt)).getChildCount() > 0);
        return check;
    }

    private static View step(ScanDetailActivity check, int i) {
        return ((LinearLayout) check.findViewById(R.id.stepLyt)).getChildAt(i);
    }

    @Test
    public void pendingTaskIsCheckedWithPhotoThenOpensReadOnly() throws Exception {
        ActivityController<CheckTaskActivity> list = list(null);
        Map<String, View> rows = rows(list.get());
        for (String row : new String[]{"污水处理站 已完成", "危废仓库B 异常", "危废暂存间 待巡检"})
            assertNotNull(row, rows.get(row));
        // A pending task shows its end time as text ending in 后结束, and its check count as "2次/天".
        assertTrue(text(rows.get("危废暂存间 待巡检"), R.id.taskEndTimeTv).endsWith("后结束"));
        assertEquals("2次/天", text(rows.get("危废暂存间 待巡检"), R.id.checkTimesTv));
        // Taps on not-started and expired tasks must each produce their own toast.
        rows.get("污水处理站 未开始").performClick();
        assertTrue(toast().startsWith("未到巡检时间"));
        rows.get("废气排放口 已过期").performClick();
        assertTrue(toast().startsWith("巡检任务已过期"));

        ScanDetailActivity check = open(list.get(), "危废暂存间 待巡检");
        View step2 = step(check, 1);
        LinearLayout photos = step2.findViewById(R.id.photoLyt);
        // photo adds one picture through the add button; the value it returns is looked up as a
        // checkFiles record, whose businessCode links it to task t1.
        String first = photo(step2.findViewById(R.id.addPhotoTv), photos);
        assertEquals("t1", record("checkFiles", first).get("businessCode").getAsString());
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitFor(() -> photos.getChildCount() == 0);
        // Deleting the photo on screen must also remove its file record.
        assertNull(record("checkFiles", first));
        photo(step2.findViewById(R.id.addPhotoTv), photos);
        // an upload the server refuses, an error page for one and for a delete: each is reported
        String upload = "/saas/sys/systemFile/uploadAboutOffLine", delete = "/saas/upload/systemFile/deleteRow";
        // The value route returns is kept and routed back in later, so both paths get their
        // earlier handlers again.
        StandInServer.Api uploads = StandInServer.route(upload, c -> StandInServer.fail("文件过大"));
        pick(step2.findViewById(R.id.addPhotoTv), "refused.jpg");
        waitForToast("上传失败");
        // failing(upload) swaps in an error response: a second way for an upload to fail, besides
        // the refusal above.
        failing(upload);
        pick(step2.findViewById(R.id.addPhotoTv), "error.jpg");
        waitForToast("上传失败");
        StandInServer.Api deletes = failing(delete);
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitForToast("删除失败");
        StandInServer.route(upload, uploads);
        StandInServer.route(delete, deletes);
        // The failed uploads and the failed delete left the photo row as it was, with exactly one
        // photo.
        assertEquals(1, photos.getChildCount());

        // Step 1 passes, and step 2 fails with a written reason, which makes the task abnormal.
        step(check, 0).findViewById(R.id.rb_radio_yes).performClick();
        step2.findViewById(R.id.rb_radio_no).performClick();
        ((android.widget.EditText) step2.findViewById(R.id.stepSetValueEt)).setText("标识脱落");
        check.findViewById(R.id.submitBtn).performClick();
        waitFor(check::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject task = record("checkTasks", "t1");
        // One failed step sets task t1's singularType to "singular".
        assertEquals("singular", task.get("singularType").getAsString());
        JsonObject opened = null;
        // Keeps the last exception whose JSON text contains taskId t1, so any earlier match is
        // overwritten.
        for (JsonElement e : db().getAsJsonArray("exceptions"))
            opened = e.toString().contains("\"taskId\":\"t1\"") ? e.getAsJsonObject() : opened;
        assertEquals("标识脱落", opened.get("stepSetValue").getAsString());
        assertEquals("0", opened.get("busiStatus").getAsString());

        // Cycling the list's lifecycle reloads it; the wait then finds the task listed as 异常.
        list.pause().stop().restart().resume();
        waitFor(() -> rows(list.get()).containsKey("危废暂存间 异常"));
        rows(list.get()).get("危废暂存间 异常").performClick();
        TaskDetailActivity detail = next(TaskDetailActivity.class);
        LinearLayout steps = detail.findViewById(R.id.taskStepLyt);
        waitFor(() -> steps.getChildCount() == 2);
        assertEquals("异常", text(detail.getWindow().getDecorView(), R.id.taskTypeTv));
        // The detail screen writes the count with a space, "2 次/天", unlike the list's "2次/天".
        assertEquals("2 次/天", text(detail.getWindow().getDecorView(), R.id.taskTimesTv));
        assertEquals("标识脱落", text(steps.getChildAt(1), R.id.stepSetValueEt));
        assertEquals(1, ((LinearLayout) steps.getChildAt(1).findViewById(R.id.photoLyt)).getChildCount());
    }

    @Test
    public void finishedTaskPlaysItsRecordingOnTap() {
        // An mp3 file record is linked to the first step of t4 through its fileIds. The finally
        // block removes both again, so the shared records return to their earlier state.
        JsonObject audio = new JsonObject();
        audio.addProperty("id", "fa1");
        audio.addProperty("fileExtension", "mp3");
        audio.addProperty("relativePath", StandInServer.saveFile("录音.mp3", new byte[]{1, 2, 3}));
        JsonArray fileIds = record("checkTasks", "t4").getAsJsonArray("stepSetList").get(0).getAsJsonObject().getAsJsonArray("fileIds");
        synchronized (db()) {
            // checkFiles may be absent, so the array is created before the record is added.
            if (!db().has("checkFiles"))
                db().add("checkFiles", new JsonArray());
            db().getAsJsonArray("checkFiles").add(audio);
            fileIds.add("fa1");
        }
        try {
            rows(list(null).get()).get("污水处理站 已完成").performClick();
            LinearLayout steps = next(TaskDetailActivity.class).findViewById(R.id.taskStepLyt);
            waitFor(() -> steps.getChildCount() == 2);
            // Checking that no PlayDialog shows before the tap rules out a dialog left over from
            // earlier.
            assertFalse(ShadowDialog.getLatestDialog() instanceof PlayDialog);
            steps.getChildAt(0).findViewById(R.id.voiceLyt).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PlayDialog);
        } finally {
            synchronized (db()) {
                db().getAsJsonArray("checkFiles").remove(audio);
                // Removes the last id, which is the one added above as long as nothing else was
                // appended in between.
                fileIds.remove(fileIds.size() - 1);
            }
        }
    }

    @Test
    public void submitNeedsEveryAnswerAndAllYesIsDone() {
        CheckTaskActivity list = list(null).get();
        ScanDetailActivity check = open(list, "危废仓库B 待巡检");
        check.findViewById(R.id.submitBtn).performClick();
        // A submit with no answers names the first unanswered step.
        assertEquals("请完成第1项检查", toast());
        step(check, 0).findViewById(R.id.rb_radio_no).performClick();
        check.findViewById(R.id.submitBtn).performClick();
        assertEquals("请填写第1项的异常情况", toast());
        // Refused submits leave t6 at its previous singularType.
        assertEquals("noPatrol", record("checkTasks", "t6").get("singularType").getAsString());
        step(check, 0).findViewById(R.id.rb_radio_yes).performClick();
        // Answering yes hides the exception text field again.
        assertEquals(View.GONE, step(check, 0).findViewById(R.id.stepSetValueEt).getVisibility());
        step(check, 1).findViewById(R.id.rb_radio_yes).performClick();
        check.findViewById(R.id.submitBtn).performClick();
        waitFor(check::isFinishing);
        // All-yes answers mark t6 "normal". After pull on the list's RecyclerView, the row must
        // show as done.
        assertEquals("normal", record("checkTasks", "t6").get("singularType").getAsString());
        pull(list.findViewById(R.id.recyclerView));
        waitFor(() -> rows(list).containsKey("危废仓库B 已完成"));
    }

    @Test
    public void scannedSiteWithoutPendingTaskToasts() {
        // This site id has no pending task, so a ScanDetailActivity is started and then finishes
        // itself with the toast checked below.
        list("c7a1e0f2b3d44e5f8a9b0c1d2e3f4a03");
        ScanDetailActivity check = next(ScanDetailActivity.class);
        waitFor(check::isFinishing);
        assertEquals("该点位当前没有待巡检任务", toast());
    }
}
