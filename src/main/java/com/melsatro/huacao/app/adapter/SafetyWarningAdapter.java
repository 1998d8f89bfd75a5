/*
 * Shows safety warnings using one row layout that holds four panels. Only the panel for the status
 * type set through setStatusType is shown: type 0 shows item_safety_warning_processed_safeguard, 1
 * shows to_safeguard, 3 shows to_lead and 4 shows processed_lead. Clicks go to the single
 * OnItemClickLister. In types 1 and 3 they arrive only through the panel's look button; in types 0
 * and 4 they arrive through the whole row. Because one status type applies to every row, it must
 * be set before the rows are bound.
 */
package com.melsatro.huacao.app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.SafetyWarning;

public class SafetyWarningAdapter extends BaseQuickAdapter<SafetyWarning, BaseViewHolder> {

    /**
     * Shared by all rows; its default of 0 selects the processed-safeguard panel.
     */
    private int mStatusType;

    public SafetyWarningAdapter() {
        super(R.layout.item_safety_warning, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SafetyWarning item) {
        // Each case sets the visibility of all four panels, because a recycled view keeps the
        // visibility its last bind set. Any other type, such as 2, changes no panel.
        switch (mStatusType) {
            case 0:
                holder.getView(R.id.item_safety_warning_to_safeguard).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_to_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_safeguard).setVisibility(View.VISIBLE);

                holder.setText(R.id.processed_safeguard_area, item.getArea());
                holder.setText(R.id.processed_safeguard_position, item.getPosition());
                holder.setText(R.id.processed_safeguard_time, item.getTime());

                // A happen status of 2 labels the name as the handler and shows the invalid mark.
                // Any other value labels the name as the reporter and shows the normal status
                // mark. INVISIBLE keeps the hidden mark's space so the layout does not shift.
                if (2 == item.getHappenStatus()) {
                    holder.setText(R.id.processed_safeguard_report_user_label, "处理人：");
                    holder.setText(R.id.processed_safeguard_report_user, item.getName());
                    holder.getView(R.id.processed_safeguard_status).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.processed_safeguard_status_invalid).setVisibility(View.VISIBLE);
                } else {
                    holder.setText(R.id.processed_safeguard_report_user_label, "上报人：");
                    holder.setText(R.id.processed_safeguard_report_user, item.getName());
                    holder.getView(R.id.processed_safeguard_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.processed_safeguard_status_invalid).setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                holder.getView(R.id.item_safety_warning_to_safeguard).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_safety_warning_to_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_safeguard).setVisibility(View.GONE);

                holder.setText(R.id.to_safeguard_area, item.getArea());
                holder.setText(R.id.to_safeguard_position, item.getPosition());
                holder.setText(R.id.to_safeguard_time, item.getTime());

                // The look button forwards the warning; the listener is checked for null at click
                // time because it may be set after binding.
                holder.setOnClickListener(R.id.to_safeguard_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnItemClickLister) {
                            mOnItemClickLister.onClick(item);
                        }
                    }
                });
                break;
            case 3:
                holder.getView(R.id.item_safety_warning_to_safeguard).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_to_lead).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_safety_warning_processed_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_safeguard).setVisibility(View.GONE);

                holder.setText(R.id.to_lead_area, item.getArea());
                holder.setText(R.id.to_lead_position, item.getPosition());
                holder.setText(R.id.to_lead_time, item.getTime());
                holder.setText(R.id.to_lead_report_user, item.getName());

                // Same null check as the to-safeguard look button, so a click before
                // setOnItemClickLister does nothing.
                holder.setOnClickListener(R.id.to_lead_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnItemClickLister) {
                            mOnItemClickLister.onClick(item);
                        }
                    }
                });
                break;
            case 4:
                holder.getView(R.id.item_safety_warning_to_safeguard).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_to_lead).setVisibility(View.GONE);
                holder.getView(R.id.item_safety_warning_processed_lead).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_safety_warning_processed_safeguard).setVisibility(View.GONE);

                holder.setText(R.id.processed_lead_area, item.getArea());
                holder.setText(R.id.processed_lead_position, item.getPosition());
                holder.setText(R.id.processed_lead_time, item.getTime());
                holder.setText(R.id.processed_lead_report_user, item.getName());
                // Only the processed-lead panel shows a second person, taken from getCheckName.
                holder.setText(R.id.processed_lead_look_user, item.getCheckName());
                break;
            default:
                break;
        }

        // Attached to every row, but it reads mStatusType at click time and forwards only in types
        // 0 and 4. In types 1 and 3, the look buttons forward instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatusType == 0 || mStatusType == 4) {
                    if (null != mOnItemClickLister) {
                        mOnItemClickLister.onClick(item);
                    }
                }
            }
        });
    }

    /**
     * Does not notify the adapter, so rows already bound keep their panels until they are rebound.
     */
    public void setStatusType(int type) {
        mStatusType = type;
    }

    private OnItemClickLister mOnItemClickLister;

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    /**
     * Receives the warning whose row or look button was clicked.
     */
    public interface OnItemClickLister {
        void onClick(SafetyWarning item);
    }
}
