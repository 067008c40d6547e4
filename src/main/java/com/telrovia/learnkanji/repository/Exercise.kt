package com.telrovia.learnkanji.repository

import com.telrovia.learnkanji.repository.data.DataFromJson
import com.telrovia.learnkanji.repository.data.DataManagerJLPT
import com.telrovia.learnkanji.repository.data.UserWordList
import com.telrovia.learnkanji.repository.data.Word
import com.telrovia.learnkanji.repository.data.WordJsonData
import com.telrovia.learnkanji.userprofile.DBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Repository.getTestWords(topic: String, _revision: Boolean, _testing: Boolean, _custom: Boolean, _revLimit: Int): ArrayList<Word> {
    return withContext(Dispatchers.IO) {

        var exData = ArrayList<Word>()

        // "kana_" is checked before "jlpt", so a topic holding both counts as kana.
        val category = when {
            topic.contains("kana_") -> "kana"
            topic.contains("jlpt") -> "jlpt"
            else -> "norm"
        }

        if (_revision) {

            val vocabStructure = when {
                topic.contains("kana_") -> VocabStructure(appContext, "kana")
                topic.contains("jlpt") -> VocabStructure(appContext, "jlpt")
                else -> VocabStructure(appContext)
            }

            val catsArr = vocabStructure.getSectionByCatTag(topic).categoryTags

            val doCats = if (_testing) {
                ArrayList(catsArr)
            } else {
                // reverse() reorders catsArr in place, so the section object handed back by
                // getSectionByCatTag is changed too. Indexing the reversed list makes the window
                // hold the topic and up to three categories listed before it.
                catsArr.reverse()
                val startInd = catsArr.indexOf(topic)
                // The window is at most four categories and is cut off at the end of the list. For
                // example, with 6 categories and startInd 4, endInd is 6 and only 2 categories are
                // taken.
                val endInd = if (startInd + 4 > catsArr.size)
                    catsArr.size else startInd + 4
                ArrayList(catsArr.subList(startInd, endInd))
            }

            val txtCats = ArrayList<String>()

            if (_testing) {

                //if we chose letters (test) we add from
                //category all letters
                if (topic.contains("kana")) {
                    val dataFromJson = DataFromJson(appContext, topic, 100)
                    exData.addAll(dataFromJson.wordArr)

                    //if we chose JLPT category
                } else {
                    val jlptCat = if (topic.contains("jlpt")) "jlpt" else "norm"
                    exData = DataManagerJLPT(appContext, jlptCat)
                        .getKanjiListBySectionTag(topic)
                }

                //if we chose revision study (up to 4 categories)
            } else {

                //if we chose letters we add symbols from category
                if (topic.contains("kana")) {
                    for (i in doCats.indices) {
                        val dataFromJson = DataFromJson(appContext, doCats[i], 1)
                        exData.addAll(dataFromJson.wordArr)
                        txtCats.addAll(dataFromJson.catWordsTxt)
                    }

                    //if we chose JLPT category
                } else {
                    exData = DataManagerJLPT(appContext, category)
                        .getKanjiListByCatsList(doCats)
                }
            }

            //if we chose custom category
            //we get either studied items
            //or kanji exercise data
        } else if (_custom) {
            if (topic == "studied") {
                exData = DBHelper(appContext).getAllStudiedItems()
            } else {
                exData = WordJsonData(appContext).getAllKanjiExData(1)
            }
            //if we chose user category
        } else if (topic.contains("user")) {
            exData = UserWordList(appContext, false).wordArr

            //if we chose letters category we take all letters data
        } else {
            if (topic.contains("kana")) {
                val type = 1
                exData = DataFromJson(appContext, topic, type).wordArr

                //else we get all kanji data from chosen category and level
            } else {
                exData = DataManagerJLPT(appContext, category)
                    .getKanjiListByTag(topic)
            }
        }

        //shuffle all received kanji exercise data in ArrayLists (all categories)
        exData.shuffle()

        //set maximum data limits
        val limit = if (_testing) 50 else _revLimit
        // Custom sets always get 100, whatever _testing or _revLimit say. Otherwise testing caps
        // at 50 and revision uses _revLimit.
        val maxLimit = if (_custom) 100 else limit

        // The shuffle comes before the cut, so the first maxLimit items are a random sample from
        // every category gathered. The trimmed list is a new ArrayList; a short list is returned
        // as is, already shuffled.
        return@withContext if (exData.size > maxLimit) {
            ArrayList(exData.subList(0, maxLimit))
        } else {
            exData
        }

    }


}
