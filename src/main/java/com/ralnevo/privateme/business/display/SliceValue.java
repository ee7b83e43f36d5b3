package com.ralnevo.privateme.business.display;

import android.text.TextUtils;

import com.ralnevo.privateme.client.local.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A list of strings kept in one DataManager value, joined by a separator (by default ",").
 * The list is read when the object is made; {@link #append} changes only the copy in memory
 * until {@link #flush}, while {@link #clear} empties the stored value at once.
 */
public final class SliceValue {

    private final String key;
    private final String separator;
    private final List<String> values = new ArrayList<>();

    public SliceValue(String key) {
        this(key, ",");
    }

    public SliceValue(String key, String separator) {
        this.key = key;
        this.separator = separator;
        // The value is read once here. Later writes to the key by other code are not seen by this
        // object.
        String stored = DataManager.getInstance().getString(key);
        if (!TextUtils.isEmpty(stored)) {
            // Quoted because split takes a regex, so a separator such as "|" or "." splits
            // literally. Empty pieces, for example from ",,", are dropped.
            for (String value : TextUtils.split(stored, Pattern.quote(separator))) {
                if (!TextUtils.isEmpty(value)) {
                    values.add(value);
                }
            }
        }
    }

    public boolean contains(String value) {
        return values.contains(value);
    }

    /**
     * Duplicates are kept; check contains first to keep entries unique. A value that holds the
     * separator comes back split in two on the next load.
     */
    public void append(String value) {
        values.add(value);
    }

    /**
     * Stores the list under the key.
     */
    public void flush() {
        // An empty list stores "", which loads back as an empty list.
        DataManager.getInstance().putString(key, TextUtils.join(separator, values));
    }

    /**
     * Empties the list and the stored value.
     */
    public void clear() {
        values.clear();
        DataManager.getInstance().putString(key, "");
    }
}
