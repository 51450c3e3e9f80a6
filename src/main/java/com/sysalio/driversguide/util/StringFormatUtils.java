package com.sysalio.driversguide.util;

/**
 * Formats strings related to their text content.
 */
public class StringFormatUtils {

    private static final String[] BRAND_NAMES = new String[]{"BMW i", "iDRIVE", "sDRIVING", "eDRIVE"};

    /**
     * whether string is null or of zero length.
     *
     * @param text The string.
     * @return true if string is null or its length is zero.
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String replaceBrandNames(String text) {
        String upperCaseText = text.toUpperCase();
        for (String brandName : BRAND_NAMES) {
            // The brand name is used as a regular expression, which works only while the names
            // contain no regex metacharacters. The whole text stays upper case apart from the
            // brand names.
            upperCaseText = upperCaseText.replaceAll(brandName.toUpperCase(), brandName);
        }
        return upperCaseText;
    }

    public static String replaceBrandNamesInSentence(String text) {
        // The period is appended before the call, so the returned sentence always ends with ".",
        // even if the text already ended with one.
        return replaceBrandNames(new StringBuilder(text).append(".").toString());
    }

    public static String toTitleCase(String input) {
        if (input != null && !input.isEmpty()) {
            String[] words = input.split(" ");
            String sentence = "";

            for (String word : words) {
                char[] wordArray = word.toCharArray();

                // consecutive spaces yield empty words
                if (wordArray.length > 0) {
                    wordArray[0] = Character.toTitleCase(wordArray[0]);
                }

                String newWord = String.valueOf(wordArray);

                // Consecutive spaces collapse, because empty words add only a separator and trim
                // removes the leading space. For example, "a  b" becomes "A  B" only in its inner
                // spacing, with leading and trailing spaces lost.
                sentence = sentence.concat(" ").concat(newWord);
            }

            return sentence.trim();
        }
        // Null and empty input are returned unchanged.
        return input;
    }
}
