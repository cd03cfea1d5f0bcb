package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.util.ArrayList;

public final class PosTable {


	/**
	 * kind is the zero-based line of pos.bin; a value outside the loaded lines throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getFeatures(int kind) {
		return features[kind];
	}

	private static final String[] features;

	static {
		BufferedReader t = AssetIO.openTextReader("pos.bin");

		ArrayList<String> poss = new ArrayList<String>();

		for (String pos = AssetIO.readLineChecked(t); pos != null; pos = AssetIO
				.readLineChecked(t)) {
			poss.add(pos);
		}

		AssetIO.closeQuietly(t);

		features = new String[poss.size()];
		for (int i = 0; i < features.length; ++i) {
			features[i] = poss.get(i);
		}

	}

}
