package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a lattice in which slot i holds the tokens ending at character offset i. Each token links
 * back to its cheapest predecessor.
 */
public final class Tokenizer {

    /**
     * This is the shared slot 0 with one empty start token. It is static, so it must never be
     * cleared.
     */
    private static final ArrayList<Token> STARTS = new ArrayList<Token>(1);

    static {
        STARTS.add(Token.empty());
    }

    public static List<AnalyzedToken> tokenize(String input) {

        return tokenizeInto(input, new ArrayList<AnalyzedToken>(input.length() / 2));
    }

    public static List<AnalyzedToken> tokenizeInto(String input, List<AnalyzedToken> tokens) {

        // The surface text spans position to position+getLength(). The featureId field is passed
        // on unchanged.
        for (Token tail = buildLattice(input); tail != null; tail = tail.next) {
            String surface = input.substring(tail.position, tail.position + tail.getLength());
            String feature = PosTable.getFeatures(tail.getKind());
            tokens.add(new AnalyzedToken(surface, feature, tail.position, tail.featureId));
        }

        return tokens;
    }

    /**
     * Sets edge.next to the candidate with the lowest accumulated cost plus connection cost,
     * then adds that minimum to edge.cost. On a tie the earlier candidate is kept. candidates
     * must not be empty.
     */
    private static Token findBestPrevious(Token edge, ArrayList<Token> candidates) {

        Token first = candidates.get(0);
        edge.next = first;
        int minCost = first.cost + CostCalculator.connectionCost(first.getKind(), edge.getKind());
        for (int i = 1; i < candidates.size(); ++i) {
            Token token = candidates.get(i);
            int cost = token.cost + CostCalculator.connectionCost(token.getKind(), edge.getKind());
            if (cost < minCost) {
                edge.next = token;
                minCost = cost;
            }
        }
        edge.cost += minCost;
        return edge;
    }

    public static Token buildLattice(String input) {

        final int inputLength = input.length();
        ArrayList<ArrayList<Token>> slots = new ArrayList<ArrayList<Token>>(inputLength + 1);
        slots.add(STARTS);

        for (int i = 1; i <= inputLength; ++i) {
            slots.add(new ArrayList<Token>());
        }

        LatticeBuilder lattice = new LatticeBuilder(slots);

        for (int i = 0; i < inputLength; ++i) {
            // Positions that no token reaches are skipped.
            if (slots.get(i).isEmpty())
                continue;
            lattice.startAt(i);
            Emitter.scan(input, i, lattice);
            SpanScanner.scanMatches(input, i, lattice);
            // Slot 0 is the shared STARTS list, so it is never cleared.
            if (i > 0)
                slots.get(i).clear(); // this position is no longer needed
        }

        // An empty sentinel picks the cheapest token that ends the input. The final slot must not
        // be empty, or get(0) throws.
        Token tail = findBestPrevious(Token.empty(), slots.get(inputLength)).next;

        Token prev = null;
        Token next;

        // reverse the back-links into forward order, leaving out the start node
        while (tail.next != null) {
            next = tail.next;
            tail.next = prev;
            prev = tail;
            tail = next;
        }
        // The loop stops at the start node, whose next is null. So prev is the first real token.
        return prev;
    }

    private final static class LatticeBuilder implements Emitter.Sink {

        private final ArrayList<ArrayList<Token>> slots;
        private ArrayList<Token> current;
        private int currentStart;
        private boolean isEmpty = true;

        public LatticeBuilder(ArrayList<ArrayList<Token>> slots) {

            this.slots = slots;
        }

        @Override
        public void accept(Token token) {

            isEmpty = false;
            // A space token adds no new node. It carries every current candidate forward to
            // currentStart+length unchanged.
            if (token.isSpace()) {
                slots.get(currentStart + token.getLength()).addAll(current);
            } else {
                slots.get(currentStart + token.getLength()).add(findBestPrevious(token, current));
            }
        }

        @Override
        public boolean isEmpty() {

            // Returns true until a token is accepted after startAt.
            return isEmpty;
        }

        public void startAt(int position) {

            currentStart = position;
            current = slots.get(currentStart);
            isEmpty = true;
        }
    }
}
