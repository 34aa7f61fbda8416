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
    private AsyncTask mMyTask;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("TAG", "onStartCommand:  service running");

        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            // The request count is WordList.size() times listWord.size(), one request per pair.
            ArrayList<String> WordList = extras.getStringArrayList("name");
            ArrayList<String> listWord = extras.getStringArrayList("listcat");
            int mpage = extras.getInt("page");
            String category = extras.getString("category");
            Log.e("TAG", "onReceive: " + WordList);

            Log.e("TAG", "onReceive: " + listWord);
            for (int i = 0; i < WordList.size(); i++) {
                // Articles left in the dummy table by earlier downloads are copied into the
                // articles table before new fetches begin, then cleared, so the replies of this
                // start only add to it and later words find nothing left to copy.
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
                        String isViewed = dummylist.get(a).get("isViewed");
                        CommonUtils.sDba.insertarticles(source_id, source_name, author, title, description, url, urlToImage, publishedAt, content, country);
                    }
                    CommonUtils.sDba.deletearticlesdummy();
                }
                String categoryname = WordList.get(i);
                Log.e("TAG", "onStartCommand: name " + categoryname);
                for (int k = 0; k < listWord.size(); k++) {
                    Log.e("TAG", "onStartCommand: category " + listWord.get(k));

                    fetchHeadLinesListFromCat(WordList.get(i), listWord.get(k), WordList, listWord, mpage);

                }

            }

        }
        // The system restarts the service after it is killed. That restart is handled by the
        // null-intent check above.
        return START_STICKY;
    }

    private void fetchHeadLinesListFromCat(final String categoryname, String listWord, List<String> categoryList, List<String> listWordsList, int mPage) {

        final Retrofit retrofit = ApiClient.getClient();
        ApiCallable apiCallable = retrofit.create(ApiCallable.class);
        // The page size "20" must match perPage below, or the page total is wrong.
        Call<SourceResponse> call = apiCallable.getheadlinesByCategoryService(categoryname, listWord, "YOUR_API_KEY", "20", mPage);
        // enqueue runs asynchronously. Failures are dropped without a retry.
        call.enqueue(new Callback<SourceResponse>() {
            @Override
            public void onResponse(Call<SourceResponse> call, Response<SourceResponse> response) {

                try {

                    if (response.isSuccessful()) {

                        SourceResponse mSource = response.body();


                        // Local to this reply: replies of other country and category pairs can
                        // arrive at the same time.
                        ArrayList<headlines> sourceResponseArrayList = mSource.getHeadlines();
                        String value = mSource.getResults();

                        // A null or non-numeric total throws here and is caught below, so no
                        // articles are stored.
                        float total = Float.parseFloat(value);
                        float perPage = 20;
                        DecimalFormat df = new DecimalFormat("#");
                        // Format "#" rounds to a whole number half-even, e.g. 45/20 = 2.25 gives
                        // "2", 50/20 = 2.5 gives "2" and 70/20 = 3.5 gives "4". The result is only
                        // logged.
                        String formate = df.format(total / perPage);
                        float floatVal = Float.valueOf(formate);

                        int totaltimevalue = math(floatVal);
                        Log.e("TAG", "onResponse: round off values " + totaltimevalue);


                        if (!sourceResponseArrayList.isEmpty()) {


                            for (int b = 0; b < sourceResponseArrayList.size(); b++) {
                                String simpleImageURL = sourceResponseArrayList.get(b).getImageURL();
                                URL imageURL = simpleImageURL != null ? stringToURL(simpleImageURL) : null;
                                // Headlines without a well-formed image URL are never stored.
                                if (imageURL != null) {

                                    MyTaskParams params = new MyTaskParams(imageURL, sourceResponseArrayList.get(b), categoryname);

                                    // Each image download inserts its own row when it finishes.
                                    mMyTask = new DownloadTask().execute(params);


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
    private class DownloadTask extends AsyncTask<MyTaskParams, Integer, String> {
        headlines hline;
        String myID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(MyTaskParams... params) {
            // hline and myID are this task's own fields and are read again in onPostExecute.
            URL url = params[0].url;
            headlines headlines = params[0].headline;
            myID = params[0].id;
            HttpURLConnection urlConnection = null;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                hline = headlines;
                InputStream is = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Reads the whole image into memory in 1 KB chunks until end of stream (-1).
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                // Base64.DEFAULT inserts line breaks every 76 characters. The encoded image is
                // stored in place of the image URL.
                String result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute log an error and insert nothing.
                return null;
            } finally {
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
                    HeadLinesource headLinesource = hline.getHeadLinesource();
                    String sourcename = headLinesource.getSource_name();
                    String sourceid = headLinesource.getSource_id();
                    String author = hline.getAuthor();
                    String title = hline.getTitle();
                    String description = hline.getDescription();
                    String url = hline.getUrl();
                    String urlToImage = result;
                    String publishedAt = hline.getPublishedAt();
                    String content = hline.getContent();
                    // Falls back to the source name when the author is missing.
                    if (author == null) {
                        author = sourcename;
                    }


                    CommonUtils.sDba.insertarticlesdummy(sourceid, sourcename, author, title, description, url, urlToImage, publishedAt, content, myID);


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
     * Parameters of a download task: the image url, its headline and the category id.
     */

    private static class MyTaskParams {
        headlines headline;
        URL url;
        String id;

        MyTaskParams(URL url, headlines headline, String id) {
            this.url = url;
            this.headline = headline;
            this.id = id;

        }
    }

    /**
     * Returns null for a malformed URL.
     */
    protected URL stringToURL(String url) {
        try {
            URL myURL = new URL(url);
            return myURL;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rounds half down and everything else to nearest for non-negative values: 2.5 gives 2, 2.3
     * gives 2 and 2.7 gives 3. A whole number is returned unchanged.
     */
    public static int math(float val) {

        float f2 = val + 0.5f;

        int ceil = (int) f2;
        // The fraction of f2 is 0 only when val ends in .5.
        if ((f2 - ceil) % 2 == 0)
            return (int) val;

        return ceil;
    }
}
