/*
 * Shows a horizontal row of tiles, one per action key, where each key picks both the tile's
 * background picture and the screen opened when the tile is tapped. The caller passes two parallel
 * lists matched by index: keys in imageList and captions in titleList. onCreateViewHolder inflates
 * a card, MyViewHolder caches its views, and onBindViewHolder fills the caption, sets the picture
 * through setImage and wires taps to execute. A key that neither switch knows gets no background
 * and does nothing when tapped.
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

import java.util.List;

/**
 * Keeps the caller's lists as references, without copying them.
 */
public class ItemPreviewRecyclerViewAdapter extends RecyclerView.Adapter<ItemPreviewRecyclerViewAdapter.MyViewHolder> {

    /**
     * Used both for inflating rows and as the context that starts each target activity;
     * MainActivity passes itself here.
     */
    private Context mContext ;
    /**
     * Captions shown on each tile, indexed like imageList.
     */
    private List<String> titleList;
    /**
     * Despite the name these are action keys such as "search" or "map", the strings setImage and
     * execute switch on, not image paths.
     */
    private List<String> imageList;

    /**
     * Argument order is keys first, then captions, the reverse of the field order; swapping them
     * would show keys as text and match no case in either switch.
     */
    public ItemPreviewRecyclerViewAdapter(  Context mContext, List <String> imageList,  List <String> titleList){
        this.mContext = mContext;
        this.imageList = imageList;
        this.titleList =  titleList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.activity_items_preview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // titleList must have at least getItemCount() entries, or get(position) throws
        // IndexOutOfBoundsException.
        holder.previewTitle.setText(titleList.get(position));
        setImage(imageList.get(position),  holder.image);
        // The same navigation is bound to the image button and to the whole card, so a tap works
        // whether it lands on the picture or elsewhere on the card.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute(imageList.get(position), mContext);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute(imageList.get(position), mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The tile count comes from the key list alone; e.g. keys "rings" and "lessons" give two
        // tiles.
        return  imageList.size();
    }

    /**
     * Looks up the card, picture button and caption once per inflated view so binding avoids
     * repeated findViewById calls.
     */
    public static class MyViewHolder extends  RecyclerView.ViewHolder {
        CardView item;
        ImageButton image;
        TextView previewTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            image = itemView.findViewById(R.id.newsImage);
            previewTitle = itemView.findViewById(R.id.newsTitle);
        }
    }

    /**
     * Maps an action key to its activity and starts it with an explicit intent carrying no extras;
     * keys match exactly and case-sensitively, and a null key would throw NullPointerException in
     * the string switch.
     */
    void execute(String action, Context context) {
        switch (action) {
            case "search":
                Intent search = new Intent(context, SearchActivity.class);
                context.startActivity(search);
                break;
            case "phone":
                Intent phone = new Intent(context, PhoneActivity.class);
                context.startActivity(phone);
                break;
            case "cafe":
                Intent cafe = new Intent(context, CafeActivity.class);
                context.startActivity(cafe);
                break;
            case "map":
                Intent map = new Intent(context, GoogleMapsActivity.class);
                context.startActivity(map);
                break;
            case "rings":
                Intent ring = new Intent(context, RingActivity.class);
                context.startActivity(ring);
                break;
            case "lessons":
                Intent lessons = new Intent(context, LessonsActivity.class);
                context.startActivity(lessons);
                break;
            case "radio":
                Intent radio = new Intent(context, RadioActivity.class);
                context.startActivity(radio);
                break;
            case "news":
                Intent news = new Intent(context, NewsActivity.class);
                context.startActivity(news);
                break;
            case "site":
                Intent site = new Intent(context, SiteActivity.class);
                context.startActivity(site);
                break;
            case "notes":
                Intent notes = new Intent(context, NotesActivity.class);
                context.startActivity(notes);
                break;
            default:
                break;
        }
    }
    /**
     * Uses the same keys as execute and sets the drawable as the button's background rather than
     * its image; most keys map to a drawable of the same name, while "rings" uses ring and "site"
     * uses compass.
     */
    void setImage(String action, ImageButton image){
        switch (action) {
            case "search":
                image.setBackgroundResource(R.drawable.search);
                break;
            case "phone":
                image.setBackgroundResource(R.drawable.phone);
                break;
            case "cafe":
                image.setBackgroundResource(R.drawable.cafe);
                break;
            case "map":
                image.setBackgroundResource(R.drawable.map);
                break;
            case "rings":
                image.setBackgroundResource(R.drawable.ring);
                break;
            case "lessons":
                image.setBackgroundResource(R.drawable.lessons);
                break;
            case "radio":
                image.setBackgroundResource(R.drawable.radio);
                break;
            case "news":
                image.setBackgroundResource(R.drawable.news);
                break;
            case "site":
                image.setBackgroundResource(R.drawable.compass);
                break;
            case "notes":
                image.setBackgroundResource(R.drawable.notes);
                break;
            default:
                break;
        }

    }

}
