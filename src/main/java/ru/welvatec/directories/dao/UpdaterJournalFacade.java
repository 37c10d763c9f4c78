/*
 * Reads the update journal that Updater.scanHSDir writes, returning the records for one updated
 * class from a given moment on. An empty result is reported as ProviderUpdateNotFoundException,
 * not as an empty list.
 */
package ru.welvatec.directories.dao;

import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Date;
import java.util.List;

import ru.welvatec.directories.UpdaterJournalListResult;
import ru.welvatec.directories.entity.UpdaterJournal;
import ru.welvatec.directories.exceptions.ProviderUpdateNotFoundException;

/**
 * Доступ к журналу обновлений справочников
 */
@Stateless
public class UpdaterJournalFacade implements UpdaterJournalFacadeLocal {
    @PersistenceContext
    private EntityManager em;

    @Override
    public UpdaterJournalListResult findProviderUpdate(Date byDate, String updatedClassName) throws ProviderUpdateNotFoundException {
        // The bound on updateDate is inclusive and the records come oldest first. The class name
        // must match exactly, for example ru.welvatec.directories.hs.entity.HSProvider, not the
        // short name HSProvider.
        List<UpdaterJournal> records = em.createQuery("SELECT j FROM UpdaterJournal j"
                        + " WHERE j.updatedClassName = :className AND j.updateDate >= :byDate ORDER BY j.updateDate",
                        UpdaterJournal.class)
                .setParameter("className", updatedClassName)
                .setParameter("byDate", byDate)
                .getResultList();
        // When no record exists, the caller gets a checked exception instead of a wrapper with an
        // empty list.
        if (records.isEmpty()) {
            throw new ProviderUpdateNotFoundException("Нет обновлений " + updatedClassName + " с " + byDate);
        }
        return new UpdaterJournalListResult(records);
    }
}
