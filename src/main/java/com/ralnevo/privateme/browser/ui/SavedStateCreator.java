/*
 * Callbacks for androidx ParcelableCompat that rebuild AppViewPager.SavedState from a Parcel,
 * passing the class loader along to the SavedState constructor.
 */
package com.ralnevo.privateme.browser.ui;

import android.os.Parcel;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
    implements ParcelableCompatCreatorCallbacks
{

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader)
    {
        return new AppViewPager.SavedState(parcel, loader);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new AppViewPager.SavedState[size];
    }

}
