/*
 * Serves the /hs endpoints for the housing-services provider directory: a ping that returns the
 * server time, a check of a payment recipient by INN with optional KPP, account and BIC, a list of
 * providers by INN, and a search of the directory update journal from a given moment. Provider
 * queries go to the HSBeanLocal bean and journal queries to UpdaterJournalFacadeLocal, and the
 * class keeps no request data of its own between calls. Each query method rejects a missing or
 * empty required parameter with a RequestException before any bean is called.
 */
package ru.welvatec.directories.web.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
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
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

import ru.welvatec.directories.Result;
import ru.welvatec.directories.UpdaterJournalListResult;
import ru.welvatec.directories.dao.UpdaterJournalFacadeLocal;
import ru.welvatec.directories.exceptions.ProviderUpdateNotFoundException;
import ru.welvatec.directories.hs.HSBeanLocal;
import ru.welvatec.directories.hs.ProviderListResult;
import ru.welvatec.exceptions.RequestException;
import ru.welvatec.log.PbMapMessage;
import ru.welvatec.log.XmlMessage;

/**
 * REST-функции модуля Справочник ЖКУ
 */
@Stateless
@Path(APINames.HS)
@Tag(name = "/hs", description = "Справочник поставщиков ЖКХ")
public class RestHS {
    /**
     * Used for FINE logging of incoming parameters and INFO logging of results and journal counts.
     */
    private static final Logger LOGGER = Logger.getLogger(RestHS.class.getName());

    /**
     * Объект взаимодействия с логикой модуля
     */
    @EJB
    private HSBeanLocal hs;

    /**
     * Journal lookup bean, used only by findProviderUpdate.
     */
    @EJB
    private UpdaterJournalFacadeLocal updaterJournal;


    /**
     * Пинг модуля hs
     * @return текущая дата yyyy-MM-dd HH:mm:ss.SSSSSS
     */
    @GET
    @Produces({MediaType.TEXT_PLAIN})
    @Path("ping")
    @Operation(summary = "Проверка работоспособности сервиса",
            description = "Возвращает текущее время в формате yyyy-MM-dd " +
                        "HH:mm:ss.SSSSSS",
            tags="directories-hs-ping")
    @ApiResponses(
            @ApiResponse(content = @Content(
                    schema = @Schema(implementation = String.class)
            ))
    )
    public Response ping() {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between concurrent requests. The letter S means milliseconds, so six of them
        // zero-pad the millisecond count: 45 ms prints as .000045.
        return Response.ok(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").format(new Date())
        ).build();
    }


    /**
     * GET /hs/
     * @return текущая дата yyyy-MM-dd HH:mm:ss.SSSSSS
     */
    @GET
    @Produces({MediaType.TEXT_PLAIN})
    @Path("")
    public Response pingRoot() {
        // Delegates so that GET /hs/ answers exactly like GET /hs/ping.
        return ping();
    }


    /**
     * Проверка ИНН, КПП, счета и БИК получателя платежа
     * @param inn ИНН получателя платежа, обязательный параметр
     * @param kpp KPP получателя платежа, необязательный параметр
     * @param acc счет получателя платежа, необязательный параметр
     * @param bic БИК банка получателя платежа, необязательный параметр
     * @return Response - Entity (Result) или сообщение об ошибке
     * @throws RequestException с ошибками BAD_REQUEST
     */
    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("provider/check")
    @Operation(summary = "Проверка ИНН и КПП поставщика ЖКУ",
            description = "По переданному ИНН смотрим, есть ли получатель в справочнике. " +
                    "Если в справочнике такие записи есть, то:\n" +
                    "Смотрим по всем ли записям с совпавшим ИНН есть банковские реквизиты (БИК, №Сч). " +
                    "Если по всем есть И переданы банковские реквизиты платежа, то кроме ИНН сверяемся также по банковским реквизитам.\n" +
                    "Если банковские реквизиты есть не по всем записям или не переданы банковские реквизиты платежа   - считаем что платеж попадает под ГИС ЖКХ на основании совпадения только ИНН",
            responses =  {
                    @ApiResponse(responseCode = "200", description = "провайдер найден",
                            content = @Content(
                                    schema = @Schema(implementation = Result.class)
                            )),
                    @ApiResponse(responseCode = "400", description = "не переданы обязательные параметры")
            },
            tags = "hs-provider-check"
            )
    public Response providerCheck(
            @Parameter(name = "inn",
                    description = "ИНН поставщика",
                    required = true,
                    example = "5321101169")
            @QueryParam("inn") String inn,
            @Parameter(name = "kpp",
                    description = "KPP поставщика",
                    required = false,
                    example = "532101001")
            @QueryParam("kpp") String kpp,
            @Parameter(name = "acc",
                    description = "счет поставщика в банке",
                    required = false,
                    example = "40911810800181000440")
            @QueryParam("acc") String acc,
            @Parameter(name = "bic",
                    description = "БИК банка поставщика",
                    required = false,
                    example = "44525219")
            @QueryParam("bic") String bic)
    {
        // Logs all four raw parameters, with null for any that were not supplied.
        LOGGER.fine(new PbMapMessage("::providerCheck:: Проверка ИНН поставщика ЖКУ через запрос GET provider/check.")
                .with("inn", inn)
                .with("kpp", kpp)
                .with("bic", bic)
                .with("acc", acc)
                .getFormattedMessage());

        // isEmpty treats both a missing parameter (null) and inn= with no value as absent; a value
        // made only of spaces passes this check and reaches the bean.
        if (StringUtils.isEmpty(inn)) {
            LOGGER.warning("Ожидается параметр inn");
            // Here BAD_REQUEST is set explicitly on the RequestException, unlike the other
            // validation failures in this class.
            throw new RequestException(Response.Status.BAD_REQUEST, new IllegalArgumentException("Ожидается параметр inn"));
        }
        // Argument order matters: bic is passed before acc, which differs from the order of the
        // query parameters of this method.
        Result res = hs.checkHSProvider(inn, kpp, bic, acc);

        LOGGER.info(new XmlMessage("::providerCheck:: результат проверки поставщика ЖКУ", res).getFormattedMessage());
        // The pb-hs-provider-found header lets callers read the outcome without parsing the body:
        // 0 when the Result carries an error flag, 1 otherwise, while the HTTP status is 200 in
        // both cases.
        return Response.
                ok(res)
                .header("pb-hs-provider-found", res.getError().isError() ? 0 : 1).
                build();
    }


    /**
     * Список поставщиков ЖКУ с указанным ИНН
     * @param inn String, проверяемый ИНН, обязательный параметр
     * @return ProviderListResult со списком
     * @throws RequestException если не передан ИНН
     */
    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("provider/list")
    @Operation(summary = "Список поставщиков ЖКУ с указанным ИНН",
            responses = {
                @ApiResponse(responseCode = "200", description = "провайдер найден",
                        content = @Content(
                            schema = @Schema(implementation = ProviderListResult.class)
                        )),
            @ApiResponse(responseCode = "400", description = "не переданы обязательные параметры")
            },
            tags = "hs-providers-list"
            )
    public ProviderListResult listProviders(
            @Parameter(name = "inn",
                    description = "ИНН поставщика",
                    required = true,
                    example = "5321101169")
            @QueryParam("inn") String inn
    ) {
        // The INN is logged before validation, so an empty or missing value is logged as well.
        LOGGER.fine("::listProviders:: Список поставщиков ЖКУ по ИНН='" + inn + "'");
        if (StringUtils.isEmpty(inn)) {
            throw new RequestException(new IllegalArgumentException("Ожидается параметр inn"));
        }
        // The second argument is passed as null; the returned ProviderListResult is serialized
        // directly as XML or JSON according to the request's Accept header.
        return hs.listProviderByInn(inn, null);
    }


    /**
     * Поиск записей журнала обновлений справочника начиная с указанной даты
     */
    @GET
    @Path("findUpdate")
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Operation(summary = "Прочитать журнал обновлений справочника", responses = {
            @ApiResponse(responseCode = "200", description = "Обновления найдены",
                    content = @Content(
                            schema = @Schema(implementation = UpdaterJournalListResult.class)
                    )),
            @ApiResponse(responseCode = "400", description = "Не переданы обязательные параметры или неверна дата"),
            @ApiResponse(responseCode = "404", description = "Обновления не найдены")
    })
    public Response findProviderUpdate(
            @Parameter(name = "byDate",
                    description = "дата и время, начиная с которой искать записи журнала",
                    required = true,
                    example = "2017-01-26 13:09:45")
            @QueryParam("byDate") String byDate,
            @Parameter(name = "updatedClassName",
                    description = "имя класса справочника",
                    required = true,
                    example = "ru.welvatec.directories.hs.entity.HSProvider")
            @QueryParam("updatedClassName") String updatedClassName
    ) {
        LOGGER.info("byDate='" + byDate + "'");
        // Both byDate and updatedClassName are required and are checked in this order, so when
        // both are missing only the byDate error is raised.
        if (StringUtils.isEmpty(byDate)) {
            throw new RequestException(new IllegalArgumentException("Ожидается параметр byDate"));
        }
        if (StringUtils.isEmpty(updatedClassName)) {
            throw new RequestException(new IllegalArgumentException("Ожидается параметр updatedClassName"));
        }
        try {
            // The pattern has no fractional seconds, and parsing uses the default time zone in
            // lenient mode, so 2017-01-26 13:09:45 is read as server local time and an
            // out-of-range field such as month 13 rolls over into the next year instead of
            // failing.
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("yyyy-MM-dd HH:mm:ss");
            Date docDate = format.parse(byDate);
            // A ProviderUpdateNotFoundException from the facade means no journal entries matched
            // and is turned into the 404 below.
            UpdaterJournalListResult updaterJournalListResult = updaterJournal.findProviderUpdate(docDate, updatedClassName);
            // The count of returned journal entries is used only for the log message.
            LOGGER.info("найдено " + updaterJournalListResult.getUpdaterJournal().size() + " записей");
            return Response.ok(updaterJournalListResult).build();
        } catch (ProviderUpdateNotFoundException ex) {
            // The 404 response carries no body.
            return Response.status(Response.Status.NOT_FOUND).build();
        } catch (ParseException ex) {
            // A string that does not match the pattern is wrapped without an explicit status, as
            // in listProviders.
            throw new RequestException(ex);
        }
    }

}
