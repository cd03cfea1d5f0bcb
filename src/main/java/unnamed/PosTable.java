package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.util.ArrayList;

public final class PosTable {


	/**
	 * kpos is the zero-based line of pos.bin; a value outside the loaded lines throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getPosition(int kpos) {
		return positions[kpos];
	}

	private static final String[] positions;

	static {
		BufferedReader t = AssetIO.openTextReader("pos.bin");

		ArrayList<String> poss = new ArrayList<String>();

		for (String pos = AssetIO.readLineChecked(t); pos != null; pos = AssetIO
				.readLineChecked(t)) {
			poss.add(pos);
		}

		AssetIO.closeQuietly(t);

		positions = new String[poss.size()];
		for (int i = 0; i < positions.length; ++i) {
			positions[i] = poss.get(i);
		}

	}

}
