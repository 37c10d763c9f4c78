/*
 * Checked failure of Updater.scanHSDir; the two-argument form keeps the underlying IOException.
 */
package ru.welvatec.directories.exceptions;

/**
 * Ошибка обновления справочника
 */
public class UpdaterException extends Exception {
    public UpdaterException(String message) {
        super(message);
    }

    public UpdaterException(String message, Throwable cause) {
        super(message, cause);
    }
}
