/*
 * Loads two binary assets once, in the static initializer: a list of category records and a table
 * of 6-byte records sorted by key. findValue binary-searches that table for a char and returns a
 * 24-bit value. categoryOf uses the top 8 bits of that value as an index into CATEGORIES.
 * categoryMask keeps the low 16 bits as a bit mask, which shareCategory ANDs for two chars to test
 * whether they share any bit.
 */
package unnamed;

import java.io.DataInputStream;

public final class CategoryTable {

    private static final byte[] TABLE;
    private final static Category[] CATEGORIES;

    static {
        // category.bin holds an int count, then three bytes per category: invoke flag, group
        // flag, maxLength. A flag is true only when its byte equals 1.
        final DataInputStream dataStream = AssetIO.openDataStream("category.bin");
        final int categoryCount = AssetIO.readIntChecked(dataStream);
        CATEGORIES = new Category[categoryCount];
        for (int i = 0; i < categoryCount; ++i) {
            CATEGORIES[i] = new Category(
                    i,
                    AssetIO.readByteChecked(dataStream) == 1,
                    AssetIO.readByteChecked(dataStream) == 1,
                    AssetIO.readByteChecked(dataStream));
        }

        AssetIO.closeQuietly(dataStream);
        // code.bin holds 6-byte records: a 3-byte key, then a 3-byte value. Keys must be in
        // ascending order for findValue.
        TABLE = AssetIO.readRecords("code.bin", 6);
    }

    /**
     * Decodes bytes 0 to 2 of record i as a big-endian unsigned 24-bit key.
     */
    public final static int readKey(int i) {
        return (TABLE[i * 6 + 0] & 0xFF) << 16 |
                (TABLE[i * 6 + 1] & 0xFF) << 8 |
                (TABLE[i * 6 + 2] & 0xFF) << 0;
    }

    public final static Category categoryOf(char ch) {
        return CATEGORIES[findValue(ch) >> 16];
    }

    public final static boolean shareCategory(char a, char b) {
        return (categoryMask(a) & categoryMask(b)) != 0;
    }

    /**
     * Returns the value of the last record whose key is at most key, so each record covers the
     * chars from its own key up to the next record's key, and a char below the first key gets
     * record 0. Example with keys 0, 0x41, 0x3040 and key 'B' (0x42): half=1 moves left to 1,
     * half=2 moves right to 2, and the loop stops with left=1. The table must hold at least one
     * record.
     */
    public final static int findValue(char key) {

        int left = 0;
        int right = TABLE.length / 6;
        int half;

        while (true) {
            half = (right - left) / 2 + left;
            if (right - left == 1)
                break;
            if (key < readKey(half))
                right = half;
            else if (key >= readKey(half))
                left = half;
        }
        return readValue(left);
    }

    public final static int readValue(int i) {

        return (TABLE[i * 6 + 3] & 0xFF) << 16 |
                (TABLE[i * 6 + 4] & 0xFF) << 8 |
                (TABLE[i * 6 + 5] & 0xFF) << 0;
    }

    private final static int categoryMask(char ch) {

        return findValue(ch) & 0xFFFF;
    }

    public final static class Category {
        public final int index;
        public final boolean invoke;
        public final boolean group;
        public final byte maxLength;

        public Category(int index, boolean invoke, boolean group, byte maxLength) {
            this.index = index;
            this.group = group;
            this.invoke = invoke;
            this.maxLength = maxLength;
        }
    }
}
