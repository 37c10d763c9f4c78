package ru.welvatec.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Сообщение для лога: текст и пары ключ=значение в порядке добавления
 */
public class PbMapMessage {
    private final String message;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public PbMapMessage(String message) {
        this.message = message;
    }

    /**
     * Добавить пару ключ=значение, значение может быть null
     */
    public PbMapMessage with(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * @return текст сообщения с парами
     */
    public String getFormattedMessage() {
        return message + " " + values;
    }
}
