/*
 * Translates a platform code string into either a platform name or a second code set, through two
 * independent static switch lookups.
 */
package com.elvatix.adunion.platform;

public class PlatformRegistry {

    public static final class PlatformNameMapper {

        /**
         * Unknown codes map to "other". A null code throws NullPointerException, because a String
         * switch dereferences its argument.
         */
        public static String getPlatformName(String platformCode) {
            switch (platformCode) {
                case "5":
                    return "chuanshanjia";
                case "1":
                    return "guangdiantong";
                case "7":
                    return "baidu";
                default:
                    return "other";
            }
        }
    }

    public static final class PlatformCodeMapper {

        // 平台编号转换, 未知编号返回 "10"
        public static String getPlatformCode(String platformCode) {
            switch (platformCode) {
                case "1":
                    return "2";
                case "5":
                    return "1";
                case "6":
                    return "3";
                case "7":
                    return "9";
                default:
                    return "10";

            }
        }
    }
}
