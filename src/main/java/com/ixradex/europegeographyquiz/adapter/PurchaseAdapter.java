/*
 * Builds and shows a popup list of purchase offers and turns a tap on an offer into the matching
 * call on a Buyable. createListPopupWindow picks the offers from PrefUtil.isAdRemoved, wires this
 * adapter into a ListPopupWindow anchored to the given view, and dismisses the popup after any
 * tap. The adapter itself only renders each PurchaseItem's icons, label and price into recycled
 * rows.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.Buyable;
import com.ixradex.europegeographyquiz.model.PurchaseItem;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.ixradex.europegeographyquiz.util.SizeUtil;

import java.util.Arrays;
import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

    private List<PurchaseItem> purchaseItems;
    private Buyable buyableContext;

    public PurchaseAdapter(List<PurchaseItem> purchaseItems, Buyable buyableContext) {
        this.purchaseItems = purchaseItems;
        this.buyableContext = buyableContext;
    }

    /**
     * Shows the popup before returning it, so the caller receives a window that is already visible
     * and can keep or dismiss it.
     */
    public static ListPopupWindow createListPopupWindow(View anchorView,
                                                        final Buyable buyableContext,
                                                        Context context) {
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        PurchaseAdapter adapter;
        // While ads are not removed, every PurchaseItem is offered in enum declaration order;
        // otherwise only the four coin offers listed below are offered.
        if (!PrefUtil.isAdRemoved(context)) {
            adapter = new PurchaseAdapter(Arrays.asList(PurchaseItem.values()), buyableContext);
        } else {
            adapter = new PurchaseAdapter(Arrays.asList(
                    PurchaseItem.TWENTY_COINS,
                    PurchaseItem.FIVE_HUNDRED_COINS,
                    PurchaseItem.ONE_THOUSAND_FIVE_HUNDRED_COINS,
                    PurchaseItem.TEN_THOUSAND_COINS), buyableContext);
        }
        popupWindow.setAnchorView(anchorView);
        popupWindow.setAdapter(adapter);
        // 240dp is converted to pixels so the popup has the same physical width at any screen
        // density.
        popupWindow.setWidth((int) SizeUtil.dpToPixel(240, context));
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_level_result));

        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // The action is chosen by position, not by the PurchaseItem at that position, so the
            // order of the offered list must line up with these cases. A position outside 0 to 4
            // only dismisses the popup.
            switch (position) {
                case 0:
                    buyableContext.watchRewardedVideoAd();
                    break;
                case 1:
                    buyableContext.buy500Coins();
                    break;
                case 2:
                    buyableContext.buy1500Coins();
                    break;
                case 3:
                    buyableContext.buy10000Coins();
                    break;
                case 4:
                    buyableContext.buyRemoveAd();
                    break;
            }
            // Runs after every tap, whichever case matched.
            popupWindow.dismiss();
        });

        popupWindow.show();
        return popupWindow;
    }

    @Override
    public int getCount() {
        return purchaseItems.size();
    }

    @Override
    public PurchaseItem getItem(int position) {
        return purchaseItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflates only when there is no view to recycle; otherwise the cached ViewHolder is read
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_purchase, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PurchaseItem item = purchaseItems.get(position);
        vh.leadingIv.setImageResource(item.getLeadingIcon());
        vh.goodTv.setText(item.getGood());
        vh.coinsIv.setImageResource(item.getCoinsIcon());
        vh.priceTv.setText(item.getPrice());
        return convertView;
    }

    public static class ViewHolder {
        ImageView leadingIv;
        TextView goodTv;
        ImageView coinsIv;
        TextView priceTv;
        View itemView;

        public ViewHolder(View itemView) {
            leadingIv = itemView.findViewById(R.id.leading_image_view);
            goodTv = itemView.findViewById(R.id.good_text_view);
            coinsIv = itemView.findViewById(R.id.coins_image_view);
            priceTv = itemView.findViewById(R.id.price_text_view);
            this.itemView = itemView;
        }
    }
}
