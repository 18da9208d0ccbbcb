package cc.alvavia.app.saas.main.ui.adapter;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.alvavia.hardware.utils.HwDateUtils;

public class ToDoAdapter extends BaseQuickAdapter<ToDoEntity, BaseViewHolder> {

    public ToDoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToDoEntity item) {
        helper.setText(R.id.tvTimeInterval,
                TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));

        helper.setText(R.id.tvBusiName, item.getBusiName());
        helper.setText(R.id.tvBusiContent, item.getBusiContent());

        String fromToStr = "";
        // Without a creator the line starts directly with " 指派给 ".
        if (item.getCreateUser() != null) {
            fromToStr += item.getCreateUser().getUserName();
        }
        fromToStr += " 指派给 ";
        if (item.getToUserList() != null && item.getToUserList().size() > 0) {
            if(item.getToUserList().size()>1) LogUtil.d("");
            // The separator is empty before the first name and a comma after it, so assignees A
            // and B give "A,B".
            String split = "";
            for (ToDoEntity.ToUserListBean bean : item.getToUserList()) {
                fromToStr += split;
                fromToStr += bean.getUserName();
                split = ",";
            }
        }
        helper.setText(R.id.tvFromTo, fromToStr);

        String deadlineTimeStr = HwDateUtils.toYyyyMmDdMmSsFormatChina(item.getDeadline()) + " 截止";
        helper.setText(R.id.tvCreateTime, deadlineTimeStr);

        // Compares the deadline in milliseconds with now; a deadline equal to the current
        // millisecond still counts as not overdue.
        boolean isOverDead = HwDateUtils.dateTimeToTimeStamp(item.getDeadline())
                .longValue() < System.currentTimeMillis();
        helper.setTextColor(R.id.tvCreateTime, isOverDead?
                mContext.getResources().getColor(R.color.red):
                mContext.getResources().getColor(R.color.color999999));
    }

}
