/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry serves. It writes the
 * SOAP 1.1 envelope of the request object and reads the answer: the body's first element becomes
 * the response, and a Fault becomes a SoapFault.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** With dotNet, the properties take the namespace of the request element. */
	public boolean dotNet;
	/** No xsi:type attributes are written either way. */
	public boolean implicitTypes;
	private SoapObject bodyOut;
	private SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		// This gives the whole response element, unlike ksoap2, whose getResponse gives the
		// element's first property.
		return bodyIn;
	}

	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
			String name = bodyOut.propertyNames.get(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(bodyOut.propertyValues.get(i))))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
			read(parser);
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		String namespace = parser.getNamespace();
		String name = parser.getName();
		Object answer = read(parser);
		SoapObject response = answer instanceof SoapObject ? (SoapObject) answer : new SoapObject(namespace, name);
		// A fault is thrown while parsing here, unlike ksoap2, which keeps it in bodyIn and throws
		// it from getResponse.
		if (ENV.equals(namespace) && "Fault".equals(name)) {
			throw new SoapFault(String.valueOf(response.getProperty("faultcode")),
					String.valueOf(response.getProperty("faultstring")));
		}
		bodyIn = response;
	}

	/** Reads the element the parser stands on: its text for a leaf, a SoapObject otherwise. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.addProperty(name, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return object.propertyNames.isEmpty() ? text.toString() : object;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
