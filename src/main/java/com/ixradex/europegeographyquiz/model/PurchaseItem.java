/*
 * Store entries, each with a leading icon, a label for what is bought, a coins icon and a price
 * label. Labels and prices are literal strings rather than resources, so they are not translated.
 * good holds counts as text such as 500, and the REMOVE_AD label is not a number.
 */
package com.ixradex.europegeographyquiz.model;

import com.ixradex.europegeographyquiz.R;

public enum PurchaseItem {
    TWENTY_COINS(R.drawable.video_icon, "20", R.drawable.less_coins, "- Video"),
    FIVE_HUNDRED_COINS(R.drawable.dollar_icon, "500", R.drawable.coins, "- $0.99"),
    ONE_THOUSAND_FIVE_HUNDRED_COINS(R.drawable.dollar_icon, "1500", R.drawable.more_coins, "- $1.49"),
    TEN_THOUSAND_COINS(R.drawable.dollar_icon, "10000", R.drawable.coins, "- $4.99"),
    /**
     * Uses the platform's transparent colour where the other entries have a coins drawable.
     */
    REMOVE_AD(R.drawable.icon_remove_ad, "Remove ad", android.R.color.transparent, "- $0.99");

    private int leadingIcon;
    private String good;
    private int coinsIcon;
    private String price;

    PurchaseItem(int leadingIcon, String good, int coinsIcon, String price) {
        this.leadingIcon = leadingIcon;
        this.good = good;
        this.coinsIcon = coinsIcon;
        this.price = price;
    }

    public int getLeadingIcon() {
        return leadingIcon;
    }

    public String getGood() {
        return good;
    }

    public int getCoinsIcon() {
        return coinsIcon;
    }

    public String getPrice() {
        return price;
    }
}
