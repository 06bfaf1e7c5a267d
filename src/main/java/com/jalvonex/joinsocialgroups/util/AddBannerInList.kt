/*
 * addNativeExpressAds inserts empty banner entries into the caller's list in place, and
 * setUpAndLoadNativeExpressAds then loads every entry that carries a banner, so the insertion has
 * to come first.
 */
package com.jalvonex.joinsocialgroups.util

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.jalvonex.joinsocialgroups.dto.ContentsDto

/**
 * Puts a banner entry into a list of groups after every ITEMS_PER_AD groups, and loads the banners.
 */
class AddBannerInList(private val context: Context, private val list: ArrayList<ContentsDto>) {

    fun addNativeExpressAds() {
        var i = ITEMS_PER_AD
        while (i <= list.size) {
            list.add(i, ContentsDto(AdView(context)))
            // The extra 1 skips the banner just added: 7 groups get banners at 3 and 7, giving 9
            // entries, and 2 groups get none.
            i += ITEMS_PER_AD + 1
        }
    }

    fun setUpAndLoadNativeExpressAds() {
        for (item in list) {
            item.bannerAd?.loadAd(AdRequest.Builder().build())
        }
    }

    companion object {
        const val ITEMS_PER_AD = 3
    }
}
