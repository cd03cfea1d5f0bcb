package unnamed;

import java.nio.ByteBuffer;

/**
 * The morpheme entries: dictionary entries per trie surface (morp.leaf.bin, with morp.base.bin and
 * morp.leaf.cnt.bin) and unknown-word entries per character category (morp.info.bin, with
 * morp.info.map). A record is 8 bytes: short cost, short kind, int feature id.
 */
public final class EntryIndex {

	public static final class Entry {
		public final short cost;
		public final short kind;
		public final int featureId;

		Entry(short cost, short kind, int featureId) {
			this.cost = cost;
			this.kind = kind;
			this.featureId = featureId;
		}
	}

	private static final ByteBuffer LEAVES = ByteBuffer.wrap(AssetIO.readRecords("morp.leaf.bin", 8));
	private static final ByteBuffer BASES = ByteBuffer.wrap(AssetIO.readRecords("morp.base.bin", 4));
	private static final ByteBuffer COUNTS = ByteBuffer.wrap(AssetIO.readRecords("morp.leaf.cnt.bin", 4));
	private static final ByteBuffer UNKNOWN = ByteBuffer.wrap(AssetIO.readRecords("morp.info.bin", 8));
	// two ints per category: its first record in morp.info.bin and its record count
	private static final ByteBuffer UNKNOWN_MAP = ByteBuffer.wrap(AssetIO.readRecords("morp.info.map", 8));

	public static Entry[] entriesFor(int category) {
		return read(UNKNOWN, UNKNOWN_MAP.getInt(category * 8), UNKNOWN_MAP.getInt(category * 8 + 4));
	}

	public static Entry[] entriesForSurface(int surfaceId) {
		return read(LEAVES, BASES.getInt(surfaceId * 4), COUNTS.getInt(surfaceId * 4));
	}

	private static Entry[] read(ByteBuffer records, int first, int count) {
		Entry[] entries = new Entry[count];
		for (int i = 0; i < count; ++i) {
			int at = (first + i) * 8;
			entries[i] = new Entry(records.getShort(at), records.getShort(at + 2), records.getInt(at + 4));
		}
		return entries;
	}

}
