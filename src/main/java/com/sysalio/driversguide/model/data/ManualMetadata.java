/*
 * Holds a manual's descriptive data (ids, URLs, version, date, PDF list and how well its locale
 * fits the device) as a Serializable bean. It is filled either through setters after the public
 * no-argument constructor or through ManualMetadataBuilder. The builder only offers with-methods
 * for the code model, the content, graphics and asset URLs, and the version. A built object
 * therefore has no title, manual id, date, localization match or PDF list until the matching
 * setters are called.
 */
package com.sysalio.driversguide.model.data;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Meta data for a manual. For models who have separated PDF content,
 * there are also list of pdfs
 */
public class ManualMetadata implements Serializable {
    private String title;
    private String manualId;
    private String codeModel;
    private String contentUrl;
    private String graphicsUrl;
    private String assetUrl;
    private String version;
    /**
     * Joda DateTime is itself Serializable, so it survives serialization along with the other
     * fields.
     */
    private DateTime date;

    /**
     * Null until set; compare values with LocalizationMatch.isBelow rather than by enum order.
     */
    private ManualMetadata.LocalizationMatch localizationMatch;
    private List<PdfMetadata> pdfs;

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getPdfs.
     */
    public void setPdfs(List<PdfMetadata> pdfs) {
        this.pdfs = pdfs;
    }

    /**
     * @param codeModel the code model
     */
    public void setCodeModel(String codeModel) {
        this.codeModel = codeModel;
    }

    public String getCodeModel() {
        return codeModel;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setGraphicsUrl(String graphicsUrl) {
        this.graphicsUrl = graphicsUrl;
    }

    public String getGraphicsUrl() {
        return graphicsUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public String getVersion() {
        return version;
    }

    public ManualMetadata.LocalizationMatch getLocalizationMatch() {
        return localizationMatch;
    }

    public List<PdfMetadata> getPdfs() {
        return pdfs;
    }

    @Override
    public String toString() {
        // Lists only the code model, content and graphics URLs, match and PDFs; title, id, asset
        // URL, version and date are left out.
        return "ManualMetadata{" +
                "mCodeModel='" + codeModel + "'" +
                ", mContentUrl='" + contentUrl + "'" +
                ", mGraphicsUrl='" + graphicsUrl + "'" +
                ", mLocalizationMatch=" + localizationMatch +
                ", mPdfs=" + pdfs +
                '}';
    }

    /**
     * Used for setter-based population; every field starts null.
     */
    public ManualMetadata() {
    }

    public void setLocalizationMatch(ManualMetadata.LocalizationMatch localizationMatch) {
        this.localizationMatch = localizationMatch;
    }

    public DateTime getDate() {
        return date;
    }

    /**
     * @param contentUrl the content url
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * @param manualId the id of the ManualMetaData
     */
    public void setManualId(String manualId) {
        this.manualId = manualId;
    }

    public String getManualId() {
        return manualId;
    }

    /**
     * @param assetUrl the asset url
     */
    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    /**
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Only reachable from ManualMetadataBuilder.build; title and manualId are not parameters and
     * stay null.
     */
    private ManualMetadata(String codeModel, String contentUrl, String
            graphicsUrl, String assetUrl, String version, DateTime date, ManualMetadata
            .LocalizationMatch localizationMatch, List<PdfMetadata> pdfs) {
        this.codeModel = codeModel;
        this.contentUrl = contentUrl;
        this.graphicsUrl = graphicsUrl;
        this.assetUrl = assetUrl;
        this.version = version;
        this.date = date;
        this.localizationMatch = localizationMatch;
        this.pdfs = pdfs;
    }

    /**
     * Sets the Manual date
     *
     * @param date the manual date
     */
    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // The LocalizationMatch identifies how close the language / region of the selected manual match
    // the device's global settings.
    public enum LocalizationMatch {
        // No match (the manual is not in the right language at all)
        NONE(0),

        DEVICE_EN(1),

        ALTERNATE_LANGUAGE(2),

        // Exact language match, but the region doesn't match
        DEVICE_LANGUAGE(3),

        // Perfect locale match
        LOCALE_EXACT(4);

        /**
         * Ranks rise with declaration order, from 0 for NONE to 4 for LOCALE_EXACT, so a higher
         * rank is a closer match.
         */
        private int rank;

        LocalizationMatch(int rank) {
            this.rank = rank;
        }

        /**
         * Strict comparison: DEVICE_LANGUAGE.isBelow(LOCALE_EXACT) is 3 < 4, true, while any value
         * compared with itself gives false. A null argument throws NullPointerException.
         */
        public boolean isBelow(ManualMetadata.LocalizationMatch other) {
            return rank < other.rank;
        }
    }

    /**
     * Each with-method sets one field and returns the same builder so calls chain; build can be
     * called more than once, and each call creates a new ManualMetadata from the current field
     * values.
     */
    public static class ManualMetadataBuilder {

        private String codeModel;
        private String contentUrl;
        private String graphicsUrl;
        private String assetUrl;
        private DateTime date;

        private List<PdfMetadata> pdfs;

        private ManualMetadata.LocalizationMatch localizationMatch;

        public ManualMetadataBuilder withCodeModel(String codeModel) {
            this.codeModel = codeModel;
            return this;
        }

        public ManualMetadataBuilder withContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ManualMetadataBuilder withGraphicsUrl(String graphicsUrl) {
            this.graphicsUrl = graphicsUrl;
            return this;
        }

        public ManualMetadataBuilder withAssetUrl(String assetUrl) {
            this.assetUrl = assetUrl;
            return this;
        }

        private  String version;
        public ManualMetadataBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public ManualMetadata build() {
            return new ManualMetadata(codeModel, contentUrl, graphicsUrl, assetUrl, version, date, localizationMatch, pdfs);
        }
    }
}
