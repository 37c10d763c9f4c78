/*
 * Rebuilds the housing-services provider table from every *.csv file in the folder named by the
 * directories.hs.directory system property. Each line of the form inn;kpp;bic;acc becomes one
 * HSProvider. The table is then replaced in one pass: the old rows are deleted, the new rows are
 * persisted, and one UpdaterJournal row is added. UpdaterJournalFacade later looks up that journal
 * row by class name.
 */
package ru.welvatec.directories;

import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.welvatec.directories.entity.UpdaterJournal;
import ru.welvatec.directories.exceptions.UpdaterException;
import ru.welvatec.directories.hs.entity.HSProvider;

/**
 * Обновление справочника поставщиков услуг ЖКХ из csv-файлов (inn;kpp;bic;acc)
 */
@Stateless
public class Updater implements UpdaterLocal {
    @PersistenceContext
    private EntityManager em;

    @Override
    public void scanHSDir() throws UpdaterException {
        // The folder comes only from a JVM system property; RestIT passes it as
        // -Ddirectories.hs.dir when it starts the server.
        String dir = System.getProperty("directories.hs.dir");
        // If the property is missing, the exception message shows dir=null; an existing plain file
        // is rejected the same way as a missing path.
        if (dir == null || !Files.isDirectory(Path.of(dir))) {
            throw new UpdaterException("Не найдена папка справочника ЖКХ directories.hs.dir=" + dir);
        }
        // All files are read before the table is touched, so a bad file leaves the directory as it was.
        List<HSProvider> providers = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(dir), "*.csv")) {
            for (Path file : files) {
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    // The limit -1 keeps trailing empty fields. So "7700000001;;;" gives four
                    // fields (the INN and three empty strings) and is accepted, while
                    // "7700000003;;" gives three and is rejected. A blank line gives one field and
                    // also fails the whole scan.
                    String[] fields = line.split(";", -1);
                    if (fields.length != 4) {
                        throw new UpdaterException("Ожидается inn;kpp;bic;acc в " + file.getFileName() + ": " + line);
                    }
                    providers.add(new HSProvider(fields[0], fields[1], fields[2], fields[3]));
                }
            }
        } catch (IOException ex) {
            // The IOException is kept as the cause; this also covers a file that is not valid
            // UTF-8.
            throw new UpdaterException("Ошибка чтения папки " + dir, ex);
        }
        // This runs only after every file has parsed, so any UpdaterException above leaves the old
        // rows in place.
        em.createQuery("DELETE FROM HSProvider p").executeUpdate();
        providers.forEach(em::persist);
        // The journal key is the provider entity's fully qualified class name, which
        // findProviderUpdate must receive exactly.
        em.persist(new UpdaterJournal(new Date(), HSProvider.class.getName()));
    }
}
