/*
 * Encodes a string's bytes, taken in the platform default charset, as Base64 text.
 */
package net.ixvavan.success.app.main.util.io;

import com.badlogic.gdx.utils.Base64Coder;

public class Base64Util {
    public static String toBase64(String unEncoded) {
        return new String(Base64Coder.encode(unEncoded.getBytes()));
    }
}
