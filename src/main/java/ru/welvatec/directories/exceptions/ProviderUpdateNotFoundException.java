package ru.welvatec.directories.exceptions;

/**
 * Не найдены записи журнала обновлений справочника
 */
public class ProviderUpdateNotFoundException extends Exception {
    public ProviderUpdateNotFoundException(String message) {
        super(message);
    }
}
