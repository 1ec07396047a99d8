/*
 * Constants naming keys that are read through InformationPromptResourceBundle.getStringMessage;
 * each value must match a key in the bundle, or ResourceBundle.getString throws
 * MissingResourceException.
 */
package com.tordenix.commons.resource;

/**
 * Keys of the prompt messages in InformationPrompt.properties.
 */
public class InformationPromptResourceProperties {
    public static final String HOST_PORT_OUT_OF_RANGE = "host.port.out.of.range";
    public static final String HOST_PORT_INVALID = "host.port.invalid";
    public static final String PROMPT_TEST_CONNECTION_SUCCESS = "prompt.test.connection.success";
    public static final String PROMPT_TEST_CONNECTION_FAILED = "prompt.test.connection.failed";
    public static final String PROMPT_CONNECTION_REFUSED = "prompt.connection.refused";
    public static final String PROMPT_CONNECT_TIMEOUT = "prompt.connect.timeout";
}
