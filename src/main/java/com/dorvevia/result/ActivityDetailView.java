/*
 * Shows one post's detail screen. Title, split body text, up to five images and a video source are
 * filled at once from the launching intent, and then filled again from the server's copy of the
 * post. The video goes to at most one of a YouTube player, a WebView, a separate PDF activity or a
 * VideoView, and the isload flag keeps that choice from being made twice. Scrolling to the very
 * end requests related posts from the same category and lays them out as a one-row horizontal grid
 * whose items reopen this activity. The share button shows a Facebook link dialog and copies a
 * second link to the clipboard, and every resume loads a banner ad.
 */
package com.dorvevia.result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorvevia.result.adapter.AdapterGridViewHorizontalPostByCategory;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.custominterface.ScrollViewEnd;
import com.dorvevia.result.entity.BaseUrl;
import com.dorvevia.result.entity.PostByCategoryList;
import com.dorvevia.result.entity.PostListDetail;
import com.dorvevia.result.entity.ResponseData;
import com.dorvevia.result.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends YouTubeBaseActivity because addYouTube initializes the layout's YouTubePlayerView from
 * inside this activity.
 */
public class ActivityDetailView extends YouTubeBaseActivity {

    TextView textViewTitle, textViewContent1, textViewContent2, textViewCategory, textViewInfo, textViewBuffering, share, textViewRelated;
    ImageView imageView01, imageView02, imageView03, imageView04, imageView05, leftArrow, imageViewLoading;
    RelativeLayout videoFrame;
    VideoView videoView;
    WebView webView;

    GridView gridViewHorizontal;
    APIInterface apiInterface;
    AdapterGridViewHorizontalPostByCategory adapterGridView;
    PostListDetail.DataDetail dataListPost;

    ScrollViewEnd scrollView;
    LinearLayout linearLayoutLoading;
    private MediaController mediacontroller;
    private Uri uri;
    private boolean isContinuously = true;
    private boolean isloadCategory=false;
    /**
     * Set to true once preLoad has wired up a video source, so the second preLoad call made from
     * getPost leaves the video views alone and refreshes only text and images.
     */
    boolean isload = false;
    /**
     * Holds the URL of the last image that preLoad built, or an empty string when the image list
     * is empty; share passes it as the image parameter of the shared link.
     */
    String url;

    /**
     * Filled only by getPostByCategory and passed to the grid adapter. Item clicks index into it
     * by position, and the scroll listener requests related posts only while it is empty.
     */
    final List<PostByCategoryList.Data> dataListByCategory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);
        // Initialized here, before the share button can be tapped, because share builds Facebook
        // share models and shows a ShareDialog.
        FacebookSdk.sdkInitialize(ActivityDetailView.this);

        linearLayoutLoading = findViewById(R.id.linearLayoutLoading);
        imageViewLoading = findViewById(R.id.imageViewLoading);
        // The spinner starts rotating now but the overlay is hidden; getPost makes it visible
        // while the post request is in flight.
        Animation rotation = AnimationUtils.loadAnimation(ActivityDetailView.this, R.anim.rotate_animation);
        imageViewLoading.startAnimation(rotation);
        linearLayoutLoading.setVisibility(View.GONE);

        scrollView = findViewById(R.id.scrollView);

        scrollView.setScrollViewListener(new ScrollViewEnd.ScrollViewListener() {
            @Override public void onScrollChanged(ScrollViewEnd scrollView, int x, int y, int oldx, int oldy) {
                // We take the last child in the scrollview
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // Example: if the last child's bottom is 2000, the visible height is 800 and
                // scrollY is 1200, diff is 0. Any position short of the end gives a positive
                // value.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (diff == 0) { // if diff is zero, then the bottom has been reached
                    // isloadCategory is set before the request and cleared only while the post
                    // itself has not loaded, so related posts are requested at most once, even if
                    // that request fails or returns nothing.
                    if (dataListByCategory.size() == 0 && !isloadCategory) {
                        isloadCategory = true;
                        try {
                            // dataListPost stays null until getPost succeeds. A scroll to the
                            // bottom before that throws here, and the next one tries again.
                            int category = dataListPost.getCategory().id;
                            PostByCategoryList postByCategoryList = new PostByCategoryList(1, category);
                            getPostByCategory(postByCategoryList);
                        } catch (Exception ex) {
                            isloadCategory = false;
                        }
                    }

                }
            }
        });

        textViewRelated = findViewById(R.id.textViewRelated);
        textViewBuffering = findViewById(R.id.textViewBuffering);
        leftArrow = findViewById(R.id.leftArrow);
        share = findViewById(R.id.share);

        imageView01 = findViewById(R.id.imageView01);
        imageView02 = findViewById(R.id.imageView02);
        imageView03 = findViewById(R.id.imageView03);
        imageView04 = findViewById(R.id.imageView04);
        imageView05 = findViewById(R.id.imageView05);

        onClickImageView(imageView01);
        onClickImageView(imageView02);
        onClickImageView(imageView03);
        onClickImageView(imageView04);
        onClickImageView(imageView05);

        textViewTitle = findViewById(R.id.textViewTitle);
        textViewCategory = findViewById(R.id.textViewCategory);
        textViewContent1 = findViewById(R.id.textViewContent1);
        textViewContent2 = findViewById(R.id.textViewContent2);
        textViewInfo = findViewById(R.id.textViewInfo);

        textViewTitle.setTypeface(Utility.font(getApplicationContext()));
        textViewCategory.setTypeface(Utility.font(getApplicationContext()));
        textViewContent1.setTypeface(Utility.font(getApplicationContext()));
        textViewContent2.setTypeface(Utility.font(getApplicationContext()));
        textViewInfo.setTypeface(Utility.font(getApplicationContext()));

        try {
            // The stored code is read with a default of "0", so only an explicit "1" switches the
            // screen to white text on black. A failure here keeps the layout's own colors.
            final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("theme", MODE_PRIVATE);
            if (sharedPreferences.getString("code", "0").equalsIgnoreCase("1")) {
                scrollView.setBackgroundColor(Color.BLACK);
                textViewTitle.setTextColor(Color.WHITE);
                textViewCategory.setTextColor(Color.WHITE);
                textViewContent1.setTextColor(Color.WHITE);
                textViewContent2.setTextColor(Color.WHITE);
                textViewInfo.setTextColor(Color.WHITE);
                textViewRelated.setTextColor(Color.WHITE);
            }
        } catch (Exception ex) {

        }

        videoView = findViewById(R.id.videoView);
        webView = findViewById(R.id.webView);
        videoFrame = findViewById(R.id.videoFrame);
        gridViewHorizontal = findViewById(R.id.gridViewHorizontal);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // The post id defaults to 0 when the extra is absent. The other extras are the partial
        // post the caller already had.
        final int id = getIntent().getIntExtra("id", 0);
        List<String> imageList = getIntent().getStringArrayListExtra("image");
        final String title = getIntent().getStringExtra("title");
        final String video = getIntent().getStringExtra("video");
        final String content = getIntent().getStringExtra("content");
        // Runs before getPost so the screen shows the caller's data at once; the asynchronous
        // reply later calls preLoad again with the server's fields.
        preLoad(imageList, title, video, content);
        PostListDetail postListDetail = new PostListDetail(id);
        getPost(postListDetail);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The click listener is attached, but the arrow stays hidden, so back navigation goes
        // through the system back action.
        leftArrow.setVisibility(View.GONE);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // If this call throws, the catch makes one more identical call with no handler
                    // of its own.
                    share("" + id, title, content, url, video);
                } catch (Exception ex) {
                    share("" + id, title, content, url, video);

                }
            }
        });

    }

    private void preLoad(List<String> imageList, String title, String video, String content) {
        // Every image placeholder becomes a space before splitting on single spaces, so
        // "one[image1]two" yields the tokens "one" and "two". Two spaces in a row yield an empty
        // token, which still counts toward the split.
        String[] contentList = content.replace("[image1]", " ").replace("[image2]", " ").replace("[image3]", " ").
                replace("[image4]", " ").replace("[image5]", " ").replace("[image6]", " ").
                replace("[image7]", " ").replace("[image8]", " ").replace("[image9]", " ").
                replace("[image10]", " ").split(" ");

        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();

        // The first half of the tokens, rounded down, goes to the first text view and the rest to
        // the second. For 5 tokens, length / 2 is 2, so tokens 0 and 1 form "a b " and tokens 2 to
        // 4 form "c d e ". Each token gets a trailing space.
        for (int a = 0; a < contentList.length; a++) {
            if (a < (contentList.length / 2)) {
                if (a == 0) {
                    stringBuilder1.append(contentList[a] + " ");
                } else {
                    stringBuilder1.append(contentList[a] + " ");
                }
            } else {
                stringBuilder2.append(contentList[a] + " ");
            }
        }

        textViewTitle.setText(Utility.uz(title));
        textViewContent1.setText(Utility.uz(stringBuilder1.toString()));
        textViewContent2.setText(Utility.uz(stringBuilder2.toString()));

        try {
            BaseUrl baseUrl = new BaseUrl();
            url = "";
            // Only indexes 0 to 4 load an image view, but url is reassigned on every pass, so with
            // seven images it ends as the seventh image's URL.
            for (int b = 0; b < imageList.size(); b++) {
                url = baseUrl.getImagePost() + imageList.get(b);

                if (b == 0) {
                    try {
                        // When the video is null, contains throws and the catch loads the first
                        // image anyway.
                        if (video.contains("facebook") && imageList.size() == 1) {
                            // a single image is left out when a facebook video is shown
                        } else {
                            Glide.with(this).load(url).into(imageView01);
                        }
                    } catch (Exception ex) {
                        Glide.with(this).load(url).into(imageView01);
                    }
                } else if (b == 1) {
                    Glide.with(this).load(url).into(imageView02);
                } else if (b == 2) {
                    Glide.with(this).load(url).into(imageView03);
                } else if (b == 3) {
                    Glide.with(this).load(url).into(imageView04);
                } else if (b == 4) {
                    Glide.with(this).load(url).into(imageView05);
                }
            }
        } catch (Exception ex) {
        }

        try {
            if (!isload) {
                if (video.equalsIgnoreCase("") || video == null) {
                    videoFrame.setVisibility(View.GONE);
                } else {
                    // Any 11-character value is treated as a bare YouTube video id, even without
                    // "youtube" in it. The YouTube view is the only video container left visible.
                    if (video.contains("youtube") || video.length() == 11) {
                        addYouTube(webView, video);
                        videoFrame.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        isload = true;
                    } else if (video.contains("facebook")) {
                        videoFrame.setVisibility(View.GONE);
                        findViewById(R.id.youtube_video).setVisibility(View.GONE);
                        setWebView(video);
                        isload = true;
                    } else if (video.contains(".pdf")) {
                        loadPDF(video);
                        videoFrame.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        findViewById(R.id.youtube_video).setVisibility(View.GONE);
                        isload = true;
                    } else {
                        if (video != "") {
                            PlayVideo(videoView, video);
                            webView.setVisibility(View.GONE);
                            findViewById(R.id.youtube_video).setVisibility(View.GONE);
                            isload = true;
                        } else {
                            videoFrame.setVisibility(View.GONE);
                        }
                    }
                }

            }

        } catch (Exception ex) {
            videoFrame.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            findViewById(R.id.youtube_video).setVisibility(View.GONE);
        }
    }

    /**
     * Hands the PDF address to PDFWebView through the "video" extra. CLEAR_TOP with NEW_TASK is
     * set because the intent is built from the application context rather than this activity.
     */
    private void loadPDF(String video) {
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        return false;
                    }
                });
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = new Intent(getApplicationContext(), PDFWebView.class);
        intent.putExtra("video", video);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returning false from shouldOverrideUrlLoading keeps link navigation inside this WebView
     * instead of handing it to another app. The page address is the string resource prefix
     * followed by the video value.
     */
    private void setWebView(String video) {
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        return false;
                    }
                });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string._fbvideo) + video);

    }

    /**
     * The API key comes from the "dat" preferences and is an empty string if it was never stored.
     * cueVideo loads the video without starting playback. An initialization failure leaves the
     * player empty, with nothing reported.
     */
    private void addYouTube(WebView webView, final String video) {
        String key = getSharedPreferences("dat", MODE_PRIVATE).getString("key", "");

        YouTubePlayerView youTubePlayerView =
                findViewById(R.id.youtube_video);

        youTubePlayerView.initialize(key, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.cueVideo(video);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

    }

    /**
     * Sets up the VideoView with a MediaController anchored to it, a buffering listener and the
     * media URI, then moves to 1 ms without starting playback.
     */
    private void PlayVideo(VideoView videoView, String video) {
        mediacontroller = new MediaController(this);
        mediacontroller.setAnchorView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isContinuously) {
                }
            }
        });

        BaseUrl baseUrl = new BaseUrl();
        // Any value containing "http" is used as a full address. Anything else is treated as a
        // file name and prefixed with the base video path from BaseUrl.
        String videoUrl = (video.contains("http") || video.contains("https")) ? "" : baseUrl.getVideoPost();
        uri = Uri.parse(videoUrl + video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The buffering label is hidden only when buffering reports exactly 100
                        // percent; lower values leave it visible.
                        if (percent == 100) {
                            textViewBuffering.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        videoView.setMediaController(mediacontroller);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.seekTo(1);
    }

    public void bindData() {
        ResponseData salman = new ResponseData();
        salman.setAuthor("Author");
        salman.setImageResource("http://");
        salman.setName("Name");
        List<ResponseData> postDetailList = new ArrayList<>();
        postDetailList.add(salman);
        postDetailList.add(salman);
        postDetailList.add(salman);
        postDetailList.add(salman);
        postDetailList.add(salman);
        postDetailList.add(salman);
    }

    /**
     * Shows the loading overlay and fetches the full post by id. Both the success path and the
     * failure path hide the overlay again, even if parsing the reply throws.
     */
    public void getPost(final PostListDetail postListDetail) {
        linearLayoutLoading.setVisibility(View.VISIBLE);
        apiInterface.getPostDetail(postListDetail).enqueue(new Callback<PostListDetail>() {
            @Override
            public void onResponse(Call<PostListDetail> call, final Response<PostListDetail> response) {
                try {
                    PostListDetail postDetail = response.body();
                    // Storing the post here is what lets the scroll listener read its category;
                    // until this line runs, the related-post request cannot start.
                    dataListPost = postDetail.posts;
                    String view_count = " View";
                    try {
                        // Example: a count of 5 gives " Views " and a count of 1 or 0 gives " View
                        // ". If the count getter throws, the initial " View" without a trailing
                        // space stays.
                        if (dataListPost.getView_count() > 1) {
                            view_count = " Views ";
                        } else {
                            view_count = " View ";
                        }
                    } catch (Exception ex) {
                    }

                    // The resulting text looks like "5 Views " followed directly by the created_at
                    // value.
                    textViewInfo.setText(Utility.uz(dataListPost.getView_count() + view_count + dataListPost.getCreated_at()));
                    // Replaces the title, text and images with the server's values. The video is
                    // reconsidered only if the first preLoad left isload false, for example
                    // because the intent had no video.
                    preLoad(dataListPost.getImage(), dataListPost.getTitle(), dataListPost.getVideo_url(), dataListPost.getContent());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                linearLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PostListDetail> call, Throwable t) {
                call.cancel();
                linearLayoutLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Streams the response body to a fixed file name in the external storage root, in 1024-byte
     * chunks. read returns -1 at the end of the stream, which ends the loop.
     */
    void downloadFile(String dwnload_file_path) {
        try {
            URL url = new URL(dwnload_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);

            // connect
            urlConnection.connect();

            // set the path where we want to save the file
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // create a new file, to save the downloaded file
            File file = new File(SDCardRoot, "mydownloadmovie.mp4");

            FileOutputStream fileOutput = new FileOutputStream(file);

            // Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

            // this is the total size of the file which we are downloading
            int totalSize = urlConnection.getContentLength();

            // create a buffer...
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);

            }
            // close the output stream when complete //
            fileOutput.close();

            return;

        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {

        }

    }

    /**
     * Converts density-independent pixels to pixels for the current display, then truncates.
     * Example: 600 dp on a display with density 2.0 gives 1200 px.
     */
    public static int convertDpToPixels(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a loading label and requests related posts from page 1 of the category. The reply is
     * appended to dataListByCategory, and any exception while handling it is swallowed, leaving
     * the label as it is.
     */
    public void getPostByCategory(PostByCategoryList postByCategoryList) {
        textViewRelated.setText("Related Post Loading...");
        apiInterface.getPostByCategory(postByCategoryList).enqueue(new Callback<PostByCategoryList>() {
            @Override
            public void onResponse(Call<PostByCategoryList> call, final Response<PostByCategoryList> response) {
                try {

                    PostByCategoryList listdata = response.body();
                    for (PostByCategoryList.Data data : listdata.posts) {

                        dataListByCategory.add(data);
                    }

                    // The adapter and grid geometry are set up only on the first reply, so the
                    // column count and width reflect the number of posts that arrived at that
                    // time.
                    if (adapterGridView == null) {
                        adapterGridView = new AdapterGridViewHorizontalPostByCategory(getApplicationContext(), dataListByCategory);

                        gridViewHorizontal.setAdapter(adapterGridView);

                        // Using one column per post gives a single row, and the grid's width is
                        // widened to fit it so the items sit side by side horizontally.
                        gridViewHorizontal.setNumColumns(dataListByCategory.size());
                        ViewGroup.LayoutParams params = gridViewHorizontal.getLayoutParams();
                        // Each post gets 200 dp. With 3 posts, the width is 600 dp, which
                        // convertDpToPixels turns into pixels for this screen.
                        params.width = convertDpToPixels((200 * dataListByCategory.size()), getApplicationContext());
                        gridViewHorizontal.setLayoutParams(params);
                        gridViewHorizontal.setPadding(0,0,15,0);

                    }
                    adapterGridView.notifyDataSetChanged();
                    textViewRelated.setText("Related Post...");
                    gridViewHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Rebuilds the same extras that onCreate reads from this post's
                            // summary. Video and image fall back to an empty string and null if
                            // their getters throw.
                            PostByCategoryList.Data data = dataListByCategory.get(position);


                            int id_post = data.getId();
                            String video_url = "";
                            try {
                                video_url = data.getVideo_url();
                            } catch (Exception ex) {
                            }
                            List<String> image = null;
                            try {
                                image = data.getImage();
                            } catch (Exception ex) {
                            }
                            Intent intent = new Intent(getApplicationContext(), ActivityDetailView.class);
                            intent.putExtra("id", id_post);
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("video", video_url);
                            intent.putStringArrayListExtra("image", (ArrayList<String>) image);
                            intent.putExtra("content", data.getContent());
                            // The intent is started from the application context, so NEW_TASK is
                            // set. CLEAR_TOP is set along with it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<PostByCategoryList> call, Throwable t) {
                call.cancel();

            }
        });
    }

    /**
     * Initializes the Mobile Ads SDK with the app id from resources and loads a fresh banner
     * request into the adView02 view. It is called from onResume, so each return to the screen
     * requests a new ad.
     */
    public void showAdmob() {

        AdView adView = this.findViewById(R.id.adView02);
// Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void share(String code, String title, String text, String url, String video) {
        // When no image URL exists and the video is an 11-character YouTube id, that video's
        // thumbnail address stands in as the share image.
        if (url.equalsIgnoreCase("") && video != null && video.length() == 11) {
            url = "http://img.youtube.com/vi/" + video + "/0.jpg";
        }
        // The title is URL-encoded, so spaces or & in it stay inside the title parameter.
        final String FORMAT = "http://api.newsportal.example/android/l.php?id=" + code + "&image=" + url + "&title=" + Uri.encode(title) + "&scheme=result&package=com.dorvevia.result&next=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails?id=com.dorvevia.result";
        try {
            ShareHashtag shareHashtag = new ShareHashtag.Builder()
                    .setHashtag("")
                    .build();

            // The shared link carries the title as the quote text and an empty hashtag.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setShareHashtag(shareHashtag)
                    .setQuote(title)
                    .setContentUrl(Uri.parse(FORMAT))
                    .build();
            ShareDialog.show(this, content);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If building or showing the share dialog throws, a browser view of the Facebook
            // sharer page with the same link opens instead. The method then returns, so nothing is
            // copied to the clipboard.
            Intent viewIntent = new Intent(Intent.ACTION_SEND);
            final String FORMAT1 = "https://www.facebook.com/sharer/sharer.php?u=" + FORMAT;
            Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse(FORMAT1));
            startActivity(intentFB);
            return;
        }
        try {
            // The copied link packs its fields into a single code parameter separated by '$'. Runs
            // of whitespace in the trimmed title become single '+' signs, for example "Big  news"
            // becomes "Big+news".
            String weblink = Uri.parse("http://api.newsportal.example/android/l.php?code=" + code + "$" + url + "$" + title.trim().replaceAll("\\s+", "+") + "$result$com.dorvevia.result$https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails?id=com.dorvevia.result").toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(weblink, weblink);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ActivityDetailView.this, "Copied Link", Toast.LENGTH_SHORT).show();
        } catch (Exception exxx) {

        }
    }

    @Override
    protected void onResume() {
        // Because the ad is requested here rather than in onCreate, the ad request repeats each
        // time the activity comes back to the foreground.
        super.onResume();
        showAdmob();
    }

    /**
     * Tapping toggles the view between normal size and 1.2 times its size, animating over 1000 ms.
     */
    public void onClickImageView(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact scale of 1 counts as normal size. A tap during the grow animation,
                // for example at scale 1.1, animates the view back to 1 instead.
                if (view.getScaleX() == 1) {
                    view.animate().scaleX(1.2f).setDuration(1000);
                    view.animate().scaleY(1.2f).setDuration(1000);
                } else {
                    view.animate().scaleX(1f).setDuration(1000);
                    view.animate().scaleY(1f).setDuration(1000);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle b, PersistableBundle p) {
        super.onSaveInstanceState(b, p);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the VideoView so playback and its media resources end when the screen is
        // destroyed.
        videoView.stopPlayback();
    }
}
