/*
 * Shows stickers stored in the assets in a grid. Each tap toggles a sticker's selection, shows or
 * hides its badge, and reports the new state to a SettingsWriter keyed by the sticker's path. The
 * selected flag lives on the ObjSticker objects themselves, and setStickers copies those
 * references from the caller's list, so the caller sees every toggle. deselectAll resets the flags
 * without a refresh, and getView redraws each badge from its flag whenever a view is bound.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import object.ObjSticker;

import photos.diwaliphotoframe2017.R;

import settings.SettingsWriter;

public class StickerAdapter extends BaseAdapter {

    Context context;
    SettingsWriter listener;
    private ArrayList<ObjSticker> stickers = new ArrayList<ObjSticker>();
    private LayoutInflater inflater;

    public StickerAdapter(Context context, SettingsWriter listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.listener = listener;
    }

    // Clears the selection flag of every sticker; the returned list is always empty.
    public ArrayList<ObjSticker> deselectAll() {

        ArrayList<ObjSticker> stickerselect = new ArrayList<ObjSticker>();

        for (ObjSticker objSticker : stickers) {
            // No notifyDataSetChanged follows, so badges already on screen keep their old state
            // until their views are bound again.
            objSticker.selected = false;
        }

        return stickerselect;
    }

    public ObjSticker getSticker(int index) {
        return stickers.get(index);
    }


    /**
     * A null list makes addAll throw after the clear; the exception is swallowed and the grid
     * refreshes empty.
     */
    public void setStickers(ArrayList<ObjSticker> newstickers) {
        try {
            stickers.clear();
            stickers.addAll(newstickers);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return getSticker(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class StickerViewHolder {

        ImageView photo;
        ImageView badge;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StickerViewHolder holder;
        if (convertView == null) {
            holder = new StickerViewHolder();
            convertView = inflater.inflate(R.layout.item_sticker, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.imageview);

            holder.badge = (ImageView) convertView.findViewById(R.id.img_emmark);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }
        try {

            Glide.with(context).load(Uri.parse("file:///android_asset/" + stickers.get(position).path)).asBitmap().skipMemoryCache(false).into(holder.photo);

            // Both states are set because a reused view may still show the badge of the sticker it
            // held before.
            if (stickers.get(position).selected) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
            // Toggles the sticker's selection and reports the new state to the listener.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag and the badge change together, so a later rebind from the flag
                    // shows the state the tap left.
                    if (stickers.get(position).selected) {
                        holder.badge.setVisibility(View.INVISIBLE);
                        stickers.get(position).selected = false;

                    } else {
                        holder.badge.setVisibility(View.VISIBLE);
                        stickers.get(position).selected = true;
                    }

                    // Runs after the flip, so the value sent is the new state; for example, a
                    // sticker that was unselected sends true.
                    listener.putBoolean(stickers.get(position).path, stickers.get(position).selected);

                }
            });
        } catch (Exception e) {

        }
        return (convertView);
    }
}
