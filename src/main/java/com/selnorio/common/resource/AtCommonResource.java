/*
 * Looks up messages in one resource bundle loaded for the default locale, returning the key itself
 * when a message is missing.
 */
package com.selnorio.common.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The library's localised messages, read from messages.properties beside this class.
 */
public class AtCommonResource {

    /**
     * Built when the class initialises; ResourceBundle.getBundle throws if the bundle can't be
     * found.
     */
    public static final AtCommonResource MESSAGE_RESOURCE =
        new AtCommonResource("com.selnorio.common.resource.messages");

    private final ResourceBundle bundle;

    private AtCommonResource(String bundleName) {
        this.bundle = ResourceBundle.getBundle(bundleName);
    }

    /**
     * The message for the key; a key with no message gives the key itself.
     */
    public String getText(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // Missing messages show their key, so callers never get null from this path.
            return key;
        }
    }
}
