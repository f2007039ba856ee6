/*
 * Checks how MessageTemplateParser turns JSON text into a MessageTemplate. It tests a head with a
 * sub-head, a body of typed items including a key/value fields list, and a head-only template. It
 * also shows that bad or unsuitable input yields null rather than an exception.
 */
package com.belrozo.videobox.message.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrozo.videobox.message.MessageTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplateParserTest {

    @Test
    public void parsesHeadAndBody() {
        // The head holds text plus a nested sub_head object. The body is an array of items, each
        // with a type; a "fields" item carries its key/value pairs under items.
        MessageTemplate template = MessageTemplateParser.parse("{"
                + "\"head\": {\"text\": \"Exam results\", \"sub_head\": {\"text\": \"Class 7B\"}},"
                + "\"body\": [{\"type\": \"message\", \"text\": \"All passed\"},"
                + "           {\"type\": \"fields\", \"items\": [{\"key\": \"Top score\", \"value\": \"98\"},"
                + "                                          {\"key\": \"Average\", \"value\": \"74\"}]}]}");

        assertEquals("Exam results", template.getHead().getText());
        assertEquals("Class 7B", template.getHead().getSubHeadText());
        assertEquals(2, template.getBody().size());
        assertEquals("message", template.getBody().get(0).getType());
        assertEquals("All passed", template.getBody().get(0).getText());
        MessageTemplate.BodyItem fields = template.getBody().get(1);
        assertEquals("fields", fields.getType());
        assertEquals(2, fields.getFields().size());
        assertEquals("Average", fields.getFields().get(1).getKey());
        assertEquals("74", fields.getFields().get(1).getValue());
    }

    @Test
    public void aHeadAloneIsATemplate() {
        MessageTemplate template = MessageTemplateParser.parse("{\"head\": {\"text\": \"Holiday tomorrow\"}}");
        assertEquals("Holiday tomorrow", template.getHead().getText());
        // A missing sub_head reads as null, but a missing body reads as an empty list, so callers
        // can size it without a null check.
        assertNull(template.getHead().getSubHeadText());
        assertEquals(0, template.getBody().size());
    }

    @Test
    public void badTextGivesNull() {
        // Each of these inputs yields null: null, empty, cut-off JSON, a root that is not an
        // object, a body that is not an array, and an object with neither head nor body.
        assertNull(MessageTemplateParser.parse(null));
        assertNull(MessageTemplateParser.parse(""));
        assertNull("malformed", MessageTemplateParser.parse("{\"head\": {\"text\": "));
        assertNull("an array root", MessageTemplateParser.parse("[{\"head\": {\"text\": \"x\"}}]"));
        assertNull("a primitive root", MessageTemplateParser.parse("hello"));
        assertNull("body of the wrong kind", MessageTemplateParser.parse("{\"body\": \"text\"}"));
        assertNull("neither head nor body", MessageTemplateParser.parse("{\"title\": \"x\"}"));
    }
}
