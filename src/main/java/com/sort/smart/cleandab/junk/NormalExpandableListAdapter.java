/*
 * Feeds an ExpandableListView with junk groups (JunkMotherBean) and their items (JunkChildBean),
 * and app-cache items list their cache entries as sub-rows inside the item row. Each row with a
 * positive size is mirrored as a JunkSelectBean in the JunkManager singleton: type 1 for a group,
 * 2 for an item and 3 for a cache entry, linked by position and parent indexes. Drawing a group
 * registers the group and its sized items, and drawing an item merges its drawn entry with any
 * registered one. Checkbox clicks flip an entry, call the manager's refresh and parent or child
 * update methods, then call notifySuccess.
 */
package com.sort.smart.cleandab.junk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.security.antivirus.gp.R;

import java.util.ArrayList;

import app.antivirus.JunkManager;

public class NormalExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "NormalExpandableListAda";
    /**
     * Read by index everywhere, so positions held in JunkManager refer to places in this list;
     * setItem replaces it.
     */
    private ArrayList<JunkMotherBean> junkMotherBeens;
    /**
     * Used to inflate cache sub-rows, which are inflated without a parent view to take a context
     * from.
     */
    private Context context;

    public NormalExpandableListAdapter(ArrayList<JunkMotherBean> disk_lists, Context context) {
        this.junkMotherBeens = disk_lists;
        this.context = context;
    }

    // Returns the cache entry at the given position, creating one that inherits the parent's selection
    private JunkSelectBean CreateCacheSelectBean(JunkSelectBean parent, int position){
        // With no parent entry or no children list there is nothing to attach to, so null is
        // returned and callers skip the checkbox wiring.
        if(parent!=null && parent.children!=null){
            for (int i = 0; i < parent.children.size(); i++) {
                JunkSelectBean child = parent.children.get(i);
                // Matching is by index within the parent, so an entry made earlier, e.g. by
                // registerChildren, is reused along with its selected flag.
                if(child.position == position){
                    return child;
                }
            }
            // The new entry copies only the selection; type, position, parent, size and path are
            // for the caller to fill in.
            JunkSelectBean junkSelectBean = new JunkSelectBean();
            junkSelectBean.selected = parent.selected;
            parent.children.add(junkSelectBean);
            return junkSelectBean;
        }
        return null;
    }

    // Registers a selection entry for every child and app-cache path of the group, drawn or not, so
    // a checked group that was never expanded still holds the paths to delete. Rows drawn later take
    // over these entries and give them their checkboxes.
    private void registerChildren(JunkSelectBean group, JunkMotherBean mother) {
        ArrayList<JunkChildBean> children = mother.getJunkChildrenItem();
        for (int i = 0; i < children.size(); i++) {
            JunkChildBean child = children.get(i);
            // Zero-size items have no checkbox and are skipped; an item the manager already holds
            // is left untouched, so redrawing a group adds no duplicate.
            if (child.getSize() <= 0 || JunkManager.getInstance().findChildByPosition(group.position, i) != null) continue;
            JunkSelectBean bean = new JunkSelectBean();
            bean.type = 2;
            bean.position = i;
            bean.parent = group.position;
            // Items start with the group's current flag, e.g. a group the user unchecked registers
            // its items unchecked.
            bean.selected = group.selected;
            bean.size = child.getSize();
            bean.path = TextUtils.isEmpty(child.getPath()) ? null : child.getPath();
            bean.children = new ArrayList<>();
            for (int k = 0; k < child.getAppCacheBeens().size(); k++) {
                AppCacheBean cache = child.getAppCacheBeens().get(k);
                if (cache.getSize() <= 0) continue;
                // Created through CreateCacheSelectBean so each cache entry inherits the item flag
                // set just above.
                JunkSelectBean cacheBean = CreateCacheSelectBean(bean, k);
                cacheBean.type = 3;
                cacheBean.position = k;
                // For cache entries, parent holds the item index within its group, not a group
                // position.
                cacheBean.parent = i;
                cacheBean.size = cache.getSize();
                cacheBean.path = TextUtils.isEmpty(cache.getPath()) ? null : cache.getPath();
            }
            // The item goes straight into the group entry's children list; getChildView later
            // merges its drawn entry through addOrMergeChild.
            group.children.add(bean);
        }
    }

    /**
     * Stored in the row's tag so that recycled group rows skip findViewById.
     */
    public static class GroupViewHolder {
        TextView name;
        TextView size;
        ImageView checkBox;
    }
    /**
     * The same caching for item rows; ll_appcache_item hosts the cache sub-rows.
     */
    public static class ChildViewHolder {
        TextView tv_name;
        TextView tv_size;
        TextView tv_pathchild;
        LinearLayout ll_appcache_item;
        LinearLayout ll_child_outer;
        ImageView checkBox;
    }

    /**
     * Binds one item row: its text and optional path, a selection entry merged into JunkManager
     * when the size is positive, and for app-cache items one newly inflated sub-row per cache
     * entry.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A recycled row keeps its holder in the tag; only a new row is inflated and looked up.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            childViewHolder.tv_size = convertView.findViewById(R.id.tv_size);
            childViewHolder.tv_pathchild = convertView.findViewById(R.id.tv_pathchild);
            childViewHolder.ll_appcache_item = convertView.findViewById(R.id.ll_appcache_item);
            childViewHolder.ll_child_outer = convertView.findViewById(R.id.ll_child_outer);
            childViewHolder.checkBox = convertView.findViewById(t.sdk.api.R.id.checkbox);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }

        JunkChildBean junkChildBean = junkMotherBeens.get(groupPosition).getJunkChildrenItem().get(childPosition);

        childViewHolder.tv_name.setText(junkChildBean.getName());
        String size = SizeUtil.formatSize3(junkChildBean.getSize());
        childViewHolder.tv_size.setText(size);
        // The path line is hidden when the path is empty, so a recycled row does not keep showing
        // the previous item's path.
        if(!TextUtils.isEmpty(junkChildBean.getPath())){
            childViewHolder.tv_pathchild.setVisibility(View.VISIBLE);
            childViewHolder.tv_pathchild.setText(junkChildBean.getPath());
        }else {
            childViewHolder.tv_pathchild.setVisibility(View.GONE);
        }
        // Stays null for zero-size items, so their cache sub-rows get no selection wiring further
        // down.
        JunkSelectBean junkSelectBean = null;
        if(junkChildBean.getSize()>0){
            JunkSelectBean junkSelectBeanPrent = JunkManager.getInstance().findByPosition(groupPosition);
            junkSelectBean = new JunkSelectBean();

            junkSelectBean.checkbox = childViewHolder.checkBox;
            junkSelectBean.type = 2;
            junkSelectBean.position = childPosition;
            junkSelectBean.parent = groupPosition;
            // An item drawn before its group has an entry defaults to selected, matching the
            // default that getGroupView gives groups.
            junkSelectBean.selected = junkSelectBeanPrent!=null? junkSelectBeanPrent.selected : true;
            junkSelectBean.size = junkChildBean.getSize();
            if(!TextUtils.isEmpty(junkChildBean.getPath())){
                junkSelectBean.path = junkChildBean.getPath();
            }
            // The bean that addOrMergeChild returns is used from here on, so cache entries below
            // attach to the entry the manager keeps for this item.
            junkSelectBean = JunkManager.getInstance().addOrMergeChild(junkSelectBean);
            childViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time by group and item index rather than captured, so the
                    // click acts on the entry the manager holds when tapped.
                    JunkSelectBean junkSelectBean = JunkManager.getInstance().findChildByPosition(groupPosition, childPosition);
                    if(junkSelectBean!=null){
                        junkSelectBean.selected = !junkSelectBean.selected;
                        JunkManager.getInstance().refreshCheckboxes(junkSelectBean);
                        // Unchecking passes the item's group position to deselectItem; checking
                        // passes it to refreshParentSelection.
                        if(!junkSelectBean.selected){
                           JunkManager.getInstance().deselectItem(junkSelectBean.parent);
                        }else {
                            //当前是选中的状态
                            JunkManager.getInstance().refreshParentSelection(junkSelectBean.parent);
                        }
                    }
                    // Called on every tap, even when no entry was found.
                    JunkManager.getInstance().notifySuccess();
                }
            });
        }else {
            // Zero-size items show a disabled box and drop any listener left over from a recycled
            // row.
            childViewHolder.checkBox.setImageResource(R.mipmap.icon_check_disable);
            childViewHolder.checkBox.setOnClickListener(null);
            childViewHolder.checkBox.setClickable(false);
        }

        if(junkChildBean.isAppCache()){
            // Cleared first because a recycled row may still hold sub-rows from another item.
            childViewHolder.ll_appcache_item.removeAllViews();
            ArrayList<AppCacheBean> appCacheBeens = junkChildBean.getAppCacheBeens();
            int size3 = appCacheBeens.size();
            // A merged entry without a children list gets one here, so CreateCacheSelectBean can
            // attach cache entries to it.
            if(junkSelectBean!=null && junkSelectBean.children == null){
                junkSelectBean.children = new ArrayList<>();
            }

            for (int appCacheBeenIdx = 0; appCacheBeenIdx < size3; appCacheBeenIdx++) {
                AppCacheBean appCacheBean = appCacheBeens.get(appCacheBeenIdx);
                // Inflated with a null root, so the layout root's layout parameters are not
                // applied; a new view is built on every bind.
                View decView = LayoutInflater.from(context).inflate(R.layout.item_app_cache_itm, null);
                TextView tv_name = decView.findViewById(R.id.tv_name);
                TextView tv_size = decView.findViewById(R.id.tv_size);
                TextView tv_path = decView.findViewById(R.id.tv_path);
                TextView tv_deep = decView.findViewById(R.id.tv_deep);
                ImageView checkBox = decView.findViewById(t.sdk.api.R.id.checkbox);
                tv_deep.setVisibility(View.GONE);
                tv_name.setText(appCacheBean.getName());
                String nameString = SizeUtil.formatSize3(appCacheBean.getSize());
                tv_size.setText(nameString);
                // The concatenation shows the text "null" for a missing path instead of passing
                // null to setText.
                tv_path.setText(""+appCacheBean.getPath());
                if(appCacheBean.getSize()>0){
                    // Reuses the entry already held for this cache index, so a selection made
                    // while the row was off screen survives a redraw.
                    JunkSelectBean junkSelectBeanChild = CreateCacheSelectBean(junkSelectBean, appCacheBeenIdx);
                    if(junkSelectBeanChild!=null){
                        junkSelectBeanChild.checkbox = checkBox;
                        junkSelectBeanChild.type = 3;
                        junkSelectBeanChild.position = appCacheBeenIdx;
                        // The item index, matching the entries that registerChildren makes.
                        junkSelectBeanChild.parent = childPosition;
                        junkSelectBeanChild.size = appCacheBean.getSize();
                        if(!TextUtils.isEmpty(appCacheBean.getPath())){
                            junkSelectBeanChild.path = appCacheBean.getPath();
                        }
                        // The icon is set straight from the flag because the sub-rows are rebuilt
                        // on each bind.
                        if(junkSelectBeanChild.selected ){
                            checkBox.setImageResource(R.mipmap.icon_check_yes);
                        }else {
                            checkBox.setImageResource(R.mipmap.icon_check_no);
                        }
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the item checkbox, this flips the entry captured at bind
                                // time.
                                junkSelectBeanChild.selected = !junkSelectBeanChild.selected;
                                JunkManager.getInstance().refreshCheckboxes(junkSelectBeanChild);
                                if(!junkSelectBeanChild.selected){
                                    // Both calls are keyed by group and item index, not by the
                                    // cache index.
                                    JunkManager.getInstance().deselectChild(groupPosition, childPosition);
                                }else {
                                    //当前是选中的状态
                                    JunkManager.getInstance().selectChild(groupPosition, childPosition);
                                }
                                JunkManager.getInstance().notifySuccess();
                            }
                        });

                    }
                }else {
                    // Zero-size cache entries get a disabled icon and no listener; the sub-row is
                    // new, so nothing needs clearing.
                    checkBox.setImageResource(R.mipmap.icon_check_disable);
                }
                childViewHolder.ll_appcache_item.addView(decView);
            }
        }else {
            // Items that are not app-cache items must not keep sub-rows from a recycled cache item
            // row.
            childViewHolder.ll_appcache_item.removeAllViews();
        }

        return convertView;
    }

    /**
     * Binds a group row; groups with a positive size get a selection entry and have their items
     * registered, and the others get a disabled checkbox.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group_normal, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.name = convertView.findViewById(t.sdk.api.R.id.name);
            groupViewHolder.size = convertView.findViewById(R.id.size);
            groupViewHolder.checkBox = convertView.findViewById(t.sdk.api.R.id.checkbox);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }
        final JunkMotherBean diskBean = junkMotherBeens.get(groupPosition);
        groupViewHolder.name.setText(diskBean.getName());
        String size = SizeUtil.formatSize3(diskBean.getSize());
        groupViewHolder.size.setText(size);
        if(diskBean.getSize()>0){
            JunkSelectBean junkSelectBean = new JunkSelectBean();
            junkSelectBean.checkbox = groupViewHolder.checkBox;
            junkSelectBean.type = 1;
            junkSelectBean.children = new ArrayList<>();
            junkSelectBean.position = groupPosition;
            junkSelectBean.parent = -1;
            // A new group starts selected; addOrSelectBean handles the case where this position
            // already has an entry.
            junkSelectBean.selected = true;
            junkSelectBean.size = diskBean.getSize();
            JunkManager.getInstance().addOrSelectBean(junkSelectBean);
            // The manager's entry is looked up again instead of using the local bean, so items
            // attach to the group entry the manager actually holds.
            registerChildren(JunkManager.getInstance().findByPosition(groupPosition), diskBean);
            groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looked up by position at click time; a group has no parent (parent is -1),
                    // so there is no parent update as in item clicks.
                    JunkSelectBean junkSelectBean = JunkManager.getInstance().findByPosition(groupPosition);
                    if(junkSelectBean!=null){
                        junkSelectBean.selected = !junkSelectBean.selected;
                        JunkManager.getInstance().refreshCheckboxes(junkSelectBean);
                    }
                    JunkManager.getInstance().notifySuccess();
                }
            });
        }else {
            // Handled the same way as zero-size items, clearing any listener left from recycling.
            groupViewHolder.checkBox.setImageResource(R.mipmap.icon_check_disable);
            groupViewHolder.checkBox.setOnClickListener(null);
            groupViewHolder.checkBox.setClickable(false);
        }

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the plain item; its selection state lives in JunkManager, not here.
        return junkMotherBeens.get(groupPosition).getJunkChildrenItem().get(childPosition);
    }

    /**
     * IDs are just indexes, and since hasStableIds returns false the list does not rely on them
     * across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return junkMotherBeens.get(groupPosition).getJunkChildrenItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return junkMotherBeens.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return junkMotherBeens.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Lets item rows take child clicks, separate from the checkbox listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Only logs; collapsing leaves every selection entry in place.
        Log.d("NormalExpandableListAda", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * Optional; when it is null, expansions are only logged.
     */
    private OnGroupExpandedListener mOnGroupExpandedListener;
    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d("NormalExpandableListAda", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if(mOnGroupExpandedListener != null) mOnGroupExpandedListener.onGroupExpanded(groupPosition);
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }

    /**
     * Swaps in new group data and redraws; JunkManager entries are keyed by position, and this
     * method leaves them as they are.
     */
    public void setItem(ArrayList<JunkMotherBean> junkMotherBeens){
        this.junkMotherBeens = junkMotherBeens;
        notifyDataSetChanged();
    }
}
