/*
 * ButterKnife binding for PhotoPickActivity. The constructor finds each annotated view by id in
 * the given root and stores it in the activity's matching field, and unbind sets those fields back
 * to null. findRequiredViewAsType fails, naming the quoted field, if a view is missing or has
 * another type.
 */
package photos.diwaliphotoframe2017;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoPickActivity_ViewBinding implements Unbinder {
  private PhotoPickActivity target;

  public PhotoPickActivity_ViewBinding(PhotoPickActivity target, View source) {
    // Kept so unbind knows which activity to clear.
    this.target = target;

    target.lymoreapps = Utils.findRequiredViewAsType(source, R.id.lymoreapps, "field 'lymoreapps'", LinearLayout.class);
    target.lymywork = Utils.findRequiredViewAsType(source, R.id.lymywork, "field 'lymywork'", LinearLayout.class);
    target.lygallery = Utils.findRequiredViewAsType(source, R.id.lygallery, "field 'lygallery'", LinearLayout.class);
    target.lycamera = Utils.findRequiredViewAsType(source, R.id.lycamera, "field 'lycamera'", LinearLayout.class);
    target.lypick1 = Utils.findRequiredViewAsType(source, R.id.lypick1, "field 'lypick1'", LinearLayout.class);
    target.lypick2 = Utils.findRequiredViewAsType(source, R.id.lypick2, "field 'lypick2'", LinearLayout.class);
    target.imgbanner = Utils.findRequiredViewAsType(source, R.id.imgbanner, "field 'imgbanner'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.lyNewApps = Utils.findRequiredViewAsType(source, R.id.lyNewApps, "field 'lyNewApps'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoPickActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lymoreapps = null;
    target.lymywork = null;
    target.lygallery = null;
    target.lycamera = null;
    target.lypick1 = null;
    target.lypick2 = null;
    target.imgbanner = null;
    target.scrollView = null;
    target.lyNewApps = null;
  }
}
