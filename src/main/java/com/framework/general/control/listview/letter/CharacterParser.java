/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j. One lazily created shared
 * instance holds the output format. Each character is looked up on its own, and the resulting
 * syllables are joined with no spaces between them.
 */
package com.framework.general.control.listview.letter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），非汉字字符原样保留
 */
public class CharacterParser
{
	private static CharacterParser characterParser;
	
	private HanyuPinyinOutputFormat format;
	
	private CharacterParser()
	{
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V makes ü come out as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}
	
	public synchronized static CharacterParser getInstance()
	{
		if(characterParser == null)
		{
			characterParser = new CharacterParser();
		}
		return characterParser;
	}
	
	/**
	 * 多音字取第一个读音，例如"张三"得到"zhangsan"
	 */
	public String getSpelling(String chs)
	{
		StringBuilder buffer = new StringBuilder();
		// chs must not be null. Characters with no pinyin reading, such as Latin letters and
		// digits, are copied unchanged, so "A张" gives "Azhang".
		for(char c : chs.toCharArray())
		{
			String[] pinyins = null;
			try
			{
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			}
			catch(BadHanyuPinyinOutputFormatCombination e)
			{
				// After an exception pinyins stays null, so the character is copied as it is.
				e.printStackTrace();
			}
			if(pinyins != null && pinyins.length > 0)
			{
				buffer.append(pinyins[0]);
			}
			else
			{
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
