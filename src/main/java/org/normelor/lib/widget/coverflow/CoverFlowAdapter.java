package org.normelor.lib.widget.coverflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.TextBeans;

import java.util.List;

/**
 * One card (R.layout.card_item) per AR case, showing its display image. The list is kept by
 * reference, so callers change it and call notifyDataSetChanged().
 */
public class CoverFlowAdapter extends RecyclerView.Adapter<CoverFlowAdapter.CardHolder> {

    private List<TextBeans.ItemsBean> mItems;
    private Context mContext;

    public CoverFlowAdapter(List<TextBeans.ItemsBean> items, Context context) {
        this.mItems = items;
        this.mContext = context;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // An item without an image (the placeholder items) shows the placeholder drawable.
        Glide.with(mContext).load(mItems.get(position).getDisplay_image())
                .placeholder(R.drawable.ph_ar_case).into(holder.cardImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;

        CardHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.card_img);
        }
    }
}
