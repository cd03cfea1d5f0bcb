package unnamed;

/**
 * One morpheme of a tokenized line. features is the pos.bin line of the token's kind; length is
 * the feature id that MorphemeInfo reads the base form and reading by.
 */
public final class AnalyzedToken {

	public final String surface;

	public final String features;

	public final int length;

	public AnalyzedToken(String surface, String features, int start, int length) {
		this.surface = surface;
		this.features = features;
		this.length = length;
	}

}
