/*
 * Integration test that runs the packaged war in a separate Payara Micro process on port 8089. The
 * server is given a temporary folder of provider csv files. start() waits until hs/ping answers,
 * loads the folder through service/scanHsDir, and fetches the XSD that every later XML answer is
 * validated against. All tests share this one server and data folder, so a file a test leaves
 * behind is seen by the others.
 */
package ru.welvatec.directories.web.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Проверка REST-функций модуля на war, развёрнутом в Payara Micro
 */
class RestIT {
    private static final String BASE = "http://localhost:8089/directories/rest/";
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Temporary csv folder passed to the server; the tests write extra files into it.
     */
    private static Path data;
    private static Process server;
    /**
     * Loaded in start() from the running server; xml() needs it.
     */
    private static Schema schema;

    @BeforeAll
    static void start() throws Exception {
        data = Files.createTempDirectory("hs-data");
        // Covers three cases: two KPPs with bank details under one INN; one record with empty KPP,
        // BIC and account; and a second record for the same INN whose details differ.
        Files.writeString(data.resolve("providers.csv"), "5321101169;532101001;044525219;40911810800181000440\n"
                + "5321101169;532102002;044525219;40911810800181000441\n7700000001;;;\n7700000001;770001001;044525225;407\n");
        // The server output goes to target/payara-micro.log, which the failure message in the wait
        // loop points to.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Ddirectories.hs.dir=" + data, "-jar", "target/payara-micro.jar",
                "--deploy", "target/directories.war", "--nocluster", "--port", "8089")
                .redirectErrorStream(true).redirectOutput(new File("target/payara-micro.log")).start();
        // Allows at most 300000 ms, that is five minutes, for deployment.
        long deadline = System.currentTimeMillis() + 300_000;
        while (!isUp()) {
            // Fails at once if the process has exited instead of waiting out the deadline.
            assertTrue(server.isAlive() && System.currentTimeMillis() < deadline, "see target/payara-micro.log");
            Thread.sleep(1000);
        }
        // The journal gets its first record here, which findUpdateReadsJournalFromDate relies on.
        assertEquals("OK", get("service/scanHsDir", "text/plain").body());
        String xsd = get("service/xsd", "application/xml").body();
        // Every XML answer is validated against the schema the server itself serves.
        schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(new StringReader(xsd)));
    }

    @AfterAll
    static void stop() throws InterruptedException {
        // Asks the process to stop, and kills it only if it is still running after 60 seconds.
        server.destroy();
        if (!server.waitFor(60, TimeUnit.SECONDS)) {
            server.destroyForcibly();
        }
    }

    private static boolean isUp() throws InterruptedException {
        // Any status other than 200 also counts as not ready.
        try {
            return get("hs/ping", "text/plain").statusCode() == 200;
        } catch (IOException notYet) {
            return false;
        }
    }

    /**
     * The Accept header chooses between XML, JSON and plain-text answers.
     */
    private static HttpResponse<String> get(String path, String accept) throws IOException, InterruptedException {
        return CLIENT.send(HttpRequest.newBuilder(URI.create(BASE + path)).header("Accept", accept).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** An XML answer: 200, and valid against the schema that service/xsd serves. */
    private static HttpResponse<String> xml(String path) throws Exception {
        HttpResponse<String> response = get(path, "application/xml");
        assertEquals(200, response.statusCode(), response.body());
        schema.newValidator().validate(new StreamSource(new StringReader(response.body())));
        return response;
    }

    /**
     * Returns the value of the pb-hs-provider-found header from the check answer, or "" if the
     * header is absent.
     */
    private static String found(String query) throws Exception {
        return xml("hs/provider/check?" + query).headers().firstValue("pb-hs-provider-found").orElse("");
    }

    private static void assertBadRequest(String path, String message) throws Exception {
        HttpResponse<String> response = get(path, "application/xml");
        assertEquals(400, response.statusCode());
        assertEquals(message, response.body());
    }

    @Test
    void pingAnswersCurrentTime() throws Exception {
        // The date and time must end with exactly six fractional digits.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{6}";
        assertTrue(get("hs/ping", "text/plain").body().matches(time));
        // The resource root answers the same as ping.
        assertTrue(get("hs/", "text/plain").body().matches(time));
    }

    @Test
    void xsdDescribesEveryAnswer() throws Exception {
        String xsd = get("service/xsd", "application/xml").body();
        // Each wrapper's root element name must appear in quotes in the schema.
        assertTrue(xsd.contains("\"result\"") && xsd.contains("\"providerListResult\"")
                && xsd.contains("\"updaterJournalListResult\""), xsd);
    }

    @Test
    void scanReloadsFolderAndKeepsDirectoryOnBadLine() throws Exception {
        // more.csv stays in the folder, so every later scan also loads INN 7700000002.
        Files.writeString(data.resolve("more.csv"), "7700000002;;;\n");
        assertEquals("OK", get("service/scanHsDir", "text/plain").body());
        assertTrue(xml("hs/provider/list?inn=7700000002").body().contains("<inn>7700000002</inn>"));

        // A line with three fields is rejected by the scan.
        Path bad = Files.writeString(data.resolve("bad.csv"), "7700000003;;\n");
        HttpResponse<String> response = get("service/scanHsDir", "text/plain");
        // Deleted before the assertions, so a failed assertion cannot leave later scans broken.
        Files.delete(bad);
        assertEquals(500, response.statusCode());
        assertTrue(response.body().contains("7700000003;;"), response.body());
        // The provider from the previous scan is still listed, so the failed scan removed nothing.
        assertTrue(xml("hs/provider/list?inn=7700000002").body().contains("<inn>7700000002</inn>"));
    }

    @Test
    void checkMatchesInnKppAndBankDetails() throws Exception {
        // Only the INN is given, so the bank comparison is skipped.
        assertEquals("1", found("inn=5321101169"));
        // The account belongs to the record with KPP 532102002.
        assertEquals("1", found("inn=5321101169&bic=044525219&acc=40911810800181000441"));
        assertEquals("0", found("inn=5321101169&bic=044525219&acc=40911810800181000999"));
        // The KPP keeps only the record whose account ends in 440, so the 441 account does not
        // match.
        assertEquals("0", found("inn=5321101169&kpp=532101001&bic=044525219&acc=40911810800181000441"));
        // An unknown KPP leaves no records.
        assertEquals("0", found("inn=5321101169&kpp=999999999"));
        // Not every record with this INN has bank details, so only the INN is compared.
        assertEquals("1", found("inn=7700000001&bic=1&acc=2"));
        assertEquals("0", found("inn=1111111111"));
        // JSON carries the Result error flag set by the not-found message.
        assertTrue(get("hs/provider/check?inn=1111111111", "application/json").body().contains("\"error\":true"));
        assertBadRequest("hs/provider/check?kpp=532101001", "Ожидается параметр inn");
    }

    @Test
    void listReturnsProvidersOfInnWhateverKpp() throws Exception {
        String body = xml("hs/provider/list?inn=5321101169").body();
        assertTrue(body.contains("<kpp>532101001</kpp>") && body.contains("<kpp>532102002</kpp>"), body);
        String json = get("hs/provider/list?inn=5321101169", "application/json").body();
        assertTrue(json.contains("\"kpp\":\"532101001\"") && json.contains("\"kpp\":\"532102002\""), json);
        // An empty inn is rejected the same way as a missing one.
        assertBadRequest("hs/provider/list?inn=", "Ожидается параметр inn");
    }

    @Test
    void findUpdateReadsJournalFromDate() throws Exception {
        String query = "hs/findUpdate?updatedClassName=ru.welvatec.directories.hs.entity.HSProvider&byDate=";
        // This date is before the scan done in start(), so at least one journal record qualifies.
        assertTrue(xml(query + "2017-01-26%2013:09:45").body().contains("<updatedClassName>"));
        assertTrue(get(query + "2017-01-26%2013:09:45", "application/json").body().contains("\"updateDate\""));
        // A date after every record gives no records and a 404.
        assertEquals(404, get(query + "2099-01-01%2000:00:00", "application/xml").statusCode());
        // Only the yyyy-MM-dd HH:mm:ss form is accepted, and the 400 body is the parser's message.
        assertBadRequest(query + "26.01.2017", "Unparseable date: \"26.01.2017\"");
        assertBadRequest("hs/findUpdate?byDate=2017-01-26%2013:09:45", "Ожидается параметр updatedClassName");
    }
}
