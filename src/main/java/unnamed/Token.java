package unnamed;

public final class Token {
	
	public Token next = null;

	public final int position;

	private final int packed;

	public final int length;

	public int offset;

	public Token(int position, short weight, short offset, short kind, boolean last,
			int length) {

		this.offset = offset;

		this.position = position;

		// weight in the upper bits, kind in bits 1..16, last flag in bit 0
		this.packed = (int)((((int)weight) << 17)+ (kind << 1) + (last ? 1 : 0));
		this.length = length;
	}

	public static Token empty() {
		return new Token(0,(short)0,(short)0,(short)0,false,0);
	}

	/**
	 * The arithmetic shift keeps the weight's sign; weight 3, kind 5 and last true pack to 393216
	 * + 10 + 1 = 393227.
	 */
	public short getWeight() {
		return (short) (packed >> 17);
	}

	public short getKind() {
		return (short) ((packed >> 1) & 0xFFFF);
	}

	public boolean isLast() {
		return (packed & 1) == 1;
	}

}
