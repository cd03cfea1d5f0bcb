package unnamed;

import java.nio.ByteBuffer;

/**
 * Dictionary lookup: walks the surface trie byte by byte over the Utf8Encoder output of the line
 * and emits one token per entry of every dictionary surface that starts at pos. The trie nodes are
 * numbered breadth first from the root 0; the children of node i are the nodes
 * firstChild[i]..firstChild[i+1]-1, sorted by the byte on their edge.
 */
public final class MatchScanner {

	private static final ByteBuffer FIRST_CHILD = ByteBuffer.wrap(AssetIO.readRecords("surface-id.bin.node", 4));
	private static final byte[] LABELS = AssetIO.readRecords("surface-id.bin.char", 1);
	// surface id of the word that ends at each node, or -1
	private static final ByteBuffer SURFACES = ByteBuffer.wrap(AssetIO.readRecords("surface-id.bin.ext", 4));
	private static final int NODES = LABELS.length;

	public static void scanMatches(String line, int pos, Emitter.Sink sink) {
		Utf8Encoder encoder = new Utf8Encoder(line, pos);
		int node = 0;
		while (!encoder.isAtEnd()) {
			node = child(node, encoder.nextByte());
			if (node < 0)
				return;
			int surface = SURFACES.getInt(node * 4);
			if (surface >= 0) {
				short length = (short) (encoder.position() - pos);
				for (EntryIndex.Entry e : EntryIndex.entriesForSurface(surface)) {
					sink.accept(new Token(pos, length, e.cost, e.kind, false, e.featureId));
				}
			}
		}
	}

	private static int child(int node, char label) {
		int end = node + 1 < NODES ? FIRST_CHILD.getInt(node * 4 + 4) : NODES;
		for (int i = FIRST_CHILD.getInt(node * 4); i < end; ++i) {
			if ((LABELS[i] & 0xFF) == label)
				return i;
		}
		return -1;
	}

}
