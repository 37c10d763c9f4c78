package ru.welvatec.exceptions;

import jakarta.ejb.ApplicationException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

/**
 * Ошибка обработки REST-запроса: ответ с указанным статусом и текстом причины
 */
// Application exception: the EJB container passes it on as it is, not as a logged system failure.
@ApplicationException
public class RequestException extends WebApplicationException {

    /**
     * @param status статус ответа
     * @param cause причина, её сообщение - тело ответа
     */
    public RequestException(Response.Status status, Throwable cause) {
        super(cause, Response.status(status).type("text/plain;charset=UTF-8").entity(cause.getMessage()).build());
    }

    /**
     * Ошибка в параметрах запроса, статус 400
     * @param cause причина
     */
    public RequestException(Throwable cause) {
        this(Response.Status.BAD_REQUEST, cause);
    }
}
