/*
 * Supplies list rows for a list of Hint objects, showing each hint's picture, price and text, and
 * runs the hint's function with that price when its row is tapped. Row views are recycled through
 * convertView, with their child views cached in the view's tag.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.model.Hint;

import java.util.List;

public class HintAdapter extends BaseAdapter {

    private List<Hint> hints;

    public HintAdapter(List<Hint> hints) {
        this.hints = hints;
    }

    @Override
    public int getCount() {
        return hints.size();
    }

    @Override
    public Hint getItem(int position) {
        return hints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new view is inflated only when there is nothing to recycle; a recycled view already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hint, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Hint hint = hints.get(position);
        vh.coinsIv.setImageResource(hint.getPicId());
        vh.priceTv.setText(String.valueOf(hint.getPrice()));
        vh.textTv.setText(hint.getText());
        // The listener is set on every bind so a recycled row runs the hint now at this position,
        // not the one it showed before.
        vh.itemView.setOnClickListener(v -> {
            hint.getFunction().run(hint.getPrice());
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView coinsIv;
        TextView priceTv;
        TextView textTv;
        View itemView;

        public ViewHolder(View view) {
            coinsIv = view.findViewById(R.id.coins_image_view);
            priceTv = view.findViewById(R.id.price_text_view);
            textTv = view.findViewById(R.id.description_text_view);
            itemView = view;
        }
    }
}
