package unnamed;

import java.nio.ByteBuffer;

/**
 * Connection costs: posid-map.bin maps a kind to its matrix id, and matrix.bin holds the square of
 * short costs whose side matrix.map gives, row = previous token, column = current token. Kind 0
 * (matrix id 0) is the sentence start and end.
 */
public final class CostCalculator {

	private static final int SIZE = AssetIO.readCount("matrix.map");
	private static final ByteBuffer MATRIX = ByteBuffer.wrap(AssetIO.readMatrix("matrix.bin", SIZE, 2 * SIZE));
	private static final ByteBuffer MATRIX_IDS = ByteBuffer.wrap(AssetIO.readRecords("posid-map.bin", 2));

	public static int connectionCost(int left, int right) {
		return MATRIX.getShort(2 * (MATRIX_IDS.getShort(left * 2) * SIZE + MATRIX_IDS.getShort(right * 2)));
	}

}
