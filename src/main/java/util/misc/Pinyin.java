package util.misc;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of the first character of a contact's name, for the letter sections of the contacts
 * list. The readings come from pinyin4j (com.belerweb:pinyin4j).
 */
public class Pinyin {

	/**
	 * Position given to characters without a letter (digits, symbols): after "Z", so those
	 * contacts sort into the last group.
	 */
	static final int OTHER_POSITION = 26;

	/**
	 * Shared by every call and set up once in the static block.
	 */
	static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so readings such as LV stay within A to Z.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The readings of ch in capitals without tone, e.g. '重' gives {"ZHONG", "CHONG"}; a Latin
	 * letter gives itself in capitals; any other character gives null, as does a reading that
	 * does not start with a letter.
	 */
	public static String[] getPinYins(char ch) {
		// Only ASCII letters; full-width letters go through pinyin4j.
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
			return new String[] { String.valueOf(Character.toUpperCase(ch)) };
		try {
			// pinyin4j gives null for characters with no reading, such as digits. Only the first
			// reading is checked; the later readings of a polyphone are returned unchecked.
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			if (readings == null || readings.length == 0
					|| readings[0].charAt(0) < 'A' || readings[0].charAt(0) > 'Z')
				return null;
			return readings;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/**
	 * The alphabet position (A = 0 ... Z = 25) of the initial of ch's first reading, or
	 * OTHER_POSITION when it has none; contacts are sorted by it.
	 */
	public static int getPinYinPosition(char ch) {
		String[] readings = getPinYins(ch);
		if (readings == null)
			return OTHER_POSITION;
		// Only the first reading counts, so '重' sorts under Z for ZHONG.
		return readings[0].charAt(0) - 'A';
	}
}
