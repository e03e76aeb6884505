/*
 * Tests the archive checks end to end on a sample archive. Before each test, archive.zip is
 * extracted from the test resources into a temporary folder. A test may then edit one csv in place
 * with editRow, read the rows through FileReader, and run every service with checkAll.
 * assertOneLine expects exactly one error line of a given kind that names the edited row.
 */
package service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beans.EnteteInfo;
import beans.Facture;
import beans.GrandTotalPeriode;
import beans.GrandTotalTicket;
import beans.IModule;

import com.norrebex.files.FileReader;
import com.norrebex.utils.NumericUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveIntegrityTest {

    /**
     * File names inside the extracted archive folder; editRow opens them by these exact names,
     * accents included.
     */
    static final String GTT = "grand_total_ticket.csv", GTP = "Grand Total Période.csv",
            FACTURES = "factures.csv", TICKETS = "entête d’encaissement.csv",
            JUSTIFICATIFS = "justificatif_payment.csv", DUPLICATAS = "duplicatas.csv",
            DUPLICATAS_JUSTIFICATIFS = "duplicatas_justificatif_payment.csv", JOURNAL = "journal.csv";

    @TempDir
    Path tmp;
    File archive;
    /**
     * JUnit Jupiter makes a new instance for each test, so every test gets a fresh reader and a
     * freshly extracted archive.
     */
    FileReader reader = new FileReader();

    /** extract the sample beside a copy of it, as importArchives does */
    @BeforeEach
    void importSample() throws Exception {
        File zip = tmp.resolve("archive.zip").toFile();
        Files.copy(ArchiveIntegrityTest.class.getResourceAsStream("/archive.zip"), zip.toPath());
        // The zip is password protected and extracts next to its copy; the next line expects an
        // archive folder there.
        new ZipFile(zip.getAbsolutePath(), "ARCHIVE_PASSWORD_PLACEHOLDER".toCharArray()).extractAll(zip.getParent());
        archive = new File(zip.getParent() + File.separator + "archive");
        reader.setFile_archive(archive);
    }

    /** the error lists in the controller's order */
    List<List<String>> checkAll() throws Exception {
        // Tests pick lists by position: 0 grand total tickets, 1 periods, 2 invoices, 3
        // duplicatas, 4 ticket headers, 5 proofs of payment, 6 their duplicatas, 7 journal.
        return Arrays.asList(
                new GrandTotalTicketService().checkGandTotalTickets(reader.getGrandTotalTickets()),
                new GrandTotalPeriodeService().checkGTP(reader.getGTP()),
                new FactureService().checkFactures(reader.getFactures(), reader.getGrandTotalTickets()),
                new DuplicataService().checkDuplicata(reader.getDuplicatas()),
                new EnteteService().checkTickets(reader.getTickets(), reader.getGrandTotalTickets()),
                new JustificatifPaymentService().checkJustificatifPayment(reader.getJustificatifPayment()),
                new DuplicataJustificatifPaymentService().checkDuplicata(reader.getDuplicatasJustificatifPayment()),
                new EventService().cheackEvents(reader.getFile_archive()));
    }

    /** set one column of a data row (1 is the first row after the header); null removes the row */
    void editRow(String file, int row, int column, String value) throws Exception {
        File csv = new File(archive, file);
        List<String> lines = new ArrayList<>(FileUtils.readLines(csv, "ISO-8859-15"));
        if (value == null) {
            lines.remove(row);
        } else {
            // The -1 limit keeps trailing empty columns, so an empty signature column can still be
            // set and the column count stays the same.
            String[] columns = lines.get(row).split(",", -1);
            columns[column] = value;
            lines.set(row, String.join(",", columns));
        }
        // Lines are written back in the encoding they were read with, joined by "\n".
        FileUtils.writeLines(csv, "ISO-8859-15", lines, "\n");
    }

    void assertOneLine(List<String> errors, String start, String rowMarker) {
        // The whole list is the failure message, so every unexpected line is shown.
        assertEquals(1, errors.size(), errors.toString());
        assertTrue(errors.get(0).startsWith(start) && errors.get(0).contains(rowMarker), errors.get(0));
    }

    @Test
    void sampleArchiveIsIntact() throws Exception {
        for (List<String> errors : checkAll()) {
            assertEquals(List.of(), errors);
        }
    }

    @Test
    void changedValueIsReportedForThatRowAlone() throws Exception {
        // Each edit changes one value but not the signature column, and checkChain chains on the
        // stored column. The next row's signed text is therefore unchanged, and only the edited
        // row fails.
        editRow(GTT, 2, 10, "99.9");
        editRow(GTP, 1, 2, "60.6");
        editRow(FACTURES, 2, 11, "43.1");
        editRow(DUPLICATAS, 1, 2, "9");
        editRow(TICKETS, 2, 1, "1009");
        editRow(JUSTIFICATIFS, 2, 1, "34.2");
        editRow(DUPLICATAS_JUSTIFICATIFS, 2, 2, "8");
        editRow(JOURNAL, 1, 2, "Ouverture modifiee");
        List<List<String>> errors = checkAll();
        // Markers follow the order of checkAll; each one picks out the edited row in its file's
        // error line.
        String[] markers = {"{2,1002,", "cumul=60.6,", "43.1", "{ 1,5001,9,", "numDoc:1009,", "{ 2,34.2,", "{ 2,2002,8,", "Ouverture modifiee"};
        for (int i = 0; i < markers.length; i++) {
            assertOneLine(errors.get(i), "Signature invalide : ", markers[i]);
        }
    }

    @Test
    void removedRowBreaksTheChainAtTheNextRow() throws Exception {
        // Once row 2 is gone, row 3 is chained to row 1's signature, so row 3 is the only failure.
        editRow(JOURNAL, 2, 0, null);
        assertOneLine(new EventService().cheackEvents(archive), "Signature invalide : Journal { 3,", "duplicata");
    }

    @Test
    void emptyOrMalformedSignatureIsInvalidWithoutException() throws Exception {
        // An empty signature makes verify return false. A non-Base64 text and a decodable but
        // malformed one are caught as false, so no exception reaches the test.
        editRow(DUPLICATAS, 2, 4, "");
        editRow(JUSTIFICATIFS, 2, 4, "pas-du-base64!");
        editRow(GTT, 3, 9, "AAAA");
        List<List<String>> errors = checkAll();
        assertOneLine(errors.get(3), "Signature invalide : ", "{ 2,5002,");
        assertOneLine(errors.get(5), "Signature invalide : ", "{ 2,34.1,");
        assertOneLine(errors.get(0), "Signature invalide : ", "{3,1003,");
    }

    @Test
    void invoiceAndTicketWithoutGrandTotalTicketAreIntrouvable() throws Exception {
        // T9999 matches no grand total ticket, so the fingerprint function returns null and the
        // row is reported as introuvable instead of invalid.
        editRow(FACTURES, 1, 10, "T9999");
        editRow(TICKETS, 1, 15, "T9999");
        List<List<String>> errors = checkAll();
        assertOneLine(errors.get(2), "Grand total ticket introuvable : Facture{ 1,", "T9999");
        assertOneLine(errors.get(4), "Grand total ticket introuvable : Ticket { id: 1,", "T9999");
    }

    @Test
    void missingFileGivesNoRowsAndBadDateStopsTheCheck() throws Exception {
        // A missing csv yields an empty list both from the reader and from EventService's exists
        // check.
        new File(archive, FACTURES).delete();
        new File(archive, JOURNAL).delete();
        assertEquals(List.of(), reader.getFactures());
        assertEquals(List.of(), new EventService().cheackEvents(archive));

        // This date does not match yyyy-MM-dd HH:mm:ss. asDateFromString throws
        // IllegalArgumentException while the rows are read, and its message carries the bad text.
        editRow(DUPLICATAS, 1, 3, "03/11/2026");
        Exception ex = assertThrows(RuntimeException.class, () -> reader.getDuplicatas());
        assertTrue(ex.getMessage().contains("03/11/2026"), ex.getMessage());
    }

    @Test
    void amountsAreSignedInWholeCents() throws Exception {
        // In double arithmetic, 1.15 * 100 is 114.999...; the expected 115 below shows that
        // amounts are signed as whole cents without truncation.
        editRow(GTT, 1, 3, "1.15");
        editRow(GTT, 1, 8, "0.29");
        editRow(GTP, 1, 2, "1.15");
        editRow(FACTURES, 1, 11, "1.15");
        editRow(JUSTIFICATIFS, 1, 1, "1.15");
        GrandTotalTicket grandTotalTicket = reader.getGrandTotalTickets().get(0);
        Facture facture = reader.getFactures().get(0);
        // As in the services, the grand total ticket must be attached before a fingerprint is
        // built, because invoices and tickets take their amounts from it.
        facture.setTva(grandTotalTicket);
        EnteteInfo ticket = reader.getTickets().get(0);
        ticket.setGrandTotalTicket(grandTotalTicket);
        assertEquals("2000:29,115,1250,20261102091500,1001", grandTotalTicket.getEmprinteWithoutPreviousSignature());
        assertEquals("2000:29,115,20261102091500,1001,VENTE", ticket.getEmprinteWithoutPreviousSignature());
        assertEquals("2000:29,115,20261102091500,1,VENTE", ticket.getEmprinteNoteWithoutPreviousSignature());
        assertTrue(facture.getEmprinteWithoutPreviousSignature().startsWith("2000:29,115,"));
        assertTrue(reader.getGTP().get(0).getEmprinteWithoutPreviousSignature().startsWith("0550:55|1000:193|2000:558,115,"));
        assertTrue(reader.getJustificatifPayment().get(0).getEmprintWithoutSignature().startsWith("1,115,"));
    }

    /** create a bean of the same class from the row that toString writes */
    <T extends IModule> T readBack(T bean) throws Exception {
        @SuppressWarnings("unchecked")
        T rebuilt = (T) bean.getClass().getDeclaredConstructor().newInstance();
        // split without a limit drops trailing empty columns, so create has to accept the shorter
        // row.
        rebuilt.create(bean.toString().split(","));
        return rebuilt;
    }

    @Test
    void rowWrittenByToStringIsReadBackByCreate() throws Exception {
        GrandTotalTicket grandTotalTicket = reader.getGrandTotalTickets().get(0);
        Facture facture = reader.getFactures().get(0), rebuiltFacture = readBack(facture);
        facture.setTva(grandTotalTicket);
        // Both copies get the same grand total ticket, so only the values read back by create can
        // differ.
        rebuiltFacture.setTva(grandTotalTicket);
        assertEquals(facture.getEmprinteWithoutPreviousSignature(), rebuiltFacture.getEmprinteWithoutPreviousSignature());

        EnteteInfo ticket = reader.getTickets().get(2), rebuiltTicket = readBack(ticket);
        ticket.setGrandTotalTicket(reader.getGrandTotalTickets().get(2));
        rebuiltTicket.setGrandTotalTicket(ticket.getGrandTotalTicket());
        assertEquals(ticket.getEmprinteWithoutPreviousSignature(), rebuiltTicket.getEmprinteWithoutPreviousSignature());

        // The period type has to survive toString and create for its label to come back.
        assertEquals("Cloture journalière", readBack(reader.getGTP().get(0)).displayTypePeriode());
    }

    @Test
    void proofOfPaymentWithoutRefTicketIsChecked() throws Exception {
        // Column 5 is set to the text null; the chain must still verify with no error and no
        // exception.
        editRow(JUSTIFICATIFS, 2, 5, "null");
        assertEquals(List.of(), new JustificatifPaymentService().checkJustificatifPayment(reader.getJustificatifPayment()));
    }

    @Test
    void roundIsHalfUpOnTheDecimalValue() {
        // 2.675 and -1.005 are stored as doubles just below those decimals. BigDecimal.valueOf
        // works on their decimal text, so half up gives 2.68 and -1.01, away from zero.
        assertEquals(12.35, NumericUtils.round(12.345));
        assertEquals(2.68, NumericUtils.round(2.675));
        assertEquals(-1.01, NumericUtils.round(-1.005));
    }
}
