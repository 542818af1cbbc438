/*
 * Shows a list of Permission items as RecyclerView rows, giving BaseRecycleAdapter the row layout,
 * a holder factory and a binding step. It matches FunctionAdapter in structure and shares its
 * layout, and its click and long-click overrides have empty bodies.
 */
package com.norretor.runtimepermission.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.model.Permission;

import java.util.List;

public class PermissionAdapter extends BaseRecycleAdapter<Permission, PermissionAdapter.ViewHolder> {
    public PermissionAdapter(Context context, List<Permission> listItem) {
        super(context, listItem);
    }

    @Override
    public int getViewId() {
        // Shares rtp_item_permission with FunctionAdapter, so both holders resolve the same view
        // ids.
        return R.layout.rtp_item_permission;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, Permission item, int position) {
        viewHolder.setContent(item);
    }

    @Override
    public void onItemClick(ViewHolder viewHolder, View view, Permission item) {

    }

    @Override
    public void onItemLongClick(ViewHolder viewHolder, View view, Permission item) {

    }

    /**
     * A non-static inner holder that caches the icon, title and description views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle, tvDescription;

        /**
         * Resolves the child views once at creation, so rebinding a recycled row only sets
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }

        /**
         * getIcon must be a drawable resource id because it goes to setImageResource. The title
         * comes from getTitle, whereas FunctionAdapter uses getName.
         */
        private void setContent(Permission permission){
            ivIcon.setImageResource(permission.getIcon());
            tvTitle.setText(permission.getTitle());
            tvDescription.setText(permission.getDescription());
        }
    }
}
