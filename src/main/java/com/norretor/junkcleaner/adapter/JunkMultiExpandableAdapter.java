/*
 * Shows scan progress as a list of sections. Each group row is a CacheGroupSectionItem showing a
 * title chosen from its type, its formatted cache size, and either a progress spinner or a
 * complete icon depending on isLoading. Children are never bound: getChildView hands back the
 * recycled view as it is, and children cannot be selected. A null data list is treated as having
 * no groups.
 */
package com.norretor.junkcleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.R;
import com.norretor.junkcleaner.model.CacheGroupSectionItem;
import com.norretor.junkcleaner.model.JunkGroupType;
import com.norretor.junkcleaner.view.ViewUtils;

import java.util.List;

public class JunkMultiExpandableAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public List<CacheGroupSectionItem> mGroupSectionItems;

    public JunkMultiExpandableAdapter(Context ctx, List<CacheGroupSectionItem> data) {
        mContext = ctx;
        mGroupSectionItems = data;
    }

    @Override
    public int getGroupCount() {
        return mGroupSectionItems != null ? mGroupSectionItems.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives zero children; otherwise the count is the size of the section's
        // groupItems.
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition).groupItems.size() : 0;
    }

    @Override
    public CacheGroupSectionItem getGroup(int groupPosition) {
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition).groupItems.get(childPosition) : null;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_junk_group_loading, null);
        }

        GroupLoadingHolder holder = (GroupLoadingHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupLoadingHolder(convertView);
            convertView.setTag(holder);
        }

        CacheGroupSectionItem item = getGroup(groupPosition);

        // The name is rebuilt from the type on every bind, so any name stored on the item
        // beforehand is replaced.
        item.name = getSectionTitle(item.type);

        holder.name.setText(item.name);
        String[] junkSize = FormatterUtils.formatFileSizeArray(mContext, item.cacheSize);
        holder.size.setText(String.format("%s %s", junkSize[0], junkSize[1]));

        // A finished section hides the spinner and shows the complete icon; a loading one the reverse.
        if (!item.isLoading) {
            ViewUtils.setGone(holder.progress);
            ViewUtils.setVisible(holder.completeIcon);
        } else {
            ViewUtils.setVisible(holder.progress);
            ViewUtils.setGone(holder.completeIcon);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // No child view is inflated or bound; the recycled view is returned unchanged.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Maps the four known section types to their titles; any other type gets an empty title.
     */
    private String getSectionTitle(JunkGroupType type) {
        switch (type) {
            case CACHE_JUNK:
                return mContext.getString(R.string.junk_loading_section_cache_junk);
            case OBSOLETE_APK:
                return mContext.getString(R.string.junk_loading_section_obsolete_apks);
            case LOG_FILE:
                return mContext.getString(R.string.junk_loading_section_log_cc);
            case TMP_FILE:
                return mContext.getString(R.string.junk_loading_section_tmp_clean_cc);
            default:
                return "";
        }
    }

    /**
     * Caches the views of a loading row so each recycled row looks them up only once.
     */
    public static class GroupLoadingHolder {
        public TextView name;
        public TextView size;
        public ProgressBar progress;
        public ImageView completeIcon;

        public GroupLoadingHolder(View view) {
            name = view.findViewById(R.id.junk_loading_item_name);
            size = view.findViewById(R.id.junk_loading_item_size);
            progress = view.findViewById(R.id.junk_loading_item_progress);
            completeIcon = view.findViewById(R.id.junk_loading_item_complete);
        }
    }
}
