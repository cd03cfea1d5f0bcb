package unnamed;

public final class SpanScanner {


	private static final CategoryTable.Category spaceCategory = CategoryTable.categoryOf(' ');

	public static void scanMatches(String line, int offset, Emitter.Sink sink) {

		char leadingChar = line.charAt(offset);
		final CategoryTable.Category leadingCategory = CategoryTable.categoryOf(leadingChar);
		// Once the sink holds a token, categories without invoke emit nothing.
		if (!sink.isEmpty() && !leadingCategory.invoke)
			return;

		final boolean spaceSpecial = leadingCategory == spaceCategory;

		final int max = Math.min(line.length(), offset + leadingCategory.maxLength);

		int i = offset;
		for (; i < max; i++) {
			// Emits every prefix length from 1, stopping early at a character of another category,
			// which also skips the extension below.
			Emitter.emitAll(sink, leadingCategory.index, offset, i - offset + 1, spaceSpecial);
			if (i + 1 != max && !CategoryTable.shareCategory(leadingChar, line.charAt(i + 1)))
				return;
		}

		// Extend the span over the remaining characters of the same category
		if(leadingCategory.group && i < line.length()) {
			for(;i < line.length() && CategoryTable.shareCategory(leadingChar, line.charAt(i));i++){}
			Emitter.emitAll(sink, leadingCategory.index, offset, i - offset, spaceSpecial);
		}

	}

}
