package ru.welvatec.directories.hs;

import jakarta.ejb.Local;

import ru.welvatec.directories.Result;

/**
 * Логика справочника поставщиков ЖКУ
 */
@Local
public interface HSBeanLocal {
    /**
     * Проверка ИНН, КПП, БИК и счета получателя платежа
     */
    Result checkHSProvider(String inn, String kpp, String bic, String acc);

    /**
     * Поставщики с указанным ИНН и, если задан, КПП
     */
    ProviderListResult listProviderByInn(String inn, String kpp);
}
