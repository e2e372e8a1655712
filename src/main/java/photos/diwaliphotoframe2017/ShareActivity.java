/*
 * Final screen after a photo is made: it shows the stored bitmap, opens the saved file in a
 * dialog, sends it to other apps, and may ask for a rating. The image and the file come from
 * static fields in AdServerConfig, not from the intent. onCreate finds the views and wires
 * listeners in setupViews, then creates and loads an interstitial that is shown when leaving by
 * the home button or by back.
 */
package photos.diwaliphotoframe2017;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utils.AdServerConfig;
import utils.AppLauncher;

import view.RateUsDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareActivity extends BaseActivity {
    LinearLayout saveLayout;
    LinearLayout instaLayout;
    LinearLayout twitterLayout;
    LinearLayout facebookLayout;
    LinearLayout whatsappLayout;
    LinearLayout msgLayout;
    LinearLayout moreLayout;
    ImageView shareImage;
    ImageView homeImage;
    ImageView dialogImage;
    private InterstitialAd interstitialAd;

    /**
     * Shows an interstitial if one is ready, then closes this screen.
     */
    View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showInterstitial();
            ShareActivity.this.finish();
        }
    };

    /**
     * Picks the action by comparing the clicked view with each layout. Most buttons pass a fixed
     * package name to AppLauncher.shareToApp; the save, WhatsApp and more buttons use
     * AdServerConfig.savedImageFile.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == saveLayout) {
                showImageDialog(AdServerConfig.savedImageFile);
            } else if (v == instaLayout) {
                AppLauncher.shareToApp(getActivity(), "com.instagram.android");
            } else if (v == twitterLayout) {
                AppLauncher.shareToApp(getActivity(), "com.twitter.android");
            } else if (v == facebookLayout) {
                AppLauncher.shareToApp(getActivity(), "com.facebook.katana");
            } else if (v == whatsappLayout) {
               AppLauncher.shareToWhatsApp(getActivity(),AdServerConfig.savedImageFile);
            } else if (v == msgLayout) {
                AppLauncher.shareToApp(getActivity(), "com.facebook.orca");
            } else if (v == moreLayout) {
                AppLauncher.shareImage(getActivity(), AdServerConfig.savedImageFile);
            }

        }
    };

    private void showImageDialog(final File imageFile) {

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // The no-title feature must be requested before setContentView, since Android rejects
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shareimage);
        // A transparent window background leaves only the dialog layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialogImage = (ImageView) window.findViewById(R.id.dialog_image);
        // The load is posted so it runs after the view is attached; a null or missing file leaves
        // the image empty.
        dialogImage.post(new Runnable() {
            @Override
            public void run() {
                if (imageFile != null && imageFile.exists()) {
                    Glide.with(getActivity()).load(imageFile.getPath()).into(dialogImage);
                }
            }
        });
        dialog.show();
    }

    private InterstitialAd createInterstitialAd() {
        // Same ad flow as the start screen: each close reloads, so the next exit can show an ad.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobfull));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void setupViews() {
        saveLayout = (LinearLayout)findViewById(R.id.lysavephoto);
        instaLayout = (LinearLayout)findViewById(R.id.lyshareinsta);
        twitterLayout = (LinearLayout)findViewById(R.id.lysharetwitter);
        facebookLayout = (LinearLayout)findViewById(R.id.lysharefacebook);
        whatsappLayout = (LinearLayout)findViewById(R.id.lysharewhatsapp);
        msgLayout = (LinearLayout)findViewById(R.id.lysharemsg);
        moreLayout = (LinearLayout)findViewById(R.id.lysharemore);
        shareImage = (ImageView)findViewById(R.id.shareImageView);
        homeImage = (ImageView)findViewById(R.id.imagehome);

        saveLayout.setOnClickListener(shareClickListener);
        instaLayout.setOnClickListener(shareClickListener);
        twitterLayout.setOnClickListener(shareClickListener);
        facebookLayout.setOnClickListener(shareClickListener);
        whatsappLayout.setOnClickListener(shareClickListener);
        msgLayout.setOnClickListener(shareClickListener);
        moreLayout.setOnClickListener(shareClickListener);

        // The bitmap is set in a posted runnable, after the view is attached.
        shareImage.post(new Runnable()
        {
            @Override
            public void run()
            {
                shareImage.setImageBitmap(AdServerConfig.savedBitmap);
            }
        });

        // Rate Us Dialog
        if (AdServerConfig.rateDialogEnabled && AppLauncher.isNetworkAvailable(getActivity())) {

            if (AppLauncher.getIntPreference(getActivity(), "Rateus", 0) == 0)
                AppLauncher.putIntPreference(getActivity(), "Rateus", 1);
            else {
                int count = AppLauncher.getIntPreference(getActivity(), "Rateus", 0);
                AppLauncher.putIntPreference(getActivity(), "Rateus", ++count);
            }

            if (AppLauncher.getIntPreference(getActivity(), "Rateus", 0) == 2) {
                final RateUsDialog rateUsDialog = new RateUsDialog(getActivity());
                rateUsDialog.show();
                rateUsDialog.setMessage(R.string.dialog_rate_review);
                // The positive button opens the rating page for this package and closes the
                // dialog; cancel only closes it.
                rateUsDialog.setPositiveButton(R.string.dialog_rateus, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppLauncher.rateApp(getActivity(), getPackageName());
                        rateUsDialog.dismiss();

                    }
                });
                rateUsDialog.setNegativeButton(R.string.cancle, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rateUsDialog.dismiss();

                    }
                });
            }
        }

        homeImage.setOnClickListener(homeClickListener);

    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen, then an interstitial shows if one has loaded.
        super.onBackPressed();
        showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setupViews();
        interstitialAd = createInterstitialAd();
        loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
}
