/*
 * Each test writes a service_config XML file to a temporary folder, parses it with ServiceConfig,
 * then checks either the typed properties it reads or the exact message of the exception it
 * throws.
 */
package com.torvevia.server.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ServiceConfig, which reads the XML of create_svc -svc_cfg. */
public class ServiceConfigTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Wraps the given property elements in service_config and properties, so a test supplies only
     * the property XML, and calls parse() before returning the config.
     */
    private ServiceConfig parse(String properties) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), ("<service_config><properties>" + properties + "</properties></service_config>").getBytes());
        ServiceConfig config = new ServiceConfig(file.getPath());
        config.parse();
        return config;
    }

    /**
     * Passes only if parsing throws and the exception message equals the expected text exactly; a
     * parse that succeeds reaches fail(property).
     */
    private void assertRefused(String property, String message) {
        try {
            parse(property);
            fail(property);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void typesRangesAndValidValues() throws Exception {
        // The type attribute is INT here, while the properties at index 1 and 2 and the later test
        // use lower case, so ServiceConfig must read type names in either case.
        Iterator properties = parse("<property name=\"n\" type=\"INT\"><value>8</value><default_value>4</default_value>"
            + "<description locale=\"fr\">Fils</description><valid_ranges><valid_range><min_value>1</min_value>"
            + "<max_value>64</max_value></valid_range></valid_ranges></property>"
            + "<property name=\"b\" type=\"bool\"><value>yes</value></property>"
            + "<property name=\"d\" type=\"double\"><valid_values><valid_value>0.5</valid_value>"
            + "<valid_value>1.5</valid_value></valid_values></property>").getProperties().iterator();
        ServiceConfig.Property n = (ServiceConfig.Property) properties.next();
        assertEquals(ServiceConfig.Property.INT_TYPE, n.getType());
        assertEquals(8, n.getValue());
        assertEquals(4, n.getDefaultValue());
        assertEquals(new Locale("fr"), n.getDescriptionLocale());
        ServiceConfig.ValidRange range = (ServiceConfig.ValidRange) n.getValidRanges().iterator().next();
        assertEquals(Arrays.asList(1, 64), Arrays.asList(range.getMinValue(), range.getMaxValue()));
        // A bool value of yes reads as Boolean.FALSE, not true.
        assertEquals(Boolean.FALSE, ((ServiceConfig.Property) properties.next()).getValue());
        ServiceConfig.Property d = (ServiceConfig.Property) properties.next();
        // Without a value element the value stays null, and valid_value entries come back as
        // Doubles in document order.
        assertNull(d.getValue());
        assertEquals(Arrays.asList(0.5, 1.5), d.getValidValues());
    }

    @Test
    public void valuesOfTheWrongTypeAreRefused() {
        // An int that is not a number fails with the message of the number parse.
        assertRefused("<property name=\"n\" type=\"int\"><value>eight</value></property>", "For input string: \"eight\"");
        // A long property is refused even for the value 8, with a type-mismatch message.
        assertRefused("<property name=\"n\" type=\"long\"><value>8</value></property>", "parameter type mismatch with the input value");
    }
}
