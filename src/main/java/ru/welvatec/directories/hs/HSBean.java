/*
 * Answers two questions about the provider table: which providers have an INN and, optionally, a
 * KPP, and whether a payment recipient matches one of them. checkHSProvider builds on
 * listProviderByInn, so the KPP filter applies to both.
 */
package ru.welvatec.directories.hs;

import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import ru.welvatec.directories.Result;
import ru.welvatec.directories.hs.entity.HSProvider;

/**
 * Логика справочника поставщиков ЖКУ
 */
@Stateless
public class HSBean implements HSBeanLocal {
    @PersistenceContext
    private EntityManager em;

    @Override
    public Result checkHSProvider(String inn, String kpp, String bic, String acc) {
        // Reuses the list query, so an empty or null kpp means any KPP.
        List<HSProvider> providers = listProviderByInn(inn, kpp).getProvider();
        if (providers.isEmpty()) {
            // A null KPP is shown as "-" in the message.
            return new Result("Поставщик ЖКУ не найден в справочнике: ИНН " + inn + ", КПП " + StringUtils.defaultString(kpp, "-"));
        }
        // Bank details are compared only when every record has them and the payment carries them.
        boolean allHaveBankDetails = providers.stream()
                .allMatch(p -> StringUtils.isNoneEmpty(p.getBic(), p.getAcc()));
        // Worked example: INN 7700000001 has one record with empty bank details, so
        // allHaveBankDetails is false and any bic/acc pass. If either bic or acc is empty, the
        // comparison is skipped as well. Otherwise the check fails only when no record matches
        // both values.
        if (allHaveBankDetails && StringUtils.isNoneEmpty(bic, acc)
                && providers.stream().noneMatch(p -> p.getBic().equals(bic) && p.getAcc().equals(acc))) {
            return new Result("Поставщик ЖКУ с ИНН " + inn + " не найден с БИК " + bic + " и счетом " + acc);
        }
        return new Result();
    }

    @Override
    public ProviderListResult listProviderByInn(String inn, String kpp) {
        // Only the INN is filtered in the query; the KPP is filtered in memory below.
        List<HSProvider> providers = em.createQuery("SELECT p FROM HSProvider p WHERE p.inn = :inn", HSProvider.class)
                .setParameter("inn", inn)
                .getResultList();
        return new ProviderListResult(providers.stream()
                .filter(p -> StringUtils.isEmpty(kpp) || kpp.equals(p.getKpp()))
                .collect(Collectors.toList()));
    }
}
