/*
 * Exposes the service endpoints under /service: one returns the XSD schema that describes the
 * module's XML responses, the other starts a rescan of the housing-services provider directory
 * through the injected updater bean. Both are parameterless GET calls; a failed rescan is logged
 * and turned into a RequestException with INTERNAL_SERVER_ERROR, otherwise the plain text OK is
 * returned.
 */
package ru.welvatec.directories.web.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welvatec.directories.Result;
import ru.welvatec.directories.UpdaterLocal;
import ru.welvatec.directories.exceptions.UpdaterException;
import ru.welvatec.exceptions.RequestException;

/**
 * Сервисные REST-функции модуля Внешние справочники
 */
@Stateless
@Path(APINames.SERVICE)
@Tag(name = "/service", description = "Сервисные функции модуля Внешние справочники")
public class RestCommon {
    /**
     * Shared by all instances of the bean; records the start of each rescan and any failure
     * together with its stack trace.
     */
    private static final Logger LOGGER = Logger.getLogger(RestCommon.class.getName());

    /**
     * Объект взаимодействия с логикой модуля
     */
    @EJB
    private UpdaterLocal updater;


    /**
     * REST-метод получения xsd-схемы всех ответов модуля
     * GET /service/xsd
     * @return xml-файл с xsd-схемой
     * @throws IOException если не загружен файл xsd-схемы
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("xsd")
    @Operation(summary = "Получить XSD-схему",
            description = "Получить схему обменов с модулем Внешние справочники (directories_result.xsd)",
            tags="directories-xsd")
    @ApiResponses(
        @ApiResponse(content = @Content(
            schema = @Schema(implementation = String.class)
        ))
    )
    public Response xsdSchema() throws IOException {
        // The schema body comes from Result.directoriesXsdScheme(); an IOException raised there is
        // not caught here and propagates out of the method.
        return Response.ok(Result.directoriesXsdScheme()).build();
    }


    /**
     * Запуск обновления справочника поставщиков услуг ЖКХ
     * URI: GET /service/scanHsDir
     * @return Response ok
     */
    @GET
    @Produces({MediaType.TEXT_PLAIN})
    @Path("scanHsDir")
    @Operation(summary = "запустить обновление справочника поставщиков услуг ЖКХ")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK",  content = @Content(
                    schema = @Schema(implementation = String.class)
            )),
            @ApiResponse(responseCode = "500", description = "внутренняя ошибка")
    })
    public Response scanHsDir() {
        LOGGER.info("Запущена процедура обновление справочника поставщиков услуг ЖКХ");
        try {
            // Runs synchronously inside the request, so the OK below is sent only after scanHSDir
            // returns without throwing an UpdaterException.
            updater.scanHSDir();
        } catch (UpdaterException ex) {
            // This text goes only to the log and does not reach the client.
            LOGGER.log(Level.SEVERE, "Ошибка при обработке запроса scanHsDir", ex);
            // The cause is passed along so the RequestException keeps the original
            // UpdaterException, and the status is 500 whichever updater failure occurred.
            throw new RequestException(Response.Status.INTERNAL_SERVER_ERROR, ex);
        }
        return Response.ok("OK").build();
    }

}
