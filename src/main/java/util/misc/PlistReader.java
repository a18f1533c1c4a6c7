package util.misc;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class PlistReader extends DefaultHandler {

	/**
	 * Returns the root built by PlistParser, or null if parsing fails for any reason.
	 */
	public static final Object parse(InputStream is) {
		Object root = null;

		try {
			PlistParser parser = new PlistParser();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// PlistParser reads element local names, which a parser reports only when namespace aware.
			factory.setNamespaceAware(true);
			// External entity and DTD loading are switched off before the parser is created, since
			// the factory only applies features to parsers made afterwards.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				// the parser does not know every feature; keep the ones it accepted
			}
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, parser);
			root = parser.result;
		} catch (Exception e) {

		}

		return root;
	}

}
