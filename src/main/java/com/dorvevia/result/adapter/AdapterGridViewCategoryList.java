/*
 * Shows a list of categories as grid cells, each with a name and a picture. A cell is inflated and
 * given the app font only when no recycled view is passed. Its views are cached in a ViewHolder
 * tag. Every bind reloads the picture with Glide's memory cache skipped.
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
import com.dorvevia.result.entity.CategoryList;
import com.dorvevia.result.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class AdapterGridViewCategoryList extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor swaps this empty list for the caller's list reference, which getCount and
     * getView read live.
     */
    private List<CategoryList.Category> responseDataCollection = new ArrayList<CategoryList.Category>();

    public AdapterGridViewCategoryList(Context mContext, List<CategoryList.Category> responseDataCollection) {
        this.mContext = mContext;
        this.responseDataCollection = responseDataCollection;
    }

    @Override
    public int getCount() {
        return responseDataCollection.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the category.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CategoryList.Category category = responseDataCollection.get(i);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.adapter_gridview_category_list, null);

            TextView nameTextView = view.findViewById(R.id.textview_book_name);
            TextView authorTextView = view.findViewById(R.id.textview_book_author);
            ImageView imageViewFavorite = view.findViewById(R.id.imageview_favorite);
            TextView textViewInfo = view.findViewById(R.id.textview_info);
            nameTextView.setTypeface(Utility.font(mContext));
            authorTextView.setTypeface(Utility.font(mContext));
            textViewInfo.setTypeface(Utility.font(mContext));
            // The info TextView is passed third and stored as textViewInfo.
            view.setTag(new ViewHolder(nameTextView, authorTextView, textViewInfo, imageViewFavorite));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.nameTextView.setText(Utility.uz(category.getName()));
        try {
            // A null image name throws here. The catch then clears the cell's previous picture.
            if (category.getImage().equalsIgnoreCase("")) {
                // An empty image name is put into the thumbnail URL pattern using the
                // getVideoPost() value in place of a video id.
                BaseUrl baseUrl = new BaseUrl();
                String image = baseUrl.getVideoPost();
                // skipMemoryCache(true) makes every bind fetch again instead of reusing the
                // in-memory bitmap.
                Glide.with(mContext).load("http://img.youtube.com/vi/" + image + "/2.jpg").skipMemoryCache(true).into(holder.imageViewFavorite);
            } else {
                BaseUrl baseUrl = new BaseUrl();
                // A name such as "sport.png" becomes getImageCategory() + "sport.png".
                String image = baseUrl.getImageCategory() + category.getImage();
                Glide.with(mContext).load(image).skipMemoryCache(true).into(holder.imageViewFavorite);
            }
        } catch (Exception ex) {
            // A failing BaseUrl constructor also lands here. Clearing keeps a recycled cell from
            // showing another category's picture.
            Glide.with(mContext).clear(holder.imageViewFavorite);
        }
        return view;
    }

    private class ViewHolder {
        private TextView nameTextView;
        private TextView authorTextView;
        private ImageView imageViewFavorite;
        private TextView textViewInfo;

        public ViewHolder(TextView nameTextView, TextView authorTextView, TextView descriptionTextView , ImageView imageViewFavorite) {
            this.nameTextView = nameTextView;
            this.authorTextView = authorTextView;
            this.imageViewFavorite = imageViewFavorite;
            this.textViewInfo = descriptionTextView;
        }
    }
}
