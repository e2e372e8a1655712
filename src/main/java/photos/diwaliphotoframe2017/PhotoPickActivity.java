/*
 * Start screen where the user chooses a photo source and then moves on to the editor, the
 * saved-work list or the store. onCreate binds the layout with ButterKnife before setupViews wires
 * the listeners, and only then creates and loads the interstitial, so showInterstitial checks for
 * null. A camera capture writes to a file made before launch; onActivityResult checks that file
 * and hands its path to the editor through the static AdServerConfig.imagePath. When the network
 * is up, a list of other apps is fetched and shown in a horizontal strip.
 */
package photos.diwaliphotoframe2017;

import adview.AdViewActivity;
import adview.PlayStoreRecycleAdapter;
import adview.PlayStoreResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.AdServerConfig;
import utils.AppLauncher;
import utils.UriPathResolver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickActivity extends BaseActivity {
    /**
     * Created and loaded in onCreate and reloaded after each close, so a later screen change can
     * show a fresh ad.
     */
    private InterstitialAd interstitialAd;
    @BindView(R.id.lymoreapps)
    LinearLayout lymoreapps;
    @BindView(R.id.lymywork)
    LinearLayout lymywork;
    @BindView(R.id.lygallery)
    LinearLayout lygallery;
    @BindView(R.id.lycamera)
    LinearLayout lycamera;
    @BindView(R.id.lypick1)
    LinearLayout lypick1;
    @BindView(R.id.lypick2)
    LinearLayout lypick2;
    @BindView(R.id.imgbanner)
    ImageView imgbanner;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.lyNewApps)
    LinearLayout lyNewApps;
    /**
     * Target file for the camera app, set just before launch and read back in onActivityResult.
     */
    private File photoFile;
    /**
     * Gathers each received app list; the whole list is handed to the adapter.
     */
    private ArrayList<PlayStoreResponse.PlayStore> playStoreApps = new ArrayList<>();
    PlayStoreRecycleAdapter adapter;

    private void setupViews() {
        // The adapter and the app list request exist only when the network is available; otherwise
        // the adapter stays null and no request is sent.
        if (AppLauncher.isNetworkAvailable(getApplicationContext())) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            adapter = new PlayStoreRecycleAdapter(this, R.layout.weloveaddviewitem);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            loadPlayStoreApps();
        }
        lygallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PhotoMixerActivity.class);
                startActivity(intent);
                showInterstitial();
            }
        });
        lycamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks a camera app to write the full picture into photoFile. Request code 103
                // routes the result to the camera branch of onActivityResult, and if no file can
                // be made nothing is launched.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                photoFile = AppLauncher.createImageFile();
                if (photoFile != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(intent, 103);
                }
            }
        });

        lymywork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), AlbumsActivity.class);
                startActivity(intent);
                showInterstitial();
            }
        });

        lymoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer page on the Play store, using the account id from resources.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account))));
                }
            }
        });

        // Both buttons share one listener, which tells them apart by view identity.
        lypick1.setOnClickListener(rateShareListener);
        lypick2.setOnClickListener(rateShareListener);
    }

    private void loadPlayStoreApps() {
        final RequestParams requestParams = new RequestParams();
        // The app's own package name is sent as the "link" parameter of the app list request.
        requestParams.put("link", getApplicationContext().getPackageName().toString());
        final AsyncHttpClient client = new AsyncHttpClient();
        // 500 * 10 gives a 5000 ms timeout.
        client.setTimeout(500 * 10);
        client.get(AdServerConfig.appListUrl, requestParams, new PlayStoreHandler());

    }

    public class PlayStoreHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
            String result = null;
            try {
                // The body is decoded as UTF-8 and parsed with Gson; an empty body leaves the
                // strip as it was.
                result = new String(response, "UTF-8");
                if (result.length() > 0) {
                    PlayStoreResponse parserContent = new Gson().fromJson(result, PlayStoreResponse.class);
                    // A non-empty list is appended to the stored apps and the strip is shown. A
                    // decoding or parsing error, such as a missing list, is printed and leaves
                    // visibility unchanged.
                    if (parserContent.playstorelist.size() > 0) {
                        playStoreApps.addAll(parserContent.playstorelist);
                        adapter.addAll(playStoreApps);
                        lyNewApps.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list hides the strip, as a failed request does.
                        lyNewApps.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, Throwable e) {
            // A failed or timed-out request hides the strip.
            lyNewApps.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // called when request is finished
            super.onFinish();
        }
    }

    View.OnClickListener rateShareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The first pick button opens the rating page for this package; the second shares a
            // text link to the app's store page through a chooser.
            if (lypick1 == v) {
                AppLauncher.rateApp(getActivity(), getPackageName());
            } else if (lypick2 == v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "Download Free on Play store " + getResources().getString(R.string.share_appname) + " app \n"
                                + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share link!"));
            }

        }
    };

    private InterstitialAd createInterstitialAd() {
        // Each close starts loading the next ad, so one can be ready for the next screen change.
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
        // Shows nothing if the ad is not yet created or loaded; navigation goes on either way.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Needs interstitialAd to be set, so it runs only after createInterstitialAd.
        interstitialAd.loadAd(adRequest);
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here silently.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Log.e("", "requestCode" + requestCode);
        // Code 102 with data ends without action; a RESULT_OK with any code other than 102 or 103
        // shows the pick prompt.
        if (requestCode == 102 && data != null) {
            return;
        } else if (requestCode == 103) {

            try {
                // The path from data is the fallback when the preset file is missing; a null data
                // or path throws and ends in the toast below.
                if (photoFile == null || !photoFile.exists()) {
                    Uri uri = data.getData();
                    String path = UriPathResolver.getPath(getApplicationContext(), uri);
                    photoFile = new File(path);
                }
                if (photoFile != null && photoFile.exists()) {
                    Intent selectIntent = new Intent(getApplicationContext(), PhotoMixerActivity.class);
                    // The editor reads the photo path from this static field, so it is set before
                    // the editor starts.
                    AdServerConfig.imagePath = photoFile.getAbsolutePath();
                    startActivity(selectIntent);
                    showInterstitial();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please select your photo", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            Toast.makeText(getApplicationContext(), "Please select your photo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first finishes this screen; with a network, the ad screen then opens and an
        // interstitial may show over it.
        super.onBackPressed();
        if (AppLauncher.isNetworkAvailable(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), AdViewActivity.class));
            showInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopickactivity);
        // Binding must come before setupViews, which attaches listeners to the bound layouts.
        ButterKnife.bind(this);
        setupViews();
        interstitialAd = createInterstitialAd();
        loadInterstitial();

    }
}
