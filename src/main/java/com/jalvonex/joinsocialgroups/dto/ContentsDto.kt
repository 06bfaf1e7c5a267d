/*
 * Carries one list entry, either a category and url pair or a banner ad view, and can be packed
 * into a Parcel. Only category and url are written, so an entry rebuilt from a Parcel always has a
 * null bannerAd.
 */
package com.jalvonex.joinsocialgroups.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.ads.AdView

class ContentsDto() : Parcelable {
    var category: String? = null
    var url: String? = null
    var bannerAd: AdView? = null

    constructor(category: String?, url: String?) : this() {
        this.category = category
        this.url = url
    }

    constructor(bannerAd: AdView) : this() {
        this.bannerAd = bannerAd
    }

    constructor(parcel: Parcel) : this() {
        category = parcel.readString()
        // Reads in the same order writeToParcel writes: category first, then url.
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentsDto> {
        override fun createFromParcel(parcel: Parcel): ContentsDto {
            return ContentsDto(parcel)
        }

        override fun newArray(size: Int): Array<ContentsDto?> {
            return arrayOfNulls(size)
        }
    }


}
