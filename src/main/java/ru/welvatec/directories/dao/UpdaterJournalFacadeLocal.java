package ru.welvatec.directories.dao;

import jakarta.ejb.Local;

import java.util.Date;

import ru.welvatec.directories.UpdaterJournalListResult;
import ru.welvatec.directories.exceptions.ProviderUpdateNotFoundException;

/**
 * Доступ к журналу обновлений справочников
 */
@Local
public interface UpdaterJournalFacadeLocal {
    /**
     * Записи журнала по справочнику updatedClassName начиная с даты byDate
     * @throws ProviderUpdateNotFoundException если записей нет
     */
    UpdaterJournalListResult findProviderUpdate(Date byDate, String updatedClassName) throws ProviderUpdateNotFoundException;
}
