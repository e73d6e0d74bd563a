// Stand-in for the Hytale server API: a chat message, raw text or a translation key with params.
// The stand-in renders it as a client would, from the plugin's server.lang on the classpath.
package com.hypixel.hytale.server.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Message {
    private static final Properties LANG = new Properties();

    static {
        try (InputStream in = Message.class.getClassLoader().getResourceAsStream("Server/Languages/en-US/server.lang")) {
            if (in != null) {
                LANG.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final String rawText;
    private final String messageId;
    private final Map<String, Message> params = new LinkedHashMap<>();

    private Message(String rawText, String messageId) {
        this.rawText = rawText;
        this.messageId = messageId;
    }

    public static Message raw(String text) {
        return new Message(text, null);
    }

    public static Message translation(String messageId) {
        return new Message(null, messageId);
    }

    public Message param(String key, String value) {
        return this.param(key, raw(value));
    }

    public Message param(String key, Message value) {
        this.params.put(key, value);
        return this;
    }

    /** The text a player reads: lang keys leave out the leading "server.", and {key} takes a param. */
    public String render() {
        String text = this.rawText != null ? this.rawText
                : LANG.getProperty(this.messageId.replaceFirst("^server\\.", ""), this.messageId);
        for (Map.Entry<String, Message> param : this.params.entrySet()) {
            text = text.replace("{" + param.getKey() + "}", param.getValue().render());
        }
        return text;
    }
}
