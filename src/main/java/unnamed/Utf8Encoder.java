/*
 * Encodes a CharSequence to UTF-8, one byte per nextByte call, starting at a given index. Each
 * char is taken on its own as a code point. Its byte count comes from byteLength, and currentByte
 * yields the lead byte first and then the continuation bytes, counting remaining down before
 * advance moves position to the next char.
 */
package unnamed;

public final class Utf8Encoder {

    private final CharSequence input;
    private final int length;
    private int position;
    private int value;
    private int width;
    private int remaining;

    public Utf8Encoder(CharSequence input, int position) {
        this.input = input;
        this.length = this.input.length();
        this.position = position;
        value = (position == length) ? 0 : input.charAt(position);
        width = byteLength(value);
        remaining = width;
    }

    private int byteLength(int value) {

        return value < 0x80 ? 1 : value < 0x800 ? 2 : value < 0x10000 ? 3 : 4;
    }

    private char currentByte() {

        char result;
        if (remaining == width) {
            switch (width) {
                case 1:
                    result = (char) value;
                    break;
                case 2:
                    // For example é (0xE9) has width 2: the lead byte is ((0xE9 >> 6) & 0x1F) +
                    // 0xC0 = 0xC3, and the next call gives (0xE9 & 0x3F) + 0x80 = 0xA9.
                    result = (char) ((byte) ((value >> 6) & 0x1F) + 0xC0);
                    break;
                case 3:
                    result = (char) ((byte) ((value >> 12) & 0xF) + 0xE0);
                    break;
                default:
                    result = (char) ((byte) ((value >> 18) & 0x7) + 0xF0);
                    break;
            }
        } else {
            // With width 3, remaining 2 takes bits 6 to 11 of the value and remaining 1 takes bits
            // 0 to 5.
            int shift = (remaining - 1) * 6;
            result = (char) ((byte) ((value >> shift) & 0x3F) + 0x80);
        }

        return result;
    }

    private void advance() {

        --remaining;
        if (remaining == 0) {
            ++position;
            if (!isAtEnd()) {
                value = input.charAt(position);
                width = byteLength(value);
                remaining = width;
            }
        }
    }

    public boolean isAtEnd() {

        return position == length;
    }

    public char nextByte() {

        final char result = currentByte();
        advance();
        return result;
    }

    public int position() {

        return position;
    }
}
