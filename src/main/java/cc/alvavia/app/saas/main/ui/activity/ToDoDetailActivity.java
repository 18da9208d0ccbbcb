/*
 * Shows one to-do item passed in the launching Intent and lets the user submit a handling note for
 * it. initData reads the entity and fills the text views. The submit button checks the note, asks
 * for confirmation, then calls the presenter's updateTodo. The presenter answers through
 * updateTodoSuccess, which closes the screen, or onError, which keeps it open; both hide the
 * loading dialog shown before the request.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.mvp.presenter.ToDoDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ToDoDetailView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.alvavia.hardware.utils.HwDateUtils;

public class ToDoDetailActivity extends BaseActivity<ToDoDetailPresenter> implements ToDoDetailView {
    @BindView(R.id.tvBusiCode)
    TextView tvBusiCode;
    @BindView(R.id.tvBusiContent)
    TextView tvBusiContent;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvDoContent)
    TextView tvDoContent;
    @BindView(R.id.tvDeadline)
    TextView tvDeadline;
    @BindView(R.id.tvFromTo)
    TextView tvFromTo;
    /**
     * Kept from initData so the confirm action can send its id; it stays null when the extra is
     * missing.
     */
    private ToDoEntity toDoEntity;

    @Override
    protected void initViewAndEvent() {

    }

    @Override
    protected void initData() {
         // If the extra is absent, every field keeps its layout default.
         toDoEntity = (ToDoEntity) getIntent().getSerializableExtra("INTENT_TODO_INFO");
         if( toDoEntity != null ){
          tvBusiCode.setText(toDoEntity.getBusiName());
          tvBusiContent.setText(toDoEntity.getBusiContent());
          tvCreateTime.setText(toDoEntity.getCreateTime());
          // The deadline is overdue when its timestamp is earlier than the current time in
          // milliseconds. For example, a deadline at 1000 checked at 2000 gives isBeyond true, and
          // the date turns red.
          boolean isBeyond = HwDateUtils.dateTimeToTimeStamp(toDoEntity.getDeadline()) < System.currentTimeMillis();
          tvDeadline.setText(HwDateUtils.toYyyyMmDdMmSsFormatChina(toDoEntity.getDeadline()));
          tvDeadline.setTextColor( isBeyond ?  getResources().getColor(R.color.red):getResources().getColor(R.color.colorTextPrimary));

          // Builds the text "creator 指派给 recipients". The creator name is left out when createUser
          // is null, and recipient names are joined by commas with no spaces: creator A with
          // recipients B and C gives "A 指派给 B,C".
          String temp = "";
          if(toDoEntity.getCreateUser()!= null )
           temp = temp + toDoEntity.getCreateUser().getUserName();
           // This is appended whether or not a creator exists, as it sits outside the if.
           temp = temp + " 指派给 ";
          if( toDoEntity.getToUserList()!= null && toDoEntity.getToUserList().size() > 0 ){
              if(toDoEntity.getToUserList().size() > 1)
                  LogUtils.d("");
              // Empty before the first name, so the list gets no leading comma.
              String split = "";
              for( ToDoEntity.ToUserListBean data : toDoEntity.getToUserList() ){
                  temp = temp + split;
                  temp = temp + data.getUserName();
                  split = ",";
              }
          }
          tvFromTo.setText(temp);

         }

    }

    @Override
    protected ToDoDetailPresenter createPresenter() {
        return new ToDoDetailPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_to_dodetail;
    }



    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        // An empty note is refused: a toast appears and the field shakes for 700 ms, and nothing
        // is sent.
        if (StringUtils.isEmpty(tvDoContent.getText().toString())) {
            ToastUtils.showShort("请输入处理内容");
            YoYo.with(Techniques.Shake).duration(700).playOn(tvDoContent);
            return;
        }

        DefaultDialogBuilder builder = new DefaultDialogBuilder(this);
        builder.setDialogType("TITLE_ONLY")
                .setTitle("确认提交吗？")
                .setCustomizedNegativeButton(R.string.btn_text_cancel, (view, dialog) -> dialog.dismiss())
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (view, dialog) -> {
                    dialog.dismiss();
                    // The loading dialog stays up until updateTodoSuccess or onError hides it.
                    showLoadDialog("操作中，请稍后..");
                    mvpPresenter.updateTodo(toDoEntity.getId(), tvDoContent.getText().toString());

                })
                .setOperateState(2).create().show();
    }


    @Override
    public void updateTodoSuccess() {
        ToastUtils.showShort("操作成功");
        hideLoadingDialog();
        // Closes the detail screen only after the update succeeds.
        this.finish();
    }

    @Override
    public void onError(String msg) {
        // The screen stays open so the user can edit the note and retry.
        hideLoadingDialog();
        ToastUtils.showShort(msg);
    }
}
