// Stand-in for the mirror of the hidden Android class android.content.ContentProviderNative:
// reaches the real hidden asInterface(IBinder) by reflection.
package tbox.android.content;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Method;

public final class ContentProviderNative {

    /** android.content.ContentProviderNative.asInterface(IBinder), giving an IContentProvider. */
    public static final AsInterface asInterface = new AsInterface();

    private ContentProviderNative() {
    }

    public static final class AsInterface {
        private Method method;

        AsInterface() {
            try {
                method = Class.forName("android.content.ContentProviderNative")
                        .getDeclaredMethod("asInterface", IBinder.class);
                method.setAccessible(true);
            } catch (Throwable e) {
                method = null;
            }
        }

        public IInterface call(IBinder binder) {
            if (method == null) {
                return null;
            }
            try {
                return (IInterface) method.invoke(null, binder);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
