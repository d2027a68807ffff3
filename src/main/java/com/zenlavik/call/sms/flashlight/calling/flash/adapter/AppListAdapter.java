/*
 * An ArrayAdapter that lists AppItem rows, each with a name, an icon and a checkbox image that
 * shows whether the app is selected. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppItem;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppItem> {

    ArrayList<AppItem> items;
    Context context;

    public AppListAdapter(Context context, int textViewResourceId, ArrayList<AppItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;

        context.getPackageManager();
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public AppItem getItem(int position) {
        // Returns null for a null list; an out-of-range position still throws from the list.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when there is no recycled row to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_app_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.row_app_layout_tv_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.row_app_layout_iv_icon);
            holder.check = (ImageView) convertView.findViewById(R.id.row_app_layout_iv_cb);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so no lookups are needed.
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads from items directly, so unlike getCount this assumes the list is not null.
        AppItem app = items.get(position);

        // The name column shows the value of the item's getPackageName.
        holder.name.setText(app.getPackageName());
        holder.icon.setImageDrawable(app.getIcon());
        // A filled or outline checkbox is chosen from the item's selected flag on every bind, so
        // recycled rows never show stale state.
        holder.check.setImageResource(app.isSelected() ? R.drawable.ic_check_box_white_24dp : R.drawable.ic_check_box_outline_blank_white_24dp);
        // Tints the checkbox drawable by multiplying it with a color resource.
        holder.check.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        return convertView;
    }

    /**
     * Caches the three child views of a row so rebinding skips the view lookups.
     */
    private static class ViewHolder {
        TextView name;
        ImageView check, icon;
    }
}
