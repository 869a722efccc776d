/*
 * Declares coin purchases, ad removal, a rewarded video and a page relaunch for implementing
 * screens.
 */
package com.ixradex.europegeographyquiz.activity.parent;

public interface Buyable {
    void buy500Coins();

    void buy1500Coins();

    void buy10000Coins();

    void buyRemoveAd();

    void watchRewardedVideoAd();

    void relaunchPage();
}
