/*
 * For the page sent by AlarmReceiver, requests headlines for each country and category pair,
 * downloads each headline's image and stores the article with the image as Base64 text.
 * onStartCommand first moves articles left in the dummy table into the articles table, then
 * enqueues one Retrofit call per pair. Each reply starts a DownloadTask for every headline with a
 * valid image URL, and the task's onPostExecute writes that article into the dummy table. So
 * articles fetched during one start reach the articles table only on a later start. All storage
 * goes through the shared CommonUtils.sDba helper.
 */
package com.welsalio.android.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.welsalio.android.model.HeadLinesource;
import com.welsalio.android.model.SourceResponse;
import com.welsalio.android.model.headlines;
import com.welsalio.android.retrofit.ApiCallable;
import com.welsalio.android.retrofit.ApiClient;
import com.welsalio.android.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>
 * The type My bg alarm service.
 */
public class MyBGAlarmService extends Service {
    /**
     * Holds only the most recent task; each new execute overwrites it.
     */
    private AsyncTask mDownloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, not bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("TAG", "onStartCommand:  service running");

        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;
        // Without extras nothing is fetched, but START_STICKY still keeps the service alive.
        if (extras != null) {
            // One request per country and category pair.
            ArrayList<String> countryList = extras.getStringArrayList("name");
            ArrayList<String> categoryList = extras.getStringArrayList("listcat");
            int page = extras.getInt("page");
            String category = extras.getString("category");
            Log.e("TAG", "onReceive: " + countryList);

            Log.e("TAG", "onReceive: " + categoryList);
            for (int i = 0; i < countryList.size(); i++) {
                // Articles left in the dummy table by earlier downloads are copied into the
                // articles table before new fetches begin, then cleared, so the replies of this
                // start only add to it and later countries find nothing left to copy.
                ArrayList<HashMap<String, String>> dummylist = CommonUtils.sDba.getdummyarticles();
                Log.e("TAG", "onStartCommand: article dummy size" + dummylist.size());
                if (dummylist.size() > 0) {
                    for (int a = 0; a < dummylist.size(); a++) {
                        String source_id = dummylist.get(a).get("source_id");
                        String source_name = dummylist.get(a).get("source_name");
                        String author = dummylist.get(a).get("author");
                        String title = dummylist.get(a).get("title");
                        String description = dummylist.get(a).get("description");
                        String url = dummylist.get(a).get("url");
                        String urlToImage = dummylist.get(a).get("urlToImage");
                        String publishedAt = dummylist.get(a).get("publishedAt");
                        String content = dummylist.get(a).get("content");
                        String country = dummylist.get(a).get("country");
                        CommonUtils.sDba.insertarticles(source_id, source_name, author, title, description, url, urlToImage, publishedAt, content, country);
                    }
                    CommonUtils.sDba.deletearticlesdummy();
                }
                String country = countryList.get(i);
                Log.e("TAG", "onStartCommand: name " + country);
                // Example: countries [us, gb] and categories [sports, health] enqueue four calls,
                // all for the same page, and none waits for another.
                for (int k = 0; k < categoryList.size(); k++) {
                    Log.e("TAG", "onStartCommand: category " + categoryList.get(k));

                    fetchHeadLinesListFromCat(country, categoryList.get(k), countryList, categoryList, page);

                }

            }

        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // this method again without the original extras.
        return START_STICKY;
    }

    private void fetchHeadLinesListFromCat(final String country, String category, List<String> countryList, List<String> categoryList, int page) {

        // Retrofit delivers enqueue callbacks on the Android main thread, so the AsyncTask.execute
        // calls in onResponse happen on that thread.
        final Retrofit retrofit = ApiClient.getClient();
        ApiCallable apiCallable = retrofit.create(ApiCallable.class);
        // Requests 20 results per page; perPage below assumes the same 20.
        Call<SourceResponse> call = apiCallable.getheadlinesByCategoryService(country, category, "YOUR_API_KEY", "20", page);
        call.enqueue(new Callback<SourceResponse>() {
            @Override
            public void onResponse(Call<SourceResponse> call, Response<SourceResponse> response) {

                // Any exception while handling the reply, such as a missing body or a non-numeric
                // results value, is logged and the whole reply is dropped.
                try {

                    if (response.isSuccessful()) {

                        SourceResponse mSource = response.body();


                        // Local to this reply: replies of other country and category pairs can
                        // arrive at the same time.
                        ArrayList<headlines> headlineList = mSource.getHeadlines();
                        String value = mSource.getResults();

                        // Example: results "45" gives 45 / 20 = 2.25, which the "#" format rounds
                        // to "2". roundHalfDown(2.0) then shifts to 2.5, casts to 2 and returns 2,
                        // so a value with no fraction passes through unchanged.
                        float total = Float.parseFloat(value);
                        float perPage = 20;
                        DecimalFormat df = new DecimalFormat("#");
                        String formatted = df.format(total / perPage);
                        float floatVal = Float.valueOf(formatted);

                        int pageCount = roundHalfDown(floatVal);
                        Log.e("TAG", "onResponse: round off values " + pageCount);


                        if (!headlineList.isEmpty()) {


                            for (int b = 0; b < headlineList.size(); b++) {
                                String simpleImageURL = headlineList.get(b).getImageURL();
                                URL imageURL = simpleImageURL != null ? stringToURL(simpleImageURL) : null;
                                // Headlines without a well-formed image URL are never stored.
                                if (imageURL != null) {

                                    // Each headline gets its own params and task, so replies that
                                    // arrive at the same time share no state.
                                    DownloadTaskParams params = new DownloadTaskParams(imageURL, headlineList.get(b), country);

                                    // execute queues the task on AsyncTask's default serial
                                    // executor, so image downloads run one after another in start
                                    // order.
                                    mDownloadTask = new DownloadTask().execute(params);


                                }
                            }

                        }


                    }


                } catch (Exception e) {
                    Log.d("onResponse", "There is an error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SourceResponse> call, Throwable t) {
            }
        });
    }


    /**
     * <p>
     * Task that downloads an image and returns it Base64 encoded.
     */
    private class DownloadTask extends AsyncTask<DownloadTaskParams, Integer, String> {
        headlines headline;
        String country;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(DownloadTaskParams... params) {
            // headline and country are this task's own fields and are read again in onPostExecute.
            URL url = params[0].url;
            // country is set before connecting, but headline only after connect succeeds. An
            // IOException before that leaves headline null, which does no harm because result is
            // then null and onPostExecute skips it.
            country = params[0].country;
            HttpURLConnection urlConnection = null;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                headline = params[0].headline;
                InputStream is = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Reads up to 1024 bytes at a time until read returns -1 at end of stream, holding
                // the whole image in memory.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                // Base64.DEFAULT wraps lines with newlines, so the stored text contains line
                // breaks.
                return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block runs on both the success and the IOException return, so the
                // connection is always disconnected once it is open.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

        }

        /**
         * This method will be invoked on the main UI thread after the
         * background computation finishes.
         *
         * @param result base64 encoded image
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    HeadLinesource headLinesource = headline.getHeadLinesource();
                    String sourcename = headLinesource.getSource_name();
                    String sourceid = headLinesource.getSource_id();
                    String author = headline.getAuthor();
                    String title = headline.getTitle();
                    String description = headline.getDescription();
                    String url = headline.getUrl();
                    String urlToImage = result;
                    String publishedAt = headline.getPublishedAt();
                    String content = headline.getContent();
                    // A missing author falls back to the source name, so the stored author is
                    // empty only when both are null.
                    if (author == null) {
                        author = sourcename;
                    }


                    // The urlToImage column receives the Base64 image text, not the original image
                    // address.
                    CommonUtils.sDba.insertarticlesdummy(sourceid, sourcename, author, title, description, url, urlToImage, publishedAt, content, country);


                } else {
                    Log.e("TAG", "onPostExecute: " + "Error ! While downloading image from server..!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * <p>
     * Parameters of a download task: the image url, its headline and its country.
     */

    private static class DownloadTaskParams {
        headlines headline;
        URL url;
        String country;

        DownloadTaskParams(URL url, headlines headline, String country) {
            this.url = url;
            this.headline = headline;
            this.country = country;

        }
    }

    /**
     * Returns null for a malformed address, for example one without a protocol; the caller then
     * skips that headline.
     */
    protected URL stringToURL(String url) {
        try {
            return new URL(url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rounds a non-negative value to the nearest integer, with halves going down. 2.4 shifts to
     * 2.9 and gives 2; 2.6 shifts to 3.1 and gives 3; 2.5 shifts to exactly 3.0 and gives (int)
     * 2.5, which is 2.
     */
    public static int roundHalfDown(float val) {

        float shifted = val + 0.5f;

        int rounded = (int) shifted;
        // The fraction of shifted is 0 only when val ends in .5.
        if ((shifted - rounded) % 2 == 0)
            return (int) val;

        return rounded;
    }
}
