// Stand-in for the mirror of the hidden Android class android.os.ServiceManager: reaches the real
// hidden class by reflection (checkService and the sCache field).
package tbox.android.os;

import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class ServiceManager {

    private static final String CLASS_NAME = "android.os.ServiceManager";

    /** android.os.ServiceManager.checkService(String). */
    public static final CheckService checkService = new CheckService();

    /** android.os.ServiceManager.sCache, the cache of service binders by name. */
    public static final ServiceCache sCache = new ServiceCache();

    private ServiceManager() {
    }

    public static final class CheckService {
        private Method method;

        CheckService() {
            try {
                method = Class.forName(CLASS_NAME).getDeclaredMethod("checkService", String.class);
                method.setAccessible(true);
            } catch (Throwable e) {
                method = null;
            }
        }

        public IBinder call(String name) {
            if (method == null) {
                return null;
            }
            try {
                return (IBinder) method.invoke(null, name);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public static final class ServiceCache {
        private Field field;

        ServiceCache() {
            try {
                field = Class.forName(CLASS_NAME).getDeclaredField("sCache");
                field.setAccessible(true);
            } catch (Throwable e) {
                field = null;
            }
        }

        @SuppressWarnings("unchecked")
        public Map<String, IBinder> get() {
            if (field == null) {
                return null;
            }
            try {
                return (Map<String, IBinder>) field.get(null);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
