// Stand-in for the mirror of the hidden constructor ContentProviderClient(ContentResolver,
// IContentProvider, boolean stable) (Android 4.1 on): reaches it by reflection.
package tbox.android.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.os.IInterface;

import java.lang.reflect.Constructor;

public final class ContentProviderClientJB {

    public static final Ctor ctor = new Ctor();

    private ContentProviderClientJB() {
    }

    public static final class Ctor {
        private Constructor<ContentProviderClient> constructor;

        Ctor() {
            try {
                constructor = ContentProviderClient.class.getDeclaredConstructor(ContentResolver.class,
                        Class.forName("android.content.IContentProvider"), boolean.class);
                constructor.setAccessible(true);
            } catch (Throwable e) {
                constructor = null;
            }
        }

        public ContentProviderClient newInstance(ContentResolver resolver, IInterface provider, boolean stable) {
            if (constructor == null) {
                return null;
            }
            try {
                return constructor.newInstance(resolver, provider, stable);
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return String.valueOf(constructor);
        }
    }
}
