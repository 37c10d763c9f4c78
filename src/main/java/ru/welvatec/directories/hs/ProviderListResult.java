/*
 * Root XML/JSON wrapper for the providers that HSBean.listProviderByInn finds, with one provider
 * element per HSProvider.
 */
package ru.welvatec.directories.hs;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import ru.welvatec.directories.hs.entity.HSProvider;

/**
 * Список поставщиков ЖКУ
 */
@XmlRootElement(name = "providerListResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProviderListResult {
    private List<HSProvider> provider;

    /**
     * Needed by JAXB.
     */
    protected ProviderListResult() {
    }

    public ProviderListResult(List<HSProvider> provider) {
        // Keeps the caller's list reference.
        this.provider = provider;
    }

    public List<HSProvider> getProvider() {
        return provider;
    }
}
