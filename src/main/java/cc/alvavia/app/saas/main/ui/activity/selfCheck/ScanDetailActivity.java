/*
 * Finds the site's current patrol task in the offline task list, builds one question view per step
 * and submits all the answers at once. onLoadSuccess picks the task and fills stepLyt. stepViews
 * and stepFileIds grow together, so a step has the same index in both lists and in
 * task.getStepSetList(). A step's photo goes through PhotoSelectorActivity, an EventBus event and
 * uploadFile to onUploadFileResponse, which files the returned id under the step recorded for that
 * path. submit checks each step in order and sends the answers through saveTask.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.mvp.presenter.CheckTaskOfflinePresenter;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineView;
import cc.alvavia.app.saas.utils.PhotoItemUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check of one site ("ScanResult" = site id): its pending task from the offline list, one
 * item_question row per step (yes / no with the value found, remark, photos), then saveTask.
 */
public class ScanDetailActivity extends BaseActivity<CheckTaskOfflinePresenter> implements CheckTaskOfflineView {
    private final long requestId = System.nanoTime();
    /**
     * Set in onLoadSuccess; submit does nothing while it is null.
     */
    private CheckTaskOfflineResponse task;
    private final List<View> stepViews = new ArrayList<>();
    /**
     * Uploaded file ids for each step, at the same index as stepViews; each inner list is sent as
     * that step's files.
     */
    private final List<List<String>> stepFileIds = new ArrayList<>();
    /** local path -> index of the step whose photo is being uploaded */
    private final Map<String, Integer> uploading = new HashMap<>();
    /**
     * The step whose add-picture button was tapped last; it is read when the pick event arrives.
     */
    private int photoStep;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_scan_detail;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("巡检");
        findViewById(R.id.submitBtn).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        showLoadDialog("加载中...");
        mvpPresenter.queryTaskOffline();
    }

    @Override
    protected CheckTaskOfflinePresenter createPresenter() {
        return new CheckTaskOfflinePresenter();
    }

    @Override
    public void onLoadSuccess(List<CheckTaskOfflineResponse> data) {
        hideLoadingDialog();
        String siteId = getIntent().getStringExtra("ScanResult");
        // In seconds, and compared against DateUtil.dateTimeToTimeStamp for the task window.
        long now = System.currentTimeMillis() / 1000;
        // A null list is treated as empty. The first task with this site id, type noPatrol and a
        // window containing now wins, and an empty start or end leaves that side open. Example:
        // with an empty start and an end later than now the task matches; with an end earlier than
        // now it does not.
        for (CheckTaskOfflineResponse bean : data == null ? Collections.<CheckTaskOfflineResponse>emptyList() : data) {
            if (bean.getSiteId() != null && bean.getSiteId().equals(siteId) && "noPatrol".equals(bean.getSingularType())
                    && (TextUtils.isEmpty(bean.getTaskStartTime()) || DateUtil.dateTimeToTimeStamp(bean.getTaskStartTime()) <= now)
                    && (TextUtils.isEmpty(bean.getTaskEndTime()) || DateUtil.dateTimeToTimeStamp(bean.getTaskEndTime()) >= now)) {
                task = bean;
                break;
            }
        }
        // With no matching task the screen shows a message and closes instead of showing an empty
        // form.
        if (task == null) {
            ToastUtils.showShort("该点位当前没有待巡检任务");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.siteNameTv)).setText(task.getBelongCheckSite().getSiteName());
        ((TextView) findViewById(R.id.taskTimeTv)).setText(DateUtil.getDateSimplified(task.getTaskStartTime())
                + " - " + DateUtil.getDateSimplified(task.getTaskEndTime()));
        LinearLayout stepLyt = findViewById(R.id.stepLyt);
        List<CheckTaskOfflineResponse.StepSetListBean> steps = task.getStepSetList();
        // A null step list leaves the form empty; otherwise view, file list and step are added at
        // the same index.
        for (int i = 0; steps != null && i < steps.size(); i++) {
            View stepView = initStepView(i, steps.get(i));
            stepViews.add(stepView);
            stepFileIds.add(new ArrayList<>());
            stepLyt.addView(stepView);
        }
    }

    private View initStepView(int position, CheckTaskOfflineResponse.StepSetListBean step) {
        // The index label has two digits up to 9: position 0 shows 01, position 8 shows 09, and
        // position 9 shows 10.
        View stepView = View.inflate(this, R.layout.item_question, null);
        ((TextView) stepView.findViewById(R.id.indexTv)).setText(position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
        ((TextView) stepView.findViewById(R.id.titleTv)).setText(step.getContent());
        // The value field shows only while the no button is checked; submit reads it only for a no
        // answer.
        EditText valueEt = stepView.findViewById(R.id.stepSetValueEt);
        ((RadioButton) stepView.findViewById(R.id.rb_radio_no)).setOnCheckedChangeListener(
                (button, checked) -> valueEt.setVisibility(checked ? View.VISIBLE : View.GONE));
        View addPhotoTv = stepView.findViewById(R.id.addPhotoTv);
        addPhotoTv.setVisibility(View.VISIBLE);
        addPhotoTv.setOnClickListener(v -> {
            // The pick comes back later as an event that carries no step, so the asking step is
            // remembered here.
            photoStep = position;
            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("INTENT_REQUEST_ID", requestId);
            intent.putExtra("INTENT_MAX_COUNT", 1);
            startActivity(intent);
        });
        return stepView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelected(BaseEvent<PhotoSelectEdInfo> event) {
        if (event.getRequestId() != requestId || event.getObj() == null || TextUtils.isEmpty(event.getObj().getPath()))
            return;
        // The path is mapped to the asking step before the upload, because the response reports
        // the path and not the step.
        uploading.put(event.getObj().getPath(), photoStep);
        showLoadDialog("上传中...");
        mvpPresenter.uploadFile(event.getObj().getPath(), task.getId(), false);
    }

    @Override
    public void onUploadFileResponse(String fileId, String filePath) {
        runOnUiThread(() -> {
            hideLoadingDialog();
            Integer step = uploading.remove(filePath);
            // A missing file id, an unknown path or a closing screen count as a failure; the
            // mapping has been removed by then either way.
            if (TextUtils.isEmpty(fileId) || step == null || isFinishing()) {
                ToastUtils.showShort("上传失败");
                return;
            }
            stepFileIds.get(step).add(fileId);
            LinearLayout photoLyt = stepViews.get(step).findViewById(R.id.photoLyt);
            // The step index goes to delFile as a string, and onDelResponse parses it back from
            // parentId.
            PhotoItemUtils.add(photoLyt, filePath, fileId, v -> mvpPresenter.delFile(String.valueOf(step), fileId));
        });
    }

    @Override
    public void onDelResponse(String parentId, String fileId, boolean success) {
        runOnUiThread(() -> {
            if (!success) {
                ToastUtils.showShort("删除失败");
                return;
            }
            int step = Integer.parseInt(parentId);
            // List.remove(Object) removes the first equal id from the step's list.
            stepFileIds.get(step).remove(fileId);
            LinearLayout photoLyt = stepViews.get(step).findViewById(R.id.photoLyt);
            photoLyt.removeView(photoLyt.findViewWithTag(fileId));
        });
    }

    /**
     * Every step needs yes or no, and a "no" needs the value found; then the answers go as a JSON
     * array of one TaskSubmitBean.
     */
    private void submit() {
        if (task == null)
            return;
        List<TaskSubmitBean.StepBean> answers = new ArrayList<>();
        // Steps are checked in order, and the first gap stops submission with its 1-based number;
        // for example, an unanswered step at index 2 reports item 3.
        for (int i = 0; i < stepViews.size(); i++) {
            View stepView = stepViews.get(i);
            boolean yes = ((RadioButton) stepView.findViewById(R.id.rb_radio_yes)).isChecked();
            boolean no = ((RadioButton) stepView.findViewById(R.id.rb_radio_no)).isChecked();
            String value = ((EditText) stepView.findViewById(R.id.stepSetValueEt)).getText().toString().trim();
            String remark = ((EditText) stepView.findViewById(R.id.remarkEt)).getText().toString().trim();
            if (!yes && !no) {
                ToastUtils.showShort("请完成第" + (i + 1) + "项检查");
                return;
            }
            if (no && TextUtils.isEmpty(value)) {
                ToastUtils.showShort("请填写第" + (i + 1) + "项的异常情况");
                return;
            }
            // Yes is sent as "1" and no as "2". The value is sent only for no and is empty
            // otherwise, while the remark and the step's file ids are sent either way.
            answers.add(new TaskSubmitBean.StepBean(task.getStepSetList().get(i).getId(), yes ? "1" : "2",
                    no ? value : "", remark, stepFileIds.get(i)));
        }
        showLoadDialog("提交中...");
        // A single task is still wrapped in a one-element list, so the JSON is an array.
        mvpPresenter.saveTask(new Gson().toJson(Collections.singletonList(new TaskSubmitBean(task.getId(), answers))));
    }

    @Override
    public void onSaveResponse(String id, boolean success) {
        hideLoadingDialog();
        // Only a successful save closes the screen; a failure keeps every answer for another try.
        if (success) {
            ToastUtils.showShort("提交成功");
            finish();
        } else {
            ToastUtils.showShort("提交失败");
        }
    }

    @Override
    public void onLoadFail(String msg) {
        hideLoadingDialog();
        ToastUtils.showShort(msg);
    }
}
