/*
 * A plain data holder for one vocabulary or phrase entry, read and written through its public
 * fields by the adapters and the dialog. Every string field starts non-null and ph_layout starts
 * as "single", so a partly built word still renders.
 */
package com.telrovia.kanjipro;

public class Word {

    public String text = "";
    public String translate = "";
    public String transcribe = "";
    public String readings = "";
    public String onn = "";
    public String kun = "";
    public String form = "";
    public String tag = "";
    /**
     * Position of the entry within a multi-line phrase: PhRecycleAdapter reads "first", "next" and
     * "last" and treats any other value as a standalone row.
     */
    public String ph_layout = "single";
    public int starred = 0;
    public long starred_time = 0;
    /**
     * InfoDialog sorts this score into three status colours and caps the points it displays at 6.
     */
    public int rate = 0;
    public int errors = 0;
    public String lesson = "";
    public String kana = "";

    public Word() {
    }

    public Word(String _text) {
        this.text = _text;
    }

    public Word(String _text, String _translate) {
        this.text = _text;
        this.translate = _translate;
    }

    public Word(String _text, String _translate, String _transcript) {
        this.text = _text;
        this.translate = _translate;
        this.transcribe = _transcript;
    }

    public Word(String _text, String _translate, String _transcript, String phLayout) {
        this.text = _text;
        this.translate = _translate;
        this.transcribe = _transcript;
        this.ph_layout = phLayout;
    }

    /**
     * The int parameter is never stored. It only gives this overload a signature distinct from the
     * four-string constructor, which sets ph_layout instead of form.
     */
    public Word(String _text, String _translate, String _transcript, String _form, int foo) {
        this.text = _text;
        this.translate = _translate;
        this.transcribe = _transcript;
        this.form = _form;
    }

    public Word(String _text, String _translate, String _transcript, String _tag, int _starred, long starred_time) {
        this.text = _text;
        this.translate = _translate;
        this.transcribe = _transcript;
        this.tag = _tag;
        this.starred = _starred;
        this.starred_time = starred_time;
    }

    /**
     * Here too the int is ignored; this overload also sets tag but leaves starred and starred_time
     * at zero.
     */
    public Word(String _text, String _translate, String _transcript, String _form, int foo, String _tag) {
        this.text = _text;
        this.translate = _translate;
        this.transcribe = _transcript;
        this.form = _form;
        this.tag = _tag;
    }
}
