package net.ixvavan.success.app.main.util;

import java.util.Comparator;

public class StringUtil {

    /**
     * Ignores case; strings that differ only in case fall back to the case-sensitive order.
     */
    public static final Comparator<String> ALPHABETICAL_ORDER = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {
            int result = s1.compareToIgnoreCase(s2);
            return result != 0 ? result : s1.compareTo(s2);
        }
    };

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String truncate(String s, int maxLength) {
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    /**
     * The suffix is appended after the first maxLength characters.
     */
    public static String truncateWithSuffix(String s, int maxLength, String suffix) {
        return s.length() > maxLength ? s.substring(0, maxLength) + suffix : s;
    }

    public static String firstLetterToLowerCase(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toLowerCase() + s.substring(1);
    }

    /**
     * Two lower-case hex digits per byte.
     */
    public static String convertToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
