/*
 * Builds the grid cells for a list of posts. A cell is inflated only when no recycled view is
 * given; its child views are then cached in a ViewHolder tag and styled once with the app font
 * and, if the "theme" preference asks for it, dark colors. Every bind sets the title and a fixed
 * caption, then asks Glide for a picture in three steps: a video thumbnail first, then the first
 * post image over it, then a preview placeholder when neither exists. The static frame helper
 * works on its own and is not called from getView.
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
import com.dorvevia.result.entity.PostList;
import com.dorvevia.result.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterGridView extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * getView always read whatever that list holds at the time.
     */
    private List<PostList.Data> responseDataCollection = new ArrayList<PostList.Data>();

    public AdapterGridView(Context mContext, List<PostList.Data> responseDataCollection) {
        this.mContext = mContext;
        this.responseDataCollection = responseDataCollection;
    }

    @Override
    public int getCount() {
        return responseDataCollection.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the post, so callers that need the data must index their own
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        PostList.Data post = responseDataCollection.get(i);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.adapter_gridview_home_land, null);
            TextView nameTextView = view.findViewById(R.id.textview_book_name);
            TextView authorTextView = view.findViewById(R.id.textview_book_author);
            ImageView imageViewFavorite = view.findViewById(R.id.imageview_favorite);
            TextView textViewInfo = view.findViewById(R.id.textview_info);
            nameTextView.setTypeface(Utility.font(mContext));
            authorTextView.setTypeface(Utility.font(mContext));
            textViewInfo.setTypeface(Utility.font(mContext));
            // The info TextView goes in as the third argument, which the holder stores as
            // textViewInfo.
            view.setTag(new ViewHolder(nameTextView, authorTextView, textViewInfo, imageViewFavorite));
            try {
                // Read only when a view is inflated, so a theme change reaches new cells but not
                // recycled ones. A missing key reads as "0", the light default, and any failure is
                // swallowed and leaves the layout's colors.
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
        // Count 0 or 1 gives " View ", and 5 gives "5 Views ". If the getter throws, the count
        // stays 0 and the label stays " View".
        String viewLabel = " View";
        int viewCount=0;
        try {
            viewCount=post.getView_count();
            if (viewCount<=1) viewLabel=" View ";
            else viewLabel=" Views ";
        }catch (Exception Ex){}
        holder.textViewInfo.setText(Utility.uz(viewCount+ viewLabel));
        // This fixed caption overwrites the count text set just above, so the cell shows only the
        // caption.
        holder.textViewInfo.setText("See full results...");
        BaseUrl baseUrl;
        try {
            baseUrl = new BaseUrl();
        } catch (Exception ex) {
            // Title and caption are already set here, but no image load runs, so a recycled cell
            // keeps its previous picture.
            return view;
        }
        try {
            String image;
            // A null video URL throws here, and the empty catch below skips the thumbnail. Any
            // value holding "http" also holds "https" and is used as given. A relative value such
            // as "clip.mp4" becomes getVideoPost() + "clip.mp4".
            if (!post.getVideo_url().contains("http") && !post.getVideo_url().contains("https")) {
                image = baseUrl.getVideoPost() + post.getVideo_url();
                // an 11-character value is a YouTube video id; show its thumbnail
                if (post.getVideo_url().length()==11)
                    image="http://img.youtube.com/vi/"+post.getVideo_url()+"/2.jpg";
            } else {
                image = post.getVideo_url();
            }
            // Glide binds one request per ImageView, so the post-image load below cancels this one
            // when it starts.
            Glide.with(mContext).load(image).skipMemoryCache(false)
                    .into(holder.imageViewFavorite);
        }catch(Throwable throwable)
        {

        }
        // the post image, when present, replaces the video thumbnail
        try {
            // An empty image list throws here, and the catch loads the preview placeholder into
            // the same view, unless a video thumbnail was asked for above.
            String image = baseUrl.getImagePost() + post.getImage().get(0);
            Glide.with(mContext).load(image).skipMemoryCache(false)
                    .into(holder.imageViewFavorite);

        } catch (Exception ex)
        {
            // TextUtils.isEmpty treats null as empty, so a post with a null video URL and no image
            // also gets the placeholder.
            if (!TextUtils.isEmpty(post.getVideo_url())) {
                return view;
            }
            try {
                // Loading an empty string fails the request, so Glide shows the preview drawable
                // set as placeholder.
                Glide.with(mContext).load("")
                        .placeholder(R.drawable.preview).skipMemoryCache(false)
                        .into(holder.imageViewFavorite);
            }catch (Exception ex1){}
        }
        return view;
    }

    /**
     * Reads one frame from a video path or URL. On API 14 and up it passes an empty header map.
     * The negative time lets the retriever pick a representative frame. Any failure is printed and
     * rethrown as a Throwable with the cause's message appended. The result may still be null, and
     * the retriever is released in the finally block on both paths.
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
     * Caches the cell's child views so a recycled view skips findViewById. authorTextView is
     * styled but never given text by this adapter.
     */
    private class ViewHolder {
        private TextView nameTextView;
        private TextView authorTextView;
        private ImageView imageViewFavorite;
        private TextView textViewInfo;

        public ViewHolder(TextView nameTextView, TextView authorTextView, TextView descriptionTextView
                , ImageView imageViewFavorite) {
            this.nameTextView = nameTextView;
            this.authorTextView = authorTextView;
            this.imageViewFavorite = imageViewFavorite;
            this.textViewInfo = descriptionTextView;
        }
    }
}
