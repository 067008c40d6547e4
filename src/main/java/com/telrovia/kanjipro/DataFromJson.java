/*
 * Loads word entries from a JSON asset whose top-level keys are topic or category tags, each
 * mapping to an array of word objects, and turns every entry into a Word appended to wordArr. The
 * constructor decides the parser: the two-argument and Boolean forms call getVocabData, while the
 * exType form calls getSectionData for exType 100 and getExerciseData for any other value. Each
 * constructor first reads the asset file names, the kana flag and the "transcript_type"
 * preference, because the parsers depend on them. A JSONException stops parsing and keeps the
 * words added before it.
 */
package com.telrovia.kanjipro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrovia.learnkanji.Section;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFromJson {
	
	Context context;
	String topic_tag;
	String dataFile;
	String phraseDataFile;    
    /**
     * Overwritten in every constructor by the "transcript_type" preference; "ru" and "jp" switch
     * the reading fields, and any other value keeps the plain "on"/"kun" fields.
     */
    String transcribeType="en";
    /**
     * 100 selects section mode; any other value parses a single exercise topic.
     */
    int exType=1;
    Boolean kana=false;
    public ArrayList<Word> wordArr = new ArrayList<Word>();
    /**
     * Filled only by getExerciseData, in the same order as wordArr.
     */
    public ArrayList<String> catWordsTxt= new ArrayList<String>();
    private String on_txt;
    private String kun_txt;
        
    public DataFromJson(Context _context, String _topic_tag){
    	
    	this.context=_context;
    	this.topic_tag=_topic_tag;
    	this.dataFile=context.getString(R.string.app_data_file);
        this.phraseDataFile=context.getString(R.string.app_phrase_file);          
        
        // A topic tag containing "kana" marks kana data; the parsers then take "translate_ru"
        // under the "ru" transcription and getSectionData uses the kana VocabStructure.
        if(topic_tag.contains("kana"))
        	kana=true;
        
        String defaultTranscribe=context.getString(R.string.default_transcribe);
        SharedPreferences appSettings= PreferenceManager.getDefaultSharedPreferences(context);
            transcribeType=appSettings.getString("transcript_type",defaultTranscribe);
        
        on_txt=context.getString(R.string.on_txt);
		kun_txt=context.getString(R.string.kun_txt);
        
       getVocabData(false);
    }
    
    public DataFromJson(Context _context, String _topic_tag,int _exType){
    	
    	this.context=_context;
    	this.topic_tag=_topic_tag;
    	this.dataFile=context.getString(R.string.app_data_file);
        this.phraseDataFile=context.getString(R.string.app_phrase_file);
        if(topic_tag.contains("kana"))
        	kana=true;
        
        String defaultTranscribe=context.getString(R.string.default_transcribe);
        SharedPreferences appSettings= PreferenceManager.getDefaultSharedPreferences(context);
            transcribeType=appSettings.getString("transcript_type",defaultTranscribe);
        
        on_txt=context.getString(R.string.on_txt);
		kun_txt=context.getString(R.string.kun_txt);
        
		exType=_exType;
		if(exType==100)
			getSectionData(topic_tag);	
		else 
        	getExerciseData();
    }
    
    
    public DataFromJson(Context _context, String _topic_tag, Boolean simple){
    	this.context=_context;
    	this.topic_tag=_topic_tag;
    	this.dataFile=context.getString(R.string.app_data_file);
        this.phraseDataFile=context.getString(R.string.app_phrase_file);
        if(topic_tag.contains("kana"))
        	kana=true;
        
        String defaultTranscribe=context.getString(R.string.default_transcribe);
        SharedPreferences appSettings= PreferenceManager.getDefaultSharedPreferences(context);
            transcribeType=appSettings.getString("transcript_type",defaultTranscribe);
        
        getVocabData(simple);
    }
	
    /**
     * Missing readings default to "--", and the transcription is "ON ; kun", e.g. on "nichi" and
     * kun "hi" give "NICHI ; hi". Each Word gets the topic as its lesson, and its text also goes
     * to catWordsTxt.
     */
    private void getExerciseData(){
    	
    	String topic = this.topic_tag;
    	String textData, translateData, onReading,kunReading;
        
        try {
        	JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
    		// getJSONArray throws JSONException when the topic key is absent, leaving wordArr
    		// empty.
    		JSONArray mainNode = obj.getJSONArray(topic);
    		
    		    for (int i = 0; i < mainNode.length(); i++) {   
    		    	
    		        JSONObject eachObject = mainNode.getJSONObject(i);
    		        textData = eachObject.getString("text");
                    translateData = eachObject.getString("translate");
                    onReading = "--";
    		        kunReading = "--";
    		        
    		        if(eachObject.has("on"))
    		        	onReading = eachObject.getString("on");
    		        if(eachObject.has("kun"))
    		        	kunReading = eachObject.getString("kun");    
    		        if(eachObject.has("transcribe"))
    		        	eachObject.getString("transcribe");
    		        
    		        // Under "ru", the _ru readings replace the plain ones where present; kana
    		        // topics require "translate_ru", and its absence throws and ends the loop.
    		        if(transcribeType.equals("ru")){
    		        	if(eachObject.has("on_ru"))
        		        	onReading = eachObject.getString("on_ru");
        		        if(eachObject.has("kun_ru"))
        		        	kunReading = eachObject.getString("kun_ru");
            		    if (kana)
            		    	translateData = eachObject.getString("translate_ru");
        		     }
                    // Under "jp", the kana readings replace the plain ones where present.
                    if(transcribeType.equals("jp")){
                        if(eachObject.has("on_jp"))
                            onReading = eachObject.getString("on_jp");
                        if(eachObject.has("kun_jp"))
                            kunReading = eachObject.getString("kun_jp");
                    }

                    String transcribeData = onReading.toUpperCase()+" ; "+ kunReading;
        		        
        		 	Word w= new Word(textData, translateData, transcribeData);
        		 	w.lesson=topic;
        		 	wordArr.add(w);
                    catWordsTxt.add(textData);
    		    }
    		    
    		} catch (JSONException e) {
				e.printStackTrace();
			}
       
     }
    /**
     * Topics containing "ph_" are phrases and become Words carrying a layout name (default
     * "single"). Others become Words with form, tag, plain readings, lesson and a kana string.
     * When simple_translate is true, the HTML transcription is replaced by the plain "ON ; kun"
     * form.
     */
    private void getVocabData(Boolean simple_translate){
    	
    	String topic = this.topic_tag;
    	Boolean phrases=false;
    	if(topic.contains("ph_"))
    		phrases=true;
    	String textData,formData,translateData, onReading,kunReading,transcribeData,tag,phLayout;
        String kanaString,kana1,kana2;
        
        try {
        	JSONObject obj = new JSONObject(loadJSONFromAsset(dataFile));
    		JSONArray mainNode = obj.getJSONArray(topic);
    		    for (int i = 0; i < mainNode.length(); i++) {   
    		    	
    		        JSONObject eachObject = mainNode.getJSONObject(i);
    		        textData = eachObject.getString("text");
    		        translateData = eachObject.getString("translate");
        		    onReading = "--";
        		    kunReading = "--";
                    tag="";
        		    if(eachObject.has("transcribe"))
        		        eachObject.getString("transcribe");
        		    if(eachObject.has("on"))
        		        onReading = eachObject.getString("on");
        		    if(eachObject.has("kun"))
        		        kunReading = eachObject.getString("kun");
        		    if(eachObject.has("tag"))
        		        tag = eachObject.getString("tag");
                    // kana1 and kana2 are always read from the _jp fields, whatever the
                    // transcription type, to build the kana string.
                    kana1="--";
                    kana2="--";
                    if(eachObject.has("on_jp"))
                        kana1 = eachObject.getString("on_jp");
                    if(eachObject.has("kun_jp"))
                        kana2 = eachObject.getString("kun_jp");
        		    
        		    if(transcribeType.equals("ru")){
        		        	if(eachObject.has("on_ru"))
        		        		onReading = eachObject.getString("on_ru");
        		        	if(eachObject.has("kun_ru"))
        		        		kunReading = eachObject.getString("kun_ru");
            		    	if (kana)
            		    		translateData = eachObject.getString("translate_ru");
        		    }
                    
        		    // HTML transcription: the on label and reading on one line, then a <br> and
        		    // the kun label and reading, each label in italics.
        		    transcribeData="<i>"+on_txt+":</i> "+onReading+"\n<br><i>"+kun_txt+":</i> "+ kunReading;
        		    
        		    // Under "jp", the readings switch to kana and the HTML transcription is
        		    // rebuilt from them.
        		    if(transcribeType.equals("jp")){
        		        	if(eachObject.has("on_jp"))
        		        		onReading = eachObject.getString("on_jp");
        		        	if(eachObject.has("kun_jp"))
        		        		kunReading = eachObject.getString("kun_jp");
                            transcribeData="<i>"+on_txt+":</i> "+onReading+"\n<br><i>"+kun_txt+":</i> "+ kunReading;
        		    }
                    // The plain form uses whichever readings the type chose, e.g. "ONE ; two".
                    if(simple_translate){
        		    	transcribeData = onReading.toUpperCase()+" ; "+ kunReading;
        		    }
        		 	            
        		 	phLayout="single";
        		 	
        		 	if(eachObject.has("ph_layout"))
        		        phLayout=eachObject.getString("ph_layout");
                    
                    formData="";
                    if(eachObject.has("form"))
        		        formData=eachObject.getString("form");
                    
                    
                    if(phrases) {
                        wordArr.add(new Word(textData, translateData, transcribeData,phLayout));
                    }else{
                        Word w= new Word(textData, translateData, transcribeData,formData,0,tag);
                        // readings always holds the plain form, even when the transcription is
                        // HTML.
                        w.readings=onReading.toUpperCase()+" ; "+ kunReading;
    		 			w.lesson=topic;
                        
                        // Both kana readings are joined with the ideographic comma, e.g. "A" and
                        // "B" give "A、B". A missing kun_jp leaves only kana1, and with both
                        // missing the result is "--".
                        kanaString= kana1+"、"+kana2;
                        if(kana2.equals("--"))kanaString=kana1;
                        w.kana=kanaString;
    		 			wordArr.add(w);	
                    }
                    
    		    }
    		    
    		} catch (JSONException e) {
				e.printStackTrace();
			}
     }


    /**
     * Looks up the section in a VocabStructure (the kana variant for kana topics) and walks its
     * category tags in order. Only categories whose tag contains the section tag are parsed, each
     * Word taking the category tag as its lesson. Form is always empty here, and the transcription
     * is always the plain "ON ; kun" form.
     */
    private void getSectionData(String sectionTag){
    	
    	String textData,formData,translateData, onReading,kunReading,transcribeData,tag;
        String kanaString,kana1,kana2;
        JSONObject tWord; 
        
        try {
        	JSONObject categories = new JSONObject(loadJSONFromAsset(dataFile));
        	
        	VocabStructure vocab;
            if(kana) {
    			vocab = new VocabStructure(context,"kana");
    		}else{  			    			
    			vocab = new VocabStructure(context);
    		}
        	
        	Section section= vocab.getSectionByTag(sectionTag);
            ArrayList<String>sectionLessons=section.categoryTags;
            
            for(int j=0;j<sectionLessons.size();j++){
            	String catTag=sectionLessons.get(j);
            	// The array is fetched before the tag check, so a category tag missing from the
            	// JSON throws and stops the whole section, even for categories that would be
            	// skipped.
            	JSONArray catWords = categories.getJSONArray(catTag);

            	// e.g. section "n5" parses categories "n5_1" and "n5_2" but skips "misc".
            	if(catTag.contains(sectionTag)){
            		   
            	    for (int i = 0; i < catWords.length(); i++) {   
            	    	
            	        tWord = catWords.getJSONObject(i);
            	        textData = tWord.getString("text");
                        translateData = tWord.getString("translate");
            		    onReading = "--";
            		    kunReading = "--";
                        tag="";
                        formData="";
                        if(tWord.has("on"))
            		        onReading = tWord.getString("on");
            		    if(tWord.has("kun"))
            		        kunReading = tWord.getString("kun");
            		    if(tWord.has("tag"))
            		        tag = tWord.getString("tag");
                        kana1="--";
                        kana2="--";
                        if(tWord.has("on_jp"))
                            kana1 = tWord.getString("on_jp");
                        if(tWord.has("kun_jp"))
                            kana2 = tWord.getString("kun_jp");
            		    
            		    if(transcribeType.equals("ru")){
            		        	if(tWord.has("on_ru"))
            		        		onReading = tWord.getString("on_ru");
            		        	if(tWord.has("kun_ru"))
            		        		kunReading = tWord.getString("kun_ru");
                        	    if (kana)
                        	    	translateData = tWord.getString("translate_ru");
            		    }
                        if(transcribeType.equals("jp")){
                            if(tWord.has("on_jp"))
                                onReading = tWord.getString("on_jp");
                            if(tWord.has("kun_jp"))
                                kunReading = tWord.getString("kun_jp");
                        }
            		    
            		    transcribeData=onReading.toUpperCase()+" ; "+ kunReading;
            		     
            		    
                        Word w= new Word(textData, translateData, transcribeData,formData,0,tag);
                        w.readings=onReading.toUpperCase()+" ; "+ kunReading;
    		 			w.lesson=catTag;
                        
                        kanaString= kana1+"、"+kana2;
                        if(kana2.equals("--"))kanaString=kana1;
                        w.kana=kanaString;
    		 			wordArr.add(w);                    
            		     
            	    }
            	}
            }
    	    
    		
    		} catch (JSONException e) {
				e.printStackTrace();
			}
     }

	/**
	 * Sizes the buffer from available(), reads the asset with a single read call and decodes it as
	 * UTF-8. Returns null when the asset can't be opened or read.
	 */
	private String loadJSONFromAsset(String file_name) {
	        String json = null;
	        try {

	            InputStream is = context.getAssets().open(file_name);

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
	
}
