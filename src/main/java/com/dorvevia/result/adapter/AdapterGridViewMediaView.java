/*
 * Shows a single post's details in a one-cell grid. The cell holds the title with its category
 * name, the content, a views-and-date line, and the first post image. The view is inflated and the
 * font applied only when none is recycled. Every bind rewrites all fields from the same stored
 * post.
 */
package com.dorvevia.result.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvevia.result.R;
import com.dorvevia.result.entity.BaseUrl;
import com.dorvevia.result.entity.PostListDetail;
import com.dorvevia.result.utility.Utility;

public class AdapterGridViewMediaView extends BaseAdapter {
    private Context mContext;
    /**
     * The one post every cell shows, whatever position is asked for.
     */
    private PostListDetail.DataDetail post;

    public AdapterGridViewMediaView(Context mContext, PostListDetail.DataDetail post) {
        this.mContext = mContext;
        this.post = post;
    }

    @Override
    public int getCount() {
        // Fixed at one cell, so getView ignores its position argument.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.adapter_gridview_media, null);

            TextView nameTextView = view.findViewById(R.id.textview_book_name);
            TextView authorTextView = view.findViewById(R.id.textview_book_author);
            ImageView imageViewFavorite = view.findViewById(R.id.imageview_favorite);
            TextView textViewInfo = view.findViewById(R.id.textview_info);
            // The tag is set before the fonts are applied, which is harmless because the holder
            // keeps the same view references.
            view.setTag(new AdapterGridViewMediaView.ViewHolder(nameTextView, authorTextView, textViewInfo, imageViewFavorite));
            nameTextView.setTypeface(Utility.font(mContext));
            authorTextView.setTypeface(Utility.font(mContext));
            textViewInfo.setTypeface(Utility.font(mContext));
        }

        AdapterGridViewMediaView.ViewHolder holder = (AdapterGridViewMediaView.ViewHolder) view.getTag();
        // A title "Final" in category "Exams" shows as "Final\nExams", on two lines.
        holder.nameTextView.setText(Utility.uz(post.getTitle() + "\n" + post.getCategory().getName()));
        holder.authorTextView.setText(Utility.uz(post.getContent()));
        holder.textViewInfo.setText(Utility.uz(post.getView_count() + " views. " + post.getCreated_at()));
        try {
            // A null image list throws into the catch, which also hides the image. Nothing in this
            // adapter sets it visible again.
            if (post.getImage().size() == 0)
                holder.imageViewFavorite.setVisibility(View.GONE);
            else {
                String image = new BaseUrl().getImagePost() + post.getImage().get(0);
                // Unlike the list adapters, this load leaves Glide's default caching in place.
                Glide.with(mContext).load(image)
                        .into(holder.imageViewFavorite);
            }
        } catch (Exception ex) {
            holder.imageViewFavorite.setVisibility(View.GONE);
        }
        return view;
    }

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
