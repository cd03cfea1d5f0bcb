package unnamed;

public final class Token {
	
	public Token next = null;

	public final int position;

	private final int packed;

	public final int featureId;

	public int cost;

	public Token(int position, short length, short cost, short kind, boolean space,
			int featureId) {

		this.cost = cost;

		this.position = position;

		// length in the upper bits, kind in bits 1..16, space flag in bit 0
		this.packed = (length << 17)+ (kind << 1) + (space ? 1 : 0);
		this.featureId = featureId;
	}

	public static Token empty() {
		return new Token(0,(short)0,(short)0,(short)0,false,0);
	}

	/**
	 * The arithmetic shift keeps the length's sign; length 3, kind 5 and space true pack to 393216
	 * + 10 + 1 = 393227.
	 */
	public short getLength() {
		return (short) (packed >> 17);
	}

	public short getKind() {
		return (short) ((packed >> 1) & 0xFFFF);
	}

	public boolean isSpace() {
		return (packed & 1) == 1;
	}

}
