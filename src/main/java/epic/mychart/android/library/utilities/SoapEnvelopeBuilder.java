/*
 * Writes SOAP XML text with an XmlSerializer into a StringWriter. The calls run in order:
 * startEnvelope, optional setPrefix, startMethod, addElement or startTag and endTag, endMethod,
 * endEnvelope, then toString. Between startMethod and endMethod, unprefixed tags resolve to the
 * service namespace; outside that span they resolve to the envelope namespace.
 */
package epic.mychart.android.library.utilities;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a SOAP envelope. A tag "p:name" is in the namespace given to setPrefix("p", ..); a tag
 * without a prefix is in the envelope's namespace, or inside a method in the service's.
 */
public class SoapEnvelopeBuilder {
    private static final String SOAP_11 = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * toString reads this buffer, and it is complete only after endDocument flushes the
     * serializer.
     */
    private final StringWriter writer = new StringWriter();
    private final XmlSerializer serializer = Xml.newSerializer();
    private final Map<String, String> prefixes = new HashMap<>();
    private final String envelopeNamespace;
    private final String serviceNamespace;
    /**
     * startTag and endTag must see the same value, so a tag has to close inside the same method
     * span it opened in.
     */
    private String defaultNamespace;

    /**
     * A SOAP 1.1 envelope for a method of the service.
     */
    public SoapEnvelopeBuilder(AsyncRequest.ServiceType serviceType) {
        this(SOAP_11, serviceType.getNamespace());
    }

    public SoapEnvelopeBuilder(String envelopeNamespace) {
        // For envelopes with no service namespace.
        this(envelopeNamespace, null);
    }

    private SoapEnvelopeBuilder(String envelopeNamespace, String serviceNamespace) {
        this.envelopeNamespace = envelopeNamespace;
        this.serviceNamespace = serviceNamespace;
        defaultNamespace = envelopeNamespace;
    }

    public void startDocument() throws IOException {
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", null);
        // Binding "soap" before the first tag makes Envelope and Body come out as soap:Envelope
        // and soap:Body.
        setPrefix("soap", envelopeNamespace);
    }

    public void setPrefix(String prefix, String namespace) throws IOException {
        prefixes.put(prefix, namespace);
        serializer.setPrefix(prefix, namespace);
    }

    public void startEnvelope() throws IOException {
        startDocument();
        startTag("Envelope");
        startTag("Body");
    }

    public void endEnvelope() throws IOException {
        endTag("Body");
        endTag("Envelope");
        endDocument();
    }

    public void startMethod(String method) throws IOException {
        // Binds the empty prefix so the method element is written with a default xmlns that its
        // unprefixed children inherit.
        serializer.setPrefix("", serviceNamespace);
        defaultNamespace = serviceNamespace;
        startTag(method);
    }

    public void endMethod(String method) throws IOException {
        endTag(method);
        defaultNamespace = envelopeNamespace;
    }

    /**
     * An element holding the value as text; a null value leaves it empty.
     */
    public void addElement(String tag, String value) throws IOException {
        startTag(tag);
        if (value != null) {
            serializer.text(value);
        }
        endTag(tag);
    }

    public void startTag(String tag) throws IOException {
        int colon = tag.indexOf(':');
        // After setPrefix("p", N), "p:Id" goes to namespace N with local name Id, while "Id" goes
        // to the current default namespace.
        serializer.startTag(colon < 0 ? defaultNamespace : prefixes.get(tag.substring(0, colon)), tag.substring(colon + 1));
    }

    public void endTag(String tag) throws IOException {
        int colon = tag.indexOf(':');
        serializer.endTag(colon < 0 ? defaultNamespace : prefixes.get(tag.substring(0, colon)), tag.substring(colon + 1));
    }

    public void endDocument() throws IOException {
        serializer.endDocument();
    }

    @Override
    public String toString() {
        return writer.toString();
    }
}
