// Part of the stand-in for the components download host (stubs/components-host): builds the
// morpheme analyzer's 16 data files (the `1/` component) from the small readable sources in
// stubs/components-host/data/analyzer/, in the layout the readers in src/main/java/unnamed read.
package componentshost;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sources: lexicon.tsv (surface, part of speech, cost, base form, reading), categories.txt
 * (character categories and their unknown words) and connections.txt (groups of parts of speech
 * and the costs between them).
 *
 * Files (big-endian; a count header is an int record count):
 * category.bin int C + C x {u8 invoke, u8 group, u8 length}; code.bin int N + N x {u24 first char,
 * u24 category << 16 | mask}; pos.bin one part-of-speech line per kind, line 0 BOS/EOS;
 * surface-id.bin.node/.char/.ext int N + per trie node (breadth first, root 0) its first child, the
 * byte on its edge, the surface id ending there or -1; morp.leaf.cnt.bin / morp.base.bin int S + per
 * surface its entry count / first entry; morp.leaf.bin int L + L x {short cost, short kind, int
 * feature}; morp.info.bin the same records for unknown words, morp.info.map int C + per category
 * {int first, int count}; matrix.map int M; matrix.bin M x M shorts (row = previous); posid-map.bin
 * int K + per kind its short matrix id; feature.idx.bin int F+1 + F+1 byte offsets into
 * feature.text.bin, the UTF-8 strings "base form,reading" (feature 0 = "" for unknown words).
 */
public final class AnalyzerData {

    /** The sources, relative to the project root (the working directory of tests and the launcher). */
    public static final File SOURCES = new File("stubs/components-host/data/analyzer");

    private static final String BOS = "BOS/EOS,*,*,*,*,*";

    private AnalyzerData() {
    }

    public static void write(File dir) {
        try {
            build(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void build(File dir) throws IOException {
        Map<String, Integer> kinds = new LinkedHashMap<>();
        kinds.put(BOS, 0);
        Map<String, Integer> features = new LinkedHashMap<>();
        features.put("", 0);

        // dictionary entries, by surface in order of first appearance
        Map<String, List<int[]>> surfaces = new LinkedHashMap<>();
        for (String[] f : lines("lexicon.tsv", "\t")) {
            int[] entry = {Short.parseShort(f[2]), id(kinds, f[1]), id(features, f[3] + "," + f[4])};
            surfaces.computeIfAbsent(f[0], k -> new ArrayList<>()).add(entry);
        }

        // character categories, code ranges and unknown words
        List<String[]> categories = new ArrayList<>();
        Map<String, Integer> categoryIds = new LinkedHashMap<>();
        List<String[]> ranges = new ArrayList<>();
        Map<String, List<int[]>> unknown = new LinkedHashMap<>();
        for (String[] f : lines("categories.txt", "\\s+")) {
            if (f[0].equals("category")) {
                categoryIds.put(f[1], categories.size());
                categories.add(f);
            } else if (f[0].equals("unknown")) {
                unknown.computeIfAbsent(f[1], k -> new ArrayList<>())
                        .add(new int[] {Short.parseShort(f[3]), id(kinds, f[2]), 0});
            } else {
                ranges.add(f);
            }
        }

        // connection groups and costs
        List<String> groupNames = new ArrayList<>();
        List<String[]> patterns = new ArrayList<>();
        Map<String, String[]> costRows = new LinkedHashMap<>();
        for (String[] f : lines("connections.txt", "\\s+")) {
            if (f[0].equals("group")) {
                if (!groupNames.contains(f[1]))
                    groupNames.add(f[1]);
                patterns.add(f);
            } else {
                costRows.put(f[1], f);
            }
        }

        dir.mkdirs();

        try (DataOutputStream out = open(dir, "category.bin")) {
            out.writeInt(categories.size());
            for (String[] c : categories) {
                out.writeByte(Integer.parseInt(c[2]));
                out.writeByte(Integer.parseInt(c[3]));
                out.writeByte(Integer.parseInt(c[4]));
            }
        }

        int[] values = new int[0x10000];
        Arrays.fill(values, categoryValue(categoryIds, new String[] {"", "DEFAULT"}, 1));
        for (String[] r : ranges) {
            String[] bounds = r[0].split("\\.\\.");
            int first = Integer.decode(bounds[0]);
            int last = Integer.decode(bounds[bounds.length - 1]);
            Arrays.fill(values, first, last + 1, categoryValue(categoryIds, r, 1));
        }
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        int records = 0;
        for (int ch = 0; ch < values.length; ++ch) {
            if (ch == 0 || values[ch] != values[ch - 1]) {
                writeU24(code, ch);
                writeU24(code, values[ch]);
                ++records;
            }
        }
        try (DataOutputStream out = open(dir, "code.bin")) {
            out.writeInt(records);
            code.writeTo(out);
        }

        try (DataOutputStream out = open(dir, "pos.bin")) {
            for (String pos : kinds.keySet())
                out.write((pos + "\n").getBytes(StandardCharsets.UTF_8));
        }

        writeTrie(dir, new ArrayList<>(surfaces.keySet()));

        List<int[]> leaves = new ArrayList<>();
        try (DataOutputStream cnt = open(dir, "morp.leaf.cnt.bin");
                DataOutputStream base = open(dir, "morp.base.bin")) {
            cnt.writeInt(surfaces.size());
            base.writeInt(surfaces.size());
            for (List<int[]> entries : surfaces.values()) {
                cnt.writeInt(entries.size());
                base.writeInt(leaves.size());
                leaves.addAll(entries);
            }
        }
        writeEntries(dir, "morp.leaf.bin", leaves);

        List<int[]> unknownEntries = new ArrayList<>();
        try (DataOutputStream out = open(dir, "morp.info.map")) {
            out.writeInt(categories.size());
            for (String[] c : categories) {
                List<int[]> entries = unknown.get(c[1]);
                if (entries == null)
                    throw new IllegalArgumentException("no unknown word for category " + c[1]);
                out.writeInt(unknownEntries.size());
                out.writeInt(entries.size());
                unknownEntries.addAll(entries);
            }
        }
        writeEntries(dir, "morp.info.bin", unknownEntries);

        int size = groupNames.size();
        try (DataOutputStream out = open(dir, "matrix.map")) {
            out.writeInt(size);
        }
        try (DataOutputStream out = open(dir, "matrix.bin")) {
            for (String left : groupNames) {
                String[] row = costRows.get(left);
                if (row == null || row.length != size + 2)
                    throw new IllegalArgumentException("cost row " + left + " needs " + size + " costs");
                for (int right = 0; right < size; ++right)
                    out.writeShort(Short.parseShort(row[right + 2]));
            }
        }
        try (DataOutputStream out = open(dir, "posid-map.bin")) {
            out.writeInt(kinds.size());
            for (String pos : kinds.keySet())
                out.writeShort(groupNames.indexOf(groupOf(pos, patterns)));
        }

        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (DataOutputStream out = open(dir, "feature.idx.bin")) {
            out.writeInt(features.size() + 1);
            for (String feature : features.keySet()) {
                out.writeInt(text.size());
                text.write(feature.getBytes(StandardCharsets.UTF_8));
            }
            out.writeInt(text.size());
        }
        try (DataOutputStream out = open(dir, "feature.text.bin")) {
            text.writeTo(out);
        }
    }

    /** Byte trie over the surfaces, each char encoded alone as the analyzer's Utf8Encoder does. */
    private static void writeTrie(File dir, List<String> surfaces) throws IOException {
        Node root = new Node();
        for (int s = 0; s < surfaces.size(); ++s) {
            Node node = root;
            for (char ch : surfaces.get(s).toCharArray()) {
                for (int b : encode(ch))
                    node = node.children.computeIfAbsent(b, k -> new Node());
            }
            node.surface = s;
        }
        List<Node> order = new ArrayList<>();
        ArrayDeque<Node> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            order.add(node);
            for (Map.Entry<Integer, Node> child : node.children.entrySet()) {
                child.getValue().label = child.getKey();
                queue.add(child.getValue());
            }
        }
        try (DataOutputStream nodes = open(dir, "surface-id.bin.node");
                DataOutputStream labels = open(dir, "surface-id.bin.char");
                DataOutputStream ext = open(dir, "surface-id.bin.ext")) {
            nodes.writeInt(order.size());
            labels.writeInt(order.size());
            ext.writeInt(order.size());
            int firstChild = 1;
            for (Node node : order) {
                nodes.writeInt(firstChild);
                firstChild += node.children.size();
                labels.writeByte(node.label);
                ext.writeInt(node.surface);
            }
        }
    }

    private static final class Node {
        final TreeMap<Integer, Node> children = new TreeMap<>();
        int label;
        int surface = -1;
    }

    private static int[] encode(char c) {
        if (c < 0x80)
            return new int[] {c};
        if (c < 0x800)
            return new int[] {0xC0 | c >> 6, 0x80 | c & 0x3F};
        return new int[] {0xE0 | c >> 12, 0x80 | c >> 6 & 0x3F, 0x80 | c & 0x3F};
    }

    /** Category index << 16 | mask of the category named at f[from] and those after it. */
    private static int categoryValue(Map<String, Integer> categoryIds, String[] f, int from) {
        int value = categoryIds.get(f[from]) << 16;
        for (int i = from; i < f.length; ++i)
            value |= 1 << categoryIds.get(f[i]);
        return value;
    }

    private static String groupOf(String pos, List<String[]> patterns) {
        String[] fields = pos.split(",");
        for (String[] p : patterns) {
            String[] pattern = p[2].split(",");
            boolean match = pattern.length == fields.length;
            for (int i = 0; match && i < fields.length; ++i)
                match = pattern[i].equals("*") || pattern[i].equals(fields[i]);
            if (match)
                return p[1];
        }
        throw new IllegalArgumentException("no connection group for " + pos);
    }

    private static void writeEntries(File dir, String name, List<int[]> entries) throws IOException {
        try (DataOutputStream out = open(dir, name)) {
            out.writeInt(entries.size());
            for (int[] e : entries) {
                out.writeShort(e[0]);
                out.writeShort(e[1]);
                out.writeInt(e[2]);
            }
        }
    }

    private static void writeU24(ByteArrayOutputStream out, int value) {
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    private static int id(Map<String, Integer> ids, String key) {
        return ids.computeIfAbsent(key, k -> ids.size());
    }

    private static List<String[]> lines(String source, String separator) throws IOException {
        List<String[]> result = new ArrayList<>();
        for (String line : Files.readAllLines(new File(SOURCES, source).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                result.add(line.trim().split(separator));
        }
        return result;
    }

    private static DataOutputStream open(File dir, String name) throws IOException {
        return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(dir, name))));
    }
}
