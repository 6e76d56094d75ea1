/*
 * Binds the parallel news lists from NewsActivity to card rows and reserves adapter position 1 for
 * a banner ad. Every row uses the same layout, which holds both the news views and an AdView, and
 * onBindViewHolder switches their visibility by position. Positions before the ad map straight to
 * a list index, and positions after it are shifted down by one. Tapping a news row or its image
 * opens ArticleActivity with all five fields of that item as extras. getItemCount counts the title
 * list, whose padding entry makes room for the ad row.
 */
package com.torvavan.studdy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The five lists are shared with NewsActivity and must have equal lengths, since index i
     * describes one news item across all of them.
     */
    private List<String> titleListNews;
    private List<String> imageListNews;
    private List<String> textListNews;
    private List<String> dateListNews;
    private List<String> linkListNews;


    /**
     * Each holder keeps both the news views and the AdView, because a recycled row can later be
     * bound as either kind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView item;
        ImageButton newsImage;
        TextView newsTitle;
        TextView newsDate;
        AdView adView;

        public MyViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            newsImage = view.findViewById(R.id.newsImage);
            newsTitle = view.findViewById(R.id.newsTitle);
            newsDate = view.findViewById(R.id.newsDate);
            adView = view.findViewById(R.id.adView);
        }
    }

    public NewsRecyclerViewAdapter(Context mContext, List<String> titleListNews, List<String> imageListNews, List<String> textListNews, List<String> dateListNews, List<String> linkListNews) {
        this.mContext = mContext;
        this.titleListNews = titleListNews;
        this.imageListNews = imageListNews;
        this.textListNews = textListNews;
        this.dateListNews = dateListNews;
        this.linkListNews = linkListNews;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_news_list, parent, false);

        return new MyViewHolder(view);
    }


    //position 1 holds the adView, all other positions hold regular news

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Position 0 comes before the ad, so it reads list index 0 with no shift.
        if (position < 1) {
            // Visibility is reset on every bind because holders are recycled; a holder that last
            // showed the ad would otherwise keep its news views hidden.
            holder.newsImage.setVisibility(View.VISIBLE);
            holder.newsTitle.setVisibility(View.VISIBLE);
            holder.newsDate.setVisibility(View.VISIBLE);

            holder.adView.setVisibility(View.GONE);

            // Picasso fetches the image URL asynchronously and fills the button when the image
            // arrives.
            Picasso.get().load(imageListNews.get(position)).into(holder.newsImage);
            holder.newsTitle.setText(titleListNews.get(position));
            holder.newsDate.setText(dateListNews.get(position));

            // going to article with all the text
            holder.newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.itemView.getContext(), ArticleActivity.class);
                    intent.putExtra("title", titleListNews.get(position));
                    intent.putExtra("image", imageListNews.get(position));
                    intent.putExtra("text", textListNews.get(position));
                    intent.putExtra("link", linkListNews.get(position));
                    intent.putExtra("date", dateListNews.get(position));
                    holder.itemView.getContext().startActivity(intent);
                }
            });

            // The image and the whole card open the same article, so a tap anywhere on the row
            // works.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.itemView.getContext(), ArticleActivity.class);
                    intent.putExtra("title", titleListNews.get(position));
                    intent.putExtra("image", imageListNews.get(position));
                    intent.putExtra("text", textListNews.get(position));
                    intent.putExtra("link", linkListNews.get(position));
                    intent.putExtra("date", dateListNews.get(position));
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }

        else if (position > 1) {
            // Rows after the ad are shifted by one. For example, position 2 shows index 1, and
            // with 3 news the last position 3 shows index 2. As a result, the padding entry at the
            // end is never read.
            holder.newsImage.setVisibility(View.VISIBLE);
            holder.newsTitle.setVisibility(View.VISIBLE);
            holder.newsDate.setVisibility(View.VISIBLE);

            holder.adView.setVisibility(View.GONE);

            Picasso.get().load(imageListNews.get(position - 1)).into(holder.newsImage);
            holder.newsTitle.setText(titleListNews.get(position - 1));
            holder.newsDate.setText(dateListNews.get(position - 1));

            // going to article with all the text
            holder.newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.itemView.getContext(), ArticleActivity.class);
                    intent.putExtra("title", titleListNews.get(position - 1));
                    intent.putExtra("image", imageListNews.get(position - 1));
                    intent.putExtra("text", textListNews.get(position - 1));
                    intent.putExtra("link", linkListNews.get(position - 1));
                    intent.putExtra("date", dateListNews.get(position - 1));
                    holder.itemView.getContext().startActivity(intent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.itemView.getContext(), ArticleActivity.class);
                    intent.putExtra("title", titleListNews.get(position - 1));
                    intent.putExtra("image", imageListNews.get(position - 1));
                    intent.putExtra("text", textListNews.get(position - 1));
                    intent.putExtra("link", linkListNews.get(position - 1));
                    intent.putExtra("date", dateListNews.get(position - 1));
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }

        else {
            // Position 1 hides the news views and shows only the ad.
            holder.newsImage.setVisibility(View.GONE);
            holder.newsTitle.setVisibility(View.GONE);
            holder.newsDate.setVisibility(View.GONE);

            holder.adView.setVisibility(View.VISIBLE);
            // Clearing the card listener stops a recycled row from still opening the article it
            // showed before.
            holder.itemView.setOnClickListener(null);

            // A new ad request is built every time this row is bound, including when it scrolls
            // back into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);

        }
    }

    @Override
    public int getItemCount() {
        // The title list includes the padding entry, so n news give n + 1 rows: n news rows plus
        // the ad. An empty feed gives 0 rows.
        return titleListNews.size();
    }
}
