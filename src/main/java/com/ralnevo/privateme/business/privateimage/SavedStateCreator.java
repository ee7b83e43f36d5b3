/*
 * Creator callbacks that build PmPictureViewPager.SavedState from a parcel, passing the given
 * class loader on, and allocate typed SavedState arrays.
 */
package com.ralnevo.privateme.business.privateimage;

import android.os.Parcel;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classloader) {
        return new PmPictureViewPager.SavedState(parcel, classloader);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PmPictureViewPager.SavedState[i];
    }

}
