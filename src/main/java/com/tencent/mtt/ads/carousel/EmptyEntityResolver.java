package com.tencent.mtt.ads.carousel;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity to empty content.
 */
class EmptyEntityResolver implements EntityResolver {

    final StartPageParser parser;

    /**
     * Create an empty EntityResolver for the current parser.
     *
     * @param parser instance of StartPageParser
     */
    EmptyEntityResolver(StartPageParser parser) {
        this.parser = parser;
    }

    /**
     * Be called to resolve the entity and provide an empty reader.
     *
     * @param publicId public ID of external entity
     * @param systemId unique identifier of entity
     * @return an InputSource from an empty reader
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Every external entity resolves to empty content regardless of its IDs.
        return new InputSource(new StringReader(""));
    }
}
