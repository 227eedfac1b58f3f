/*
 * Checks the parsing of '|'-separated attribute strings. It covers Tuple's splitting,
 * VoiceAttributeResultBundle for spoken results and VoiceAttributeConfiguration for form
 * attributes. It also covers the malformed inputs for which both parsers return null.
 */
package de.brarevio.voicecontrols.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** Attribute strings: Tuple, VoiceAttributeResultBundle and VoiceAttributeConfiguration. */
public class ParseTest {

    @Test
    public void tupleSplitsAtTheFirstSeparator() {
        // Only the first '|' splits, so the rest, "b|c", stays whole in str2 for the next call.
        Tuple field = Tuple.getField("a|b|c");
        assertEquals("a", field.str1);
        assertEquals("b|c", field.str2);

        // With '#' first there is nothing before it, so str1 is null and str2 holds "x".
        Tuple bundle = Tuple.getBundle("#x");
        assertNull(bundle.str1);
        assertEquals("x", bundle.str2);

        // A trailing separator leaves str2 as the empty string, not null.
        Tuple range = Tuple.getRange("a;", ";");
        assertEquals("a", range.str1);
        assertEquals("", range.str2);

        // A null input gives a null str1 and an empty str2, so callers can keep splitting without
        // a null check.
        Tuple none = Tuple.getField(null);
        assertNull(none.str1);
        assertEquals("", none.str2);
    }

    @Test
    public void attributeResultParsesAndDropsEmptyValues() {
        // The empty value between "red" and "blue" is dropped, so two results remain.
        VoiceAttributeResultBundle result = VoiceAttributeResultBundle.parseFromString("color|1|red||blue");
        assertEquals("color", result.getName());
        assertEquals(1, result.getType());
        assertEquals(Arrays.asList("red", "blue"), result.getResults());

        // A non-numeric type, a name with no type, and a type of 2 each make parseFromString
        // return null.
        assertNull(VoiceAttributeResultBundle.parseFromString("color|x|red"));
        assertNull(VoiceAttributeResultBundle.parseFromString("color"));
        assertNull(VoiceAttributeResultBundle.parseFromString("when|2|noon"));
    }

    @Test
    public void attributeConfigurationParses() {
        // Fields are read by position: name, type, mandatory flag, enquiry, enquiry action, then
        // the icon resource as a number, 42 here.
        VoiceAttributeConfiguration color = VoiceAttributeConfiguration.parseFromString("color|1|true|Which color?|Say a color|42|red|green");
        assertEquals("color", color.getName());
        assertTrue(color.getIsMandatory());
        assertEquals("Which color?", color.getEnquiry());
        assertEquals("Say a color", color.getEnquiryAction());
        assertEquals(42, color.getEnquiryActionIconResource());

        assertFalse(VoiceAttributeConfiguration.parseFromString("note|0|false|Any note?|Say it|7").getIsMandatory());
        // A type or icon that is not a number makes the whole parse return null.
        assertNull(VoiceAttributeConfiguration.parseFromString("color|list|true|Which color?|Say a color|42"));
        assertNull(VoiceAttributeConfiguration.parseFromString("color|1|true|Which color?|Say a color|icon"));
    }
}
