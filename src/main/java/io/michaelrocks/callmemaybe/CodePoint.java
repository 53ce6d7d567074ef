package io.michaelrocks.callmemaybe;

class CodePoint {
    private static final char[] chars = new char[2];

    private CodePoint() {
    }

    /**
     * Supplementary decimal digits become their ASCII digit; others pass through unchanged.
     */
    public static char toDigitChar(int ch) {
        final int value = Character.charCount(ch) != 1 ? Character.digit(ch, 10) : -1;
        final int digit = value != -1 ? '0' + value : ch;
        Character.toChars(digit, chars, 0);
        return chars[0];
    }
}
