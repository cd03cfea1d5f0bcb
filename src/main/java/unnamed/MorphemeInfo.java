package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Base form and reading of a token, read from feature.idx.bin and feature.text.bin by the token's
 * feature id. Feature f is the UTF-8 string "baseForm,reading" (katakana reading); a missing or
 * "*" field is "".
 */
public final class MorphemeInfo {

	// F+1 byte offsets into feature.text.bin; feature f is [offset f, offset f+1)
	private static final ByteBuffer OFFSETS = ByteBuffer.wrap(AssetIO.readRecords("feature.idx.bin", 4));

	private static final byte[] TEXT = AssetIO.readMatrix("feature.text.bin",
			OFFSETS.getInt(OFFSETS.capacity() - 4), 1);

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public final String baseForm;

	public final String reading;

	public final String kana;

	public MorphemeInfo(AnalyzedToken token) {
		int from = OFFSETS.getInt(token.featureId * 4);
		String[] fields = new String(TEXT, from, OFFSETS.getInt(token.featureId * 4 + 4) - from, UTF8)
				.split(",", -1);
		baseForm = field(fields, 0);
		reading = field(fields, 1);
		kana = reading;
	}

	private static String field(String[] fields, int i) {
		return i < fields.length && !fields[i].equals("*") ? fields[i] : "";
	}

}
