package com.NorsaVex.Bean.DocumentModule;

import java.io.Serializable;

/**
 * One row of a document listing: a folder (doc_type "0") or a file (doc_type "1"). It travels to
 * the detail screen inside the arguments, so it is Serializable.
 */
public class Document implements Serializable {

    /**
     * The id is kept as the text it arrives in; leading zeros or spaces survive.
     */
    private final String doc_id;
    /**
     * Compare as strings: "0" and "1" are text values, not numbers.
     */
    private final String doc_type;
    private final String doc_title;
    private final String doc_file;
    private final String docicon;
    private final String count;

    /**
     * Every value is stored as given, so a null argument stays null in the getter.
     */
    public Document(String doc_id, String doc_type, String doc_title, String doc_file, String docicon, String count) {
        this.doc_id = doc_id;
        this.doc_type = doc_type;
        this.doc_title = doc_title;
        this.doc_file = doc_file;
        this.docicon = docicon;
        this.count = count;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public String getDoc_title() {
        return doc_title;
    }

    public String getDoc_file() {
        return doc_file;
    }

    public String getDocicon() {
        return docicon;
    }

    public String getCount() {
        return count;
    }
}
