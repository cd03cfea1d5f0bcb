package unnamed;

public final class SpanScanner {


	private static final CategoryTable.Category spaceRule = CategoryTable.categoryOf(' ');

	public static void scanMatches(String line, int offset, Emitter.Sink sink) {

		char ql = line.charAt(offset);
		final CategoryTable.Category leadingCategory = CategoryTable.categoryOf(ql);
		// Unless the sink reports done, categories without spacedBefore emit nothing.
		if (!sink.isDone() && !leadingCategory.spacedBefore)
			return;

		final boolean spaceSpecial = leadingCategory == spaceRule;

		final int max = Math.min(line.length(), offset + leadingCategory.weight);

		int i = offset;
		for (; i < max; i++) {
			// Emits every prefix length from 1, stopping early at a character of another category,
			// which also skips the extension below.
			Emitter.emitAll(sink, leadingCategory.index, offset, i - offset + 1, spaceSpecial);
			if (i + 1 != max && !CategoryTable.shareCategory(ql, line.charAt(i + 1)))
				return;
		}

		// Extend the span over the remaining characters of the same category
		if(leadingCategory.spacedAfter && i < line.length()) {
			for(;i < line.length() && CategoryTable.shareCategory(ql, line.charAt(i));i++){}
			Emitter.emitAll(sink, leadingCategory.index, offset, i - offset, spaceSpecial);
		}

	}

}
