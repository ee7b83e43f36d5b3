// Stand-in for the mirror of the hidden constructor ContentProviderClient(ContentResolver,
// IContentProvider) (Android 4.0): reaches it by reflection where the platform still has it.
package tbox.android.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.os.IInterface;

import java.lang.reflect.Constructor;

public final class ContentProviderClientICS {

    public static final Ctor ctor = new Ctor();

    private ContentProviderClientICS() {
    }

    public static final class Ctor {
        private Constructor<ContentProviderClient> constructor;

        Ctor() {
            try {
                constructor = ContentProviderClient.class.getDeclaredConstructor(ContentResolver.class,
                        Class.forName("android.content.IContentProvider"));
                constructor.setAccessible(true);
            } catch (Throwable e) {
                constructor = null;
            }
        }

        public ContentProviderClient newInstance(ContentResolver resolver, IInterface provider) {
            if (constructor == null) {
                return null;
            }
            try {
                return constructor.newInstance(resolver, provider);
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
