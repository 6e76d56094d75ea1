/*
 * Shows one partner tile per position from three parallel lists of titles, image addresses and
 * links, reusing the main menu's tile layout and view holder. Binding sets the title, loads the
 * image with Picasso and gives the tile a click listener. That listener starts a view intent for
 * the position's link through the stored context. The item count comes from titleList alone, so
 * the other two lists need at least as many entries.
 */
package com.torvavan.studdy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/** The partners row: same tile as the main menu, so it shares ItemPreviewRecyclerViewAdapter's view holder. */
public class AdRecyclerViewAdapter extends RecyclerView.Adapter<ItemPreviewRecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    /**
     * Entry i of each list belongs to the tile at position i; the lists are kept as passed in, not
     * copied.
     */
    private List<String> titleList;
    private List<String> imageList;
    private List<String> linkList;

    public AdRecyclerViewAdapter(  Context mContext, List <String> titleList,  List <String> imageList, List <String> linkList){
        this.mContext = mContext;
        this.titleList = titleList;
        this.imageList = imageList;
        this.linkList = linkList;
    }
    @Override
    public ItemPreviewRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.activity_items_preview,parent,false);
        return new ItemPreviewRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemPreviewRecyclerViewAdapter.MyViewHolder holder, final int position) {
        holder.previewTitle.setText(titleList.get(position));
        Picasso.get().load(imageList.get(position)).into(holder.image);
        View.OnClickListener openLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkList.get(position)));
                mContext.startActivity(intent);
            }
        };
        holder.image.setOnClickListener(openLink);
        holder.itemView.setOnClickListener(openLink);
    }

    @Override
    public int getItemCount() {
        return  titleList.size();
    }
}
