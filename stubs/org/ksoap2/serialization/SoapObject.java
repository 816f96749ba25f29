/*
 * Stand-in for ksoap2-android's SoapObject, which no registry serves: an element with a namespace,
 * a name and named properties, each a String or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		// An unknown name gives null here, unlike ksoap2, which throws.
		return index < 0 ? null : propertyValues.get(index);
	}
}
