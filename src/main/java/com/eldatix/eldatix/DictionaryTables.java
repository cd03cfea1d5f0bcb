/*
 * Holds fixed lookup tables, built once in a static initializer, that turn compact codes into
 * readable labels. Parenthesized numbers become circled-number characters, dictionary tag codes
 * become English or Spanish descriptions, and comma-separated Japanese part-of-speech and
 * inflection feature strings become English or Spanish names. The public static methods only read
 * these maps. The part-of-speech and inflection getters split one comma-separated feature string
 * and pick fields by position: the first four for part of speech, the fifth for inflection type
 * and the sixth for inflection form. A separate routine swaps katakana and hiragana by shifting
 * character codes between the two ranges.
 */
package com.eldatix.eldatix;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Every member is static, so callers use the class name and there is no instance state. The plain
 * getters return null for an absent key. The split-based getters instead throw when the feature
 * string yields too few fields.
 */
public class DictionaryTables {

	/**
	 * Maps the strings "(1)" through "(20)" to single circled-number characters. A key must
	 * include the parentheses and use ASCII digits, so "1" or "(21)" finds nothing.
	 */
	private static final HashMap<String,String> circledNumbers = new HashMap<String,String>();

	/**
	 * Keyed by short dictionary tag codes such as "v5k" or "adj-na", with an English description
	 * as the value. Keys match exactly and case-sensitively, so "uK" and "uk" are distinct entries
	 * with different meanings.
	 */
	private static final HashMap<String,String> englishTags;
	/**
	 * Spanish counterpart of englishTags, keyed by the same style of tag code. A tag added to one
	 * map and not the other yields a label in one language and null in the other.
	 */
	private static final HashMap<String,String> spanishTags;
	/**
	 * Maps Japanese inflection-type labels to short codes, some of which (v1, v5s, vk) are also
	 * keys of englishTags. More than one label can map to the same code, so the mapping cannot be
	 * reversed.
	 */
	private static final HashMap<String,String> inflectionCodes;
	/**
	 * Keyed by part-of-speech levels joined with hyphens, from one level ("名詞") up to four
	 * ("名詞-固有名詞-人名-姓"). getPosEnglish builds these keys by joining comma-separated fields with
	 * "-", so the separator here must stay in step with that join.
	 */
	private static final HashMap<String,String> posEnglish;
	/**
	 * Spanish counterpart of posEnglish, with keys built the same way and read by getPosSpanish.
	 */
	private static final HashMap<String,String> posSpanish;
	/**
	 * Keyed by the whole fifth comma-separated field of a feature string. "*" maps to itself, so a
	 * "*" field yields "*" rather than null.
	 */
	private static final HashMap<String,String> inflectionTypeEnglish;
	/**
	 * Spanish counterpart of inflectionTypeEnglish, read by getInflectionTypeSpanish with the same
	 * fifth-field key.
	 */
	private static final HashMap<String,String> inflectionTypeSpanish;
	/**
	 * Keyed by the whole sixth comma-separated field of a feature string, again with "*" mapped to
	 * itself.
	 */
	private static final HashMap<String,String> inflectionFormEnglish;
	/**
	 * Spanish counterpart of inflectionFormEnglish, read by getInflectionFormSpanish with the
	 * sixth-field key.
	 */
	private static final HashMap<String,String> inflectionFormSpanish;

	/**
	 * Runs once, when the class is initialized and before any static method can read the maps.
	 * Java requires each blank static final map to be assigned exactly once here. Class
	 * initialization completes before other threads can use the class, so readers see every entry.
	 * No method writes to a map afterwards, so concurrent lookups only read. Within each map, a
	 * repeated put with an existing key would replace the earlier value without any warning.
	 */
	static
	{
		// Each key "(n)" maps to code point U+2460 plus n minus 1. For "(3)" that gives U+2460 + 2
		// = U+2462.
		circledNumbers.put("(1)" , "\u2460");
		circledNumbers.put("(2)" , "\u2461");
		circledNumbers.put("(3)" , "\u2462");
		circledNumbers.put("(4)" , "\u2463");
		circledNumbers.put("(5)" , "\u2464");
		circledNumbers.put("(6)" , "\u2465");
		circledNumbers.put("(7)" , "\u2466");
		circledNumbers.put("(8)" , "\u2467");
		circledNumbers.put("(9)" , "\u2468");
		// From "(10)" on the key holds two digits, but the value is still one character. For
		// example, "(20)" gives U+2460 + 19 = U+2473.
		circledNumbers.put("(10)", "\u2469");
		circledNumbers.put("(11)", "\u246A");
		circledNumbers.put("(12)", "\u246B");
		circledNumbers.put("(13)", "\u246C");
		circledNumbers.put("(14)", "\u246D");
		circledNumbers.put("(15)", "\u246E");
		circledNumbers.put("(16)", "\u246F");
		circledNumbers.put("(17)", "\u2470");
		circledNumbers.put("(18)", "\u2471");
		circledNumbers.put("(19)", "\u2472");
		circledNumbers.put("(20)", "\u2473");

		// Codes that differ only in case, such as "eK"/"ek", "iK"/"ik", "oK"/"ok" and "uK"/"uk",
		// are separate entries. Callers must therefore not change the case of a tag before looking
		// it up.
		englishTags = new HashMap<String,String>();
		// The order of these puts has no effect on any output: HashMap keeps no insertion order,
		// and sortedEnglishTagKeys sorts the keys itself.
		englishTags.put("MA"     , "martial arts term");
		englishTags.put("X"      , "rude or X-rated term (not displayed in educational software)");
		englishTags.put("abbr"   , "abbreviation");
		englishTags.put("adj-i"  , "adjective (keiyoushi)");
		englishTags.put("adj-ix" , "ii adjective");
		englishTags.put("adj-na" , "adjectival nouns or quasi-adjectives (keiyodoshi)");
		englishTags.put("adj-no" , "nouns which may take the genitive case particle `no'");
		englishTags.put("adj-pn" , "pre-noun adjectival (rentaishi)");
		englishTags.put("adj-t"  , "`taru' adjective");
		englishTags.put("adj-f"  , "noun or verb acting prenominally");
		englishTags.put("adj"    , "former adjective classification (being removed)");
		englishTags.put("adv"    , "adverb (fukushi)");
		englishTags.put("adv-to" , "adverb taking the `to' particle");
		englishTags.put("arch"   , "archaism");
		englishTags.put("ateji"  , "ateji (phonetic) reading");
		englishTags.put("aux"    , "auxiliary");
		englishTags.put("aux-v"  , "auxiliary verb");
		englishTags.put("aux-adj", "auxiliary adjective");
		englishTags.put("Buddh"  , "Buddhist term");
		englishTags.put("chem"   , "chemistry term");
		englishTags.put("chn"    , "children's language");
		englishTags.put("col"    , "colloquialism");
		englishTags.put("comp"   , "computer terminology");
		englishTags.put("conj"   , "conjunction");
		englishTags.put("ctr"    , "counter");
		englishTags.put("derog"  , "derogatory");
		englishTags.put("eK"     , "exclusively kanji");
		englishTags.put("ek"     , "exclusively kana");
		englishTags.put("exp"    , "Expressions (phrases, clauses, etc.)");
		englishTags.put("fam"    , "familiar language");
		englishTags.put("fem"    , "female term or language");
		englishTags.put("food"   , "food term");
		englishTags.put("geom"   , "geometry term");
		englishTags.put("gikun"  , "gikun (meaning as reading)  or jukujikun (special kanji reading)");
		englishTags.put("hon"    , "honorific or respectful (sonkeigo) language");
		englishTags.put("hum"    , "humble (kenjougo) language");
		englishTags.put("iK"     , "word containing irregular kanji usage");
		englishTags.put("id"     , "idiomatic expression");
		englishTags.put("ik"     , "word containing irregular kana usage");
		englishTags.put("int"    , "interjection (kandoushi)");
		englishTags.put("io"     , "irregular okurigana usage");
		englishTags.put("iv"     , "irregular verb");
		englishTags.put("ling"   , "linguistics terminology");
		englishTags.put("m-sl"   , "manga slang");
		englishTags.put("male"   , "male term or language");
		englishTags.put("male-sl", "male slang");
		englishTags.put("math"   , "mathematics");
		englishTags.put("mil"    , "military");
		englishTags.put("n"      , "noun (common) (futsuumeishi)");
		englishTags.put("n-adv"  , "adverbial noun (fukushitekimeishi)");
		englishTags.put("n-suf"  , "noun, used as a suffix");
		englishTags.put("n-pref" , "noun, used as a prefix");
		englishTags.put("n-t"    , "noun (temporal) (jisoumeishi)");
		englishTags.put("num"    , "numeric");
		englishTags.put("oK"     , "word containing out-dated kanji");
		englishTags.put("obs"    , "obsolete term");
		englishTags.put("obsc"   , "obscure term");
		englishTags.put("ok"     , "out-dated or obsolete kana usage");
		englishTags.put("oik"    , "old or irregular kana form");
		englishTags.put("on-mim" , "onomatopoeic or mimetic word");
		englishTags.put("pn"     , "pronoun");
		englishTags.put("poet"   , "poetical term");
		englishTags.put("pol"    , "polite (teineigo) language");
		englishTags.put("pref"   , "prefix");
		englishTags.put("proverb", "proverb");
		englishTags.put("prt"    , "particle");
		englishTags.put("physics", "physics terminology");
		englishTags.put("rare"   , "rare");
		englishTags.put("sens"   , "sensitive");
		englishTags.put("sl"     , "slang");
		englishTags.put("suf"    , "suffix");
		englishTags.put("uK"     , "word usually written using kanji alone");
		englishTags.put("uk"     , "word usually written using kana alone");
		englishTags.put("v1"     , "Ichidan verb");
		englishTags.put("v1-s"   , "Ichidan verb special class");
		englishTags.put("v2a-s"  , "Nidan verb with 'u' ending (archaic)");
		englishTags.put("v4h"    , "Yodan verb with `hu/fu' ending (archaic)");
		englishTags.put("v4r"    , "Yodan verb with `ru' ending (archaic)");
		englishTags.put("v5"     , "Godan verb (not completely classified)");
		englishTags.put("v5aru"  , "Godan verb - -aru special class");
		englishTags.put("v5b"    , "Godan verb with `bu' ending");
		englishTags.put("v5g"    , "Godan verb with `gu' ending");
		englishTags.put("v5k"    , "Godan verb with `ku' ending");
		englishTags.put("v5k-s"  , "Godan verb - Iku/Yuku special class");
		englishTags.put("v5m"    , "Godan verb with `mu' ending");
		englishTags.put("v5n"    , "Godan verb with `nu' ending");
		englishTags.put("v5r"    , "Godan verb with `ru' ending");
		englishTags.put("v5r-i"  , "Godan verb with `ru' ending (irregular verb)");
		englishTags.put("v5s"    , "Godan verb with `su' ending");
		englishTags.put("v5t"    , "Godan verb with `tsu' ending");
		englishTags.put("v5u"    , "Godan verb with `u' ending");
		englishTags.put("v5u-s"  , "Godan verb with `u' ending (special class)");
		englishTags.put("v5uru"  , "Godan verb - Uru old class verb (old form of Eru)");
		englishTags.put("vz"     , "Ichidan verb - zuru verb (alternative form of -jiru verbs)");
		englishTags.put("vi"     , "intransitive verb");
		englishTags.put("vk"     , "Kuru verb - special class");
		englishTags.put("vn"     , "irregular nu verb");
		englishTags.put("vr"     , "irregular ru verb, plain form ends with -ri");
		englishTags.put("vs"     , "noun or participle which takes the aux. verb suru");
		englishTags.put("vs-c"   , "su verb - precursor to the modern suru");
		englishTags.put("vs-s"   , "suru verb - special class");
		englishTags.put("vs-i"   , "suru verb - irregular");
		englishTags.put("kyb"    , "Kyoto-ben");
		englishTags.put("osb"    , "Osaka-ben");
		englishTags.put("ksb"    , "Kansai-ben");
		englishTags.put("ktb"    , "Kantou-ben");
		englishTags.put("tsb"    , "Tosa-ben");
		englishTags.put("thb"    , "Touhoku-ben");
		englishTags.put("tsug"   , "Tsugaru-ben");
		englishTags.put("kyu"    , "Kyuushuu-ben");
		englishTags.put("rkb"    , "Ryuukyuu-ben");
		englishTags.put("nab"    , "Nagano-ben");
		englishTags.put("hob"    , "Hokkaido-ben");
		englishTags.put("vt"     , "transitive verb");
		englishTags.put("vulg"   , "vulgar expression or word");
		englishTags.put("adj-kari" , "`kari' adjective (archaic)");
		englishTags.put("adj-ku"   , "`ku' adjective (archaic)");
		englishTags.put("adj-shiku" , "`shiku' adjective (archaic)");
		englishTags.put("adj-nari"  , "archaic/formal form of na-adjective");
		englishTags.put("n-pr"      , "proper noun");
		englishTags.put("v-unspec"  , "verb unspecified");
		englishTags.put("v4k"       , "Yodan verb with `ku' ending (archaic)");
		englishTags.put("v4g"       , "Yodan verb with `gu' ending (archaic)");
		englishTags.put("v4s"       , "Yodan verb with `su' ending (archaic)");
		englishTags.put("v4t"       , "Yodan verb with `tsu' ending (archaic)");
		englishTags.put("v4n"       , "Yodan verb with `nu' ending (archaic)");
		englishTags.put("v4b"       , "Yodan verb with `bu' ending (archaic)");
		englishTags.put("v4m"       , "Yodan verb with `mu' ending (archaic)");
		englishTags.put("v2k-k"     , "Nidan verb (upper class) with `ku' ending (archaic)");
		englishTags.put("v2g-k"     , "Nidan verb (upper class) with `gu' ending (archaic)");
		englishTags.put("v2t-k"     , "Nidan verb (upper class) with `tsu' ending (archaic)");
		englishTags.put("v2d-k"     , "Nidan verb (upper class) with `dzu' ending (archaic)");
		englishTags.put("v2h-k"     , "Nidan verb (upper class) with `hu/fu' ending (archaic)");
		englishTags.put("v2b-k"     , "Nidan verb (upper class) with `bu' ending (archaic)");
		englishTags.put("v2m-k"     , "Nidan verb (upper class) with `mu' ending (archaic)");
		englishTags.put("v2y-k"     , "Nidan verb (upper class) with `yu' ending (archaic)");
		englishTags.put("v2r-k"     , "Nidan verb (upper class) with `ru' ending (archaic)");
		englishTags.put("v2k-s"     , "Nidan verb (lower class) with `ku' ending (archaic)");
		englishTags.put("v2g-s"     , "Nidan verb (lower class) with `gu' ending (archaic)") ;
		englishTags.put("v2s-s"     , "Nidan verb (lower class) with `su' ending (archaic)");
		englishTags.put("v2z-s"     , "Nidan verb (lower class) with `zu' ending (archaic)");
		englishTags.put("v2t-s"     , "Nidan verb (lower class) with `tsu' ending (archaic)");
		englishTags.put("v2d-s"     , "Nidan verb (lower class) with `dzu' ending (archaic)");
		englishTags.put("v2n-s"     , "Nidan verb (lower class) with `nu' ending (archaic)");
		englishTags.put("v2h-s"     , "Nidan verb (lower class) with `hu/fu' ending (archaic)");
		englishTags.put("v2b-s"     , "Nidan verb (lower class) with `bu' ending (archaic)");
		englishTags.put("v2m-s"     , "Nidan verb (lower class) with `mu' ending (archaic)");
		englishTags.put("v2y-s"     , "Nidan verb (lower class) with `yu' ending (archaic)");
		englishTags.put("v2r-s"     , "Nidan verb (lower class) with `ru' ending (archaic)");
		englishTags.put("v2w-s"     , "Nidan verb (lower class) with `u' ending and `we' conjugation (archaic)");
		englishTags.put("archit"    , "architecture term");
		englishTags.put("anat"      , "anatomical term");
		englishTags.put("astron"    , "astronomy, etc. term");
		englishTags.put("baseb"     , "baseball term");
		englishTags.put("biol"      , "biology term");
		englishTags.put("bot"       , "botany term");
		englishTags.put("bus"       , "business term");
		englishTags.put("econ"      , "economics term");
		englishTags.put("engr"      , "engineering term");
		englishTags.put("finc"      , "finance term");
		englishTags.put("geol"      , "geology, etc. term");
		englishTags.put("law"      , "law, etc. term");
		englishTags.put("med"      , "medicine, etc. term");
		englishTags.put("music"    , "music term");
		englishTags.put("Shinto"   , "Shinto term");
		englishTags.put("sports"   , "sports term");
		englishTags.put("sumo"     , ", sumo term");
		englishTags.put("zool"     , ", zoology term");
		englishTags.put("joc"      , ", jocular, humorous term");


		// Built the same way as englishTags. The Spanish text holds literal non-ASCII characters
		// such as "é" and "í", so the source must be compiled with an encoding that keeps them, as
		// must the Japanese keys further down.
		spanishTags = new HashMap<String,String>();

		// Each Spanish value is an independent string. Nothing checks that it describes the same
		// thing as the English entry with the same key, so an edit to one language does not carry
		// over to the other.
		spanishTags.put("MA", "término de artes marciales");
		spanishTags.put( "X","rudo o témino clasificado x (no disponible en software educacional)");
		spanishTags.put( "abbr","abreviación");
		spanishTags.put( "adj-i","adjetivo (keiyoushi)");
		spanishTags.put( "adj-ix","ii adjetivo");
		spanishTags.put( "adj-na","nombre adjetival o semi-adjetivo (keiyodoshi)");
		spanishTags.put( "adj-no","nombre que puede tomar la partícula caso genitivo 'no'");
		spanishTags.put( "adj-pn","pre-nombre adjetival (rentaishi)");
		spanishTags.put( "adj-t","`taru' adjetivo");
		spanishTags.put( "adj-f","nombre o verbo actuando prenominalmente");
		spanishTags.put( "adj","antigua clasificación de adjetivo");
		spanishTags.put( "adv","adverbio (fukushi)");
		spanishTags.put( "adv-to","adverbio tomando la partícula `to'");
		spanishTags.put( "arch","arcaísmo");
		spanishTags.put( "ateji","ateji (fonética) lectura");
		spanishTags.put( "aux","auxiliar");
		spanishTags.put( "aux-v","verbo auxiliar");
		spanishTags.put( "aux-adj","adjetivo auxiliar");
		spanishTags.put( "Buddh","término budista");
		spanishTags.put( "chem","término químico");
		spanishTags.put( "chn","lenguaje infantil");
		spanishTags.put( "col","coloquialismo");
		spanishTags.put( "comp","terminología informática");
		spanishTags.put( "conj","conjunción");
		spanishTags.put( "ctr","contador");
		spanishTags.put( "derog","derogatorio");
		spanishTags.put( "eK","exclusivamente kanji");
		spanishTags.put( "ek","exclusivamente kana");
		spanishTags.put( "exp","Expresiones (frases, cláusulas, etc.)");
		spanishTags.put( "fam","lenguaje familiar");
		spanishTags.put( "fem","térmno o lenguaej femenino");
		spanishTags.put( "food","término culinario");
		spanishTags.put( "geom","término geométrico");
		spanishTags.put( "gikun","gikun (significado como lectura) o jukujikun (lectura especial de kanji)");
		spanishTags.put( "hon","lenguaje honorífico o respetuoso (sonkeigo)");
		spanishTags.put( "hum","lenguaje humilde (kenjougo)");
		spanishTags.put( "iK","palabra que contiene uso de kanji irregular");
		spanishTags.put( "id","expresión idiomática");
		spanishTags.put( "ik","palabra que contiene irregular uso de kana");
		spanishTags.put( "int","interjección (kandoushi)");
		spanishTags.put( "io","uso irregular de okurigana");
		spanishTags.put( "iv","Verbo irregular");
		spanishTags.put( "ling","terminología lingüística");
		spanishTags.put( "m-sl","jerga manga");
		spanishTags.put( "male","lenguaje o término masculino");
		spanishTags.put( "male-sl", "jerga masculina");
		spanishTags.put( "math","matemáticas");
		spanishTags.put(  "mil", "militar");
		spanishTags.put( "n","nombre (común) (futsuumeishi)");
		spanishTags.put( "n-adv","nombre adverbial (fukushitekimeishi)");
		spanishTags.put( "n-suf","nombre usado como sufijo");
		spanishTags.put( "n-pref", "nombre usado como prefijo");
		spanishTags.put( "n-t","nombre (temporal) (jisoumeishi)");
		spanishTags.put( "num","numérico");
		spanishTags.put( "oK","palabra que contiene kanji desfasado");
		spanishTags.put( "obs","término obsoleto");
		spanishTags.put( "obsc","término oscuro");
		spanishTags.put( "ok","desfasado u obsoloto uso de kana");
		spanishTags.put( "oik","forma kana antigua o irregular");
		spanishTags.put( "on-mim","onomatopeya o palabra mimetica");
		spanishTags.put( "pn","pronombre");
		spanishTags.put( "poet","término poético");
		spanishTags.put( "pol","lenguaje educado (teineigo)");
		spanishTags.put( "pref","prefijo");
		spanishTags.put( "proverb","proverbio");
		spanishTags.put( "prt","partícula");
		spanishTags.put( "physics","terminología física");
		spanishTags.put( "rare","raro");
		spanishTags.put( "sens","sensitivo");
		spanishTags.put( "sl","jerga");
		spanishTags.put( "suf","dufijo");
		spanishTags.put( "uK", "palabra comunmente escrita usando kanji solo");
		spanishTags.put( "uk", "palabra comunmente escrita usando kana solo");
		spanishTags.put( "v1","Ichidan verbo");
		spanishTags.put( "v1-s", "Ichidan verbo especial clase");
		spanishTags.put( "v2a-s","Nidan verbo con 'u' final (arcaico)");
		spanishTags.put( "v4h","Yodan verboo con `hu/fu' final (arcaico)");
		spanishTags.put( "v4r","Yodan verbo con `ru' final (arcaico)");
		spanishTags.put( "v5","Godan verbo (no completamente clasificado)");
		spanishTags.put( "v5aru", "Godan verbo - -aru especial clase");
		spanishTags.put( "v5b","Godan verbo con `bu' final");
		spanishTags.put( "v5g","Godan verbo con `gu' final");
		spanishTags.put( "v5k", "Godan verbo con `ku' final");
		spanishTags.put( "v5k-s", "Godan verbo - Iku/Yuku especial clase");
		spanishTags.put( "v5m","Godan verbo con `mu' final");
		spanishTags.put( "v5n","Godan verbo con `nu' final");
		spanishTags.put( "v5r","Godan verbo con `ru' final");
		spanishTags.put( "v5r-i","Godan verbo con `ru' final (irregular verbo)");
		spanishTags.put( "v5s","Godan verbo con `su' final");
		spanishTags.put( "v5t","Godan verbo con `tsu' final");
		spanishTags.put( "v5u","Godan verbo con `u' final");
		spanishTags.put( "v5u-s","Godan verbo con `u' final (especial clase)");
		spanishTags.put( "v5uru","Godan verbo - Uru antigua clase de verbo (forma antigua de Eru)");
		spanishTags.put( "vz","Ichidan verbo - zuru verbo (alternativa forma de -jiru verbos)");
		spanishTags.put( "vi","intransitivo verbo");
		spanishTags.put( "vk","Kuru verbo - especial clase");
		spanishTags.put( "vn","irregular nu verbo");
		spanishTags.put( "vr","irregular ru verbo, forma plana termina con -ri");
		spanishTags.put( "vs","nombre o partícula que toma el aux. verbo suru");
		spanishTags.put( "vs-c","su verbo - precursor del moderno suru");
		spanishTags.put( "vs-s","suru verbo - especial clase");
		spanishTags.put( "vs-i","suru verbo - irregular");
		spanishTags.put( "kyb","Kyoto-ben");
		spanishTags.put( "osb","Osaka-ben");
		spanishTags.put( "ksb","Kansai-ben");
		spanishTags.put( "ktb","Kantou-ben");
		spanishTags.put( "tsb","Tosa-ben");
		spanishTags.put( "thb","Touhoku-ben");
		spanishTags.put( "tsug","Tsugaru-ben");
		spanishTags.put( "kyu","Kyuushuu-ben");
		spanishTags.put( "rkb","Ryuukyuu-ben");
		spanishTags.put( "nab","Nagano-ben");
		spanishTags.put( "hob","Hokkaido-ben");
		spanishTags.put( "vt","transitivo verbo");
		spanishTags.put( "vulg","expresión o palabra vulgar");
		spanishTags.put( "adj-kari", "`kari' adjetivo (arcaico)");
		spanishTags.put( "adj-ku","`ku' adjetivo (arcaico)");
		spanishTags.put( "adj-shiku", "`shiku' adjetivo (arcaico)");
		spanishTags.put( "adj-nari","arcaico/formal forma de na-adjetivo");
		spanishTags.put( "n-pr","nombre propio");
		spanishTags.put( "v-unspec","verbo no especificado");
		spanishTags.put( "v4k","Yodan verbo con `ku' final (arcaico)");
		spanishTags.put( "v4g","Yodan verbo con `gu' final (arcaico)");
		spanishTags.put( "v4s","Yodan verbo con `su' final (arcaico)");
		spanishTags.put( "v4t","Yodan verbo con `tsu' final (arcaico)");
		spanishTags.put( "v4n","Yodan verbo con `nu' final (arcaico)");
		spanishTags.put( "v4b","Yodan verbo con `bu' final (arcaico)");
		spanishTags.put( "v4m","Yodan verbo con `mu' final (arcaico)");
		spanishTags.put( "v2k-k","Nidan verbo (clase superior) con `ku' final (arcaico)");
		spanishTags.put( "v2g-k","Nidan verbo (clase superior) con `gu' final (arcaico)");
		spanishTags.put( "v2t-k", "Nidan verbo (clase superior) con `tsu' final (arcaico)");
		spanishTags.put( "v2d-k", "Nidan verbo (clase superior) con `dzu' final (arcaico)");
		spanishTags.put( "v2h-k", "Nidan verbo (clase superior) con `hu/fu' final (arcaico)");
		spanishTags.put( "v2b-k", "Nidan verbo (clase superior) con `bu' final (arcaico)");
		spanishTags.put( "v2m-k", "Nidan verbo (clase superior) con `mu' final (arcaico)");
		spanishTags.put( "v2y-k", "Nidan verbo (clase superior) con `yu' final (arcaico)");
		spanishTags.put( "v2r-k", "Nidan verbo (clase superior) con `ru' final (arcaico)");
		spanishTags.put( "v2k-s", "Nidan verbo (clase inferior) con `ku' final (arcaico)");
		spanishTags.put( "v2g-s", "Nidan verbo (clase inferior) con `gu' final (arcaico)");
		spanishTags.put( "v2s-s", "Nidan verbo (clase inferior) con `su' final (arcaico)");
		spanishTags.put( "v2z-s", "Nidan verbo (clase inferior) con `zu' final (arcaico)");
		spanishTags.put( "v2t-s", "Nidan verbo (clase inferior) con `tsu' final (arcaico)");
		spanishTags.put( "v2d-s", "Nidan verbo (clase inferior) con `dzu' final (arcaico)");
		spanishTags.put( "v2n-s", "Nidan verbo (clase inferior) con `nu' final (arcaico)");
		spanishTags.put( "v2h-s", "Nidan verbo (clase inferior) con `hu/fu' final (arcaico)");
		spanishTags.put( "v2b-s", "Nidan verbo (clase inferior) con `bu' final (arcaico)");
		spanishTags.put( "v2m-s", "Nidan verbo (clase inferior) con `mu' final (arcaico)");
		spanishTags.put( "v2y-s", "Nidan verbo (clase inferior) con `yu' final (arcaico)");
		spanishTags.put( "v2r-s", "Nidan verbo (clase inferior) con `ru' final (arcaico)");
		spanishTags.put( "v2w-s",   "Nidan verbo (clase inferior) con `u' final y `we' conjugación (arcaico)");
		spanishTags.put( "archit",     "término de arquitectura");
		spanishTags.put( "anat",      "término de anatomía");
		spanishTags.put( "astron",     "término de astronomía");
		spanishTags.put( "baseb",    "baseball término");
		spanishTags.put( "biol",      "biología término");
		spanishTags.put( "bot",       "botánico término");
		spanishTags.put( "bus",      "negocios término");
		spanishTags.put( "econ",      "economía término");
		spanishTags.put( "engr",     "ingeniería término");
		spanishTags.put( "finc",    "finanzas término");
		spanishTags.put( "geol",      "geología, etc. término");
		spanishTags.put( "law",      "ley, etc. término");
		spanishTags.put( "med",      "medicina, etc. término");
		spanishTags.put( "music",    "música término");
		spanishTags.put( "Shinto",   "Shinto término");
		spanishTags.put( "sports",   "deportes término");
		spanishTags.put( "sumo",     "sumo término");
		spanishTags.put( "zool",     "zoología término");
		spanishTags.put( "joc",      "jocoso, humorístico término");


		// Several keys share a value. For example, 五段・カ行イ音便 and 五段・カ行促音便 both give v5k-s, and
		// several lower and upper two-row labels all give v2, so a code does not identify a single
		// label.
		inflectionCodes = new HashMap<String,String>();

		// The wildcard "*" maps to itself here and in the inflection type and form maps, so a "*"
		// field passes through unchanged instead of becoming null.
		inflectionCodes.put( "*","*");
		inflectionCodes.put( "形容詞・アウオ段","adj");
		inflectionCodes.put( "形容詞・イ段","adj");
		inflectionCodes.put( "形容詞・イイ","adj");
		inflectionCodes.put( "不変化型","non-inflectional");
		inflectionCodes.put( "特殊・タ","special-ta");
		inflectionCodes.put( "特殊・ダ","special-da");
		inflectionCodes.put( "文語・ゴトシ","classical-gotoshi");
		inflectionCodes.put( "特殊・ジャ","special-ja");
		inflectionCodes.put( "特殊・ナイ","special-nai");
		inflectionCodes.put( "五段・ラ行特殊","v5aru");
		inflectionCodes.put( "特殊・ヌ","special-nu");
		inflectionCodes.put( "文語・キ","classical-ki");
		inflectionCodes.put( "特殊・タイ","special-tai");
		inflectionCodes.put( "文語・ベシ","classical-beshi");
		inflectionCodes.put( "特殊・ヤ","special-ya");
		inflectionCodes.put( "文語・マジ","classical-maji");
		inflectionCodes.put( "下二・タ行","2-row-lower-cons-t");
		inflectionCodes.put( "特殊・デス","special-desu");
		inflectionCodes.put( "特殊・マス","special-masu");
		inflectionCodes.put( "五段・ラ行アル","5-row-aru");
		inflectionCodes.put( "文語・ナリ","classical-nari");
		inflectionCodes.put( "文語・リ","classical-ri");
		inflectionCodes.put( "文語・ケリ","classical-keri");
		inflectionCodes.put( "文語・ル","classical-ru");
		inflectionCodes.put( "五段・カ行イ音便","v5k-s");
		inflectionCodes.put( "五段・サ行","v5s");
		inflectionCodes.put( "一段","v1");
		inflectionCodes.put( "五段・ワ行促音便","v5u");
		inflectionCodes.put( "五段・マ行","v5m");
		inflectionCodes.put( "五段・タ行","v5t");
		inflectionCodes.put( "五段・ラ行","v5r");
		inflectionCodes.put( "サ変・−スル","irregular-suffix-suru");
		inflectionCodes.put( "五段・ガ行","v5g");
		inflectionCodes.put( "サ変・−ズル","irregular-suffix-zuru");
		inflectionCodes.put( "五段・バ行","v5b");
		inflectionCodes.put( "五段・ワ行ウ音便","5-row-cons-w-u-onbin");
		inflectionCodes.put( "下二・ダ行","2-row-lower-cons-d");
		inflectionCodes.put( "五段・カ行促音便ユク","5-row-cons-k-cons-onbin-yuku");
		inflectionCodes.put( "上二・ダ行","2-row-upper-cons-d");
		inflectionCodes.put( "五段・カ行促音便","v5k-s");
		inflectionCodes.put( "一段・得ル","1-row-eru");
		inflectionCodes.put( "四段・タ行","v4");
		inflectionCodes.put( "五段・ナ行","v5n");
		inflectionCodes.put( "下二・ハ行","v2");
		inflectionCodes.put( "四段・ハ行","v4");
		inflectionCodes.put( "四段・バ行","4-row-cons-b");
		inflectionCodes.put( "サ変・スル","vs-i");
		inflectionCodes.put( "上二・ハ行","v2");
		inflectionCodes.put( "下二・マ行","v2");
		inflectionCodes.put( "四段・サ行","v4");
		inflectionCodes.put( "下二・ガ行","v2");
		inflectionCodes.put( "カ変・来ル","vk");
		inflectionCodes.put( "一段・クレル","v1*");
		inflectionCodes.put( "下二・得","v2");
		inflectionCodes.put( "カ変・クル","vk");
		inflectionCodes.put( "ラ変","irregular-cons-r");
		inflectionCodes.put( "下二・カ行","v2");

		// The single-level keys are the last fallback in getPosEnglish. If a feature string's
		// first field is missing from this map and no longer combination matches, the getter
		// returns null.
		posEnglish = new HashMap<String,String>();
		posEnglish.put("名詞"    , "noun");
		posEnglish.put("名詞-一般"    , "noun-common");
		posEnglish.put("名詞-固有名詞"    , "noun-proper");
		posEnglish.put("名詞-固有名詞-一般"    , "noun-proper-misc");
		posEnglish.put("名詞-固有名詞-人名"    , "noun-proper-person");
		posEnglish.put("名詞-固有名詞-人名-一般"    , "noun-proper-person-misc");
		posEnglish.put("名詞-固有名詞-人名-姓"    , "noun-proper-person-surname");
		posEnglish.put("名詞-固有名詞-人名-名"    , "noun-proper-person-given_name");
		posEnglish.put("名詞-固有名詞-組織"    , "noun-proper-organization");
		posEnglish.put("名詞-固有名詞-地域"    , "noun-proper-place");
		posEnglish.put("名詞-固有名詞-地域-一般"    , "noun-proper-place-misc");
		posEnglish.put("名詞-固有名詞-地域-国"    , "noun-proper-place-country");
		posEnglish.put("名詞-代名詞"    , "noun-pronoun");
		posEnglish.put("名詞-代名詞-一般"    , "noun-pronoun-misc");
		posEnglish.put("名詞-代名詞-縮約"    , "noun-pronoun-contraction");
		posEnglish.put("名詞-副詞可能"    , "noun-adverbial");
		posEnglish.put("名詞-サ変接続"    , "noun-verbal");
		posEnglish.put("名詞-形容動詞語幹"    , "noun-adjective-base");
		posEnglish.put("名詞-数"    , "noun-numeric");
		posEnglish.put("名詞-非自立"    , "noun-affix");
		posEnglish.put("名詞-非自立-一般"    , "noun-affix-misc");
		posEnglish.put("名詞-非自立-副詞可能"    , "noun-affix-adverbial");
		posEnglish.put("名詞-非自立-助動詞語幹"    , "noun-affix-aux");
		posEnglish.put("名詞-非自立-形容動詞語幹"    , "noun-affix-adjective-base");
		posEnglish.put("名詞-特殊"    , "noun-special");
		posEnglish.put("名詞-特殊-助動詞語幹"    , "noun-special-aux");
		posEnglish.put("名詞-接尾"    , "noun-suffix");
		posEnglish.put("名詞-接尾-一般"    , "noun-suffix-misc");
		posEnglish.put("名詞-接尾-人名"    , "noun-suffix-person");
		posEnglish.put("名詞-接尾-地域"    , "noun-suffix-place");
		posEnglish.put("名詞-接尾-サ変接続"    , "noun-suffix-verbal");
		posEnglish.put("名詞-接尾-助動詞語幹"    , "noun-suffix-aux");
		posEnglish.put("名詞-接尾-形容動詞語幹"    , "noun-suffix-adjective-base");
		posEnglish.put("名詞-接尾-副詞可能"    , "noun-suffix-adverbial");
		posEnglish.put("名詞-接尾-助数詞"    , "noun-suffix-classifier");
		posEnglish.put("名詞-接尾-特殊"    , "noun-suffix-special");
		posEnglish.put("名詞-接続詞的"    , "noun-suffix-conjunctive");
		posEnglish.put("名詞-動詞非自立的"    , "noun-verbal_aux");
		posEnglish.put("名詞-引用文字列"    , "noun-quotation");
		posEnglish.put("名詞-ナイ形容詞語幹"    , "noun-nai_adjective");
		posEnglish.put("接頭詞"    , "prefix");
		posEnglish.put("接頭詞-名詞接続"    , "prefix-nominal");
		posEnglish.put("接頭詞-動詞接続"    , "prefix-verbal");
		posEnglish.put("接頭詞-形容詞接続"    , "prefix-adjectival");
		posEnglish.put("接頭詞-数接続"    , "prefix-numerical");
		posEnglish.put("動詞"    , "verb");
		posEnglish.put("動詞-自立"    , "verb-main");
		posEnglish.put("動詞-非自立"    , "verb-auxiliary");
		posEnglish.put("動詞-接尾"    , "verb-suffix");
		posEnglish.put("形容詞"    , "adjective");
		posEnglish.put("形容詞-自立"    , "adjective-main");
		posEnglish.put("形容詞-非自立"    , "adjective-auxiliary");
		posEnglish.put("形容詞-接尾"    , "adjective-suffix");
		posEnglish.put("副詞"    , "adverb");
		posEnglish.put("副詞-一般"    , "adverb-misc");
		posEnglish.put("副詞-助詞類接続"    , "adverb-particle_conjunction");
		posEnglish.put("連体詞"    , "adnominal");
		posEnglish.put("接続詞"    , "conjunction");
		posEnglish.put("助詞"    , "particle");
		posEnglish.put("助詞-格助詞"    , "particle-case");
		posEnglish.put("助詞-格助詞-一般"    , "particle-case-misc");
		posEnglish.put("助詞-格助詞-引用"    , "particle-case-quote");
		posEnglish.put("助詞-格助詞-連語"    , "particle-case-compound");
		posEnglish.put("助詞-接続助詞"    , "particle-conjunctive");
		posEnglish.put("助詞-係助詞"    , "particle-dependency");
		posEnglish.put("助詞-副助詞"    , "particle-adverbial");
		posEnglish.put("助詞-間投助詞"    , "particle-interjective");
		posEnglish.put("助詞-並立助詞"    , "particle-coordinate");
		posEnglish.put("助詞-終助詞"    , "particle-final");
		// This second level, 副助詞／並立助詞／終助詞, is a single key containing full-width slashes. It
		// matches only when the second comma-separated field is that whole text, not when it holds
		// just one of the three parts.
		posEnglish.put("助詞-副助詞／並立助詞／終助詞"    , "particle-adverbial/conjunctive/final");
		posEnglish.put("助詞-連体化"    , "particle-adnominalizer");
		posEnglish.put("助詞-副詞化"    , "particle-adnominalizer");
		posEnglish.put("助詞-特殊"    , "particle-special");
		posEnglish.put("助動詞"    , "auxiliary-verb");
		posEnglish.put("感動詞"    , "interjection");
		posEnglish.put("記号"    , "symbol");
		posEnglish.put("記号-一般"    , "symbol-misc");
		posEnglish.put("記号-句点"    , "symbol-period");
		posEnglish.put("記号-読点"    , "symbol-comma");
		posEnglish.put("記号-空白"    , "symbol-space");
		posEnglish.put("記号-括弧開"    , "symbol-open_bracket");
		posEnglish.put("記号-括弧閉"    , "symbol-close_bracket");
		posEnglish.put("記号-アルファベット"    , "symbol-alphabetic");
		posEnglish.put("その他"    , "other");
		posEnglish.put("その他-間投"    , "other-interjection");
		posEnglish.put("フィラー"    , "filler");
		posEnglish.put("非言語音"    , "non-verbal");
		posEnglish.put("語断片"    , "fragment");
		posEnglish.put("未知語"    , "unknown");

		// Spanish labels for the same hyphen-joined part-of-speech keys. If a key here is spelled
		// differently from its posEnglish twin, the two getters would fall back to different
		// levels for the same input.
		posSpanish = new HashMap<String,String>();
		posSpanish.put("名詞"    , "nombre");
		posSpanish.put("名詞-一般"    , "nombre-común");
		posSpanish.put("名詞-固有名詞"    , "nombre-propio");
		posSpanish.put("名詞-固有名詞-一般"    , "nombre-propio-misc");
		posSpanish.put("名詞-固有名詞-人名"    , "nombre-propio-persona");
		posSpanish.put("名詞-固有名詞-人名-一般"    , "nombre-propio-persona-misc");
		posSpanish.put("名詞-固有名詞-人名-姓"    , "nombre-propio-persona-apellido");
		posSpanish.put("名詞-固有名詞-人名-名"    , "nombre-propio-persona-nombre_de_pila");
		posSpanish.put("名詞-固有名詞-組織"    , "nombre-propio_organización");
		posSpanish.put("名詞-固有名詞-地域"    , "nombre-propio-lugar");
		posSpanish.put("名詞-固有名詞-地域-一般"    , "nombre-propio-lugar-misc");
		posSpanish.put("名詞-固有名詞-地域-国"    , "nombre-propio-lugar-país");
		posSpanish.put("名詞-代名詞"    , "nombre-pronombre");
		posSpanish.put("名詞-代名詞-一般"    , "nombre-pronombre-misc");
		posSpanish.put("名詞-代名詞-縮約"    , "nombre-pronombre-contracción");
		posSpanish.put("名詞-副詞可能"    , "nombre-adverbial");
		posSpanish.put("名詞-サ変接続"    , "nombre-verbal");
		posSpanish.put("名詞-形容動詞語幹"    , "nombre-adjetivo-base");
		posSpanish.put("名詞-数"    , "nombre-numerico");
		posSpanish.put("名詞-非自立"    , "nombre-afijo");
		posSpanish.put("名詞-非自立-一般"    , "nombre-afijo-misc");
		posSpanish.put("名詞-非自立-副詞可能"    , "nombre-afijo-adverbial");
		posSpanish.put("名詞-非自立-助動詞語幹"    , "nombre-afijo-aux");
		posSpanish.put("名詞-非自立-形容動詞語幹"    , "nombre-afijo-adjetivo-base");
		posSpanish.put("名詞-特殊"    , "nombre-especial");
		posSpanish.put("名詞-特殊-助動詞語幹"    , "nombre-especial-aux");
		posSpanish.put("名詞-接尾"    , "nombre-sufijo");
		posSpanish.put("名詞-接尾-一般"    , "nombre-sufijo-misc");
		posSpanish.put("名詞-接尾-人名"    , "nombre-sufijo-persona");
		posSpanish.put("名詞-接尾-地域"    , "nombre-sufijo-lugar");
		posSpanish.put("名詞-接尾-サ変接続"    , "nombre-sufijo-verbal");
		posSpanish.put("名詞-接尾-助動詞語幹"    , "nombre-sufijo-aux");
		posSpanish.put("名詞-接尾-形容動詞語幹"    , "nombre-sufijo-adjetivo-base");
		posSpanish.put("名詞-接尾-副詞可能"    , "nombre-sufijo-adverbial");
		posSpanish.put("名詞-接尾-助数詞"    , "nombre-sufijo-clasificador");
		posSpanish.put("名詞-接尾-特殊"    , "nombre-sufijo-especial");
		posSpanish.put("名詞-接続詞的"    , "nombre-sufijo-conjuntivo");
		posSpanish.put("名詞-動詞非自立的"    , "nombre-verbal_aux");
		posSpanish.put("名詞-引用文字列"    , "nombre-cita");
		posSpanish.put("名詞-ナイ形容詞語幹"    , "nombre-nai_adjetivo");
		posSpanish.put("接頭詞"    , "prefijo");
		posSpanish.put("接頭詞-名詞接続"    , "prefijo-nominal");
		posSpanish.put("接頭詞-動詞接続"    , "prefijo-verbal");
		posSpanish.put("接頭詞-形容詞接続"    , "prefijo-adjetival");
		posSpanish.put("接頭詞-数接続"    , "prefijo-numeral");
		posSpanish.put("動詞"    , "verbo");
		posSpanish.put("動詞-自立"    , "verbo-raíz");
		posSpanish.put("動詞-非自立"    , "verbo-auxiliar");
		posSpanish.put("動詞-接尾"    , "verbo-sufijo");
		posSpanish.put("形容詞"    , "adjetivo");
		posSpanish.put("形容詞-自立"    , "adjetivo-raíz");
		posSpanish.put("形容詞-非自立"    , "adjetivo-auxiliar");
		posSpanish.put("形容詞-接尾"    , "adjetivo-sufijo");
		posSpanish.put("副詞"    , "adverbio");
		posSpanish.put("副詞-一般"    , "adverbio-misc");
		posSpanish.put("副詞-助詞類接続"    , "adverbio-partícula_conjunción");
		posSpanish.put("連体詞"    , "adnominal");
		posSpanish.put("接続詞"    , "conjunción");
		posSpanish.put("助詞"    , "partícula");
		posSpanish.put("助詞-格助詞"    , "partícula-caso");
		posSpanish.put("助詞-格助詞-一般"    , "partícula-caso-misc");
		posSpanish.put("助詞-格助詞-引用"    , "partícula-caso-cita");
		posSpanish.put("助詞-格助詞-連語"    , "partícula-caso-compuesto");
		posSpanish.put("助詞-接続助詞"    , "partícula-conjuntiva");
		posSpanish.put("助詞-係助詞"    , "partícula-dependencia");
		posSpanish.put("助詞-副助詞"    , "partícula-adverbial");
		posSpanish.put("助詞-間投助詞"    , "partícula-interjectiva");
		posSpanish.put("助詞-並立助詞"    , "partícula-coordinada");
		posSpanish.put("助詞-終助詞"    , "partícula-final");
		posSpanish.put("助詞-副助詞／並立助詞／終助詞"    , "partícula-adverbial/conjuntiva/final");
		posSpanish.put("助詞-連体化"    , "partícula-adnominalizadora");
		posSpanish.put("助詞-副詞化"    , "partícula-adnominalizadora");
		posSpanish.put("助詞-特殊"    , "partícula-especial");
		posSpanish.put("助動詞"    , "auxiliar-verbo");
		posSpanish.put("感動詞"    , "interjección");
		posSpanish.put("記号"    , "símbolo");
		posSpanish.put("記号-一般"    , "símbolo-misc");
		posSpanish.put("記号-句点"    , "símbolo-punto");
		posSpanish.put("記号-読点"    , "símbolo-coma");
		posSpanish.put("記号-空白"    , "símbolo-espacio");
		posSpanish.put("記号-括弧開"    , "símbolo-abertura_llave");
		posSpanish.put("記号-括弧閉"    , "símbolo-cierre_llave");
		posSpanish.put("記号-アルファベット"    , "símbolo-alfabético");
		posSpanish.put("その他"    , "otro");
		posSpanish.put("その他-間投"    , "otro-interjección");
		posSpanish.put("フィラー"    , "relleno");
		posSpanish.put("非言語音"    , "no-verbal");
		posSpanish.put("語断片"    , "fragmento");
		posSpanish.put("未知語"    , "desconocido");

		// Lookup is exact on the whole fifth field. For example, 五段・ラ行 gives "5-row-cons-r", while
		// a label carrying any extra text finds nothing and the getter returns null.
		inflectionTypeEnglish = new HashMap<String,String>();

		inflectionTypeEnglish.put("*"    , "*");
		inflectionTypeEnglish.put("形容詞・アウオ段"    , "adj-group-a-o-u");
		inflectionTypeEnglish.put("形容詞・イ段"    , "adj-group-i");
		inflectionTypeEnglish.put("形容詞・イイ"    , "adj-group-ii");
		inflectionTypeEnglish.put("不変化型"    , "non-inflectional");
		inflectionTypeEnglish.put("特殊・タ"    , "special-ta");
		inflectionTypeEnglish.put("特殊・ダ"    , "special-da");
		inflectionTypeEnglish.put("文語・ゴトシ"    , "classical-gotoshi");
		inflectionTypeEnglish.put("特殊・ジャ"    , "special-ja");
		inflectionTypeEnglish.put("特殊・ナイ"    , "special-nai");
		inflectionTypeEnglish.put("五段・ラ行特殊" , "5-row-cons-r-special");
		inflectionTypeEnglish.put("特殊・ヌ"    , "special-nu");
		inflectionTypeEnglish.put("文語・キ"    , "classical-ki");
		inflectionTypeEnglish.put("特殊・タイ"    , "special-tai");
		inflectionTypeEnglish.put("文語・ベシ"    , "classical-beshi");
		inflectionTypeEnglish.put("特殊・ヤ"    , "special-ya");
		inflectionTypeEnglish.put("文語・マジ"    , "classical-maji");
		inflectionTypeEnglish.put("下二・タ行"    , "2-row-lower-cons-t");
		inflectionTypeEnglish.put("特殊・デス"    , "special-desu");
		inflectionTypeEnglish.put("特殊・マス"    , "special-masu");
		inflectionTypeEnglish.put("五段・ラ行アル"    , "5-row-aru");
		inflectionTypeEnglish.put("文語・ナリ"    , "classical-nari");
		inflectionTypeEnglish.put("文語・リ"    , "classical-ri");
		inflectionTypeEnglish.put("文語・ケリ"    , "classical-keri");
		inflectionTypeEnglish.put("文語・ル"    , "classical-ru");
		inflectionTypeEnglish.put("五段・カ行イ音便"    , "5-row-cons-k-i-onbin");
		inflectionTypeEnglish.put("五段・サ行"    , "5-row-cons-s");
		inflectionTypeEnglish.put("一段"    , "1-row");
		inflectionTypeEnglish.put("五段・ワ行促音便"    , "5-row-cons-w-cons-onbin");
		inflectionTypeEnglish.put("五段・マ行"    , "5-row-cons-m");
		inflectionTypeEnglish.put("五段・タ行"    , "5-row-cons-t");
		inflectionTypeEnglish.put("五段・ラ行"    , "5-row-cons-r");
		inflectionTypeEnglish.put("サ変・−スル"    , "irregular-suffix-suru");
		inflectionTypeEnglish.put("五段・ガ行"    , "5-row-cons-g");
		inflectionTypeEnglish.put("サ変・−ズル"    , "irregular-suffix-zuru");
		inflectionTypeEnglish.put("五段・バ行"    , "5-row-cons-b");
		inflectionTypeEnglish.put("五段・ワ行ウ音便"    , "5-row-cons-w-u-onbin");
		inflectionTypeEnglish.put("下二・ダ行"    , "2-row-lower-cons-d");
		inflectionTypeEnglish.put("五段・カ行促音便ユク"    , "5-row-cons-k-cons-onbin-yuku");
		inflectionTypeEnglish.put("上二・ダ行"    , "2-row-upper-cons-d");
		inflectionTypeEnglish.put("五段・カ行促音便"    , "5-row-cons-k-cons-onbin");
		inflectionTypeEnglish.put("一段・得ル"    , "1-row-eru");
		inflectionTypeEnglish.put("四段・タ行"    , "4-row-cons-t");
		inflectionTypeEnglish.put("五段・ナ行"    , "5-row-cons-n");
		inflectionTypeEnglish.put("下二・ハ行"    , "2-row-lower-cons-h");
		inflectionTypeEnglish.put("四段・ハ行"    , "4-row-cons-h");
		inflectionTypeEnglish.put("四段・バ行"    , "4-row-cons-b");
		inflectionTypeEnglish.put("サ変・スル"    , "irregular-suru");
		inflectionTypeEnglish.put("上二・ハ行"    , "2-row-upper-cons-h");
		inflectionTypeEnglish.put("下二・マ行"    , "2-row-lower-cons-m");
		inflectionTypeEnglish.put("四段・サ行"    , "4-row-cons-s");
		inflectionTypeEnglish.put("下二・ガ行"    , "2-row-lower-cons-g");
		inflectionTypeEnglish.put("カ変・来ル"    , "kuru-kanji");
		inflectionTypeEnglish.put("一段・クレル"    , "1-row-kureru");
		inflectionTypeEnglish.put("下二・得"    , "2-row-lower-u");
		inflectionTypeEnglish.put("カ変・クル"    , "kuru-kana");
		inflectionTypeEnglish.put("ラ変"    , "irregular-cons-r");
		inflectionTypeEnglish.put("下二・カ行"    , "2-row-lower-cons-k");


		// Spanish labels for the inflection-type labels, returned by getInflectionTypeSpanish from
		// the fifth field. For example, 五段・ラ行 gives "5-fila-cons-r".
		inflectionTypeSpanish = new HashMap<String,String>();

		inflectionTypeSpanish.put("*"    , "*");
		inflectionTypeSpanish.put("形容詞・アウオ段"    , "adj-grupo-a-o-u");
		inflectionTypeSpanish.put("形容詞・イ段"    , "adj-grupo-i");
		inflectionTypeSpanish.put("形容詞・イイ" , "adj-grupo-ii");
		inflectionTypeSpanish.put("不変化型"    , "no-inflexivo");
		inflectionTypeSpanish.put("特殊・タ"    , "especial-ta");
		inflectionTypeSpanish.put("特殊・ダ"    , "especial-da");
		inflectionTypeSpanish.put("文語・ゴトシ"    , "clásico-gotoshi");
		inflectionTypeSpanish.put("特殊・ジャ"    , "especial-ja");
		inflectionTypeSpanish.put("特殊・ナイ"    , "especial-nai");
		inflectionTypeSpanish.put("五段・ラ行特殊" , "5-fila-cons-r-especial");
		inflectionTypeSpanish.put("特殊・ヌ"    , "especial-nu");
		inflectionTypeSpanish.put("文語・キ"    , "clásico-ki");
		inflectionTypeSpanish.put("特殊・タイ"    , "especial-tai");
		inflectionTypeSpanish.put("文語・ベシ"    , "clásico-beshi");
		inflectionTypeSpanish.put("特殊・ヤ"    , "especial-ya");
		inflectionTypeSpanish.put("文語・マジ"    , "clásico-maji");
		inflectionTypeSpanish.put("下二・タ行"    , "2-fila-cons-baja-t");
		inflectionTypeSpanish.put("特殊・デス"    , "especial-desu");
		inflectionTypeSpanish.put("特殊・マス"    , "especial-masu");
		inflectionTypeSpanish.put("五段・ラ行アル" , "5-fila-aru");
		inflectionTypeSpanish.put("文語・ナリ"    , "clásico-nari");
		inflectionTypeSpanish.put("文語・リ" , "clásico-ri");
		inflectionTypeSpanish.put("文語・ケリ"    , "clásico-keri");
		inflectionTypeSpanish.put("文語・ル" , "clásico-ru");
		inflectionTypeSpanish.put("五段・カ行イ音便"    , "5-fila-cons-k-i-onbin");
		inflectionTypeSpanish.put("五段・サ行"    , "5-fila-cons-s");
		inflectionTypeSpanish.put("一段" , "1-fila");
		inflectionTypeSpanish.put("五段・ワ行促音便"    , "5-fila-cons-w-cons-onbin");
		inflectionTypeSpanish.put("五段・マ行"    , "5-fila-cons-m");
		inflectionTypeSpanish.put("五段・タ行"    , "5-fila-cons-t");
		inflectionTypeSpanish.put("五段・ラ行"    , "5-fila-cons-r");
		inflectionTypeSpanish.put("サ変・−スル"    , "irregular-sufijo-suru" );
		inflectionTypeSpanish.put("五段・ガ行"    , "5-fila-cons-g");
		inflectionTypeSpanish.put("サ変・−ズル"    , "irregular-sufijo-zuru");
		inflectionTypeSpanish.put("五段・バ行"    , "5-fila-cons-b");
		inflectionTypeSpanish.put("五段・ワ行ウ音便"    , "5-fila-cons-w-u-onbin");
		inflectionTypeSpanish.put("下二・ダ行"    , "2-fila-cons-baja-d");
		inflectionTypeSpanish.put("五段・カ行促音便ユク"    , "5-fila-cons-k-cons-onbin-yuku");
		inflectionTypeSpanish.put("上二・ダ行" , "2-fila-upper-cons-d");
		inflectionTypeSpanish.put("五段・カ行促音便"    , "5-fila-cons-k-cons-onbin");
		inflectionTypeSpanish.put("一段・得ル"    , "1-fila-eru");
		inflectionTypeSpanish.put("四段・タ行"    , "4-fila-cons-t");
		inflectionTypeSpanish.put("五段・ナ行"    , "5-fila-cons-n");
		inflectionTypeSpanish.put("下二・ハ行"    , "2-fila-cons-baja-");
		inflectionTypeSpanish.put("四段・ハ行"    , "4-fila-cons-h");
		inflectionTypeSpanish.put("四段・バ行"    , "4-fila-cons-b");
		inflectionTypeSpanish.put("サ変・スル"    , "irregular-suru" );
		inflectionTypeSpanish.put("上二・ハ行"    , "2-fila-upper-cons-h");
		inflectionTypeSpanish.put("下二・マ行"    , "2-fila-lower-cons-m");
		inflectionTypeSpanish.put("四段・サ行"    , "4-fila-cons-s");
		inflectionTypeSpanish.put("下二・ガ行"    , "2-fila-cons-baja-g");
		inflectionTypeSpanish.put("カ変・来ル"    , "kuru-kanji");
		inflectionTypeSpanish.put("一段・クレル"    , "1-fila-kureru");
		inflectionTypeSpanish.put("下二・得" , "2-fila-baja-u");
		inflectionTypeSpanish.put("カ変・クル"    , "kuru-kana");
		inflectionTypeSpanish.put("ラ変"    , "irregular-cons-r");
		inflectionTypeSpanish.put("下二・カ行"    , "2-fila-cons-baja-k");

		// Keyed by the sixth comma-separated field. A feature string whose sixth field is 連用タ接続
		// gives "conjunctive-ta-connection".
		inflectionFormEnglish = new HashMap<String,String>();

		inflectionFormEnglish.put("*"    , "*");
		inflectionFormEnglish.put("基本形"    , "base");
		inflectionFormEnglish.put("文語基本形"    , "classical-base");
		inflectionFormEnglish.put("未然ヌ接続"    , "imperfective-nu-connection");
		inflectionFormEnglish.put("未然ウ接続"    , "imperfective-u-connection");
		inflectionFormEnglish.put("連用タ接続"    , "conjunctive-ta-connection");
		inflectionFormEnglish.put("連用テ接続"    , "conjunctive-te-connection");
		inflectionFormEnglish.put("連用ゴザイ接続"    , "conjunctive-gozai-connection");
		inflectionFormEnglish.put("体言接続"    , "uninflected-connection");
		inflectionFormEnglish.put("仮定形"    , "subjunctive");
		// The letters in keys such as 命令ｅ, 命令ｙｏ and 命令ｒｏ, and the digits in 仮定縮約１ and 仮定縮約２, are
		// full-width characters. Input using ASCII "e" or "1" will not match.
		inflectionFormEnglish.put("命令ｅ"    , "imperative-e");
		inflectionFormEnglish.put("仮定縮約１"    , "conditional-contracted-1");
		inflectionFormEnglish.put("仮定縮約２"    , "conditional-contracted-2");
		inflectionFormEnglish.put("ガル接続"    , "garu-connection");
		inflectionFormEnglish.put("未然形"    , "imperfective");
		inflectionFormEnglish.put("連用形"    , "conjunctive");
		inflectionFormEnglish.put("音便基本形"    , "onbin-base");
		inflectionFormEnglish.put("連用デ接続"    , "conjunctive-de-connection");
		inflectionFormEnglish.put("未然特殊"    , "imperfective-special");
		inflectionFormEnglish.put("命令ｉ"    , "imperative-i");
		inflectionFormEnglish.put("連用ニ接続"    , "conjunctive-ni-connection");
		inflectionFormEnglish.put("命令ｙｏ"    , "imperative-yo");
		inflectionFormEnglish.put("体言接続特殊"    , "adnominal-special");
		inflectionFormEnglish.put("命令ｒｏ"    , "imperative-ro");
		inflectionFormEnglish.put("体言接続特殊２"    , "uninflected-special-connection-2");
		inflectionFormEnglish.put("未然レル接続"    , "imperfective-reru-connection");
		inflectionFormEnglish.put("現代基本形"    , "modern-base");
		// This key contains a hyphen. The form getters take the whole sixth comma-separated field,
		// so the hyphen is part of the key and is never split on.
		inflectionFormEnglish.put("基本形-促音便"    , "base-onbin");


		// Spanish labels for the inflection-form labels, returned by getInflectionFormSpanish from
		// the sixth field.
		inflectionFormSpanish = new HashMap<String,String>();

		inflectionFormSpanish.put("*"    , "*");
		inflectionFormSpanish.put("基本形"    , "base");
		inflectionFormSpanish.put("文語基本形"    , "clásico-base");
		inflectionFormSpanish.put("未然ヌ接続"    , "imperfectivo-nu-conexión");
		inflectionFormSpanish.put("未然ウ接続"    , "imperfective-u-conexión");
		inflectionFormSpanish.put("連用タ接続"    , "conjuntiva-ta-conexión");
		inflectionFormSpanish.put("連用テ接続"    , "conjuntiva-te-conexión");
		inflectionFormSpanish.put("連用ゴザイ接続"    , "conjuntiva-gozai-conexión");
		inflectionFormSpanish.put("体言接続"    , "no flexionada-conexión");
		inflectionFormSpanish.put("仮定形"    , "subjuntivo");
		inflectionFormSpanish.put("命令ｅ"    , "imperativo-e");
		inflectionFormSpanish.put("仮定縮約１"    , "condicional-contraído-1");
		inflectionFormSpanish.put("仮定縮約２"    , "condicional-contraído-2");
		inflectionFormSpanish.put("ガル接続"    , "garu-conexión");
		inflectionFormSpanish.put("未然形"    , "imperfectivo");
		inflectionFormSpanish.put("連用形"    , "conjuntivo");
		inflectionFormSpanish.put("音便基本形"    , "onbin-base");
		inflectionFormSpanish.put("連用デ接続"    , "conjuntiva-de-conexión");
		inflectionFormSpanish.put("未然特殊"    , "imperfectivo-especial");
		inflectionFormSpanish.put("命令ｉ"    , "imperativo-i");
		inflectionFormSpanish.put("連用ニ接続"    , "conjunctiva-ni-conexión");
		inflectionFormSpanish.put("命令ｙｏ"    , "imperativo-yo");
		inflectionFormSpanish.put("体言接続特殊"    , "adnominal-especial");
		inflectionFormSpanish.put("命令ｒｏ"    , "imperativo-ro" );
		inflectionFormSpanish.put("体言接続特殊２" , "no flexionado-especial-conexión-2");
		inflectionFormSpanish.put("未然レル接続"    , "imperfectivo-reru-conexión");
		inflectionFormSpanish.put("現代基本形"    , "moderno-base");
		inflectionFormSpanish.put("基本形-促音便"    , "base-onbin");

	};


    /**
     * A plain map lookup: "(7)" returns U+2466. Any string outside "(1)" to "(20)" returns null,
     * and so does a null key, because HashMap accepts null keys.
     */
    public static String getCircledNumber(String key) {
        return circledNumbers.get(key);
    }
    
    
    /**
     * Returns every English tag code in ascending order. A new array is built on each call, so the
     * caller may reorder or change it without touching the map.
     */
    public static String[] sortedEnglishTagKeys() {
    	
    	// keySet().toArray() returns an Object[] in HashMap's own order. That order is unspecified
    	// and can change with the table's capacity, which is why the array is sorted below.
    	Object obj[] = englishTags.keySet().toArray();
    	String result[] = new String[obj.length];
    	
    	for (int i=0;i<obj.length;i++) {
    		// Each key is copied into a new String object. The copy has the same characters, so
    		// equals and sorting behave exactly as they would for the original key.
    		result[i] = new String((String)obj[i]);
    	}
    	
    	// Arrays.sort on String uses natural ordering by UTF-16 code unit, which is
    	// case-sensitive. Codes starting with an uppercase letter (Buddh, MA, Shinto, X) come
    	// before all codes starting with a lowercase letter, and "eK" precedes "ek" because 'K'
    	// (75) is less than 'k' (107). Since '-' (45) is below every letter, "n-t" sorts before
    	// "nab".
    	Arrays.sort(result);
    	
    	return result;
    }
    
    /**
     * An exact, case-sensitive lookup that returns the English description, or null for an unknown
     * code. "uk" and "uK" give different descriptions.
     */
    public static String getEnglishTag(String key) {
        return englishTags.get(key);
    }
    
    /**
     * Applies the same copy-and-sort steps as sortedEnglishTagKeys to spanishTags. The result
     * matches the English list only as far as both maps hold the same codes.
     */
    public static String[] sortedSpanishTagKeys() {
    	
    	Object obj[] = spanishTags.keySet().toArray();
    	String result[] = new String[obj.length];
    	
    	for (int i=0;i<obj.length;i++) {
    		result[i] = new String((String)obj[i]);
    	}
    	
    	Arrays.sort(result);
    	
    	return result;
    }
    
    /**
     * An exact lookup in spanishTags. It returns null for a code the Spanish map lacks, even if
     * englishTags has that code.
     */
    public static String getSpanishTag(String key) {
        return spanishTags.get(key);
    }
    
    // Tries the most specific part-of-speech combination first, then falls back to shorter ones
    public static String getPosEnglish(String key) {
    	// The key must split into at least four fields, or the indexing below throws
    	// ArrayIndexOutOfBoundsException. String.split drops trailing empty strings, so "名詞,一般,,"
    	// yields only two fields and throws, while "*" placeholders do count as fields. A null key
    	// throws NullPointerException here.
    	String[] codes = key.split(",");
        
        // The four fields are joined with hyphens to match the posEnglish key format. For example,
        // "名詞,固有名詞,人名,姓" builds "名詞-固有名詞-人名-姓" and returns "noun-proper-person-surname". Each
        // level is looked up twice: once to test for null and once to return.
        if (posEnglish.get(codes[0]+"-"+codes[1]+"-"+codes[2]+"-"+codes[3]) != null) {
        	return posEnglish.get(codes[0]+"-"+codes[1]+"-"+codes[2]+"-"+codes[3]);
        }
        // For input "名詞,一般,*,*", neither the four-level key "名詞-一般-*-*" nor this three-level key
        // "名詞-一般-*" is present, so the search moves on to the two-level check.
        if (posEnglish.get(codes[0]+"-"+codes[1]+"-"+codes[2]) != null) {
        	return posEnglish.get(codes[0]+"-"+codes[1]+"-"+codes[2]);
        }
        // For that same input, "名詞-一般" is present, and "noun-common" is returned.
        if (posEnglish.get(codes[0]+"-"+codes[1]) != null) {
        	return posEnglish.get(codes[0]+"-"+codes[1]);
        }
        // The last fallback uses the first field alone and returns null when even that is unknown.
        // Fields after the fourth are never consulted by this method.
        return posEnglish.get(codes[0]);
    }
    
    /**
     * Uses the same four-to-one-level fallback as getPosEnglish, reading posSpanish. It has the
     * same need for at least four fields after splitting, and "名詞,一般,*,*" gives "nombre-común".
     */
    public static String getPosSpanish(String key) {
    	String[] codes = key.split(",");
        
        if (posSpanish.get(codes[0]+"-"+codes[1]+"-"+codes[2]+"-"+codes[3]) != null) {
        	return posSpanish.get(codes[0]+"-"+codes[1]+"-"+codes[2]+"-"+codes[3]);
        }
        if (posSpanish.get(codes[0]+"-"+codes[1]+"-"+codes[2]) != null) {
        	return posSpanish.get(codes[0]+"-"+codes[1]+"-"+codes[2]);
        }
        if (posSpanish.get(codes[0]+"-"+codes[1]) != null) {
        	return posSpanish.get(codes[0]+"-"+codes[1]);
        }
        return posSpanish.get(codes[0]);
    }
    
    public static String getInflectionTypeEnglish(String key) {
    	// Splits the whole string even though only one field is used. Trailing empty fields are
    	// dropped here too, so an empty fifth field that ends the string leaves the array too
    	// short.
    	String[] codes = key.split(",");    	
        // Reads only index 4, so the key needs at least five fields. A fifth field of 五段・ラ行
        // returns "5-row-cons-r", "*" returns "*", and an unlisted label returns null.
        return inflectionTypeEnglish.get(codes[4]);
    }
    
    /**
     * Works like getInflectionTypeEnglish but reads inflectionTypeSpanish, with the same
     * five-field requirement.
     */
    public static String getInflectionTypeSpanish(String key) {
    	String[] codes = key.split(",");
        return inflectionTypeSpanish.get(codes[4]);
    }
    
    /**
     * Reads index 5, so the key needs at least six fields after splitting. A sixth field of 基本形
     * returns "base", and 連用テ接続 returns "conjunctive-te-connection".
     */
    public static String getInflectionFormEnglish(String key) {
    	String[] codes = key.split(",");
        return inflectionFormEnglish.get(codes[5]);
    }
    
    /**
     * Returns the Spanish form label from the sixth field, with the same six-field requirement.
     * For example, 基本形 gives "base" and 仮定形 gives "subjuntivo".
     */
    public static String getInflectionFormSpanish(String key) {
    	String[] codes = key.split(",");
        return inflectionFormSpanish.get(codes[5]);
      
     
    }

    // Turns katakana into hiragana and hiragana into katakana
    public static String swapKanaScript(String s) {
        // Works on a mutable copy held in a StringBuffer so characters can be replaced in place. A
        // null argument throws NullPointerException, and an empty string comes back empty.
        StringBuffer sb = new StringBuffer(s);
        // The length is read only once, which is fine because replacing a character never changes
        // the buffer's length.
        int l = sb.length();
        for (int i=0; i<l; i++) {
            // Reads one UTF-16 char as an int. Characters outside the Basic Multilingual Plane
            // arrive as surrogate halves, which lie outside both ranges and are left alone.
            int v = sb.charAt(i);
            // The katakana range runs from 12449 (U+30A1) up to but not including 12532 (U+30F4).
            // So U+30F4 itself, and later characters such as the long vowel mark U+30FC, stay
            // unchanged.
            if (v >= 12449 && v<12532) {
                // The two blocks are 96 code points apart with matching layout, so subtracting 96
                // maps katakana to hiragana. For example, ア at 12450 (U+30A2) becomes あ at 12354
                // (U+3042).
                v = v - 96;
                sb.setCharAt(i,(char)v);
            } else if (v >= 12353 && v<12436) {
                // Adding 96 reverses the shift above: あ at 12354 becomes ア at 12450. Each range
                // maps exactly onto the other, so applying the method twice restores the original
                // string.
                v = v + 96;
                sb.setCharAt(i,(char)v);
            }
        }
        // Returns the converted copy. Text with no kana in either range, such as kanji or ASCII,
        // comes back with the same content.
        return sb.toString();
    }
}
