/*
 * A dialog without a title, built from dialog_rateus, whose message and two buttons are set from
 * string resource ids. Both button setters go through setButton, which sets the label and the
 * click listener. The setters must run after the constructor, because the views exist only once it
 * has set the content view.
 */
package view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import photos.diwaliphotoframe2017.R;

/**
 * A message with two buttons, whose words and actions the caller sets.
 */
public class RateUsDialog extends Dialog {

    public RateUsDialog(Activity activity) {
        super(activity);
        // Android requires window features to be requested before setContentView, so the order of
        // these two calls cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rateus);
    }

    public void setMessage(int message) {
        ((TextView) findViewById(R.id.txtmessage)).setText(message);
    }

    public void setPositiveButton(int text, View.OnClickListener listener) {
        setButton(R.id.btnpositive, text, listener);
    }

    public void setNegativeButton(int text, View.OnClickListener listener) {
        setButton(R.id.btnnegative, text, listener);
    }

    private void setButton(int id, int text, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
