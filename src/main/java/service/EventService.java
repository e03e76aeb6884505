package service;

import com.norrebex.utils.SignatureUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class EventService {

    /**
     * check the signature chain of the event journal journal.csv: the last column of a row is its
     * signature, the text before the last comma its fingerprint
     *
     * @param archiveFolder extracted archive folder
     * @return one line per faulty row, none when the journal is missing
     */
    public List<String> cheackEvents(File archiveFolder) throws IOException, GeneralSecurityException {
        File journal = new File(archiveFolder, "journal.csv");
        // A missing journal gives no lines and so no errors. The file is read as ISO-8859-15.
        List<String> lines = journal.exists() ? FileUtils.readLines(journal, "ISO-8859-15") : new ArrayList<>();
        // the first line is a header row
        List<String> rows = lines.subList(Math.min(1, lines.size()), lines.size());
        // For "1,a,SIG" the fingerprint is "1,a" and the signature is "SIG". A row without a comma
        // has the fingerprint "".
        return SignatureUtils.checkChain(rows, row -> row.substring(0, Math.max(row.lastIndexOf(','), 0)),
                row -> row.substring(row.lastIndexOf(',') + 1), row -> "Journal { " + row + " }");
    }
}
