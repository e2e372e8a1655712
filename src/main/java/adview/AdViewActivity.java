/*
 * Shows a three-column grid of entries fetched from a server and needs a second back press to
 * leave. onCreate connects the RecyclerView to a PlayStoreRecycleAdapter before it starts the
 * request, so the handler has an adapter to fill. GetPlayStoreList sends an asynchronous GET to
 * AdServerConfig.url that carries this app's package name. GetPlayStoreListHandler parses the
 * reply with Gson, passes a non-empty list to the adapter and closes the activity when the list is
 * empty.
 */
package adview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import utils.AdServerConfig;
import utils.ExitGuard;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import photos.diwaliphotoframe2017.R;

public class AdViewActivity extends Activity {

    /**
     * Holds every entry received so far; each success appends to it and then passes the whole list
     * to the adapter.
     */
    private ArrayList<PlayStoreResponse.PlayStore> playstorelist = new ArrayList<PlayStoreResponse.PlayStore>();
    PlayStoreRecycleAdapter mAdapter;

    private void GetPlayStoreList() {
        RequestParams params = new RequestParams();
        params.put("link", getApplicationContext().getPackageName().toString());

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 5000 is five seconds.
        client.setTimeout(5000);
        client.get(AdServerConfig.url, params, new GetPlayStoreListHandler());
    }

    @Override
    public void onBackPressed() {
        if (ExitGuard.canExit()) {
            super.onBackPressed();
        } else {
            // While canExit is false, a press does not leave: it starts a 3 * 1000 = 3000 ms timer
            // and shows the toast.
            ExitGuard.startExitTimer(3 * 1000);
            Toast.makeText(this.getApplicationContext(), "Tap Again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addviewactivity);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mAdapter = new PlayStoreRecycleAdapter(this, R.layout.addviewitem);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setAdapter(mAdapter);
        GetPlayStoreList();

    }

    public class GetPlayStoreListHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request is only logged; the grid stays empty and the activity stays open.
            Log.e("", "throwable " + error.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
            try {
                String result = new String(rawJsonResponse, "UTF-8");
                // An empty body is ignored and does not close the activity, unlike an empty list
                // below.
                if (result.length() > 0) {
                    PlayStoreResponse response = new Gson().fromJson(result, PlayStoreResponse.class);
                    if (response.playstorelist.size() > 0) {
                        playstorelist.addAll(response.playstorelist);
                        mAdapter.addAll(playstorelist);
                    } else {
                        finish();
                    }
                }
            } catch (Exception ex) {
                // Malformed JSON lands here, and so does a reply without a playstorelist field,
                // because Gson leaves that field null and size() then throws; it is only printed.
                ex.printStackTrace();
            }
        }
    }
}
