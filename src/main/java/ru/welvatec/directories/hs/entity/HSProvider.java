/*
 * Entity for one csv line of the provider reference table, which Updater.scanHSDir rebuilds and
 * HSBean queries. Values are stored as read, so missing KPP or bank details are empty strings,
 * which HSBean checks with isEmpty and isNoneEmpty.
 */
package ru.welvatec.directories.hs.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * Поставщик услуг ЖКХ из справочника
 */
@Entity
@XmlAccessorType(XmlAccessType.FIELD)
public class HSProvider {
    @Id
    @GeneratedValue
    @XmlTransient
    private Long id;
    private String inn;
    private String kpp;
    private String bic;
    private String acc;

    /**
     * Required by JPA and JAXB.
     */
    protected HSProvider() {
    }

    /**
     * The argument order matches the csv columns inn;kpp;bic;acc.
     */
    public HSProvider(String inn, String kpp, String bic, String acc) {
        this.inn = inn;
        this.kpp = kpp;
        this.bic = bic;
        this.acc = acc;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }

    public String getBic() {
        return bic;
    }

    public String getAcc() {
        return acc;
    }
}
