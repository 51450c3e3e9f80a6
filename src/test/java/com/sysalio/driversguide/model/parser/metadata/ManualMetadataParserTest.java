/*
 * Feeds ManualMetadataParser fixed reply strings and checks either the fields it reads out or the
 * MetadataException.ErrorType it raises. The reply holds one vehicle and two manuals. The parser
 * is built for the "de-DE" locale, so it must choose the second manual even though the fr-FR one
 * comes first. assertError checks one reply and brand at a time.
 */
package com.sysalio.driversguide.model.parser.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualMetadataParserTest {

    /**
     * The fr-FR manual has only a content package. The de-DE manual has content, graphic and pdf
     * packages, which gives the single PDF and the graphics URL expected below.
     */
    private static final String REPLY = "<manuals status=\"OK\" tbid=\"TB-0001\">"
            + "<vehicle brand=\"BMW\" derivative=\"G30\" buildVersion=\"0317\" integrationLevel=\"17-03-500\"/>"
            + "<manual locale=\"fr-FR\"><package type=\"content\" url=\"http://host/fr/content.zip?vin=V\"/></manual>"
            + "<manual locale=\"de-DE\">"
            + "<package type=\"content\" url=\"http://host/de/content.zip?vin=V\"/>"
            + "<package type=\"graphic\" url=\"http://host/de/graphics.zip\"/>"
            + "<package type=\"pdf\" url=\"http://host/de/om.pdf\" documentType=\"OM\" size=\"12.5\" unit=\"MB\"/>"
            + "</manual></manuals>";

    private ManualMetadataParser parser(Brand brand) {
        return new ManualMetadataParser(brand, true, "de-DE", new XmlReaderFactory());
    }

    @Test
    public void readsTheVehicleAndTheManualOfTheBestLocale() {
        ManualMetadata metadata = parser(Brand.BMW).parse(REPLY);

        assertEquals("G30", metadata.getCodeModel());
        // As the assertions show, getTitle gives the vehicle's brand attribute, getVersion the
        // tbid and getAssetUrl the integrationLevel.
        assertEquals("BMW", metadata.getTitle());
        assertEquals("TB-0001", metadata.getVersion());
        assertEquals("17-03-500", metadata.getAssetUrl());
        assertEquals(3, metadata.getDate().getMonthOfYear());
        assertEquals("http://host/de/content.zip?vin=V", metadata.getContentUrl());
        assertEquals("http://host/de/graphics.zip", metadata.getGraphicsUrl());
        assertEquals(1, metadata.getPdfs().size());
    }

    @Test
    public void refusesAnErrorStatusAndAnotherBrand() {
        assertError(Brand.BMW, "<manuals status=\"VEHICLE_NOT_FOUND\"/>",
                MetadataException.ErrorType.ERROR_VEHICLE_NOT_FOUND);
        // The same reply that parses above fails once the parser is built for another Brand, so
        // the brand check is made on an otherwise valid reply.
        assertError(Brand.MINI, REPLY, MetadataException.ErrorType.ERROR_BRAND_MISMATCH);
        // A root element with no status attribute gets its own error type, distinct from an error
        // status.
        assertError(Brand.BMW, "<manuals tbid=\"x\"/>",
                MetadataException.ErrorType.ERROR_MISSING_STATUS_ATTRIBUTE_XML);
    }

    /**
     * fail throws AssertionError, which is an Error and not an Exception, so it escapes the catch
     * and fails the test. Any thrown exception other than MetadataException fails on the cast with
     * a ClassCastException.
     */
    private void assertError(Brand brand, String reply, MetadataException.ErrorType expected) {
        try {
            parser(brand).parse(reply);
            fail("parsed " + reply);
        } catch (Exception e) {
            assertEquals(expected, ((MetadataException) e).getErrorType());
        }
    }
}
