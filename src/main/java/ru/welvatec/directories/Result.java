package ru.welvatec.directories;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Результат проверки: признак и текст ошибки
 */
@XmlRootElement(name = "result")
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {
    private ErrorInfo error = new ErrorInfo();

    /**
     * Успешный результат, без ошибки
     */
    public Result() {
    }

    /**
     * Результат с ошибкой
     * @param message текст ошибки
     */
    public Result(String message) {
        error.error = true;
        error.message = message;
    }

    public ErrorInfo getError() {
        return error;
    }

    /**
     * @return текст xsd-схемы ответов модуля (directories_result.xsd)
     * @throws IOException если файл схемы не загружен
     */
    public static String directoriesXsdScheme() throws IOException {
        try (InputStream in = Result.class.getResourceAsStream("/directories_result.xsd")) {
            if (in == null) {
                throw new IOException("Не найден файл directories_result.xsd");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Признак и текст ошибки
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ErrorInfo {
        private boolean error;
        private String message;

        public boolean isError() {
            return error;
        }

        public String getMessage() {
            return message;
        }
    }
}
