/*
 * Binds the scanner's group list to an ExpandableListView. Group rows show a title, a formatted
 * size and a checkbox derived from their children; child rows show a title, a size and an icon,
 * and are greyed out when deselected. Selection lives in the model objects' isSelected fields:
 * click handlers change those fields, call notifyDataSetChanged to redraw, and then tell the
 * optional CheckBoxCallback. The system-cache child also holds a nested list of per-app rows
 * inside its childBase container, which is shown or hidden through isOpened and toggled by
 * setSystemCacheVisibility.
 */
package com.norretor.junkcleaner.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.R;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.model.JunkGroupType;
import com.norretor.junkcleaner.view.ViewUtils;

import java.util.List;

public class JunkCleanExpandableAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public ExpandableListView mListView;
    /**
     * Held by reference, so changes the scanner makes to this list appear after the next
     * notifyDataSetChanged.
     */
    public List<JunkGroupItem> mGroupItems;
    public CheckBoxCallback mCheckboxCallback;
    public LayoutInflater mInflater;

    public JunkCleanExpandableAdapter(Context ctx, ExpandableListView listView, List<JunkGroupItem> groupItems) {
        this.mContext = ctx;
        this.mListView = listView;
        this.mGroupItems = groupItems;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<JunkGroupItem> getData() {
        return mGroupItems;
    }

    public ExpandableListView getListView() {
        return mListView;
    }

    public void setCheckboxCallback(CheckBoxCallback callback) {
        this.mCheckboxCallback = callback;
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroupItems.get(groupPosition).childItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only getGroup guards against a null list; getGroupCount and getChildrenCount assume it
        // is set.
        return mGroupItems == null ? null : mGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupItems.get(groupPosition).childItems == null ? null : mGroupItems.get(groupPosition).childItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so layout params from its root are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_junk_group_section, null);
        }

        // The holder is cached in the view's tag so findViewById runs only once per recycled row.
        GroupHolder holder = (GroupHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }

        final JunkGroupItem item = (JunkGroupItem) getGroup(groupPosition);

        holder.name.setText(item.title);
        String[] junkSize = FormatterUtils.formatFileSizeArray(mContext, item.size);
        holder.size.setText(String.format("%s %s", junkSize[0], junkSize[1]));

        // The group's selection is recomputed from its children on every bind and overwrites the
        // stored value: it is true only if all children are selected, and a group with no children
        // counts as selected.
        boolean isSelectedAll = true;
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
            if (!childItem.isSelected) {
                isSelectedAll = false;
                break;
            }
        }
        item.isSelected = isSelectedAll;

        holder.check.setChecked(item.isSelected);
        // A click flips the group and copies the new state to every child, so the recomputation
        // above gives the same result on the next bind.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected) {
                    item.isSelected = false;
                    for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                        JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
                        childItem.isSelected = false;
                    }
                } else {
                    item.isSelected = true;
                    for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                        JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
                        childItem.isSelected = true;
                    }
                }

                notifyDataSetChanged();

                if (mCheckboxCallback != null) {
                    mCheckboxCallback.onCheckedChanged();
                }
            }
        });

        // The arrow shows btn_closed while the group is expanded and btn_opened while it is
        // collapsed.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.btn_closed);
        } else {
            holder.arrow.setImageResource(R.drawable.btn_opened);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_junk_child_base, null);
        }

        ChildHolder holder = (ChildHolder) convertView.getTag();
        if (holder == null) {
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }

        final JunkChildItem item = (JunkChildItem) getChild(groupPosition, childPosition);

        holder.name.setText(item.title);
        String[] junkSize = FormatterUtils.formatFileSizeArray(mContext, item.size);
        holder.size.setText(String.format("%s %s", junkSize[0], junkSize[1]));
        holder.check.setChecked(item.isSelected);
        holder.icon.setImageDrawable(item.icon);

        // Deselected rows get the deselected title color and a tinted icon; selected rows clear
        // the tint, because recycled views may still carry it.
        if (item.isSelected) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.junk_child_item_title_color));
            holder.size.setTextColor(ContextCompat.getColor(mContext, R.color.junk_child_item_size_color));
            holder.icon.clearColorFilter();
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.ignore_list_item_deselected_title));
            holder.size.setTextColor(ContextCompat.getColor(mContext, R.color.ignore_list_item_deselected_title));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.ignore_list_item_deselected_icon));
        }

        // isOpened controls only the nested per-app container, not the row itself.
        if (item.isOpened) {
            ViewUtils.setVisible(holder.childBase);
        } else {
            ViewUtils.setGone(holder.childBase);
        }

        // Only the system-cache child has a clickable checkbox here; on other children it is made
        // unclickable and only reflects isSelected.
        if (item.isSystemCache) {
            holder.check.setClickable(true);
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelected) {
                        item.isSelected = false;
                    } else {
                        item.isSelected = true;
                    }
                    notifyDataSetChanged();

                    if (mCheckboxCallback != null) {
                        mCheckboxCallback.onCheckedChanged();
                    }
                }
            });

            // set data
            if (holder.childBase.getChildCount() <= 0) {
                for (int i = 0; i < item.subItems.size(); i++) {
                    View subView = mInflater.inflate(R.layout.item_junk_child_list, null);
                    setChildItem(subView, item.subItems.get(i));
                    holder.childBase.addView(subView);
                }
            }

        } else {
            holder.check.setClickable(false);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fills one nested per-app row from a CacheSubItem; its checkbox shows the selected field but
     * has no listener.
     */
    private void setChildItem(View subView, CacheSubItem item) {
        TextView size = subView.findViewById(R.id.junk_child_list_size);
        ImageView icon = subView.findViewById(R.id.junk_child_list_icon);
        CheckBox checkBox = subView.findViewById(R.id.junk_child_list_check_box);
        TextView name = subView.findViewById(R.id.junk_child_list_name);

        name.setText(item.appName);
        String[] junkSize = FormatterUtils.formatFileSizeArray(mContext, item.cacheableSize);
        size.setText(String.format("%s %s", junkSize[0], junkSize[1]));
        icon.setImageDrawable(item.icon);
        checkBox.setChecked(item.selected);
    }

    /**
     * Opens or closes the first system-cache child in each CACHE_JUNK group; the break stops after
     * that match, then the whole list redraws.
     */
    public void setSystemCacheVisibility(boolean isVisible) {
        for (int i = 0; i < getGroupCount(); i++) {
            JunkGroupItem groupItem = (JunkGroupItem) getGroup(i);
            if (groupItem.type == JunkGroupType.CACHE_JUNK) {
                for (int j = 0; j < getChildrenCount(i); j++) {
                    JunkChildItem childItem = (JunkChildItem) getChild(i, j);
                    if (childItem.isSystemCache) {
                        childItem.isOpened = isVisible;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called after a checkbox click has changed the selection and notifyDataSetChanged has run.
     */
    public interface CheckBoxCallback {
        void onCheckedChanged();
    }


    public static class GroupHolder {
        public ImageView arrow;
        public CheckBox check;
        public TextView name;
        public TextView size;

        public GroupHolder(View view) {
            arrow = view.findViewById(R.id.junk_group_list_arrow_icon);
            check = view.findViewById(R.id.junk_group_list_check_box);
            name = view.findViewById(R.id.junk_group_list_name);
            size = view.findViewById(R.id.junk_group_list_size);
        }
    }


    /**
     * Holds the views of one child row; childBase is the container that receives the nested
     * per-app rows.
     */
    public static class ChildHolder {
        public LinearLayout childBase;
        public View groupBase;
        public CheckBox check;
        public TextView name;
        public TextView size;
        public ImageView icon;

        public ChildHolder(View view) {
            childBase = view.findViewById(R.id.junk_child_child_base);
            check = view.findViewById(R.id.junk_child_list_check_box);
            name = view.findViewById(R.id.junk_child_list_name);
            size = view.findViewById(R.id.junk_child_list_size);
            icon = view.findViewById(R.id.junk_child_list_icon);
            groupBase = view.findViewById(R.id.junk_child_group_base);
        }
    }
}
