// Stand-in for the app's native library bridge (libprivateme's JNI functions), which is not here.
// It makes no key: generatePublicKey answers null.
package com.ralnevo.privateme.client;

public final class JniBridge {

    private JniBridge() {
    }

    /** The native code builds the billing public key from the given tail; the stand-in makes none. */
    public static String generatePublicKey(String tail) {
        return null;
    }
}
