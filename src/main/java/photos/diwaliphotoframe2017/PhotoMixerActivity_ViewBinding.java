/*
 * Fills a PhotoMixerActivity's view fields from an inflated view tree and clears them again. The
 * constructor looks up each id under source and assigns the result to the matching field. A
 * missing view, or a view of the wrong class for a typed lookup, fails with the quoted field name.
 * unbind() works once only: it drops the activity reference so that a later call throws, then
 * nulls every field so the activity no longer holds the views.
 */
package photos.diwaliphotoframe2017;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoMixerActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind, and null afterwards; that null is how a repeated unbind
     * is detected.
     */
    private PhotoMixerActivity target;

    /**
     * source must contain every id looked up below, because each lookup is required and fails
     * rather than leaving a field null.
     */
    public PhotoMixerActivity_ViewBinding(PhotoMixerActivity target, View source) {
        this.target = target;

        // Typed lookups find the view and cast it to the given class. The string argument only
        // names the field in the error raised when the id is absent.
        target.framely = Utils.findRequiredViewAsType(source, R.id.framely, "field 'framely'", FrameLayout.class);
        target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", LinearLayout.class);
        target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
        target.lay7 = Utils.findRequiredViewAsType(source, R.id.lay7, "field 'lay7'", LinearLayout.class);
        target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay3, "field 'lay3'", LinearLayout.class);
        target.lyback1 = Utils.findRequiredViewAsType(source, R.id.lyback1, "field 'lyback1'", LinearLayout.class);
        target.lyback2 = Utils.findRequiredViewAsType(source, R.id.lyback2, "field 'lyback2'", LinearLayout.class);
        target.backImageview = Utils.findRequiredViewAsType(source, R.id.backImageview, "field 'backImageview'", ImageView.class);
        target.imagesave = Utils.findRequiredViewAsType(source, R.id.imagesave, "field 'imagesave'", ImageView.class);
        // These four use the untyped lookup, so the fields receive plain View objects with no
        // class check.
        target.viewBackgroud = Utils.findRequiredView(source, R.id.viewBackgroud, "field 'viewBackgroud'");
        target.viewColorList = Utils.findRequiredView(source, R.id.viewColorList, "field 'viewColorList'");
        target.viewBackList = Utils.findRequiredView(source, R.id.viewBackList, "field 'viewBackList'");
        target.viewBrushview = Utils.findRequiredView(source, R.id.viewBrushview, "field 'viewBrushview'");
        target.hscrollPhoto = Utils.findRequiredViewAsType(source, R.id.hscrollPhoto, "field 'hscrollPhoto'", LinearLayout.class);
        target.lycolordone = Utils.findRequiredViewAsType(source, R.id.lycolordone, "field 'lycolordone'", LinearLayout.class);
        target.lypatterndone = Utils.findRequiredViewAsType(source, R.id.lypatterndone, "field 'lypatterndone'", LinearLayout.class);
        target.lybackdone = Utils.findRequiredViewAsType(source, R.id.lybackdone, "field 'lybackdone'", LinearLayout.class);
        target.lyFrontView = Utils.findRequiredViewAsType(source, R.id.lyFrontView, "field 'lyFrontView'", RelativeLayout.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
        target.imgDone = Utils.findRequiredViewAsType(source, R.id.imgDone, "field 'imgDone'", ImageView.class);
        target.imgUndo = Utils.findRequiredViewAsType(source, R.id.imgUndo, "field 'imgUndo'", ImageView.class);
        // The ten brush layouts are bound in order from lybrush1 to lybrush10, and each id must
        // exist in the layout.
        target.lybrush1 = Utils.findRequiredViewAsType(source, R.id.lybrush1, "field 'lybrush1'", LinearLayout.class);
        target.lybrush2 = Utils.findRequiredViewAsType(source, R.id.lybrush2, "field 'lybrush2'", LinearLayout.class);
        target.lybrush3 = Utils.findRequiredViewAsType(source, R.id.lybrush3, "field 'lybrush3'", LinearLayout.class);
        target.lybrush4 = Utils.findRequiredViewAsType(source, R.id.lybrush4, "field 'lybrush4'", LinearLayout.class);
        target.lybrush5 = Utils.findRequiredViewAsType(source, R.id.lybrush5, "field 'lybrush5'", LinearLayout.class);
        target.lybrush6 = Utils.findRequiredViewAsType(source, R.id.lybrush6, "field 'lybrush6'", LinearLayout.class);
        target.lybrush7 = Utils.findRequiredViewAsType(source, R.id.lybrush7, "field 'lybrush7'", LinearLayout.class);
        target.lybrush8 = Utils.findRequiredViewAsType(source, R.id.lybrush8, "field 'lybrush8'", LinearLayout.class);
        target.lybrush9 = Utils.findRequiredViewAsType(source, R.id.lybrush9, "field 'lybrush9'", LinearLayout.class);
        target.lybrush10 = Utils.findRequiredViewAsType(source, R.id.lybrush10, "field 'lybrush10'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the nulling below still has the
        // activity to work on.
        PhotoMixerActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must also be
        // cleared here, or the activity keeps a view reference after unbinding.
        target.framely = null;
        target.lay1 = null;
        target.lay2 = null;
        target.lay7 = null;
        target.lay3 = null;
        target.lyback1 = null;
        target.lyback2 = null;
        target.backImageview = null;
        target.imagesave = null;
        target.viewBackgroud = null;
        target.viewColorList = null;
        target.viewBackList = null;
        target.viewBrushview = null;
        target.hscrollPhoto = null;
        target.lycolordone = null;
        target.lypatterndone = null;
        target.lybackdone = null;
        target.lyFrontView = null;
        target.imgDelete = null;
        target.imgDone = null;
        target.imgUndo = null;
        target.lybrush1 = null;
        target.lybrush2 = null;
        target.lybrush3 = null;
        target.lybrush4 = null;
        target.lybrush5 = null;
        target.lybrush6 = null;
        target.lybrush7 = null;
        target.lybrush8 = null;
        target.lybrush9 = null;
        target.lybrush10 = null;
    }
}
