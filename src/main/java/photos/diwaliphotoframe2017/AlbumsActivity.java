/*
 * Shows every entry of a fixed folder on external storage as a grid, using galleryItems as the
 * adapter's backing list. Tapping a cell decodes that file and stores the path, a scaled bitmap
 * and the File in static fields of AdServerConfig, which outlive this activity. It then opens a
 * full-screen preview dialog. From the dialog, Delete removes the file, rescans it and drops the
 * entry from the grid, while Share starts ShareActivity and closes this screen.
 */
package photos.diwaliphotoframe2017;

import app.adapters.GalleryAdapter;
import utils.AdServerConfig;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import object.ObjGallery;

public class AlbumsActivity extends BaseActivity {
    GridView gridView;
    GalleryAdapter adapter;
    /**
     * Grid positions index straight into this list, so any removal must happen here and then be
     * handed back to the adapter.
     */
    ArrayList<ObjGallery> galleryItems = new ArrayList<>();


    /**
     * Must run after setContentView, since the grid is looked up in the inflated layout, and the
     * adapter must exist before loadImages hands it the list.
     */
    public void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GalleryAdapter(getApplicationContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        loadImages();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        initViews();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdServerConfig.selectedPath = galleryItems.get(position).path.toString();
            // An empty path still leaves selectedPath set to the empty string, but nothing is
            // decoded and no dialog opens.
            if (AdServerConfig.selectedPath.length() != 0) {
                File file = new File(galleryItems.get(position).path.toString());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoded image is scaled to the grid's current size, so its aspect ratio is
                // not kept; a file that fails to decode leaves no bitmap, and its dialog still
                // opens so it can be deleted.
                Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                AdServerConfig.savedBitmap = decoded == null ? null : Bitmap.createScaledBitmap(decoded, parent.getWidth(), parent.getHeight(), true);
                AdServerConfig.savedImageFile = file;
                showImageDialog(galleryItems.get(position).path.toString(), position);
            }

        }
    };

    /**
     * A path that no longer exists is ignored. Otherwise the file is deleted and the media scanner
     * is asked to rescan the path, so media indexes drop it. The toast appears only once that scan
     * reports back.
     */
    private void deleteImage(String path) {
        File fdelete = new File(path);
        if (fdelete.exists()) {
            fdelete.delete();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void showImageDialog(final String path, final int position) {
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_saveimage);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView imageView = (ImageView) dialog.getWindow().findViewById(R.id.dialog_image);
        LinearLayout deleteLayout = (LinearLayout) window.findViewById(R.id.lydelete);
        LinearLayout shareLayout = (LinearLayout) window.findViewById(R.id.lyshare);
        // Posting defers the Glide load until the ImageView has been attached to the shown dialog.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(getActivity()).load(path).into(imageView);
            }
        });
        // Uses the position captured when the dialog opened, removes that list entry after
        // deleting the file, then re-sets and notifies the adapter so the grid redraws.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(path);
                galleryItems.remove(position);
                adapter.setItems(galleryItems);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // Finishing this activity means that leaving the share screen does not return to the album
        // grid.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Attributes are copied from the live window so that only width and height change.
        // Applying them after show() makes the dialog fill the screen instead of wrapping its
        // content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window1 = dialog.getWindow();
        lp.copyFrom(window1.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window1.setAttributes(lp);


    }

    /**
     * Appends one item per folder entry, in whatever order listFiles returns, and does not clear
     * the list first.
     */
    private void loadImages() {
        File targetDirector = new File("/sdcard/PhotosArt");
        if (targetDirector.exists()) {
            File[] files = targetDirector.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files != null) {
                for (File file : files) {
                    String path = file.getPath();
                    ObjGallery objGallery = new ObjGallery();
                    objGallery.path = path;
                    objGallery.selected = false;
                    galleryItems.add(objGallery);
                }
            }
            // Reached for an empty or unreadable folder too, which yields an empty grid.
            adapter.setItems(galleryItems);
        } else {
            // When the folder is missing, only a toast is shown and the adapter is never given the
            // list.
            showToast("Not photo yet", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        // Both calls only request a collection, which the runtime may ignore.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


}
