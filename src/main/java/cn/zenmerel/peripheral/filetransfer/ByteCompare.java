/*
 * Compares the leading span of two equal-length byte arrays; FileComparer uses it to check sent
 * bytes against bytes read from the file.
 */
package cn.zenmerel.peripheral.filetransfer;

import androidx.annotation.NonNull;

import cn.zenmerel.peripheral.util.LogUtils;

import java.util.Arrays;

public class ByteCompare {
    /**
     * Renders the first length bytes as uppercase hex with two digits per byte. For example, 0x0A
     * yields "a", gets a 0 in front and is appended as "0A".
     */
    private static String toHex(byte[] nums, int length) {
        if (nums == null || nums.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String hex = Integer.toHexString(nums[i] & 0xFF);
            result.append(hex.length() < 2 ? 0 : "").append(hex.toUpperCase());
        }
        return result.toString();
    }

    public static boolean matchPrefix(@NonNull byte[] a, @NonNull byte[] b, int prefixLength) {
        // Unequal lengths, or a prefix longer than the arrays, fail at once. FileComparer always
        // passes two 1024-byte arrays, so only the prefix length varies.
        if (a.length != b.length || a.length < prefixLength) { // 对比的时候，两端数据总是双方都是一样的
            return false;
        }
        // A prefix that covers the whole array is compared directly, without hex conversion.
        if (prefixLength == a.length) {
            return Arrays.equals(a, b);
        }
        String hexA = toHex(a, prefixLength);
        String hexB = toHex(b, prefixLength);
        if (hexA.equals(hexB)) {
            LogUtils.logDebug("" + prefixLength + "");
            return true;
        }
        return false;
    }
}
