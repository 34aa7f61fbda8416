/*
 * Builds cards from article rows, each row a map from column name to value as DButils returns it.
 * onCreateViewHolder inflates item_shop, and the holder looks up the card's three views once.
 * onBindViewHolder fills those views from the map at the given position. The list is kept by
 * reference, so the owner must notify the adapter after changing it.
 */
package com.welsalio.android.infinitescrollutils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * The lock screen picker's cards: the article's stored Base64 image, its title and its
 * description read as HTML.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<HashMap<String, String>> articles;

    public ShopAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> article = articles.get(position);
        // Here "urlToImage" holds Base64 image bytes rather than a link. If the bytes are not an
        // image, decodeByteArray returns null and setImageBitmap(null) leaves the card without a
        // picture.
        byte[] image = Base64.decode(article.get("urlToImage"), Base64.DEFAULT);
        holder.image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        holder.title.setText(article.get("title"));
        String description = article.get("description");
        // A null description shows as empty text instead of reaching Html.fromHtml. Any other text
        // is parsed, so its tags format the text rather than print.
        holder.description.setText(description == null ? "" : Html.fromHtml(description));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Holds the card's views so that binding does not search the layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, description;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.prodimage);
            title = itemView.findViewById(R.id.txtNewsTitle);
            description = itemView.findViewById(R.id.txtNewsDesc);
        }
    }
}
