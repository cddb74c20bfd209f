/*
 * Holds the three views of one address search row. They are looked up once by id in the
 * constructor, so an adapter can bind each recycled row through the getters without searching the
 * view tree again.
 */
package com.gartavio.map.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavio.map.R;

public class SearchAddressViewHolder extends RecyclerView.ViewHolder {
    private TextView tvAddress;
    private TextView tvSubAddress;
    private ImageView ivSubAddress;

    public TextView getTvAddress() {
        return tvAddress;
    }

    public TextView getTvSubAddress() {
        return tvSubAddress;
    }

    public ImageView getIvSubAddress() {
        return ivSubAddress;
    }

    /**
     * If the layout lacks any of these ids, the matching field is left null.
     */
    public SearchAddressViewHolder(View itemView) {
        super(itemView);
        tvAddress = itemView.findViewById(R.id.item_search_address_tv);
        tvSubAddress = itemView.findViewById(R.id.item_search_address_sub_tv);
        ivSubAddress = itemView.findViewById(R.id.item_search_address_iv);
    }
}
