package unnamed;

public final class Emitter {

	public interface Sink{
		public void accept(Token tok);
		public boolean isDone();
	}

	/**
	 * Emits one token per entry of the category; the span length becomes each token's weight.
	 */
	public static void emitAll(Sink sink,int category,int offset,int length, boolean last) {
		for (EntryIndex.Entry tok : EntryIndex.entriesFor(category)) {
			sink.accept(new Token(offset, (short) length, tok.offset, tok.kind, last, tok.length));
		}
	}

	public static void scan(String line, int pos, Sink sink) {
		
		MatchScanner.scanMatches(line, pos, sink);
		
	}
	
}
