package com.meituan.android.common.dfingerprint.collection.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.meituan.android.paladin.b;

public class AppUtils {
    static {
        b.a("6754cee61b3d4064b5682f4547334fc8");
    }

    /**
     * The bit index is the position in packageNames, so reordering or inserting entries changes
     * the encoded result. Eight bits give one byte, and bits 5 to 7 are always zero. If entries 0
     * and 3 are installed the byte is 0x09, encoded as "CQ==" plus the trailing newline that
     * Base64.DEFAULT appends.
     */
    public static String detection(Context context) {
        PackageManager packageManager = context.getPackageManager();
        BitMarker bm = new BitMarker(8);
        String[] packageNames = new String[]{
                "com.doubee.ig",
                "com.soft.apk008v",
                "com.soft.controllers",
                "de.robv.android.xposed.installer",
                "biz.bokhorst.xprivacy"
        };
        for (int i = 0; i < packageNames.length; i++) {
            if (isInstalledApp(packageManager, packageNames[i])) {
                bm.mark(i);
            }
        }
        return Base64.encodeToString(bm.bits, Base64.DEFAULT);
    }

    private static boolean isInstalledApp(PackageManager pm, String packageName) {
        boolean ret = false;
        // Any failure, including the NameNotFoundException for a missing package, counts as not
        // installed.
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pInfo != null) {
                ret = true;
            }
        } catch (Throwable e) {
        }
        return ret;
    }


    // 位标记
    public static class BitMarker {
        // 位标记数组
        public byte[] bits = null;
        // 标记位数
        private int size = 0;

        public BitMarker(int size) {
            // Rounds up to whole bytes, so the usable size can exceed the request. new
            // BitMarker(10) allocates 2 bytes and accepts marks 0 to 15.
            this.bits = new byte[(size + 7) / 8];
            this.size = this.bits.length * 8;
        }

        public boolean mark(int num) {
            // Out-of-range indexes are ignored and report false instead of throwing.
            if (num >= size || num < 0)
                return false;
            bits[num / 8] |= (1 << (num % 8));
            return true;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Bits are printed lowest first within each byte, so 0x09 prints as "10010000".
            for (byte b : bits) {
                for (int i = 0; i < 8; i++) {
                    sb.append(Integer.toString((b >> i) & 0x1));
                }
            }
            return sb.toString();
        }
    }
}
