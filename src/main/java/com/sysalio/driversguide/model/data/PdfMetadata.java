/*
 * Records one PDF document of a manual: document type, local file path, URL, and size and unit
 * kept as separate strings. ManualBuilder.build sets each record's manual before attaching the
 * list, which gives the row its foreign key.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PdfMetadata implements Serializable {

    /**
     * ORMLite generates this on insert. Before storing, getId returns the int default of 0.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    @DatabaseField
    private String mDocumentType;

    @DatabaseField
    private String mFilePath;

    /**
     * Size is kept as text and is never parsed here. Its unit lives in mUnit.
     */
    @DatabaseField
    private String mSize;

    @DatabaseField
    private String mUnit;

    /**
     * Set by ManualBuilder.build or by setManual. Manual.setPdfLinks leaves it unchanged.
     */
    @DatabaseField(foreign = true)
    private Manual mManual;

    @DatabaseField
    private String mUrl;

    @Keep
    public PdfMetadata() {
        // Default constructor required by ORMLite
    }

    public String getDocumentType() {
        return mDocumentType;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getId() {
        return mId;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDocumentType(String documentType) {
        mDocumentType = documentType;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public Manual getManual() {
        return mManual;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setManual(Manual manual) {
        mManual = manual;
    }
}
