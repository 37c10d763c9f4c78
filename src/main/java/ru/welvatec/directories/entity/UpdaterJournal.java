/*
 * Journal entity recording when a reference table was reloaded and which entity class it holds.
 * Updater.scanHSDir writes one row per successful scan, and UpdaterJournalFacade queries the rows
 * by class name and date.
 */
package ru.welvatec.directories.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.Date;

/**
 * Запись журнала обновлений справочника
 */
@Entity
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdaterJournal {
    @Id
    @GeneratedValue
    @XmlTransient
    private Long id;
    /**
     * TIMESTAMP keeps the time of day, which findProviderUpdate compares against with >=.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date updateDate;
    private String updatedClassName;

    /**
     * Required by JPA and JAXB to create instances.
     */
    protected UpdaterJournal() {
    }

    public UpdaterJournal(Date updateDate, String updatedClassName) {
        this.updateDate = updateDate;
        this.updatedClassName = updatedClassName;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUpdatedClassName() {
        return updatedClassName;
    }
}
