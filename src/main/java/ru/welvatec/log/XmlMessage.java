package ru.welvatec.log;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.StringWriter;

/**
 * Сообщение для лога: текст и объект в виде XML (JAXB)
 */
public class XmlMessage {
    private final String message;
    private final Object object;

    public XmlMessage(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    /**
     * @return текст сообщения с XML объекта
     */
    public String getFormattedMessage() {
        StringWriter xml = new StringWriter();
        try {
            JAXBContext.newInstance(object.getClass()).createMarshaller().marshal(object, xml);
        } catch (JAXBException ex) {
            throw new IllegalArgumentException(ex);
        }
        return message + " " + xml;
    }
}
