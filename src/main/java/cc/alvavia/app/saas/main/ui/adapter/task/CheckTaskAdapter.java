/*
 * Binds a list of inspection task records to RecyclerView rows, and shows a single placeholder row
 * when the list is empty. getItemCount and getItemViewType together report one TYPE_EMPTY row for
 * an empty list, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * CheckTaskHolder rows. A row's status dot, label, colour and end-time text come from the record's
 * singularType. For noPatrol tasks they also depend on where the current time falls in the task's
 * start–end window. Tapping a row opens either a scan screen or a detail screen, passing an id
 * under the "ScanResult" extra.
 */
package cc.alvavia.app.saas.main.ui.adapter.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskResponse;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.ScanDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.selfCheck.TaskDetailActivity;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.ParseException;
import java.util.List;

public class CheckTaskAdapter extends RecyclerView.Adapter {

    /**
     * View type ids: TYPE_EMPTY marks the placeholder row and TYPE_NORMAL marks task rows;
     * getItemViewType returns them and onCreateViewHolder checks them.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    private List<CheckTaskResponse> beans;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public CheckTaskAdapter(Context context, List<CheckTaskResponse> beans) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    /**
     * Only replaces the list reference; the rows on screen change once the caller notifies the
     * adapter.
     */
    public void setBeans(List<CheckTaskResponse> beans) {
        this.beans = beans;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, because an empty
        // list yields exactly one row.
        if (beans.size() <= 0)
            return TYPE_EMPTY;
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = mLayoutInflater.inflate(R.layout.layout_no_data, parent, false);
            // Placeholder holder with no bound views; onBindViewHolder skips it because it is not
            // a CheckTaskHolder.
            return new RecyclerView.ViewHolder(view) {
            };

        }
        View view = mLayoutInflater.inflate(R.layout.item_task, parent, false);
        return new CheckTaskHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckTaskHolder) {
            CheckTaskHolder taskHolder = (CheckTaskHolder) holder;
            CheckTaskResponse bean = beans.get(position);
            // Status key noPatrol: sets the dot and green label by default, and the window check
            // below may change them to not started or expired.
            if (bean.getSingularType().equals("noPatrol")) {//待巡检
                taskHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_do_bg);
                taskHolder.statusTv.setTextColor(0xFF00CDA8);
                taskHolder.statusTv.setText("待巡检");
                // Without both bounds the window can't be judged, so the end-time cell shows a
                // dash and the default status stays.
                if (TextUtils.isEmpty(bean.getTaskEndTime()) || TextUtils.isEmpty(bean.getTaskStartTime()))
                    taskHolder.taskEndTimeTv.setText("-");
                else {
                    long startTime = DateUtil.dateTimeToTimeStamp(bean.getTaskStartTime());
                    long endTime = DateUtil.dateTimeToTimeStamp(bean.getTaskEndTime());
                    // Milliseconds are divided by 1000 so the clock is compared in whole seconds
                    // with the parsed start and end stamps; e.g. 5,999 ms becomes 5.
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime < startTime) {//未开始
                        taskHolder.statusTv.setText("未开始");
                        taskHolder.statusTv.setTextColor(0xFF666666);
                        taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
                    } else if (currentTime > endTime) {//已过期
                        taskHolder.statusTv.setText("已过期");
                        taskHolder.statusTv.setTextColor(0xFFFF9500);
                        taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
                    } else {
                        // The task is inside its window and the end is still ahead, so a countdown
                        // is shown, such as a days/hours/minutes span followed by the suffix; if
                        // the end is not ahead, the shortened end date is shown.
                        if (TimeUtils.getTimeSpanByNow(bean.getTaskEndTime(), DateUtil.YYYYMMDDHHMMSS_FORMAT, TimeConstants.MSEC) > 0) {
                            // Starts as the raw end-time string, so if parsing throws, that string
                            // is still shown with the suffix.
                            String timeSpan = bean.getTaskEndTime();
                            try {
                                // precision 3: show up to three units, e.g. days/hours/minutes
                                timeSpan = TimeUtils.getFitTimeSpan(DateUtil.YYYYMMDDHHMMSS_FORMAT.parse(bean.getTaskEndTime()).getTime(), System.currentTimeMillis(), 3);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // An empty span falls back to the shortened end date instead of
                            // showing the suffix alone.
                            if (!StringUtils.isEmpty(timeSpan))
                                taskHolder.taskEndTimeTv.setText(timeSpan + "后结束");
                            else
                                taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
                        } else {
                            taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
                        }
                    }
                }
            } else if (bean.getSingularType().equals("normal")) {//正常
                taskHolder.statusDotTv.setBackgroundResource(R.drawable.task_normal_bg);
                taskHolder.statusTv.setTextColor(0xFF859DA5);
                taskHolder.statusTv.setText("已完成");
                taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
            } else if (bean.getSingularType().equals("singular")) {//异常
                taskHolder.statusDotTv.setBackgroundResource(R.drawable.task_singular_bg);
                taskHolder.statusTv.setTextColor(0xFFFF7171);
                taskHolder.statusTv.setText("异常");
                taskHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskEndTime()));
            }
            // Site code, name and frequency are set for every status; e.g. siteTimes 3 gives "3次/"
            // followed by the site cycle.
            taskHolder.taskNumTv.setText(bean.getBelongCheckSite().getSiteCode());
            taskHolder.taskPositionTv.setText(bean.getBelongCheckSite().getSiteName());
            taskHolder.checkTimesTv.setText(bean.getBelongCheckSite().getSiteTimes() + "次/" + bean.getBelongCheckSite().getSiteCycle());
            if (!TextUtils.isEmpty(bean.getTaskStartTime()))
                taskHolder.taskStartTimeTv.setText(DateUtil.getDateSimplified(bean.getTaskStartTime()));
            else
                taskHolder.taskStartTimeTv.setText("-");
            // The listener captures both the bound record and the position, and it reads the list
            // again at that position to get the id it sends.
            taskHolder.llItem.setOnClickListener(v -> {
                CheckTaskResponse clickedBean = beans.get(position);
                if (bean.getSingularType().equals("noPatrol")) {//待巡检
                    // Repeats the binding-time window check: a task that has not started or has
                    // expired is blocked with a toast. Missing bounds skip the check and open the
                    // scan screen directly.
                    if (!TextUtils.isEmpty(bean.getTaskEndTime()) && !TextUtils.isEmpty(bean.getTaskStartTime())) {
                        long startTime = DateUtil.dateTimeToTimeStamp(bean.getTaskStartTime());
                        long endTime = DateUtil.dateTimeToTimeStamp(bean.getTaskEndTime());
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (currentTime < startTime) {//未开始
                            ToastUtils.showLong("未到巡检时间，请在 " + DateUtil.getDateSimplified(bean.getTaskStartTime()) + " 后开始巡检！");
                            return;
                        }
                        if (currentTime > endTime) {//已过期
                            ToastUtils.showLong("巡检任务已过期，结束时间 " + DateUtil.getDateSimplified(bean.getTaskEndTime()) + " ！");
                            return;
                        }
                    }
                    Intent intent = new Intent(context, ScanDetailActivity.class);
                    intent.putExtra("ScanResult", clickedBean.getSiteId());
                    context.startActivity(intent);
                } else {//其他
                    Intent intent = new Intent(context, TaskDetailActivity.class);
                    intent.putExtra("ScanResult", clickedBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row is laid out.
        return beans.size() <= 0 ? 1 : beans.size();
    }

    /**
     * Looks up the item_task views once per inflated row, so each later bind reuses them without
     * searching again.
     */
    class CheckTaskHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView statusDotTv;
        private TextView statusTv;
        private TextView taskNumTv;
        private TextView taskPositionTv;
        private TextView checkTimesTv;
        private TextView taskStartTimeTv;
        private TextView taskEndTimeTv;

        public CheckTaskHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.llItem);
            statusDotTv = itemView.findViewById(R.id.statusDotTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            taskNumTv = itemView.findViewById(R.id.taskNumTv);
            taskPositionTv = itemView.findViewById(R.id.taskPositionTv);
            checkTimesTv = itemView.findViewById(R.id.checkTimesTv);
            taskStartTimeTv = itemView.findViewById(R.id.taskStartTimeTv);
            taskEndTimeTv = itemView.findViewById(R.id.taskEndTimeTv);
        }
    }

}
