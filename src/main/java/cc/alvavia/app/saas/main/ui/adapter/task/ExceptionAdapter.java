/*
 * Binds a list of exception records to item_exception rows and reports taps through OnItemClick
 * with the tapped row's record. Callers change the list returned by getBeans and then notify the
 * adapter; no method here does that.
 */
package cc.alvavia.app.saas.main.ui.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of exception records (item_exception); the rejected list shows the reason instead of the
 * time.
 */
public class ExceptionAdapter extends RecyclerView.Adapter<ExceptionAdapter.Holder> {
    public interface OnItemClick {
        void onClick(ExceptionListResponse bean);
    }

    /**
     * getBeans exposes this list directly; the adapter keeps no copy.
     */
    private final List<ExceptionListResponse> beans = new ArrayList<>();
    private final OnItemClick onItemClick;

    public ExceptionAdapter(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public List<ExceptionListResponse> getBeans() {
        return beans;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exception, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExceptionListResponse bean = beans.get(position);
        holder.siteNameTv.setText(bean.getSiteName());
        holder.contentTv.setText(bean.getContent());
        // Status "2" shows the rejected label in red and puts the rejection reason where the time
        // normally goes. "1" is handled, in grey, and anything else, null included, is pending, in
        // green.
        if ("2".equals(bean.getBusiStatus())) {
            holder.statusTv.setText("已驳回");
            holder.statusTv.setTextColor(0xFFFF7171);
            holder.timeTv.setText("驳回原因：" + bean.getRejectReason());
        } else {
            boolean handled = "1".equals(bean.getBusiStatus());
            holder.statusTv.setText(handled ? "已处理" : "待处理");
            holder.statusTv.setTextColor(handled ? 0xFF859DA5 : 0xFF00CDA8);
            holder.timeTv.setText(bean.getCreateTime());
        }
        // The listener is set again on every bind, so a recycled row reports the record it shows
        // now.
        holder.itemView.setOnClickListener(v -> onItemClick.onClick(bean));
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Looks up the four text views once per row, so binding needs no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView siteNameTv;
        final TextView contentTv;
        final TextView statusTv;
        final TextView timeTv;

        Holder(@NonNull View itemView) {
            super(itemView);
            siteNameTv = itemView.findViewById(R.id.siteNameTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            timeTv = itemView.findViewById(R.id.timeTv);
        }
    }
}
