package unnamed;

public final class Emitter {

	public interface Sink{
		public void accept(Token tok);
		public boolean isEmpty();
	}

	/**
	 * Emits one token per entry of the category, each length chars long.
	 */
	public static void emitAll(Sink sink,int category,int position,int length, boolean space) {
		for (EntryIndex.Entry tok : EntryIndex.entriesFor(category)) {
			sink.accept(new Token(position, (short) length, tok.cost, tok.kind, space, tok.featureId));
		}
	}

	public static void scan(String line, int pos, Sink sink) {
		
		MatchScanner.scanMatches(line, pos, sink);
		
	}
	
}
