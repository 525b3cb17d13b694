/*
 * Builds cells for a horizontal strip of posts in a category. It inflates a view only when none is
 * recycled and caches the child views in a ViewHolder, whose constructor also applies the app
 * font. Each bind sets the title and a "<count> views. <created_at>" line. Glide then loads a
 * video thumbnail, and the first post image over it. When neither load is possible, the old
 * picture is cleared. Two static helpers, a video-frame grabber and a rounded-corner Glide target,
 * stand apart from getView.
 */
package com.dorvevia.result.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvevia.result.R;
import com.dorvevia.result.entity.BaseUrl;
import com.dorvevia.result.entity.PostByCategoryList;
import com.dorvevia.result.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterGridViewHorizontalPostByCategory extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor stores the caller's list reference in place of this empty list.
     */
    private List<PostByCategoryList.Data> responseDataCollection = new ArrayList<PostByCategoryList.Data>();

    public AdapterGridViewHorizontalPostByCategory(Context mContext, List<PostByCategoryList.Data> responseDataCollection) {
        this.mContext = mContext;
        this.responseDataCollection = responseDataCollection;
    }

    @Override
    public int getCount() {
        return responseDataCollection.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the post.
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
            view = inflater.inflate(R.layout.adapter_gridview_horizontal, null);
            TextView nameTextView = view.findViewById(R.id.textview_book_name);
            TextView authorTextView = view.findViewById(R.id.textview_book_author);
            ImageView imageViewFavorite = view.findViewById(R.id.imageview_favorite);
            TextView textViewInfo = view.findViewById(R.id.textview_info);
            // Unlike the other adapters, the font is applied inside the ViewHolder constructor.
            view.setTag(new ViewHolder(nameTextView, authorTextView, textViewInfo, imageViewFavorite));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.nameTextView.setText(Utility.uz(post.getTitle()));
        // A post with 12 views created at "2 days ago" shows "12 views. 2 days ago". This line is
        // outside any try.
        holder.textViewInfo.setText(Utility.uz(post.getView_count() + " views. " + post.getCreated_at()));
        try {
            // A BaseUrl failure or an empty image list lands in the outer catch. No placeholder is
            // loaded, so the video thumbnail stays when there is no post image; with no video
            // either, the cell's old picture is cleared.
            BaseUrl baseUrl = new BaseUrl();
            try {
                String image;
                // A null video URL throws into the empty catch. The post image is still tried
                // after it. Anything with "http" is used as is, and other values get the video
                // base prefix.
                if (!post.getVideo_url().contains("http") && !post.getVideo_url().contains("https")) {
                    image = baseUrl.getVideoPost() + post.getVideo_url();
                    // an 11-character value is a YouTube video id; show its thumbnail
                    if (post.getVideo_url().length()==11)
                        image="http://img.youtube.com/vi/"+post.getVideo_url()+"/2.jpg";
                } else {
                    image = post.getVideo_url();
                }
                // Glide keeps one request per ImageView, so the post-image load below supersedes
                // this one when it runs.
                Glide.with(mContext).load(image).skipMemoryCache(false)
                        .into(holder.imageViewFavorite);
            }catch(Throwable throwable)
            {

            }
            // the post image, when present, replaces the video thumbnail
            String image = baseUrl.getImagePost() + post.getImage().get(0);
            // Runs only if BaseUrl was built and the image list has a first entry.
            Glide.with(mContext).load(image).skipMemoryCache(false)
                    .into(holder.imageViewFavorite);
        } catch (Exception ex)
        {
            // TextUtils.isEmpty counts null as empty, so clearing happens for a missing or blank
            // video URL.
            if (TextUtils.isEmpty(post.getVideo_url())) {
                Glide.with(mContext).clear(holder.imageViewFavorite);
            }
        }
        return view;
    }

    /**
     * Opens the video with an empty header map on API 14 and up. It takes a representative frame,
     * with the negative time letting the retriever choose. Failures are rethrown as a Throwable
     * carrying the cause's message. The retriever is released in every case, and the returned
     * bitmap can be null.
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
     * Returns a Glide target that wraps each decoded bitmap in a RoundedBitmapDrawable. The
     * corners are rounded by radius pixels, and the drawable is set on the given ImageView.
     */
    public static BitmapImageViewTarget getRoundedImageTarget(final Context context, ImageView imageView, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(radius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }

    /**
     * As an inner class it reads the adapter's mContext for the font, so it can only be created
     * from an adapter instance.
     */
    public class ViewHolder {
        private TextView nameTextView;
        private TextView authorTextView;
        private ImageView imageViewFavorite;
        private TextView textViewInfo;

        public ViewHolder(TextView nameTextView, TextView authorTextView, TextView descriptionTextView , ImageView imageViewFavorite) {
            this.nameTextView = nameTextView;
            this.authorTextView = authorTextView;
            this.imageViewFavorite = imageViewFavorite;
            this.textViewInfo = descriptionTextView;
            this.nameTextView.setTypeface(Utility.font(mContext));
            this.authorTextView.setTypeface(Utility.font(mContext));
            this.textViewInfo.setTypeface(Utility.font(mContext));
        }
    }
}
