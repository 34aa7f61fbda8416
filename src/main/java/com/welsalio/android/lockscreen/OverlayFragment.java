/*
 * Shows stored articles in a horizontal carousel over the lock-screen activity and lets the user
 * open the current one in a web view inside a bottom sheet or share its link. It also lists
 * notification entries that arrive as local broadcasts. onCreateView first fills listAll and the
 * carousel through infiniteScroll, then wires the buttons and registers onNotice. onItemChanged
 * keeps shareUrl pointing at the centred article for the share click. onNotice appends Model
 * entries to modelList and swaps in a new adapter, and swipe-dismiss removes entries from that
 * same list. The receiver is unregistered either by the skip button or in onDestroy.
 */
package com.welsalio.android.lockscreen;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.welsalio.android.MainActivity;
import com.welsalio.android.R;
import com.welsalio.android.ReadNewsActivity;
import com.welsalio.android.infinitescrollutils.Shop;
import com.welsalio.android.infinitescrollutils.ShopAdapter;
import com.welsalio.android.model.MyPagerAdapter;
import com.welsalio.android.model.SimpleGestureFilter;
import com.welsalio.android.model.SwipeDismissListViewTouchListener;
import com.welsalio.android.readnoti.CustomListAdapter;
import com.welsalio.android.readnoti.Model;
import com.welsalio.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Depends on a hosting activity: nearly every method calls getActivity() and would throw if the
 * fragment were detached.
 */
public class OverlayFragment extends Fragment {

    String mUrl;
    ImageView imgView;
    CustomListAdapter adapter;
    /**
     * Stays null until the first broadcast reaches onNotice, which creates it; swipe-dismiss only
     * runs on rows that exist, so it never sees null.
     */
    ArrayList<Model> modelList;
    TextView title, desc, count;
    BottomSheetDialog Bottomdialog;
    /**
     * Backs the carousel; real adapter positions from infiniteAdapter index straight into this
     * list, so its order must not change after the adapter is built.
     */
    ArrayList<HashMap<String, String>> listAll;
    LinearLayout whatsappShare;
    /**
     * Written and read only by defaultSingleMethod and its read-more click.
     */
    String readMoreUrl;
    Button skip, readmore;
    String TAG = OverlayFragment.class.getSimpleName();
    TextView txtwhatsapp;
    private DiscreteScrollView itemPicker;
    RelativeLayout WebViewlayout;
    private GestureDetectorCompat gestureDetectorCompat = null;
    RelativeLayout notLay;

    private InfiniteScrollAdapter infiniteAdapter;
    ImageView share, notify;
    RelativeLayout MainView, news_reader;
    BottomSheetBehavior bottomSheetBehavior;


    ListView listnot;
    ProgressBar progressBar;
    /**
     * StoreWV is replaced on every showBottomSheetDialogFragment call, and MyWebViewClient, the
     * key listener and webViewGoBack all act on whichever instance was assigned last.
     */
    WebView webview, StoreWV;
    BottomSheetDialog dialog;


    private Shop shop;
    private SimpleGestureFilter detector;
    /**
     * Null until onItemChanged runs for some article, and updated on every carousel change.
     */
    String shareUrl;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change.
     */
    public OverlayFragment() {

    }

    /**
     * Factory with no arguments, so no Bundle is set and all state is built in onCreateView.
     */
    public static OverlayFragment newInstance() {

        return new OverlayFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving without skip, e.g. by the back key, must not leave the receiver registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_lock_content, container, false);



        // Sticky immersive mode hides the status and navigation bars; they reappear briefly on an
        // edge swipe and then hide again.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

        // Must exist before infiniteScroll runs, because that method adds to it and hands it to
        // ShopAdapter.
        listAll = new ArrayList<HashMap<String, String>>();
        // Also assigns itemPicker, skip and readmore, which the notLay click and swipe-dismiss
        // callbacks below rely on.
        infiniteScroll(view);

        notify = view.findViewById(R.id.imgnotifi);


        listnot = view.findViewById(R.id.listServNotify);

        count = view.findViewById(R.id.txtcount);

        MainView = view.findViewById(R.id.mainLockView);

        news_reader = view.findViewById(R.id.news_reader);


        WebViewlayout = view.findViewById(R.id.webLayout);
        webview = view.findViewById(R.id.webView);

        whatsappShare = view.findViewById(R.id.whatsappShare);
        share = view.findViewById(R.id.imgShare);
        txtwhatsapp = view.findViewById(R.id.txtwhatsapp);
        notLay = view.findViewById(R.id.notLay);
        // Raised above sibling views so its taps are not swallowed by the carousel.
        notLay.bringToFront();
        // Toggles between the notification list and the carousel; exactly one of the two is
        // visible after each tap.
        notLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e(TAG, "onClick: notification done ");
                listnot.bringToFront();
                if (listnot.getVisibility() == View.VISIBLE) {
                    listnot.setVisibility(View.GONE);
                    itemPicker.setVisibility(View.VISIBLE);


                } else {
                    itemPicker.setVisibility(View.GONE);
                    listnot.setVisibility(View.VISIBLE);


                }

            }

        });

        // Both the text and the icon delegate to whatsappShare's listener, so the share logic
        // lives in one place.
        txtwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                whatsappShare.performClick();

            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsappShare.performClick();
            }
        });


        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Plain-text ACTION_SEND restricted to one package; if that app is missing,
                    // startActivity throws ActivityNotFoundException, which is caught and logged.
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    // shareUrl is the url of the item last passed to onItemChanged.
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareUrl + "\n\n" + "Download the app from play store to read news in your lockscreen" + " " + "https://play.google.com/store/apps/details?id=com.welsalio.android&hl=en");
                    try {
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {

                        Log.e(TAG, "onClick: whatsapp not installed");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // BottomSheetBehavior.from throws IllegalArgumentException unless news_reader is a direct
        // child of a CoordinatorLayout with this behavior attached.
        bottomSheetBehavior = BottomSheetBehavior.from(news_reader);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onSlide(@NonNull View view, float f) {
            }

            // Only logs each state; no sheet state changes any other view.
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    Log.i(TAG, "onStateChanged: sheet dragging");
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    Log.i(TAG, "onStateChanged: sheet settling");
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Log.i(TAG, "onStateChanged: sheet expanded");
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Log.i(TAG, "onStateChanged: sheet collapsed");
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Log.i(TAG, "onStateChanged: sheet hidden");
                }
            }
        });

        // Notification entries arrive under action "Msg". The skip button unregisters this
        // receiver before finishing the activity, and onDestroy does on any other way out.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("Msg"));
        // Swiping a row of listnot away removes the matching entry from modelList.
        final SwipeDismissListViewTouchListener touchListener =


                new SwipeDismissListViewTouchListener(


                        listnot,


                        new SwipeDismissListViewTouchListener.DismissCallbacks() {


                            // Every row can be dismissed, whatever its position.
                            public boolean canDismiss(int position) {


                                return true;


                            }


                            // Positions arrive highest first, so each removal leaves the lower
                            // indices still valid. For example, dismissing rows 2 and 5 removes 5
                            // and then 2, and both still name the rows the user swiped.
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {


                                for (int position : reverseSortedPositions) {


                                    modelList.remove(position);

                                    adapter.notifyDataSetChanged();
                                    // When the last entry goes, the count shows 0 and the same
                                    // toggle as notLay runs. With the list visible, the carousel
                                    // comes back.
                                    if (modelList.size() == 0) {
                                        count.setText(String.valueOf(modelList.size()));
                                        if (listnot.getVisibility() == View.VISIBLE) {
                                            listnot.setVisibility(View.GONE);
                                            itemPicker.setVisibility(View.VISIBLE);


                                        } else {
                                            itemPicker.setVisibility(View.GONE);
                                            listnot.setVisibility(View.VISIBLE);


                                        }
                                    } else {
                                        count.setText(String.valueOf(modelList.size()));
                                    }

                                }


                            }


                        });


        // The touch listener needs to see raw touches on the list to detect horizontal swipes.
        listnot.setOnTouchListener(touchListener);
        return view;
    }


    /**
     * Inflates a fresh reader layout and web view on each call, loads the url and shows them in a
     * new BottomSheetDialog. The previous dialog reference in Bottomdialog is overwritten.
     */
    public void showBottomSheetDialogFragment(String url) {

        // Reapplies immersive flags, because opening a dialog can bring the system bars back.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

        // Null root because the view's parent is the dialog, set later through setContentView.
        final View view = getLayoutInflater().inflate(R.layout.activity_read_news, null);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        StoreWV = view.findViewById(R.id.news_webView);
        progressBar = view.findViewById(R.id.loader);
        // SRC_IN tints the spinner's drawable with the orange colour while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_orange), PorterDuff.Mode.SRC_IN);

        // The bar tracks load progress and is hidden only at exactly 100; any new navigation shows
        // it again.
        StoreWV.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                progressBar.setProgress(progress);

                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else
                    progressBar.setVisibility(View.VISIBLE);
            }
        });

        // MyWebViewClient keeps every followed link inside StoreWV instead of handing it to an
        // external browser.
        StoreWV.setWebViewClient(new MyWebViewClient());
        StoreWV.getSettings().setBuiltInZoomControls(false);
        StoreWV.getSettings().setSupportZoom(false);
        // javascript
        StoreWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        StoreWV.getSettings().setAllowFileAccess(false);
        StoreWV.getSettings().setDomStorageEnabled(true);
        StoreWV.getSettings().setLoadsImagesAutomatically(true);
        StoreWV.getSettings().setJavaScriptEnabled(true);
        StoreWV.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        StoreWV.loadUrl(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StoreWV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // clear the session cookies
        CookieSyncManager.createInstance(getActivity());
        // The older CookieSyncManager instance has to exist before sync can be called, so it is
        // created first.
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        // Back goes back one page only while the web view has history. Returning false otherwise
        // lets the event reach the dialog, which then closes.
        StoreWV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && StoreWV.canGoBack()) {
                    // Message 1 is the back request, and handler turns it into webViewGoBack.
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });


        StoreWV.loadUrl(url);


        // Built on the activity context so the sheet shows above the lock-screen window.
        Bottomdialog = new BottomSheetDialog(getActivity());
        Bottomdialog.setContentView(view);
        Bottomdialog.show();

    }

    /**
     * Fills listAll according to the "Options" preference, then sets up the carousel, the skip
     * button and the read-more button. The carousel has to be wired before the first onItemChanged
     * call.
     */
    private void infiniteScroll(View view) {
        skip = view.findViewById(R.id.btnskip);
        readmore = view.findViewById(R.id.btnbuy);
        // The default "" matches neither branch, which leaves listAll and the picker empty.
        String option = CommonUtils.readValueFromPreferences(getActivity(), "Options", "");

        // Compared ignoring case, so "category" or "CATEGORY" in preferences also selects this
        // branch.
        if (option.equalsIgnoreCase("Category")) {
            ArrayList<HashMap<String, String>> list = CommonUtils.sDba.getarticlesbycats();
            //get articles based on categories
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> article = list.get(i);
                listAll.add(article);
            }
        } else if (option.equalsIgnoreCase("Articles")) {
            //get articles from publisher
            ArrayList<HashMap<String, String>> list = CommonUtils.sDba.getselectedsourcesnamelist();
            // Each selected source is resolved by name to an ID, and its articles are appended in
            // source order. A source with no articles adds nothing.
            for (int i = 0; i < list.size(); i++) {
                String srcname = list.get(i).get("name");
                String srcID = CommonUtils.sDba.getsourceIDbyName(srcname);       //Get the source ID and get the article list
                ArrayList<HashMap<String, String>> articlelist = CommonUtils.sDba.getarticlesbySourceID(srcID);

                for (int j = 0; j < articlelist.size(); j++) {
                    HashMap<String, String> article = articlelist.get(j);
                    listAll.add(article);
                }
            }

        }
        Log.e(TAG, "infiniteScroll: " + listAll.size());
        // Lists of 10 or fewer are shuffled, and longer ones keep database order. For example, 8
        // articles show in random order, while 25 show as stored.
        if (listAll.size() <= 10) {
            Collections.shuffle(listAll);


        }

        itemPicker = view.findViewById(R.id.item_picker);


        itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
        itemPicker.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
                // The infinite adapter reports positions across its repeated range, so
                // getRealPosition maps them back to an index into listAll.
                onItemChanged(listAll.get(infiniteAdapter.getRealPosition(position)));
            }
        });
        // Wrapping repeats the finite ShopAdapter so the carousel can scroll endlessly in both
        // directions.
        infiniteAdapter = InfiniteScrollAdapter.wrap(new ShopAdapter(getActivity(), listAll));
        itemPicker.setAdapter(infiniteAdapter);
        itemPicker.setItemTransitionTimeMillis(150);
        // Items away from the centre shrink down to 80 percent of full size as they move off it.
        itemPicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        // Only the first article goes through onItemChanged here. This sets shareUrl and may mark
        // it in the database.
        if (!listAll.isEmpty()) {
            onItemChanged(listAll.get(0));
        }

        // Unregisters first so no broadcast reaches onNotice after the activity starts finishing,
        // then finishes and also forwards a back press.
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
                getActivity().finish();
                getActivity().onBackPressed();
            }
        });


        readmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // An empty picker has no article to open.
                if (listAll.isEmpty()) {
                    return;
                }
                // Real position of the centred item, so the url opened matches the article the
                // user sees.
                final int currentPos = infiniteAdapter.getRealCurrentPosition();
                String news_viewUrl = listAll.get(currentPos).get("url");

                showBottomSheetDialogFragment(news_viewUrl);

            }
        });
    }


    /**
     * Closes the host activity directly, without the receiver cleanup that the skip button does.
     */
    public void FinishFrag() {

        getActivity().finish();
    }

    /**
     * Records the article's url for sharing. It also passes that url with "Yes" to updatearticles,
     * but only when the database holds more than 10 articles: with 12 stored the article is
     * updated, with exactly 10 it is not.
     */
    private void onItemChanged(HashMap<String, String> article) {

        shareUrl = article.get("url");

        if (CommonUtils.sDba.getAllarticles().size() > 10) {

            CommonUtils.sDba.updatearticles(shareUrl, "Yes");
        }
    }


    /**
     * Returns a new MyPagerAdapter each call; nothing in this fragment keeps it.
     */
    private PagerAdapter buildAdapter() {
        return new MyPagerAdapter();
    }


    /**
     * Builds a Model from the "package", "title", "text" and optional "icon" extras and appends it
     * to modelList. It then points listnot and the count at the new list size.
     */
    private final BroadcastReceiver onNotice = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String text;
            String title;
            String pack;
            Log.e(TAG, "onReceive: registered");
            pack = intent.getStringExtra("package");
            title = intent.getStringExtra("title");

            text = intent.getStringExtra("text");


            try {
                // The icon travels as encoded image bytes; without them the entry keeps a null
                // image rather than being dropped.
                byte bitmapbyte[] = intent.getByteArrayExtra("icon");

                Bitmap bmp = null;

                if (bitmapbyte != null) {
                    bmp = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);
                }

                Model item = new Model();
                item.setTitle(title);
                item.setMsg(text);
                item.setImage(bmp);
                item.setPack(pack);
                if (modelList != null) {
                    modelList.add(item);


                } else {
                    modelList = new ArrayList<Model>();
                    modelList.add(item);
                }
                // A new adapter is set on each broadcast, and the adapter field is replaced too,
                // so swipe-dismiss always notifies the adapter the list is using.
                adapter = new CustomListAdapter(context, modelList);
                listnot.setAdapter(adapter);

                count.setText(String.valueOf(modelList.size()));

            } catch (Exception e) {
                // Any failure, including a bitmap decode problem, only prints a stack trace; the
                // broadcast is dropped and the list stays unchanged.
                e.printStackTrace();
            }
        }

    };


    public void displayMessage(String message) {


    }


    /**
     * Posts an ongoing notification with ID 1 that opens MainActivity with extra "from" =
     * "notification". FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
     * request code 1.
     */
    private void makeNotification(Context ctx) {
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        notificationIntent.putExtra("from", "notification");
        PendingIntent pi = PendingIntent.getActivity(ctx, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(ctx);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentTitle("Select country and articles").setContentText("Click to select country and articles to get news info").setContentIntent(pi).setSmallIcon(R.drawable.zap).setAutoCancel(true).setSound(uri)
                .setOngoing(true).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.zinga));
        //minimum api to support builder.build and builder.getNotification is respecively 16 and 11

        Notification notification;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else
            notification = builder.getNotification();
        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the notification from being cleared by the
        // user, even though auto-cancel still removes it when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // Reposting with the same ID 1 replaces the earlier notification instead of adding a
        // second one.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Picks a uniform index in [0, size). An empty list makes nextInt(0) throw
     * IllegalArgumentException, so callers must pass at least one element.
     */
    public HashMap<String, String> getRandomElement(ArrayList<HashMap<String, String>> list) {
        return list.get(new Random().nextInt(list.size()));
    }

    /**
     * Used only for StoreWV, the bottom-sheet reader.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Returning true cancels the WebView's own handling, so the explicit loadUrl on
            // StoreWV is the only load and the page stays in the sheet.
            StoreWV.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }


    /**
     * Called only through handler message 1, after the key listener has checked canGoBack.
     */
    private void webViewGoBack() {
        StoreWV.goBack();
    }


    /**
     * Single-article layout: collects articles from every selected source, shows one picked at
     * random with its image, HTML description and title, and wires read-more and skip. It resets
     * listAll, so it replaces whatever infiniteScroll built.
     */
    private void defaultSingleMethod(View view) {

        listAll = new ArrayList<HashMap<String, String>>();
        imgView = view.findViewById(R.id.prodimage);
        title = view.findViewById(R.id.txtNewsTitle);
        desc = view.findViewById(R.id.txtNewsDesc);
        String srcname;
        String srcID;

        ArrayList<HashMap<String, String>> list = CommonUtils.sDba.getselectedsourcesnamelist();
        for (int i = 0; i < list.size(); i++) {
            srcname = list.get(i).get("name");
            srcID = CommonUtils.sDba.getsourceIDbyName(srcname);       //Get the source ID and get the article list
            Log.e(TAG, "onCreateView: " + srcname + "   " + srcID);
            ArrayList<HashMap<String, String>> articlelist = CommonUtils.sDba.getarticlesbySourceID(srcID);

            for (int j = 0; j < articlelist.size(); j++) {
                HashMap<String, String> article = articlelist.get(j);
                listAll.add(article);
            }
            // This calls getRandomElement on each pass, so the first selected source must already
            // have added an article, or nextInt(0) throws.
            Log.e(TAG, "onResponse: " + getRandomElement(listAll));

        }

        HashMap<String, String> article = getRandomElement(listAll);
        String newsImg = article.get("urlToImage");
        String descr = article.get("description");
        String newsTitle = article.get("title");
        readMoreUrl = article.get("url");
        // Picasso loads the image off the main thread and resizes it to 300 by 100 pixels before
        // binding it to imgView.
        Picasso.get().load(newsImg).resize(300, 100).into(imgView);
        // The description may contain markup, which Html.fromHtml renders as styled text.
        desc.setText(Html.fromHtml(descr));
        title.setText(newsTitle);

        Button readmore = view.findViewById(R.id.btnbuy);
        Button skip = view.findViewById(R.id.btnskip);

        // Finishes the lock-screen activity and opens ReadNewsActivity with the chosen url under
        // the "siteurl" extra.
        readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                startActivity(new Intent(getActivity(), ReadNewsActivity.class).putExtra("siteurl", readMoreUrl));

            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().finish();

            }
        });

    }

    /**
     * Created while the fragment is built on the main thread, so its messages run on the UI thread
     * where StoreWV must be used; only what == 1 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };


}
