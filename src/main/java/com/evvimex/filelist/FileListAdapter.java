/*
 * Adapter that feeds a list of FileItem entries to an Android list or grid. When no view is
 * recycled, getView builds one through ItemViewBuilder: an icon cell when FileManager.filterFlag
 * is set, otherwise a row. It stores an ItemViewHolder in the view's tag. On every call it then
 * rewrites the name, info, detail and icon from the item at that position, so recycled views show
 * current data. Items are only ever appended, and positions double as ids.
 */
package com.evvimex.filelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.util.FileManager;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {

    private boolean hasSelection = false;
    private List<FileItem> items;
    private int defaultTextColor;
    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<FileItem>();
        // The default text colour comes from a throwaway TextView, so an unchecked name can be
        // reset after a recycled view showed it green.
        defaultTextColor = new TextView(context).getTextColors().getDefaultColor();

    }

    public void addItem(FileItem it) {
        items.add(it);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids stay valid only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        View currentConvertView;
        ImageView icon;
        TextView name;
        TextView info;
        TextView detail;


        if (convertView == null) {
            final ItemViewBuilder builder = new ItemViewBuilder(parent.getContext());
            // filterFlag is read only when a view is first built; a recycled view keeps whichever
            // layout it got then.
            if (FileManager.filterFlag) {
                currentConvertView = builder.createIconItem(items.get(position).icon, items.get(position).name, items.get(position).changeDate, items.get(position).fileSize, items.get(position).checked,
                        items.get(position).bold, items.get(position).grayscale);
            } else {
                currentConvertView = builder.createRowItem(items.get(position).icon, items.get(position).name, items.get(position).changeDate, items.get(position).fileSize, items.get(position).checked,
                        items.get(position).bold, items.get(position).grayscale);
            }
            // presents the ViewHolder Pattern
            holder = new ItemViewHolder(builder);
            // A new builder is made for each view, so each holder's builder refers only to the
            // views of this one layout.
            currentConvertView.setTag(holder);

            // get views
            icon = holder.getIconView();
            name = holder.getNameView();
            info = holder.getInfoView();
            detail = holder.getDetailView();

        } else {
            currentConvertView = convertView;
            holder = (ItemViewHolder) convertView.getTag();
            // presents the speed up with ViewHolder
            icon = holder.getIconView();
            name = holder.getNameView();
            info = holder.getInfoView();
            detail = holder.getDetailView();

        }

        // All fields are rewritten below, because a recycled view still shows the previous item's
        // text, style and icon.
        FileItem item = items.get(position);
        if (item.getTitle().length() > 0) {
            holder.getNameView().setText(item.getTitle());
            holder.getNameView().setTextSize(ItemViewBuilder.titleSize);

            // if item has bold flag set
            if (item.bold) {
                holder.getNameView().setTypeface(null, Typeface.BOLD);
            } else {
                holder.getNameView().setTypeface(null, Typeface.NORMAL);
            }

            // checked items are shown in green
            if (item.checked) {
                holder.getNameView().setTextColor(Color.rgb(0x66, 0xcc, 0x00));
            } else {
                holder.getNameView().setTextColor(defaultTextColor);
            }
        } else {
            // An empty title writes a single space and leaves size, typeface and colour as the
            // recycled view had them.
            holder.getNameView().setText(" ");
        }

        // In icon cells the info and detail views exist but were never added to the layout, so
        // setting them has no visible effect.
        if (info != null) {
            if (item.getInfo().length() > 0) {
                holder.getInfoView().setText(item.getInfo());
                holder.getInfoView().setTextSize(ItemViewBuilder.subtitleSize);
            } else {
                // Emptied too, so a recycled view does not keep the previous item's size.
                holder.getInfoView().setText("");
            }
        }

        if (detail != null) {
            if (item.getDetail().length() > 0) {
                holder.getDetailView().setText(item.getDetail());
                // The detail uses the title size, not subtitleSize.
                holder.getDetailView().setTextSize(ItemViewBuilder.titleSize);
                // if item has bold flag set
                if (item.bold) {
                    holder.getDetailView().setTypeface(null, Typeface.BOLD);
                } else {
                    holder.getDetailView().setTypeface(null, Typeface.NORMAL);
                }
            } else {
                holder.getDetailView().setText("");
            }
        }

        // The icon is set on every call, so a recycled view never keeps the previous bitmap.
        holder.getIconView().setImageBitmap(item.getIcon());

        return currentConvertView;
    }

}
