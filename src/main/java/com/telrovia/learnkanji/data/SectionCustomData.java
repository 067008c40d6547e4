package com.telrovia.learnkanji.data;

import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

// Клас для хранения пользовательского набора слов
public class SectionCustomData
{
	public String title; // Название раздела
	public int itemsCount = 0;
	public int customItemsCount = 0; // Количество слов в пользовательской выборке
	public String tag;

	public ArrayList<Word> words; // Словарь

	public SectionCustomData()
	{
		words = new ArrayList<Word>();
	}
	
	/**
	 * The count is stored as given and may not match words until updateData runs.
	 */
	public SectionCustomData(String title, int _count)
	{
		this.title = title;
		this.customItemsCount = _count;
		words = new ArrayList<Word>();
	}
	
	/**
	 * Call after filling words: the count is taken from the list, so 3 words give 3.
	 */
	public void updateData()
	{
		this.customItemsCount = this.words.size();
	}
}
