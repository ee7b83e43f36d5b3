/*
 * Parcelable creator that rebuilds ApplistPageIndicator.SavedState objects from a Parcel and
 * allocates typed arrays of them.
 */
package com.ralnevo.privateme.browser.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplistSavedStateCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ApplistPageIndicator.SavedState(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The array is typed as SavedState rather than Object.
        return new ApplistPageIndicator.SavedState[size];
    }

}
