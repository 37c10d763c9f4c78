/*
 * Root XML/JSON wrapper for the journal records that UpdaterJournalFacade.findProviderUpdate
 * returns, with one updaterJournal element per record.
 */
package ru.welvatec.directories;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import ru.welvatec.directories.entity.UpdaterJournal;

/**
 * Список записей журнала обновлений справочника
 */
@XmlRootElement(name = "updaterJournalListResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdaterJournalListResult {
    private List<UpdaterJournal> updaterJournal;

    /**
     * No-argument constructor needed by JAXB to create the object when reading.
     */
    protected UpdaterJournalListResult() {
    }

    public UpdaterJournalListResult(List<UpdaterJournal> updaterJournal) {
        // Keeps the caller's list reference as it is.
        this.updaterJournal = updaterJournal;
    }

    public List<UpdaterJournal> getUpdaterJournal() {
        return updaterJournal;
    }
}
