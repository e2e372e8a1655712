/*
 * Provides pattern thumbnails to a list or grid widget, one per ObjPattern. Glide loads each one
 * from the app's assets as a centre-cropped bitmap. Views are reused through a holder stored in
 * each view's tag, and setPatterns swaps the list and refreshes the widget.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import object.ObjPattern;

import photos.diwaliphotoframe2017.R;

public class PatternAdapter extends BaseAdapter {

    Context context;
    private ArrayList<ObjPattern> patterns = new ArrayList<ObjPattern>();
    private LayoutInflater inflater;

    public PatternAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public ObjPattern getPattern(int index) {
        return patterns.get(index);
    }


    /**
     * Clears before copying, so the new list replaces the old one instead of extending it; a null
     * argument leaves it empty.
     */
    public void setPatterns(ArrayList<ObjPattern> pattern) {
        try {
            patterns.clear();
            patterns.addAll(pattern);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public Object getItem(int position) {
        return getPattern(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PatternViewHolder {

        ImageView preview;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PatternViewHolder holder;
        // A view is inflated only when none is passed in for reuse.
        if (convertView == null) {
            holder = new PatternViewHolder();
            convertView = inflater.inflate(R.layout.item_backgroud, null);
            holder.preview = (ImageView) convertView.findViewById(R.id.imgebackColor);
            convertView.setTag(holder);
        } else {
            holder = (PatternViewHolder) convertView.getTag();
        }
        try {
            Glide.with(context).load("file:///android_asset/" + patterns.get(position).path).asBitmap().centerCrop().into(holder.preview);
        } catch (Exception e) {

        }

        return (convertView);
    }
}
