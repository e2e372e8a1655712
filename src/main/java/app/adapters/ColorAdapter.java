/*
 * Supplies colour swatches to a list or grid widget, one per ObjColorCode, and reuses row views
 * through a holder stored in each view's tag. setColors replaces the backing list and refreshes
 * the widget. getView parses each colorCode string into the swatch's background colour.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import object.ObjColorCode;

import photos.diwaliphotoframe2017.R;

public class ColorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ObjColorCode> colors = new ArrayList<ObjColorCode>();
    private LayoutInflater inflater;

    public ColorAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public ObjColorCode getColor(int index) {
        return colors.get(index);
    }


    /**
     * The list is cleared first, so a null argument makes addAll throw after the clear and the
     * adapter refreshes empty.
     */
    public void setColors(ArrayList<ObjColorCode> newcolors) {
        try {
            colors.clear();
            colors.addAll(newcolors);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return getColor(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an id can point to a different colour after setColors.
        return position;
    }

    public class ColorViewHolder {

        ImageView swatch;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        // A new view is inflated only when none is offered for reuse; the holder saved as its tag
        // avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ColorViewHolder();
            convertView = inflater.inflate(R.layout.item_backcolor, null);
            holder.swatch = (ImageView) convertView.findViewById(R.id.imgebackColor);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        try {
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". Any other string
            // throws, the exception is caught, and the swatch keeps its current background.
            holder.swatch.setBackgroundColor(Color.parseColor(colors.get(position).colorCode));
        } catch (Exception e) {

        }
        return (convertView);
    }
}
