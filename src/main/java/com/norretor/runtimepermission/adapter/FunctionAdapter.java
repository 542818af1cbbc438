/*
 * Shows a list of Function items as RecyclerView rows by supplying BaseRecycleAdapter with a row
 * layout, a holder factory and a binding step. Each row's icon, name and description are filled
 * from one item, and the click and long-click overrides have empty bodies.
 */
package com.norretor.runtimepermission.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.model.Function;

import java.util.List;

public class FunctionAdapter extends BaseRecycleAdapter<Function, FunctionAdapter.ViewHolder> {
    public FunctionAdapter(Context context, List<Function> listItem) {
        super(context, listItem);
    }

    @Override
    public int getViewId() {
        // Uses the same row layout as PermissionAdapter, so the ViewHolder below expects the
        // iv_icon, tv_title and tv_description ids that layout provides.
        return R.layout.rtp_item_permission;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, Function item, int position) {
        viewHolder.setContent(item);
    }

    @Override
    public void onItemClick(ViewHolder viewHolder, View view, Function item) {

    }

    @Override
    public void onItemLongClick(ViewHolder viewHolder, View view, Function item) {

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle, tvDescription;

        /**
         * Looks up the three child views once per holder, so binding a recycled row does no
         * further findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }

        /**
         * getIcon is passed to setImageResource, so it must hold a drawable resource id. The title
         * comes from getName.
         */
        private void setContent(Function function){
            ivIcon.setImageResource(function.getIcon());
            tvTitle.setText(function.getName());
            tvDescription.setText(function.getDescription());
        }
    }
}
