/*
 * Supplies a grid of gallery photos, one per ObjGallery. Glide loads each path, and a badge
 * appears on entries whose selected flag is set. Row views are reused through a holder kept in
 * each view's tag. setItems replaces the list; the adapter reads the selected flag but never
 * changes it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import object.ObjGallery;

import photos.diwaliphotoframe2017.R;

public class GalleryAdapter extends BaseAdapter {

    Context context;
    /**
     * The field is package-private, so classes in app.adapters can reach the list directly and not
     * only through setItems.
     */
    ArrayList<ObjGallery> items = new ArrayList<ObjGallery>();
    private LayoutInflater inflater;

    public GalleryAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public ObjGallery getGalleryItem(int index) {
        return items.get(index);
    }


    public void setItems(ArrayList<ObjGallery> newitems) {
        try {
            items.clear();
            items.addAll(newitems);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getGalleryItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not a particular photo.
        return position;
    }

    public class GalleryViewHolder {

        ImageView photo;
        LinearLayout badge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        if (convertView == null) {
            holder = new GalleryViewHolder();
            convertView = inflater.inflate(R.layout.item_gallery, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.imageview);

            holder.badge = (LinearLayout) convertView.findViewById(R.id.img_emmark);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        try {
            String url = items.get(position).path;
            Glide.with(context).load(url).into(holder.photo);
            // Both branches are needed because a reused view still carries the badge state of its
            // previous item. INVISIBLE keeps the badge's space, so the cell layout is the same
            // either way.
            if (items.get(position).selected) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A failure is printed and the view is returned as it is.
            e.printStackTrace();
        }
        return (convertView);
    }
}
