/*
 * Binds the entries of a PlayStoreResponse list into grid cells. Each cell shows the entry's name
 * and a 200 x 200 centre-cropped image that Glide loads with the launcher icon as placeholder, and
 * a tap opens the entry's link through AppLauncher. The adapter keeps its own list, which addAll
 * replaces as a whole. The context is cast to Activity on every tap, so it must be an Activity.
 */
package adview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppLauncher;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photos.diwaliphotoframe2017.R;

public class PlayStoreRecycleAdapter extends RecyclerView.Adapter<PlayStoreRecycleAdapter.MyViewHolder> {


    Context context;
    int layout;

    private ArrayList<PlayStoreResponse.PlayStore> data = new ArrayList<PlayStoreResponse.PlayStore>();

    public PlayStoreRecycleAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Clears and then copies, so passing an accumulated list shows each entry once and does not
     * duplicate the earlier ones.
     */
    public void addAll(ArrayList<PlayStoreResponse.PlayStore> newData) {
        try {
            data.clear();
            data.addAll(newData);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.txtname.setText("" + data.get(position).name);
        Glide.with(context).load(data.get(position).image).centerCrop().override(200, 200).placeholder(R.mipmap.ic_launcher).into(holder.imgimage);
        holder.adviewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLauncher.openLink((Activity) context, data.get(position).link);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the view takes the parent's layout params but is not
        // added to it; RecyclerView attaches it later.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtname;
        ImageView imgimage;
        LinearLayout adviewPlay;

        public MyViewHolder(View v) {
            super(v);
            txtname = (TextView) v.findViewById(R.id.txtname);
            imgimage = (ImageView) v.findViewById(R.id.imgimage);
            adviewPlay = (LinearLayout) v.findViewById(R.id.adviewPlay);
        }
    }

}
