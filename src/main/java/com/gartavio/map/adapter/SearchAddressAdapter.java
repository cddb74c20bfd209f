/*
 * Displays map points of interest as RecyclerView rows and reports row taps to an optional
 * listener. The list comes from setPois, which also refreshes the view, or is filled in place
 * through getPois. Each bind builds two text lines, marks the first row with a distinct icon and
 * attaches a click handler that returns the position, the combined text and the whole list.
 */
package com.gartavio.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.gartavio.map.R;
import com.gartavio.map.viewHolder.SearchAddressViewHolder;

import java.util.ArrayList;

public class SearchAddressAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnViewClickListener onViewClickListener;
    private ArrayList<PoiItem> pois;

    /**
     * When no list is set, an empty one is created and kept, so callers can add to it; adding
     * alone does not refresh the view.
     */
    public ArrayList<PoiItem> getPois() {
        if (pois == null)
            pois = new ArrayList<>();
        return pois;
    }

    public void setPois(ArrayList<PoiItem> pois) {
        this.pois = pois;
        this.notifyDataSetChanged();
    }

    public SearchAddressAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchAddressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.viewhoder_pop_search_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        SearchAddressViewHolder searchAddressViewHolder = (SearchAddressViewHolder) holder;
        // The main line is the snippet followed by the title, and the second line is the province,
        // city and district names, all joined with no separator.
        String address = pois.get(pos).getSnippet() + pois.get(pos).getTitle();
        String subAddress = pois.get(pos).getProvinceName() + pois.get(pos).getCityName() + pois.get(pos).getAdName();
        searchAddressViewHolder.getTvAddress().setText(address);
        searchAddressViewHolder.getTvSubAddress().setText(subAddress);
        // Row 0 always gets the selected icon and every other row the default one; both branches
        // set an icon because holders are reused.
        if (pos == 0) {
            searchAddressViewHolder.getIvSubAddress().setImageResource(R.mipmap.icon_loca_select);
        } else {
            searchAddressViewHolder.getIvSubAddress().setImageResource(R.mipmap.icon_loca_def);

        }

        searchAddressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    // pos is the position captured at bind time, and the address passed is both
                    // text lines concatenated.
                    onViewClickListener.onViewItemClick(pos, address + subAddress, pois);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pois == null ? 0 : pois.size();
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        onViewClickListener = viewClickListener;
    }


    public interface OnViewClickListener {
        void onViewItemClick(int pos, String address, ArrayList<PoiItem> pois);
    }
}
