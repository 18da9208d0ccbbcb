/*
 * Shows one self-check task as a read-only form. initData sends the "ScanResult" intent extra to
 * the presenter, and the result comes back through onLoadSuccess or onLoadFail. On success the
 * header text views are filled and one greyed, non-editable question row per step is appended to
 * taskStepLyt. Each row's attached files are sorted by lowercase extension into photo thumbnails,
 * a video tap target that opens PlayVideoActivity, or a voice row that plays in a PlayDialog. The
 * loading indicator is set to 0 before the query and to 1 or 3 when it succeeds or fails.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.main.mvp.presenter.TaskDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.TaskDetailView;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TaskDetailActivity extends BaseActivity<TaskDetailPresenter> implements TaskDetailView {
    @BindView(R.id.checkPositionTv)
    TextView checkPositionTv;
    @BindView(R.id.taskNameTv)
    TextView taskNameTv;
    @BindView(R.id.taskNumTv)
    TextView taskNumTv;
    @BindView(R.id.taskTypeTv)
    TextView taskTypeTv;
    @BindView(R.id.taskTimesTv)
    TextView taskTimesTv;
    @BindView(R.id.taskStepLyt)
    LinearLayout taskStepLyt;

    /**
     * Holds the dialog opened by the latest voice-row tap; each tap replaces it, and onDestroy
     * dismisses whichever one it holds.
     */
    private PlayDialog playDialog;


    @Override
    protected void initViewAndEvent() {
        SystemBarUtils.setShadowStatusBar(this);
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        // The scanned value is the task key for the query; the views are filled only later, in the
        // presenter's callback.
        mvpPresenter.queryTaskDetail(getIntent().getStringExtra("ScanResult"));
    }

    @Override
    protected void onDestroy() {
        // A dialog still playing closes, and releases its player, with the screen.
        if (playDialog != null) {
            playDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    public void onLoadSuccess(TaskDetailResponse data) {
        setLoadingIndicator(1);
        checkPositionTv.setText(data.getBelongCheckSite().getSiteName());
        taskNameTv.setText(data.getBelongCheckSite().getSiteName());
        taskNumTv.setText(data.getId());
        // Only the exact value "normal" shows 正常; every other value shows 异常, and equals is called
        // on the type, so it must not be null.
        taskTypeTv.setText(data.getSingularType().equals("normal") ? "正常" : "异常");
        // Joins count and cycle, e.g. times 3 and cycle "日" give "3 次/日".
        taskTimesTv.setText(data.getBelongCheckSite().getSiteTimes() + " 次/" + data.getBelongCheckSite().getSiteCycle());

        // Rows are appended in list order, so step i of the response becomes the (i+1)-th row of
        // taskStepLyt.
        if (data.getStepSetList() != null && data.getStepSetList().size() > 0 && !data.getStepSetList().isEmpty()) {
            int num = data.getStepSetList().size();
            for (int i = 0; i < num; i++) {
                taskStepLyt.addView(initStepView(i, data.getStepSetList().get(i)));
            }
        }
    }


    @Override
    public void onLoadFail(String error) {
        setLoadingIndicator(3);
        ToastUtils.showShort(error);
    }


    @OnClick({R.id.backIv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one step row from item_question: the answer controls are greyed and locked so they
     * only display the saved result, and then the step's files are attached to the photo, video or
     * voice areas.
     */
    private View initStepView(int position, TaskDetailResponse.StepSetListBean stepSetListBean) {
        View stepLayout = View.inflate(this, R.layout.item_question, null);

        TextView indexTv = stepLayout.findViewById(R.id.indexTv);
        TextView titleTv = stepLayout.findViewById(R.id.titleTv);
        RadioButton rbRadioYes = stepLayout.findViewById(R.id.rb_radio_yes);
        RadioButton rbRadioNo = stepLayout.findViewById(R.id.rb_radio_no);
        EditText stepSetValueEt = stepLayout.findViewById(R.id.stepSetValueEt);
        EditText remarkEt = stepLayout.findViewById(R.id.remarkEt);

        indexTv.setTextColor(0xffc7c7c7);
        titleTv.setTextColor(0xffc7c7c7);
        // Non-clickable radios keep the saved answer from being changed by a tap.
        rbRadioYes.setClickable(false);
        rbRadioNo.setClickable(false);
        rbRadioYes.setTextColor(0xffc7c7c7);
        rbRadioNo.setTextColor(0xffc7c7c7);
        // TYPE_NULL stops the soft keyboard from opening, so both fields are shown but cannot be
        // edited.
        stepSetValueEt.setInputType(InputType.TYPE_NULL);
        remarkEt.setInputType(InputType.TYPE_NULL);
        stepSetValueEt.setTextColor(0xffc7c7c7);
        remarkEt.setTextColor(0xffc7c7c7);

        // Pads the 1-based index to two digits: position 0 gives "01", 8 gives "09", 9 gives "10".
        indexTv.setText(position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
        titleTv.setText(stepSetListBean.getContent());

        // Result "1" checks yes; "2" checks no and shows the value field; any other result leaves
        // both radios unchecked and the value field in its layout default.
        if (stepSetListBean.getStepSetResult().equals("1")) {
            rbRadioYes.setChecked(true);
        }
        if (stepSetListBean.getStepSetResult().equals("2")) {
            rbRadioNo.setChecked(true);
            stepSetValueEt.setVisibility(View.VISIBLE);
            stepSetValueEt.setText(stepSetListBean.getStepSetValue());
        }

        remarkEt.setText(stepSetListBean.getStepSetRemark());

        List<TaskDetailResponse.StepSetListBean.FileListBean> fileListBeanList = stepSetListBean.getFileList();
        // Each file is matched against all three extension groups in turn; an extension in none of
        // them is skipped.
        if (fileListBeanList != null && fileListBeanList.size() > 0 && !fileListBeanList.isEmpty()) {
            LinearLayout photoLyt = stepLayout.findViewById(R.id.photoLyt);
            FrameLayout videoLyt = stepLayout.findViewById(R.id.videoLyt);
            LinearLayout voiceLyt = stepLayout.findViewById(R.id.voiceLyt);
            LinearLayout delVideoLyt = stepLayout.findViewById(R.id.delVideoLyt);
            ImageView delVoiceIv = stepLayout.findViewById(R.id.delVoiceTv);

            for (TaskDetailResponse.StepSetListBean.FileListBean fileListBean : fileListBeanList) {
                // Extensions are lowercased first, so "JPG" and "Png" also count as images.
                if (fileListBean.getFileExtension().toLowerCase().equals("jpg")
                        || fileListBean.getFileExtension().toLowerCase().equals("jpeg")
                        || fileListBean.getFileExtension().toLowerCase().equals("png")) {
                    if (photoLyt.getVisibility() == View.GONE) {
                        photoLyt.setVisibility(View.VISIBLE);
                    }

                    // Every image gets its own thumbnail, so all photos of a step are shown side
                    // by side.
                    String filePath = "https://app.example/saas/files/" + fileListBean.getRelativePath();
                    photoLyt.addView(initPhotoView(filePath));
                }

                if (fileListBean.getFileExtension().toLowerCase().equals("mp4")
                        || fileListBean.getFileExtension().toLowerCase().equals("3gp")
                        || fileListBean.getFileExtension().toLowerCase().equals("3gpp")
                        || fileListBean.getFileExtension().toLowerCase().equals("rm")
                        || fileListBean.getFileExtension().toLowerCase().equals("rmvb")
                        || fileListBean.getFileExtension().toLowerCase().equals("avi")
                        || fileListBean.getFileExtension().toLowerCase().equals("wmv")
                        || fileListBean.getFileExtension().toLowerCase().equals("mov")) {
                    // There is one video area per row, and each video file replaces its click
                    // listener, so a tap opens the last video file in the list; the delete control
                    // is hidden because nothing can be removed here.
                    videoLyt.setVisibility(View.VISIBLE);
                    delVideoLyt.setVisibility(View.GONE);
                    videoLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL is built at tap time from the bean captured by this
                            // listener.
                            String filePath = "https://app.example/saas/files/" + fileListBean.getRelativePath();
                            Intent intent = new Intent(TaskDetailActivity.this, PlayVideoActivity.class);
                            intent.putExtra("path", filePath);
                            startActivity(intent);
                        }
                    });
                }

                if (fileListBean.getFileExtension().toLowerCase().equals("mp3")
                        || fileListBean.getFileExtension().toLowerCase().equals("aac")
                        || fileListBean.getFileExtension().toLowerCase().equals("aac+")
                        || fileListBean.getFileExtension().toLowerCase().equals("eaac+")
                        || fileListBean.getFileExtension().toLowerCase().equals("wma")
                        || fileListBean.getFileExtension().toLowerCase().equals("ra")) {
                    // A tap on the voice row plays it in a PlayDialog; with several audio files the
                    // listener set last wins, as for videos.
                    voiceLyt.setVisibility(View.VISIBLE);
                    // The delete icon is hidden for the same reason as for video.
                    delVoiceIv.setVisibility(View.GONE);
                    String voicePath = "https://app.example/saas/files/" + fileListBean.getRelativePath();
                    voiceLyt.setOnClickListener(view -> {
                        playDialog = new PlayDialog(this, voicePath);
                        playDialog.show();
                    });
                }
            }
        }
        return stepLayout;
    }

    /**
     * Inflates one thumbnail sized from the dp_80 and dp_70 dimensions with a dp_8 right margin,
     * loads the URL with Glide center-cropped and rounded by RoundTransform with 4, and hides its
     * delete area.
     */
    private View initPhotoView(String filePath) {
        View photoView = View.inflate(this, R.layout.item_photo, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = (int) getResources().getDimension(R.dimen.dp_80);
        params.height = (int) getResources().getDimension(R.dimen.dp_70);
        params.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        photoView.setLayoutParams(params);

        ImageView contentIv = photoView.findViewById(R.id.contentIv);
        // The image itself fills its parent through this match_parent params object.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = (int) getResources().getDimension(R.dimen.dp_80);
        params.height = (int) getResources().getDimension(R.dimen.dp_70);
        contentIv.setLayoutParams(contentParams);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundTransform(this, 4));
        Glide.with(this)
                .load(filePath)
                .apply(options)
                .into(contentIv);

        // Thumbnails here are view-only, so the delete overlay is removed.
        photoView.findViewById(R.id.delLyt).setVisibility(View.GONE);
        return photoView;
    }
}
