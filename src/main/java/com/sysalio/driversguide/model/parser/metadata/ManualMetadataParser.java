package com.sysalio.driversguide.model.parser.metadata;

import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.data.PdfMetadata;
import com.sysalio.driversguide.util.DownloadErrorCode;
import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ManualMetadataParser, parser for the xml data returned by the metadata
 * service.
 */
public class ManualMetadataParser extends DefaultHandler {

    /**
     * The manual data object filled while parsing.
     */
    private ManualMetadata manualData;
    /**
     * Set if a vehicle element within the XML was found.
     */
    private boolean vehicleFound;
    /**
     * The brand with which this parser was configured.
     */
    private Brand brand;
    /**
     * The locale with which this parser was configured. Includes language and
     * country, e.g. EN_US
     */
    private String locale;
    /**
     * Code derived from the configured locale, used for language matching.
     */
    private String countryCode;
    /**
     * Best localization match found so far.
     */
    private ManualMetadata.LocalizationMatch localeMatch;
    /**
     * true if any manual was found as child of the manuals element.
     */
    private boolean manualFound;
    /**
     * The data source used to create readers for the metadata.
     */
    private XmlReaderFactory dataSource;

    /**
     * Content URL buffer to hold the currently parsed content url while the
     * parser is inside a manual element.
     */
    private String contentUrl;
    /**
     * Graphic URL buffer to hold the currently parsed graphic url while the
     * parser is inside a manual element.
     */
    private String graphicUrl;
    /**
     * List to hold the pdf data while parsing a manual.
     */
    private List<PdfMetadata> pdfMetadata = new ArrayList<PdfMetadata>();
    /**
     * true while the parser is within a manual element whose locale was
     * taken over.
     */
    private boolean inManual;

    /**
     * if set parser will throw an ERROR_BRAND_MISMATCH when
     * receiving a vehicle element with a different brand.
     */
    private boolean checkBrand;

    /**
     * Creates a new manual metadata parser. The resulting parser will return
     * matching manuals for that brand, for the passed locale (language and
     * country).
     * 
     * @param brand
     *            The brand of manual data of interest.
     * @param checkBrand
     *            if set parser will throw an ERROR_BRAND_MISMATCH when
     *            receiving a vehicle element with a different brand.
     * @param locale
     *            The locale (language and country).
     */
    public ManualMetadataParser(Brand brand, boolean checkBrand, String locale, XmlReaderFactory dataSource) {
        // locale is upper-cased with a fixed locale so later equals checks are case-insensitive
        // and do not vary with the device locale; a null locale fails here.
        super();
        this.brand = brand;
        this.checkBrand = checkBrand;
        this.locale = locale.toUpperCase(Locale.ENGLISH);
        this.countryCode = XmlReaderUtils.getLanguageCode(this.locale);
        this.dataSource = dataSource;
    }

    @SneakyThrows
    private void checkBrandMismatch(String manualBrandCode) {
        // Normalize the brand code
        manualBrandCode = manualBrandCode.toUpperCase(Locale.ENGLISH);

        // Same brand, nothing to check
        if (brand.getCode().equals(manualBrandCode)) {
            return;
        }

        // Looked up before the special cases only so the throw branches below can report which
        // known brand came back.
        Brand returnedBrand = Brand.fromCode(manualBrandCode);

        // Substring checks treat brand codes sharing "BMW" or "MINI" as the same family, so a
        // sub-brand code never counts as a mismatch within its family.
        boolean containsBmw = brand.getCode().contains("BMW") && manualBrandCode.contains("BMW");
        boolean containsMini = brand.getCode().contains("MINI") && manualBrandCode.contains("MINI");

        if (brand == Brand.MINI && containsMini) {
            // This is a "BMW MINI" case.
            return;
        }

        if ((brand == Brand.BMW || brand == Brand.BMWi || brand == Brand.BMWM) && containsBmw) {
            // This is one of the "Special BMW cases.
            return;
        }

        String message;
        MetadataException pe;
        // Each known brand is attached to the exception so the caller can tell the user which
        // brand the vehicle belongs to; an unknown code leaves the brand null.
        if (returnedBrand == Brand.MINI) {
            message = "Wrong brand MINI";
            pe = new MetadataException(
                    MetadataException.ErrorType.ERROR_BRAND_MISMATCH, message);
            pe.setBrand(Brand.MINI);
            throw pe;
        } else if (returnedBrand == Brand.BMWi) {
            message = "Wrong brand BMWi";
            pe = new MetadataException(
                    MetadataException.ErrorType.ERROR_BRAND_MISMATCH, message);
            pe.setBrand(Brand.BMWi);
            throw pe;
        } else if (returnedBrand == Brand.BMW) {
            message = "Wrong brand BMW";
            pe = new MetadataException(
                    MetadataException.ErrorType.ERROR_BRAND_MISMATCH, message);
            pe.setBrand(Brand.BMW);
            throw pe;
        } else if (returnedBrand == Brand.BMWM) {
            message = "Wrong brand BMWM";
            pe = new MetadataException(
                    MetadataException.ErrorType.ERROR_BRAND_MISMATCH, message);
            pe.setBrand(Brand.BMWM);
            throw pe;
        } else {
            message = "Wrong brand, not supported";
            pe = new MetadataException(
                    MetadataException.ErrorType.ERROR_BRAND_MISMATCH, message);
            throw pe;
        }
    }

    private void parseManual(Attributes atts) throws MetadataException {
        manualFound = true;
        // Only take over this manual if its locale matches better than before.
        if (matchLocale(atts)) {
            // collect the packages of this manual until its end
            inManual = true;
        }
    }

    /**
     * Handles the root element: records the version and turns every non-OK status into an
     * exception, which ends parsing at once.
     */
    private void parseManuals(Attributes atts) throws MetadataException {
        // Check the status of the returned result
        String status;
        String tbid;
        int statusIndex;
        statusIndex = atts.getIndex("status");
        tbid = atts.getValue("tbid");
        if (statusIndex < 0) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_STATUS_ATTRIBUTE_XML,
                    "No status attribute found in manuals root element");
        }
        // A missing tbid is stored as an empty string so the version is never null.
        if (tbid == null) {
            tbid = "";
        }
        manualData.setVersion(tbid);
        status = atts.getValue(statusIndex);
        // ManualsStatus.fromCode maps any unknown status text to VEHICLE_NOT_FOUND, so an
        // unexpected value ends up in the first case.
        switch (ManualsStatus.fromCode(status)) {
            case VEHICLE_NOT_FOUND:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_VEHICLE_NOT_FOUND, DownloadErrorCode.MetadataParserParseManuals);
            case WRONG_VIN_FORMAT:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_WRONG_VIN_FORMAT, DownloadErrorCode.MetadataParserParseManuals);
            case MISSING_PARAMETER_VIN:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_MISSING_PARAMETER_VIN, DownloadErrorCode.MetadataParserParseManuals);
            case MANUAL_NOT_FOUND:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_MANUAL_NOT_FOUND, DownloadErrorCode.MetadataParserParseManuals);
            case SERVICE_NOT_AVAILABLE:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_SERVICE_NOT_AVAILABLE, DownloadErrorCode.MetadataParserParseManuals);
            case UNSUPPORTED_INTERFACE_VERSION:
                throw new MetadataException(
                        MetadataException.ErrorType.ERROR_UNSUPPORTED_INTERFACE_VERSION, DownloadErrorCode.MetadataParserParseManuals);
            default:
                break;
        }
    }

    /**
     * Only called while inside the selected manual. Both type and url are required even for types
     * that are later ignored.
     */
    private void parsePackage(Attributes atts) throws MetadataException {
        String type = atts.getValue("type");
        if (type == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_PACKAGE_TYPE_ATTRIBUTE_XML,
                    "package element missing type attribute");
        }
        String url = atts.getValue("url");
        if (url == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_PACKAGE_URL_ATTRIBUTE_XML,
                    "package element missing url attribute");
        }
        // A second content or graphic package overwrites the first; pdf packages accumulate.
        switch (type) {
            case "content":
                this.contentUrl = url;
                break;
            case "graphic":
                this.graphicUrl = url;
                break;
            case "pdf":
                PdfMetadata pm = parsePdf(atts, url);
                pdfMetadata.add(pm);
                break;
            default:
                break;
        }
    }

    /**
     * Parse vehicle attributes and create correspoding data members.
     * 
     * @param atts
     * @throws MetadataException
     */
    private void parseVehicle(Attributes atts) throws MetadataException {
        // Set before the attribute checks; a missing attribute throws anyway, so the flag only
        // matters when parsing succeeds.
        vehicleFound = true;
        String brandStr = atts.getValue("brand");
        String derivative = atts.getValue("derivative");
        String integrationLevel = atts.getValue("integrationLevel");
        if (integrationLevel == null) {
            integrationLevel = "";
        }
        String buildVersion = atts.getValue("buildVersion");
        DateTimeFormatter format;
        if (brandStr == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_VEHICLE_BRAND_ATTRIBUTE_XML,
                    "No brand attribute found in vehicle element");
        }
        if (derivative == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_VEHICLE_DERIVATIVE_ATTRIBUTE_XML,
                    "No derivative (codeModel) attribute found in vehicle element");
        }
        if (buildVersion == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_XML_EXCEPTION,
                    "No buildVersion attribute found in vehicle element");
        }
        // buildVersion is month plus two-digit year, e.g. "0317" is March 2017; a value that does
        // not fit the pattern throws IllegalArgumentException from Joda-Time, which the catch in
        // parse does not cover.
        format = DateTimeFormat.forPattern("MMyy");
        DateTime date = format.parseDateTime(buildVersion);
        // Eventually set the brand and code model
        manualData.setCodeModel(derivative);
        // The title is the raw brand attribute, not upper-cased as in the brand check.
        manualData.setTitle(brandStr);
        manualData.setAssetUrl(integrationLevel);
        this.manualData.setDate(date);

        if (!this.checkBrand) {
            return;
        }
        // Runs after manualData is filled, but a mismatch throws, so that data is never returned.
        checkBrandMismatch(brandStr);
    }

    @SneakyThrows
    public ManualMetadata parse(String moniti) {
        // The argument is both the parse input and the exception details, so callers see what
        // failed.
        try {
            XmlReaderUtils.parseXml(dataSource.createXmlReader(), this, moniti);
        } catch (MetadataException pe) {
            // MetadataException is a SAXException, so this catch must come before the broader one
            // to keep its error type.
            pe.setDetails(moniti);
            throw pe;
        } catch (IOException | SAXException |
                ParserConfigurationException e) {
            timber.log.Timber.e(e, "unexpected parser exception");
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_XML_EXCEPTION,
                    "Error parsing manual metadata xml", e, moniti);
        }
        return manualData;
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Checked at the end so element order does not matter; a missing vehicle wins over a
        // missing manual.
        if (!vehicleFound)
            throw new MetadataException(MetadataException.ErrorType.ERROR_XML_EXCEPTION, "Vehicle element was not found");
        if (!manualFound)
            throw new MetadataException(MetadataException.ErrorType.ERROR_NO_MANUAL_FOUND, "No manual element found");
        // Stored only once the whole document is read, because a later manual may improve the
        // match.
        manualData.setLocalizationMatch(localeMatch);
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Only the manual whose locale improved the match copies its packages; the buffers are
        // then reset so the next improving manual starts empty.
        if (name.equals("manual")) {
            if (inManual) {
                // this is the best match return.
                inManual = false;
                manualData.setContentUrl(contentUrl);
                manualData.setGraphicsUrl(graphicUrl);
                // Copied because pdfMetadata is cleared and reused for the next manual.
                manualData.setPdfs(new ArrayList<PdfMetadata>(pdfMetadata));
                contentUrl = null;
                graphicUrl = null;
                pdfMetadata.clear();
            }
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh object per document, so one parser can be reused for several parse calls.
        this.manualData = new ManualMetadata();
        localeMatch = ManualMetadata.LocalizationMatch.NONE;
    }

    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException
    {
        super.startElement(uri, localName, name, atts);
        int code = -1;
        // Elements not listed, and the closing tags, are ignored; matching uses the qualified
        // name.
        switch (name) {
            case "manuals":
                code = 0;
                break;
            case "vehicle":
                code = 1;
                break;
            case "manual":
                code = 2;
                break;
            case "package":
                code = 3;
                break;
            case "image":
                code = 4;
                break;
        }
        switch (code) {
            case 0:
                // manuals
                parseManuals(atts);
                break;
            case 1:
                // vehicle
                parseVehicle(atts);
                break;
            case 2:
                // manual
                parseManual(atts);
                break;
            case 3:
                // package
                if (inManual) {
                    parsePackage(atts);
                }
                break;
            case 4:
                // image
                parseImage(atts);
                break;
        }
    }

    /**
     * Compares the locale of this manual with the configured locale and
     * updates the best localization match found so far.
     * <p>
     * Nothing is checked anymore once an exact locale match has been found.
     * 
     * @return true if the localization match changed, so the manual's data
     *         should be taken over.
     */
    private boolean matchLocale(Attributes atts) throws MetadataException {
        String manualLocStr;
        // Once an exact match is found, later manuals are ignored and do not even need a locale
        // attribute.
        if (localeMatch == ManualMetadata.LocalizationMatch.LOCALE_EXACT) {
            return false;
        }
        manualLocStr = atts.getValue("locale");
        if (manualLocStr == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_MISSING_MANUAL_LOCALE_ATTRIBUTE_XML,
                    "Locale attribute not found within manual element");
        }
        manualLocStr = manualLocStr.toUpperCase(Locale.ENGLISH);
        String manualIso = XmlReaderUtils.getLanguageCode(manualLocStr);
        ManualMetadata.LocalizationMatch previousMatch = localeMatch;
        // The language-based alternatives below may only raise the match while it is still below
        // DEVICE_LANGUAGE, so they never replace a same-language manual.
        boolean improvement = localeMatch.isBelow(ManualMetadata.LocalizationMatch.DEVICE_LANGUAGE); // could it be better than before?
        // Priority: exact locale, then same language, then the listed alternate languages, then
        // English. E.g. for configured "DE_AT", a "DE_DE" manual gives DEVICE_LANGUAGE and a later
        // "DE_AT" manual replaces it with LOCALE_EXACT.
        if (locale.equals(manualLocStr)) {
            localeMatch = ManualMetadata.LocalizationMatch.LOCALE_EXACT;
        } else if (countryCode.equals(manualIso) || (manualIso.equals("ID") && countryCode.equals("IN") && improvement)) // Bahasa Indonesia override
        {
            localeMatch = ManualMetadata.LocalizationMatch.DEVICE_LANGUAGE;
        } else if(countryCode.equals("UK") && manualIso.equals("RU") && improvement) {
            // Accept Russian as an alternative for Ukrainian
            localeMatch = ManualMetadata.LocalizationMatch.ALTERNATE_LANGUAGE;
        } else if((countryCode.equals("NB") || countryCode.equals("NN")) && manualIso.equals("NO") && improvement) {
            // Accept Norwegian as an alternative for "Norwegian Bokmål" or "Norwegian Nynorsk"
            localeMatch = ManualMetadata.LocalizationMatch.ALTERNATE_LANGUAGE;
        } else if(manualIso.equals("EN") && localeMatch.isBelow(ManualMetadata.LocalizationMatch.DEVICE_EN)) {
            // For any deviceLocale, prefer English over other alternatives
            localeMatch = ManualMetadata.LocalizationMatch.DEVICE_EN;
        }
        // Reaching the same level again returns false, so the first manual at each level is kept.
        return previousMatch != localeMatch;
    }

    /**
     * Parse an image element and store the url of the main image in ManualMetadata.
     * 
     * @param atts
     */
    private void parseImage(Attributes atts) {
        // Unknown or missing types are logged and ignored instead of failing the parse.
        final ImageType imageType = ImageType.fromValue(atts.getValue("type"));
        if (imageType == null) {
            timber.log.Timber.e("Invalid Image Type!");
            return;
        }
        // Only the main image is used; its url is stored as the manual id.
        switch (imageType) {
            case MAIN:
                final String url = atts.getValue("url");
                if (url != null) {
                    manualData.setManualId(url);
                }
                break;
        }
    }

    /**
     * Parse a pdf metadata onject from the given attributes.
     * 
     * @param atts the element's attributes.
     * @param url the previously parsed attribute within the same package
     *            element.
     * @return The pdf metadata object filled with the parsed data.
     * @throws MetadataException
     */
    private PdfMetadata parsePdf(Attributes atts, String url)
            throws MetadataException {
        // The three pdf attributes are required; a missing one fails the whole parse as
        // ERROR_XML_EXCEPTION.
        PdfMetadata metadata = new PdfMetadata();
        metadata.setUrl(url);
        String att = atts.getValue("documentType");
        if (att == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_XML_EXCEPTION,
                    "package element missing documentType attribute");
        }
        metadata.setDocumentType(att);
        att = atts.getValue("size");
        if (att == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_XML_EXCEPTION,
                    "package element missing size attribute");
        }
        metadata.setSize(att);
        att = atts.getValue("unit");
        if (att == null) {
            throw new MetadataException(
                    MetadataException.ErrorType.ERROR_XML_EXCEPTION,
                    "package element missing unit attribute");
        }
        metadata.setUnit(att);
        return metadata;
    }

    private enum ImageType {
        MAIN("main"),
        PANORAMA("panorama"),
        SMART("smartview");

        public final String value;

        ImageType(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive; null means the type is not supported.
         */
        public static ImageType fromValue(String value) {
            // a missing type attribute is an invalid type
            if (value == null) {
                return null;
            }
            if (value.equals(MAIN.value)) {
                return MAIN;
            }
            if (value.equals(PANORAMA.value)) {
                return PANORAMA;
            }
            if (value.equals(SMART.value)) {
                return SMART;
            }
            return null;
        }
    }
}
