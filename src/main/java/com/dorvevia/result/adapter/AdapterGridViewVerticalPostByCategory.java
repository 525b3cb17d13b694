/*
 * Builds grid cells for the posts of a category in a vertical list. It reuses the home grid layout
 * and styles a cell once, with the font and the optional dark theme from the "theme" preference,
 * when the cell is inflated. Each bind sets the title and a fixed caption. It then loads a picture
 * in order: a video thumbnail, then the first post image, then a preview placeholder when neither
 * applies. The static frame helper is separate from getView.
 */
package com.dorvevia.result.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvevia.result.R;
import com.dorvevia.result.entity.BaseUrl;
import com.dorvevia.result.entity.PostByCategoryList;
import com.dorvevia.result.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterGridViewVerticalPostByCategory extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, which is read
     * live by getCount and getView.
     */
    private List<PostByCategoryList.Data> responseDataCollection = new ArrayList<PostByCategoryList.Data>();

    public AdapterGridViewVerticalPostByCategory(Context mContext, List<PostByCategoryList.Data> responseDataCollection) {
        this.mContext = mContext;
        this.responseDataCollection = responseDataCollection;
    }

    @Override
    public int getCount() {
        return responseDataCollection.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the post, so callers must index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        PostByCategoryList.Data post = responseDataCollection.get(i);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.adapter_gridview_home_land, null);
            TextView nameTextView = view.findViewById(R.id.textview_book_name);
            TextView authorTextView = view.findViewById(R.id.textview_book_author);
            ImageView imageViewFavorite = view.findViewById(R.id.imageview_favorite);
            TextView textViewInfo = view.findViewById(R.id.textview_info);
            // The info TextView is passed third and kept as textViewInfo.
            view.setTag(new ViewHolder(nameTextView, authorTextView, textViewInfo, imageViewFavorite));
            nameTextView.setTypeface(Utility.font(mContext));
            authorTextView.setTypeface(Utility.font(mContext));
            textViewInfo.setTypeface(Utility.font(mContext));
            try {
                // Applied only to newly inflated cells, so recycled cells keep the colors they
                // were created with. A missing key reads as "0", and any exception leaves the
                // layout's colors.
                SharedPreferences preferences = mContext.getSharedPreferences("theme", Context.MODE_PRIVATE);
                String result = preferences.getString("code", "0");
                // "1" selects the dark theme
                if (result.equalsIgnoreCase("1")) {
                    view.setBackgroundColor(Color.BLACK);
                    nameTextView.setTextColor(Color.WHITE);
                    authorTextView.setTextColor(Color.WHITE);
                    textViewInfo.setTextColor(Color.WHITE);
                }
            } catch (Exception ex) {
            }
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.nameTextView.setText(Utility.uz(post.getTitle()));

        holder.textViewInfo.setText(Utility.uz(post.getView_count() + " views."));
        // This caption overwrites the "<count> views." text just set, so the cell shows only the
        // caption.
        holder.textViewInfo.setText("See full results...");
        BaseUrl baseUrl;
        try {
            baseUrl = new BaseUrl();
        } catch (Exception ex) {
            // The title and caption are set, but no image load runs, so a recycled cell keeps its
            // earlier picture.
            return view;
        }
        try {
            String image;
            // A null video URL throws into the empty catch below. A value holding "http" covers
            // "https" too and is used unchanged. A relative value gets getVideoPost() in front.
            if (!post.getVideo_url().contains("http") && !post.getVideo_url().contains("https")) {
                image = baseUrl.getVideoPost() + post.getVideo_url();
                // an 11-character value is a YouTube video id; show its thumbnail
                if (post.getVideo_url().length() == 11)
                    image = "http://img.youtube.com/vi/" + post.getVideo_url() + "/2.jpg";
            } else {
                image = post.getVideo_url();
            }
            // Glide tracks one request per ImageView, so the post-image load that follows replaces
            // this one.
            Glide.with(mContext).load(image).skipMemoryCache(false)
                    .into(holder.imageViewFavorite);
        } catch (Throwable throwable) {

        }
        // the post image, when present, replaces the video thumbnail
        try {
            // An empty image list throws here, and the catch loads the preview placeholder into
            // the same view, unless a video thumbnail was asked for above.
            String image = baseUrl.getImagePost() + post.getImage().get(0);
            Glide.with(mContext).load(image).skipMemoryCache(false)
                    .into(holder.imageViewFavorite);

        } catch (Exception ex) {
            // TextUtils.isEmpty treats null as empty, so a post with neither video nor image gets
            // the placeholder.
            if (!TextUtils.isEmpty(post.getVideo_url())) {
                return view;
            }
            try {
                // The empty-string load fails, so Glide shows the preview drawable given as
                // placeholder.
                Glide.with(mContext).load("")
                        .placeholder(R.drawable.preview).skipMemoryCache(false)
                        .into(holder.imageViewFavorite);
            } catch (Exception ex1) {
            }
        }
        return view;
    }

    /**
     * Reads a representative frame from the video, using a negative time so the retriever picks
     * it. It passes an empty header map on API 14 and up. Any exception is printed and rethrown as
     * a Throwable with its message appended. The retriever is always released, and the bitmap can
     * come back null.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Holds the cell's child views for reuse. authorTextView is themed but never given text here.
     */
    private class ViewHolder {
        private TextView nameTextView;
        private TextView authorTextView;
        private ImageView imageViewFavorite;
        private TextView textViewInfo;

        public ViewHolder(TextView nameTextView, TextView authorTextView, TextView descriptionTextView, ImageView imageViewFavorite) {
            this.nameTextView = nameTextView;
            this.authorTextView = authorTextView;
            this.imageViewFavorite = imageViewFavorite;
            this.textViewInfo = descriptionTextView;
        }
    }
}
