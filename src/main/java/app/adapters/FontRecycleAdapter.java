/*
 * Lists fonts in a RecyclerView, where each cell shows the word "Font" drawn in that font, and
 * passes a tapped font's name to a SettingsWriter. The adapter uses the raw ViewHolder type, so
 * onCreateViewHolder and onBindViewHolder forward to the typed createHolder and bindHolder.
 * setFonts replaces the list and rebinds every cell.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import object.ObjFont;

import photos.diwaliphotoframe2017.R;

import settings.SettingsWriter;

public class FontRecycleAdapter extends RecyclerView.Adapter {
    Context context;
    SettingsWriter listener;
    private ArrayList<ObjFont> fonts = new ArrayList<ObjFont>();

    public FontRecycleAdapter(Context context, SettingsWriter listener) {
        this.context = context;
        this.listener = listener;
    }

    public FontHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        return new FontHolder(view);
    }

    public void bindHolder(FontHolder holder, int position) {
        holder.label.setText("Font");
        // The typeface is read from the app's assets under fonts/, so a fontName of "x.ttf" loads
        // "fonts/x.ttf", and that file must exist. A new Typeface is created on every bind.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position).fontName));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the font name as both arguments of putText.
                listener.putText(fonts.get(position).fontName, fonts.get(position).fontName);
            }
        });
    }

    /**
     * A null list makes addAll throw after the clear; the exception is swallowed and the adapter
     * refreshes empty.
     */
    public void setFonts(ArrayList<ObjFont> newfont) {
        try {
            fonts.clear();
            fonts.addAll(newfont);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FontHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout container;

        public FontHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.textview);
            container = (LinearLayout) v.findViewById(R.id.lyfont);
        }

    }
}
