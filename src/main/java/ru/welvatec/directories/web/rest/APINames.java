package ru.welvatec.directories.web.rest;

/**
 * Класс для хранения констант - имён приложений для "обделения" rest-взаимодействия
 */
public class APINames {
    public static final String HS = "hs";
    public static final String SERVICE = "service";
}
