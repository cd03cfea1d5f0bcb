package unnamed;

import static org.junit.Assert.assertEquals;

import componentshost.AnalyzerData;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The analyzer on the files the stand-in host builds (its tables load once per JVM). */
public class TokenizerTest {

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    @BeforeClass
    public static void writeTables() {
        AnalyzerData.write(new File(DIR.getRoot(), "1"));
        AssetIO.setBasePath(DIR.getRoot().getPath());
    }

    /** Each token as surface/baseForm/reading, separated by spaces. */
    private static String analyse(String text) {
        StringBuilder sb = new StringBuilder();
        for (AnalyzedToken token : Tokenizer.tokenize(text)) {
            MorphemeInfo info = new MorphemeInfo(token);
            sb.append(sb.length() > 0 ? " " : "").append(token.surface).append('/')
                    .append(info.baseForm).append('/').append(info.reading);
        }
        return sb.toString();
    }

    @Test
    public void sentencesGiveWordsWithBaseFormsAndReadings() {
        assertEquals("私/私/ワタシ は/は/ハ 日本語/日本語/ニホンゴ を/を/ヲ 勉強/勉強/ベンキョウ し/する/シ て/て/テ "
                + "い/いる/イ ます/ます/マス 。/。/。", analyse("私は日本語を勉強しています。"));
        assertEquals("猫/猫/ネコ が/が/ガ 魚/魚/サカナ を/を/ヲ 食べ/食べる/タベ た/た/タ 。/。/。",
                analyse("猫が魚を食べた。"));
        assertEquals("歌/歌/ウタ を/を/ヲ 歌う/歌う/ウタウ 。/。/。", analyse("歌を歌う。"));
        assertEquals("友達/友達/トモダチ と/と/ト 映画/映画/エイガ を/を/ヲ 見/見る/ミ ます/ます/マス 。/。/。",
                analyse("友達と映画を見ます。"));
        assertEquals("毎日/毎日/マイニチ 学校/学校/ガッコウ に/に/ニ 行く/行く/イク 。/。/。", analyse("毎日学校に行く。"));
        assertEquals("水/水/ミズ を/を/ヲ 飲み/飲む/ノミ たい/たい/タイ 。/。/。", analyse("水を飲みたい。"));
        assertEquals("この/この/コノ 本/本/ホン は/は/ハ とても/とても/トテモ 高い/高い/タカイ 。/。/。",
                analyse("この本はとても高い。"));
        assertEquals("今日/今日/キョウ は/は/ハ 天気/天気/テンキ が/が/ガ 良い/良い/ヨイ 。/。/。", analyse("今日は天気が良い。"));
        assertEquals("新しい/新しい/アタラシイ 車/車/クルマ を/を/ヲ 買っ/買う/カッ た/た/タ 。/。/。",
                analyse("新しい車を買った。"));
        assertEquals("先生/先生/センセイ に/に/ニ 手紙/手紙/テガミ を/を/ヲ 書き/書く/カキ ます/ます/マス 。/。/。",
                analyse("先生に手紙を書きます。"));
    }

    @Test
    public void unknownWordsHaveNoBaseFormAndSpacesAreSkipped() {
        assertEquals("猫/猫/ネコ と/と/ト カメラ// 水/水/ミズ", analyse("猫とカメラ 水"));
        assertEquals("名詞,一般,*,*,*,*", Tokenizer.tokenize("カメラ").get(0).features);
    }
}
