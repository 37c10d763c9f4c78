package ru.welvatec.directories.web.rest;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

/**
 * REST-приложение модуля Внешние справочники: ресурсы под /rest
 */
@ApplicationPath("rest")
public class RestApplication extends Application {
}
