/*
 * Rebuilds a PmImageFile from a parcel by reading values in exactly the order
 * PmImageFile.writeToParcel writes them: id and path go to the constructor, and the rest are
 * assigned to fields one by one.
 */
package com.ralnevo.privateme.business.privateimage;

import android.os.Parcel;
import android.os.Parcelable;

final class PmImageFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        long id = parcel.readLong();
        String s = parcel.readString();
        PmImageFile pmimagefile = new PmImageFile(s, id);
        pmimagefile.simpleName = parcel.readString();
        pmimagefile.name = parcel.readString();
        pmimagefile.dirPath = parcel.readString();
        pmimagefile.backupTime = parcel.readLong();
        pmimagefile.fileType = parcel.readInt();
        pmimagefile.mimeType = parcel.readString();
        pmimagefile.fileSize = parcel.readLong();
        // Any value other than 1 reads back as false.
        pmimagefile.permissionDeny = parcel.readInt() == 1;
        pmimagefile.encryptedName = parcel.readString();
        pmimagefile.duration = parcel.readLong();
        return pmimagefile;
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed PmImageFile array rather than a plain Object array.
        return new PmImageFile[i];
    }
}
