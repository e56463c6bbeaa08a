/*
 * Stand-in for the Ixralia server: reads every plugin.xml on the class path and makes one instance
 * of each class that an extension of the named point declares, as in
 * <extension point="pluginId.pointName"><element attribute="class name"/></extension>.
 */
package net.ixralia.eas.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RunnableExtensionLoader {

	@SuppressWarnings("unchecked")
	public <T> List<T> loadExtensions(String pluginId, String pointName, String element, String attribute) {
		String point = pluginId + "." + pointName;
		ClassLoader loader = RunnableExtensionLoader.class.getClassLoader();
		List<T> found = new ArrayList<>();
		try {
			for (URL url : Collections.list(loader.getResources("plugin.xml"))) {
				try (InputStream in = url.openStream()) {
					NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
							.getElementsByTagName("extension");
					for (int i = 0; i < extensions.getLength(); i++) {
						Element extension = (Element) extensions.item(i);
						if (!point.equals(extension.getAttribute("point"))) {
							continue;
						}
						NodeList declared = extension.getElementsByTagName(element);
						for (int j = 0; j < declared.getLength(); j++) {
							String className = ((Element) declared.item(j)).getAttribute(attribute);
							found.add((T) loader.loadClass(className).getDeclaredConstructor().newInstance());
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the extensions of " + point, e);
		}
		return found;
	}
}
