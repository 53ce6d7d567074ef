package io.michaelrocks.callmemaybe;

class CodePoint {
    private static final char[] chars = new char[2];

    private CodePoint() {
    }

    /**
     * Supplementary code points become their decimal digit value; others pass through unchanged.
     */
    public static char toDigitChar(int ch) {
        final int digit = Character.charCount(ch) != 1 ? Character.digit(ch, 10) : ch;
        Character.toChars(digit, chars, 0);
        return chars[0];
    }
}
