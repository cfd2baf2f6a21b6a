/*
 * Uses a lookup table of base letter plus tone mark to precomposed letter, and a single
 * left-to-right pass over a string. Whenever a tone mark follows a letter, the last output
 * character is replaced by the table's match.
 */
package com.ralnelia.translator.l10.main.util;

/**
 * Combines a Vietnamese base letter followed by a combining tone mark
 * into the matching precomposed character.
 */
public class VNMStrTypeChange {
    /**
     * Each row is {precomposed, base, mark}; the table covers the listed base letters with the
     * five marks that IS_TONEMARK accepts.
     */
    static char[][] FontData = {
            {'À', 'A', '\u0300'}, {'Á', 'A', '\u0301'}, {'Ã', 'A', '\u0303'}, {'Ả', 'A', '\u0309'}, {'Ạ', 'A', '\u0323'},
            {'È', 'E', '\u0300'}, {'É', 'E', '\u0301'}, {'Ẽ', 'E', '\u0303'}, {'Ẻ', 'E', '\u0309'}, {'Ẹ', 'E', '\u0323'},
            {'Ì', 'I', '\u0300'}, {'Í', 'I', '\u0301'}, {'Ĩ', 'I', '\u0303'}, {'Ỉ', 'I', '\u0309'}, {'Ị', 'I', '\u0323'},
            {'Ò', 'O', '\u0300'}, {'Ó', 'O', '\u0301'}, {'Õ', 'O', '\u0303'}, {'Ỏ', 'O', '\u0309'}, {'Ọ', 'O', '\u0323'},
            {'Ù', 'U', '\u0300'}, {'Ú', 'U', '\u0301'}, {'Ũ', 'U', '\u0303'}, {'Ủ', 'U', '\u0309'}, {'Ụ', 'U', '\u0323'},
            {'Ỳ', 'Y', '\u0300'}, {'Ý', 'Y', '\u0301'}, {'Ỹ', 'Y', '\u0303'}, {'Ỷ', 'Y', '\u0309'}, {'Ỵ', 'Y', '\u0323'},

            {'à', 'a', '\u0300'}, {'á', 'a', '\u0301'}, {'ã', 'a', '\u0303'}, {'ả', 'a', '\u0309'}, {'ạ', 'a', '\u0323'},
            {'è', 'e', '\u0300'}, {'é', 'e', '\u0301'}, {'ẽ', 'e', '\u0303'}, {'ẻ', 'e', '\u0309'}, {'ẹ', 'e', '\u0323'},
            {'ì', 'i', '\u0300'}, {'í', 'i', '\u0301'}, {'ĩ', 'i', '\u0303'}, {'ỉ', 'i', '\u0309'}, {'ị', 'i', '\u0323'},
            {'ò', 'o', '\u0300'}, {'ó', 'o', '\u0301'}, {'õ', 'o', '\u0303'}, {'ỏ', 'o', '\u0309'}, {'ọ', 'o', '\u0323'},
            {'ù', 'u', '\u0300'}, {'ú', 'u', '\u0301'}, {'ũ', 'u', '\u0303'}, {'ủ', 'u', '\u0309'}, {'ụ', 'u', '\u0323'},
            {'ỳ', 'y', '\u0300'}, {'ý', 'y', '\u0301'}, {'ỹ', 'y', '\u0303'}, {'ỷ', 'y', '\u0309'}, {'ỵ', 'y', '\u0323'},

            {'Ầ', 'Â', '\u0300'}, {'Ấ', 'Â', '\u0301'}, {'Ẫ', 'Â', '\u0303'}, {'Ẩ', 'Â', '\u0309'}, {'Ậ', 'Â', '\u0323'},
            {'Ề', 'Ê', '\u0300'}, {'Ế', 'Ê', '\u0301'}, {'Ễ', 'Ê', '\u0303'}, {'Ể', 'Ê', '\u0309'}, {'Ệ', 'Ê', '\u0323'},
            {'Ồ', 'Ô', '\u0300'}, {'Ố', 'Ô', '\u0301'}, {'Ỗ', 'Ô', '\u0303'}, {'Ổ', 'Ô', '\u0309'}, {'Ộ', 'Ô', '\u0323'},

            {'ầ', 'â', '\u0300'}, {'ấ', 'â', '\u0301'}, {'ẫ', 'â', '\u0303'}, {'ẩ', 'â', '\u0309'}, {'ậ', 'â', '\u0323'},
            {'ề', 'ê', '\u0300'}, {'ế', 'ê', '\u0301'}, {'ễ', 'ê', '\u0303'}, {'ể', 'ê', '\u0309'}, {'ệ', 'ê', '\u0323'},
            {'ồ', 'ô', '\u0300'}, {'ố', 'ô', '\u0301'}, {'ỗ', 'ô', '\u0303'}, {'ổ', 'ô', '\u0309'}, {'ộ', 'ô', '\u0323'},

            {'Ằ', 'Ă', '\u0300'}, {'Ắ', 'Ă', '\u0301'}, {'Ẵ', 'Ă', '\u0303'}, {'Ẳ', 'Ă', '\u0309'}, {'Ặ', 'Ă', '\u0323'},
            {'ằ', 'ă', '\u0300'}, {'ắ', 'ă', '\u0301'}, {'ẵ', 'ă', '\u0303'}, {'ẳ', 'ă', '\u0309'}, {'ặ', 'ă', '\u0323'},

            {'Ờ', 'Ơ', '\u0300'}, {'Ớ', 'Ơ', '\u0301'}, {'Ỡ', 'Ơ', '\u0303'}, {'Ở', 'Ơ', '\u0309'}, {'Ợ', 'Ơ', '\u0323'},
            {'ờ', 'ơ', '\u0300'}, {'ớ', 'ơ', '\u0301'}, {'ỡ', 'ơ', '\u0303'}, {'ở', 'ơ', '\u0309'}, {'ợ', 'ơ', '\u0323'},

            {'Ừ', 'Ư', '\u0300'}, {'Ứ', 'Ư', '\u0301'}, {'Ữ', 'Ư', '\u0303'}, {'Ử', 'Ư', '\u0309'}, {'Ự', 'Ư', '\u0323'},
            {'ừ', 'ư', '\u0300'}, {'ứ', 'ư', '\u0301'}, {'ữ', 'ư', '\u0303'}, {'ử', 'ư', '\u0309'}, {'ự', 'ư', '\u0323'},
    };

    /**
     * A linear scan over the table; it returns char 0 when no row matches the base and mark pair.
     */
    public static char getCompleteChar(char pre, char tone) {
        char ch= 0;
        for (int i = 0; i < FontData.length; i++) {
            if (FontData[i][1] == pre && FontData[i][2] == tone) {
                ch= FontData[i][0];
                break;
            }
        }
        return ch;
    }

    /**
     * For example, "a" followed by U+0301 keeps "a" at j=0, and at j=1 looks up ('a', U+0301),
     * drops the 'a' and appends 'á'. The base is taken from the input, so a second mark in a row
     * looks up the first mark as a base, finds no row, and turns the previous output character
     * into char 0.
     */
    public static String StringToTypeChagne(String szText) {
        String szOutput = "";
        for (int j = 0; j < szText.length(); j++) {
            if (IS_TONEMARK(szText.charAt(j))) {
                // A leading tone mark has no base before it, so the error text is returned instead
                // of a converted string.
                if (j == 0 && IS_TONEMARK(szText.charAt(j))) {
                    return "VNM Tonemark Error";
                }
                char szRet = getCompleteChar(szText.charAt(j - 1), szText.charAt(j));
                szOutput = szOutput.substring(0, szOutput.length() - 1);
                szOutput += szRet;
            } else szOutput += szText.charAt(j);
        }
        return szOutput;
    }

    /**
     * Exactly the five marks used in the table's third column count as tone marks.
     */
    public static boolean IS_TONEMARK(char szChar) {
        return (szChar == '\u0300' || szChar == '\u0301' || szChar == '\u0303' || szChar == '\u0309' || szChar == '\u0323');
    }
}
