/*
 * Holds one level's title, tag and 0-100 progress, with progressTxt as progress plus "%" when
 * built via the two-argument constructor.
 */
package com.telrovia.learnkanji.data;

public class LevelData
{
	public String title; // Название раздела
	public int progress = 0; // Прогресс раздела 0-100 %
	public String progressTxt = "0%";
	public String tag;

	public LevelData()
	{
	}
	
	public LevelData(String _title, int _progress)
	{
		this.title = _title;
		this.progress = _progress;
		this.progressTxt = String.valueOf(_progress) + "%";
	}
}
