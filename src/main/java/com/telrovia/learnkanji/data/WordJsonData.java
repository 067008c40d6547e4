/*
 * Loads word and kanji records from a JSON asset whose top-level keys are section names, each
 * mapping to an array of word objects, and turns them into Word objects. Every public loader
 * reparses the asset through loadJSONFromAsset, walks the sections, and builds readings and kana
 * strings from the transcript preference read at construction. Results are appended to the shared
 * wordArr, which is never cleared, so repeated calls on one instance accumulate. Methods taking a
 * user word list match records by exact text and remove matched entries from that caller-owned
 * list as they go. JSON errors are printed and the partly filled result is returned.
 */
package com.telrovia.learnkanji.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Section;
import com.telrovia.learnkanji.Word;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordJsonData
{
	/**
	 * Result list shared by every loader; each call adds to it and returns this same list rather
	 * than a new one.
	 */
	public ArrayList<Word> wordArr;	
	
	private Context context;
	private String dataFile;
	/**
	 * Transcript preference: "ru" swaps in the *_ru readings, "jp" swaps in the *_jp readings, and
	 * any other value keeps the plain on/kun fields.
	 */
	String transcribeType = "en";
	/**
	 * Only consulted in getWordDataByText together with proVersion; it stays empty under the
	 * one-argument constructor.
	 */
	private String kana_reading = "";
	/**
	 * Becomes true only through the two-argument constructor.
	 */
	private Boolean proVersion = false;
	/**
	 * Interface language, read from resources only in the two-argument constructor;
	 * getWordDataByText compares it to "ru".
	 */
	private String lang = "en";
	/**
	 * Labels placed before the on and kun readings when getWordsByList builds the full-info
	 * reading.
	 */
	private String on_txt, kun_txt;
	/**
	 * When true, getAllKanjiExData skips sections whose name contains "kanji_8"; both constructors
	 * set it false.
	 */
	boolean excludeProKanji;

	/**
	 * Takes the data file name from resources and the transcript preference, falling back to the
	 * resource default when the preference is unset.
	 */
	public WordJsonData(Context context)
	{
		super();
		wordArr = new ArrayList<Word>();

		this.context = context;

		/** 
		 * НАСТРОЙКИ ФАЙЛОВ БД
		 */
		dataFile = this.context.getString(R.string.app_data_file);

		String default_transcribe = this.context.getString(R.string.default_transcribe);
		transcribeType = PreferenceManager.getDefaultSharedPreferences(this.context).getString("transcript_type", default_transcribe);
		on_txt = this.context.getString(R.string.on_txt);
		kun_txt = this.context.getString(R.string.kun_txt);
        excludeProKanji = false;
	}

	/**
	 * Kana setup: strPro is not read. The file is kana_data_plus.json when the
	 * kana_level_list_type preference is "extended" (also its default) and kana_data_base.json
	 * otherwise, and proVersion is forced on.
	 */
	public WordJsonData(Context context, String strPro)
	{
		super();

		this.wordArr = new ArrayList<Word>();
		this.context = context;

		/**
		 * НАСТРОЙКИ ФАЙЛОВ БД
		 */
		dataFile = "kana_data_base.json";

		String default_transcribe = this.context.getString(R.string.default_transcribe);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		String selected_kana_level_list = prefs.getString("kana_level_list_type", "extended");
		if(selected_kana_level_list.equals("extended"))
		{
			dataFile = "kana_data_plus.json";			
		}
		
		kana_reading = prefs.getString("kana_type", "en");// Чтение на транскрипции en или на русском
		this.proVersion = true;
		
		transcribeType = prefs.getString("transcript_type", default_transcribe);
		on_txt = this.context.getString(R.string.on_txt);
		kun_txt = this.context.getString(R.string.kun_txt);

		lang = this.context.getString(R.string.lang);
        excludeProKanji = false;
	}

	/**
	 * Builds bare words with text, translation and tag only, no readings, each stamped with its
	 * section as lesson; sections whose name contains "kana_" are parsed but not added.
	 */
	public ArrayList<Word> getAllWordsData()
	{
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
			Iterator<?> sections = obj.keys();			
			while( sections.hasNext() )
			{
				// Each top-level key must hold an array; a non-array value throws and stops the
				// scan with only earlier words added.
				String sectionName = (String)sections.next();
				JSONArray wordsArr = obj.getJSONArray(sectionName);
				for(int i = 0; i < wordsArr.length(); i++)
				{
					JSONObject wordObj = wordsArr.getJSONObject(i);
					String w = wordObj.getString("text");
					String wTranslate = wordObj.getString("translate");
					
					String tagKey = "tag";
					String tagVal = "";
					if(wordObj.has(tagKey))
						tagVal = wordObj.getString(tagKey);

					Word word = new Word(w, wTranslate, "", "", 0, tagVal);
					word.lesson = sectionName;
	
					// Не добавляем кана в список для лучшего разбиения по разделам(вкладкам)	 в Activity						
					if(!sectionName.contains("kana_"))
						wordArr.add(word);
				}
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return wordArr;
	}

	/**
	 * Ignores its argument and delegates to the no-argument overload.
	 */
	public ArrayList<Word> getAllKanjiExData(int unused)
	{
		return getAllKanjiExData();
	}

	// Добавить Название урока данным слова
	public ArrayList<Word> getAllKanjiExData ()
	{
		// Like getAllWordsData, but each word gets full readings and kana from
		// getWordDataFromJson; kana_ sections are dropped, and kanji_8 sections too when
		// excludeProKanji is set.
		try {

			boolean is8Lesson;
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));			
			
			Iterator<?> sections = obj.keys();			
			while( sections.hasNext() )
			{
				String sectionName = (String)sections.next();
				JSONArray wordsArr = obj.getJSONArray(sectionName);
				for(int i = 0; i < wordsArr.length(); i++)
				{
					JSONObject wordObj = wordsArr.getJSONObject(i);
					Word word = getWordDataFromJson(wordObj);
					word.lesson = sectionName;
					
					// Не добавляем кана в список для лучшего разбиения по разделам(вкладкам)	 в Activity
					if(!sectionName.contains("kana_"))
					{
						is8Lesson = sectionName.contains("kanji_8");
                        if(excludeProKanji)
                        {
                            if(!is8Lesson)
                                wordArr.add(word);
                        }
                        else
                            wordArr.add(word);
					}
				}
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return wordArr;
	}

	// Сортировать пользовательские слова по разделам
	public ArrayList<SectionCustomData> sortWordsBySections(ArrayList<SectionCustomData> sectionsCustomData, ArrayList<Word> usr_words, Boolean newData)
	{
		// A JSON section is assigned to the custom section whose tag its name contains; when
		// several tags match, the last index wins, and sections matching no tag are skipped. Each
		// JSON word is looked up in usr_words by exact text, and a hit adds either a fresh record
		// carrying the user's rate and errors (newData true) or the user's own object.
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
			Iterator<?> sections = obj.keys();			
			
			while( sections.hasNext() )
			{
				String sectionName = (String)sections.next();
				JSONArray wordsArr = obj.getJSONArray(sectionName);
				int newSectionNum = -1;
				
				// Ищем номер раздела для данных пользовательсткого массива слов
				for(int secID = 0; secID < sectionsCustomData.size(); secID++)
				{
					if(sectionName.contains(sectionsCustomData.get(secID).tag))
					  newSectionNum = secID;
				}
				
				// Если Для текущего раздела нет такого номера раздела в Массиве Пользовательских разделов
				// то переходить к следующему разделу
				if(newSectionNum > -1)
				{
					for(int i = 0; i < wordsArr.length(); i++)
					{
						JSONObject wordObj = wordsArr.getJSONObject(i);
						String w = wordObj.getString("text");				
						Word word = null;
						Word matchedWord = new Word();

						Iterator<Word> it = usr_words.iterator();
						while(it.hasNext())
						{
							Word userWord = it.next();
							if(userWord.text.equals(w))
							{
								if(newData)
								{
									// Rebuilding from JSON makes readings follow the current
									// transcript setting while keeping the user's rate and errors.
									word = getWordDataFromJson(wordObj);
									word.rate = userWord.rate;
									word.errors = userWord.errors;
									word.lesson = sectionName;
								}
								else
									word = userWord;
								sectionsCustomData.get(newSectionNum).words.add(word); // Добавляем в массив раздел в массив Пользовательских разделов
								matchedWord = userWord;
								break;
							}
						}
						
						// Shrinks the caller's list so later sections search fewer words;
						// matchedWord is a fresh placeholder when no user word matched.
						usr_words.remove(matchedWord);

						if(usr_words.size() == 0) // Когда пройдемся по списку Пользовательского массива есть - то переходим на другой Раздел
							break;
					}

					// Если пользовательйский массив всё( то можно прекратить работу функции), иначе продолжить искать в следующем разделе
					if(usr_words.size() == 0)
						break;
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return sectionsCustomData;
	}

	// Заполнить словарь словами тех разделов, которые пользователь выбрал в своем списке
	public ArrayList<Word> getWordsDataBySections(ArrayList<Section> sections)
	{
		// Loads every word under each category tag of the given sections, in list order, stamping
		// lesson with the category key and section with the Section's tag. A key absent from the
		// JSON throws, ending the whole load with only earlier categories added.
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));			
			
			for(Section node : sections)
			{
				for (String sKey : node.categoryTags)
				{
					JSONArray wordsArr = obj.getJSONArray(sKey);
					
					for(int i = 0; i < wordsArr.length(); i++)
					{
						JSONObject wordObj = wordsArr.getJSONObject(i);
						Word word = null;
						String w = wordObj.getString("text");
						String wTranslate = wordObj.getString("translate");
						String on = "--";
						String kun = "--";
						if( wordObj.has("on") ) on = wordObj.getString("on");
						if( wordObj.has("kun") ) kun = wordObj.getString("kun");
						
						String on_jp = "--";
						String kun_jp = "--";
						if( wordObj.has("on_jp") ) on_jp = wordObj.getString("on_jp");
						if( wordObj.has("kun_jp") ) kun_jp = wordObj.getString("kun_jp");
						
						// kanji_ru - Показ транскрипции для карточек на русском транслите
						if(transcribeType.equals("ru"))
						{
							// Заменить Ромадзи на транслит в Кун и Он					
							if( wordObj.has("on_ru") ) on = wordObj.getString("on_ru");
							if( wordObj.has("kun_ru") ) kun = wordObj.getString("kun_ru");
						}
	
						if(transcribeType.equals("jp")) // Показ транскрипции для карточек на японком
						{
							if( wordObj.has("on_jp") ) on = wordObj.getString("on_jp");
							if( wordObj.has("kun_jp") ) kun = wordObj.getString("kun_jp");
						}
						
						String tagKey = "tag";
						String tagVal = "";
						if(wordObj.has(tagKey))
							tagVal = wordObj.getString(tagKey);

						word = new Word(w, wTranslate, "", "", 0, tagVal);
						word.lesson = sKey;
						word.section = node.tag;
						// Unlike getWordDataFromJson, a missing side is kept: on "nichi" with no
						// kun gives "NICHI ; --".
						word.readings = on.toUpperCase() + " ; " + kun; 
						
						// Kana joins on_jp and kun_jp with an ideographic comma, or is on_jp alone
						// when kun_jp is "--".
						String strKana = on_jp+ "、" + kun_jp;
						if(kun_jp.equals("--"))											
							strKana = on_jp;
						
						word.kana = strKana;
						
						wordArr.add(word);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return wordArr;
	}

	/**
	 * Rebuilds full records for the user's words by scanning sections whose name lacks "kana"
	 * (broader than the "kana_" filter elsewhere) and matching by exact text. Each matched user
	 * word is removed from usr_words so it is not matched again. Output follows JSON order, not
	 * usr_words order, and the scan stops once usr_words is empty.
	 */
	public ArrayList<Word> getWordsByList(ArrayList<Word> usr_words, Boolean fullInfo)
	{		
		try
		{
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
			Iterator<?> sections = obj.keys();			
			
			while( sections.hasNext() )
			{
				String sectionName = (String)sections.next();
				JSONArray wordsArr = obj.getJSONArray(sectionName);
				
				if(!sectionName.contains("kana"))
				{
					for(int i = 0; i < wordsArr.length(); i++)
					{
						 JSONObject wordObj = wordsArr.getJSONObject(i);
						 String w = wordObj.getString("text");
						 Word word = null;
						 Word matchedWord = new Word();
					
						 Iterator<Word> it = usr_words.iterator();
						 while(it.hasNext())
						 {
							 Word userWord = it.next();
							 if(userWord.text.equals(w))
							 {							
								String wTranslate = wordObj.getString("translate");
								String on = "--";
								String kun = "--";
								
								if(wordObj.has("on")) on = wordObj.getString("on");
								if(wordObj.has("kun")) kun = wordObj.getString("kun");
								String on_jp = "--";
								String kun_jp = "--";
								if(wordObj.has("on_jp")) on_jp = wordObj.getString("on_jp");
								if(wordObj.has("kun_jp")) kun_jp = wordObj.getString("kun_jp");
								
								// kanji_ru - Показ транскрипции для карточек на русском транслите
								if( transcribeType.equals("ru") )
								{
									// Заменить Ромадзи на транслит в Кун и Он					
									if( wordObj.has("on_ru") ) on = wordObj.getString("on_ru");
									if( wordObj.has("kun_ru") ) kun = wordObj.getString("kun_ru");
								}
	
								if( transcribeType.equals("jp") ) // Показ транскрипции для карточек на японкском
								{
									if( wordObj.has("on_jp") ) on = wordObj.getString("on_jp");
									if( wordObj.has("kun_jp") ) kun = wordObj.getString("kun_jp");
								}
	
								// With fullInfo the reading becomes labelled markup: on "nichi",
								// kun "hi" gives "<i>" + on_txt + ":</i> nichi", a newline, then
								// "<br><i>" + kun_txt + ":</i> hi".
								String reading = on.toUpperCase() + " ; " + kun; 
								if(fullInfo)
									reading = "<i>"+ on_txt +":</i> " + on + "\n" + "<br><i>"+ kun_txt +":</i> " + kun;
	
								String tagKey = "tag";
								String tagVal = "";
								if(wordObj.has(tagKey))
									tagVal = wordObj.getString(tagKey);
	
								word = new Word(w, wTranslate, reading, "", 0, tagVal);
								// Progress, timing and starring fields come from the user's stored
								// word, so only dictionary data is refreshed.
								word.starred_time = userWord.starred_time;
								word.lesson = sectionName;
								word.readings = on.toUpperCase() + " ; " + kun;
								word.rate = userWord.rate;
								word.errors = userWord.errors;
								word.starred = userWord.starred;
								word.time = userWord.time;
								word.time_errors = userWord.time_errors;
								
								// Drops the empty side of readings; if both are "--", the later
								// check leaves "--".
								if(on.equals("--")) word.readings = kun;
								if(kun.equals("--")) word.readings = on.toUpperCase();
								String strKana = on_jp+ "、" + kun_jp;
								if(kun_jp.equals("--")) strKana = on_jp;
								word.kana = strKana;
								wordArr.add(word);
								matchedWord = userWord;
								break;
							 }
						 }
					
						 usr_words.remove(matchedWord);
						
						 if(usr_words.size() == 0)
							 break;
					}
				}

				// Also leaves the section loop so the remaining sections are not parsed.
				if(usr_words.size() == 0)
					break;				
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return wordArr;
	}

	// Получить данные слов по тексту
	public Word getWordDataByText(String target_text)
	{
		// Returns the first record in the file whose text equals target_text, or the empty
		// Word("","") when none matches or parsing fails.
		String tagVal = "";
		
		Word buffWordObj = new Word("","");
		
		String transcriptPref = transcribeType;

		try
		{
			JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
			Iterator<?> sections = obj.keys();			
			
			while( sections.hasNext() )
			{
				String sectionName = (String)sections.next();
				JSONArray wordsArr = obj.getJSONArray(sectionName);
	
				for(int i = 0; i < wordsArr.length(); i++)
				{
					JSONObject wordObj = wordsArr.getJSONObject(i);
					String w = wordObj.getString("text");
					if(w.equals(target_text))
					{
						String wTranslate = wordObj.getString("translate");

						if(wordObj.has("tag"))
							tagVal = wordObj.getString("tag");
						
						// Kana records may have their translation swapped for translate_ru; the
						// rules run in order, and the pro rule, checked last, overrides the
						// others.
						Boolean isKana = kanaByTag(tagVal);
						
						// Показ перевода для карточек на русском
						if(transcriptPref.equals("ru") && isKana)
							wTranslate = wordObj.getString("translate_ru");
	
						// Если японский транслит и ред интерфейса на русском - то заменить на перевод на русском
						if(transcriptPref.equals("jp") && isKana && lang.equals("ru"))
							wTranslate = wordObj.getString("translate_ru"); 
	
						// Example: transcript "ru" with kana_reading "en" first picks
						// translate_ru, then this block restores translate. A missing translate_ru
						// key throws, and the caught exception yields the empty Word.
						if(isKana && proVersion)
						{
							// Показ в значениях кана - транслит на русском или на английском
							if(kana_reading.equals("ru"))
								wTranslate = wordObj.getString("translate_ru");									
							else if(kana_reading.equals("en"))
								wTranslate = wordObj.getString("translate");
						}
						return new Word(w, wTranslate, "", "", 0, tagVal);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buffWordObj;
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; returns
	 * null if opening or reading fails.
	 */
	private String loadJSONFromAsset(String assetName)
	{
		String json = null;
		try {

			InputStream is = context.getAssets().open(assetName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	/**
	 * Parses one record into a Word with display reading, readings, readings_en and kana, using
	 * the same transcript swaps as the other loaders. If text or translate is missing, the
	 * exception is caught and a blank Word is returned.
	 */
	private Word getWordDataFromJson(JSONObject wordObj)
	{
		Word wordObjData = new Word();
		String w = "";
		String wTranslate = "";
		String on = "--";
		String kun = "--";
		String on_jp = "--";
		String kun_jp = "--";
		String tagVal = "";
		
		try {
			w = wordObj.getString("text");
			wTranslate = wordObj.getString("translate");
			
			if(wordObj.has("on")) on = wordObj.getString("on");
			if(wordObj.has("kun")) kun = wordObj.getString("kun");
			if(wordObj.has("on_jp")) on_jp = wordObj.getString("on_jp");
			if(wordObj.has("kun_jp")) kun_jp = wordObj.getString("kun_jp");
			
			if(transcribeType.equals("ru"))
			{
				// Заменить Ромадзи на транслит в Кун и Он					
				if(wordObj.has("on_ru"))
					on = wordObj.getString("on_ru");
				
				if(wordObj.has("kun_ru"))
					kun = wordObj.getString("kun_ru");
			}

			if(transcribeType.equals("jp")) // Показ транскрипции для карточек на японском
			{
				if(wordObj.has("on_jp"))
					on = wordObj.getString("on_jp");
				
				if(wordObj.has("kun_jp"))
					kun = wordObj.getString("kun_jp");
			}

			if(wordObj.has("tag"))
				tagVal = wordObj.getString("tag");

			// Pairs the uppercased on with kun: on "nichi", kun "hi" gives "NICHI ; hi"; kun "--"
			// gives "NICHI"; on "--" gives "hi".
			String reading = on.toUpperCase() + " ; " + kun;
			// Если нет чтения Кун
			if(kun.equals("--")) 
				reading = on.toUpperCase();
			// Если нет чтения Он
			if(on.equals("--")) 
				reading = kun;
			
			// Создаем данные слова
			wordObjData = new Word(w, wTranslate, reading, "", 0, tagVal);
			
			// readings follows the same rule as the display reading.
			wordObjData.readings = on.toUpperCase() + " ; " + kun;
			// Если нет чтения Кун
			if(kun.equals("--")) 
				wordObjData.readings = on.toUpperCase();
			// Если нет чтения Он
			if(on.equals("--")) 
				wordObjData.readings = kun;
			
			// Built from the raw "on" and "kun" keys regardless of transcript type and not
			// uppercased; an absent key reads as "--" and the checks below drop it.
			wordObjData.readings_en = wordObj.optString("on", "--") + " " + wordObj.optString("kun", "--");
			// Если нет чтения Кун
			if(kun.equals("--")) 
				wordObjData.readings_en = on.toUpperCase();
			// Если нет чтения Он
			if(on.equals("--")) 
				wordObjData.readings_en = kun;						
			
			String strKana = on_jp+ "、" + kun_jp;
			if(kun_jp.equals("--"))
				strKana = on_jp;			
			
			wordObjData.kana = strKana;					
		} catch (JSONException e) {
			e.printStackTrace();
		}
				 		
		return wordObjData;
	}
	
	/**
	 * Counts a tag as kana only when removing its last four characters leaves exactly "h" or "k",
	 * so only five-character tags qualify: "hABCD" gives true, while "hiABCD" or any tag of four
	 * or fewer characters gives false.
	 */
	private Boolean kanaByTag(String tagVal)
	{
		Boolean isKanaSymbol = false;
		if( tagVal.length() > 4 ) // Отбрасываем 4 последних символа тега
		{
			tagVal = tagVal.substring(0, tagVal.length() - 4); 
			if( tagVal.equals("h") || tagVal.equals("k") )
				isKanaSymbol = true;
			else 
				isKanaSymbol = false;
		}

		return isKanaSymbol;
	}
}
