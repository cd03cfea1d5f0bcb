package unnamed;

/**
 * One morpheme of a tokenized line. features is the pos.bin line of the token's kind; featureId
 * is the id that MorphemeInfo reads the base form and reading by.
 */
public final class AnalyzedToken {

	public final String surface;

	public final String features;

	public final int featureId;

	public AnalyzedToken(String surface, String features, int start, int featureId) {
		this.surface = surface;
		this.features = features;
		this.featureId = featureId;
	}

}
