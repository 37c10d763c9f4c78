package ru.welvatec.directories;

import jakarta.ejb.Local;

import ru.welvatec.directories.exceptions.UpdaterException;

/**
 * Обновление справочников модуля
 */
@Local
public interface UpdaterLocal {
    /**
     * Перезагрузить справочник поставщиков услуг ЖКХ из папки directories.hs.dir
     * @throws UpdaterException если папка не задана, не найдена или файл неверен
     */
    void scanHSDir() throws UpdaterException;
}
