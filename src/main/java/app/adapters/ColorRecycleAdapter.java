/*
 * Shows colour swatches in a RecyclerView and passes a tapped colour to a SettingsWriter. The
 * adapter uses the raw ViewHolder type, so onCreateViewHolder and onBindViewHolder forward to the
 * typed createHolder and bindHolder and cast to ColorHolder on the way. setColors swaps the list
 * and triggers a full rebind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import object.ObjColorCode;

import photos.diwaliphotoframe2017.R;

import settings.SettingsWriter;

public class ColorRecycleAdapter extends RecyclerView.Adapter {
    Context context;
    SettingsWriter listener;
    private ArrayList<ObjColorCode> colors = new ArrayList<ObjColorCode>();

    public ColorRecycleAdapter(Context context, SettingsWriter listener) {
        this.context = context;
        this.listener = listener;
    }

    public ColorHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false);
        return new ColorHolder(view);
    }

    public void bindHolder(ColorHolder holder, int position) {
        // Every colorCode must be a string Color.parseColor accepts, such as "#RRGGBB"; no try
        // surrounds this call, so any other string throws while the cell binds.
        holder.swatch.setBackgroundColor(Color.parseColor(colors.get(position).colorCode));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the colour code as both arguments of putString, using the item at the
                // position this cell was bound with.
                listener.putString(colors.get(position).colorCode, colors.get(position).colorCode);
            }
        });

    }

    public void setColors(ArrayList<ObjColorCode> newcolors) {
        try {
            colors.clear();
            colors.addAll(newcolors);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ColorHolder instances.
        bindHolder((ColorHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;
        public LinearLayout container;

        public ColorHolder(View v) {
            super(v);
            swatch = (ImageView) v.findViewById(R.id.imcolor);
            container = (LinearLayout) v.findViewById(R.id.lyfontcolor);
        }

    }
}
