package com.norrebex.files;

import beans.Duplicata;
import beans.DuplicataJustificatifPayment;
import beans.EnteteInfo;
import beans.Facture;
import beans.GrandTotalPeriode;
import beans.GrandTotalTicket;
import beans.IModule;
import beans.JustificatifPayment;

import com.norrebex.utils.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileReader {

    private List<Facture> factures;
    private List<GrandTotalPeriode> gtp;
    private List<EnteteInfo> tickets;
    private List<GrandTotalTicket> grandTotalTickets;
    private List<Duplicata> duplicatas;
    private List<DuplicataJustificatifPayment> duplicatasJustificatifPayment;
    private List<JustificatifPayment> justificatifPayments;
    private File file_archive;

    public FileReader() {
        initializer();

    }

    public void setFile_archive(File file_archive) {
        this.file_archive = file_archive;
    }

    public File getFile_archive() {
        return file_archive;
    }

  

    /**
     * this method creates the empty lists of objects
     */
    private void initializer() {
        this.factures = new ArrayList<>();
        this.gtp = new ArrayList<>();
        this.tickets = new ArrayList<>();
        this.grandTotalTickets = new ArrayList<>();
        this.duplicatas = new ArrayList<>();
        this.duplicatasJustificatifPayment = new ArrayList<>();
        this.justificatifPayments = new ArrayList<>();
    }
    /**
     * reads the csv file of the given module from the archive folder
     *
     * @param name_module module name
     * @return list of modules, one per data row
     * @throws IOException 
     */
    public List getModules(String name_module) throws IOException {
        // Raw list, because the element type depends on name_module; the typed getters below copy it
        // into their own typed lists.
        List modules = new ArrayList<>();
        String[] columns;
        IModule module;
        // The enum's toString supplies the file name with its own leading separator, so the path
        // holds a doubled separator, e.g. "/home/u/archive" + "/" + "/factures.csv".
        File file_module = new File(file_archive.getAbsolutePath()
                + File.separator + AppConstants.FILE_NAME.getFile_name(name_module));
        /**
         * if the file exists read the list else return an empty list
         */
        if (file_module.exists()) {
            // The first line of every module file is a header row and is never passed to create().
            boolean isFirstRow = true;
            /**
             * read file
             */
            List<String> lines = FileUtils.readLines(file_module, "ISO-8859-15");
            /**
             * for each row in file ==> create new element ==> fill list
             */
            for (String fileLine : lines) {
                /**
                 * ignore first row
                 */
                if (isFirstRow) {
                    isFirstRow = false;
                    continue;
                }
                // The literal text "null" becomes an empty field, so "a,null,b" gives ["a","",
                // "b"]. The last two replaces also match "null" at line start or end. String.split
                // then drops trailing empty fields, so "a,b,null" ends up as ["a","b"], and
                // create() must accept shorter arrays.
                columns = fileLine.replace(",null,", ",,")
                        .replace("null,", ",")
                        .replace(",null", ",")
                        .split(",");
                /**
                 * init new file object
                 */
                module = moduleByName(name_module);
                /**
                 * hydrate entity
                 */
                module.create(columns);
                /**
                 * put in list
                 */
                modules.add(module);
            }

        }
        return modules;
    }
    /**
     * return a module by name 
     * @param name_module
     * @return 
     */
    private IModule moduleByName(String name_module) {

        // The match is case-sensitive and must use one of the seven constants. Any other name
        // returns null, and getModules would then fail on the first data row.
        // AppConstants.FILE_NAME.getFile_name, by contrast, ignores case.
        switch (name_module) {
            case AppConstants.FACTURE:
                return new Facture();
            case AppConstants.GTP:
                return new GrandTotalPeriode();
            case AppConstants.TICKET:
                return new EnteteInfo();
            case AppConstants.GRAND_TOTAL_TICKET:
                return new GrandTotalTicket();
            case AppConstants.DUPLICATA:
                return new Duplicata();
            case AppConstants.DUPLICATA_JUSTIFICATIF_PAYMENT:
                return new DuplicataJustificatifPayment();
            case AppConstants.JUSTIFICATIF_PAYMENT:
                return new JustificatifPayment();
            default:
                return null;
        }
    }
    /**
     * use to return list of GrandTotalPeriode by reading Grand Total Période.csv
     * @return GrandTotalPeriode List 
     * @throws IOException 
     */
    public List<GrandTotalPeriode> getGTP() throws IOException {
        // The same list instance is cleared and refilled on each call, so a list returned earlier
        // changes with it. Every call re-reads the file.
        gtp.clear();
        gtp.addAll(getModules(AppConstants.GTP));

        return gtp;
    }

    /**
     * use to return list of Ticket by reading entête d’encaissement.csv and
     * return
     *
     * @return EnteteInfo List
     * @throws IOException 
     */
    public List<EnteteInfo> getTickets() throws IOException {
        tickets.clear();
        tickets.addAll(getModules(AppConstants.TICKET));
        return tickets;
    }

    /**
     * use to return list of GrandTotalTicket by reading grand_total_ticket.csv
     *
     * @return GrandTotalTicket List
     * @throws IOException 
     */
    public List<GrandTotalTicket> getGrandTotalTickets() throws IOException {
        // Callers invoke this several times in one check, and each call re-reads
        // grand_total_ticket.csv and replaces the contents held by earlier returned references.
        grandTotalTickets.clear();
        grandTotalTickets.addAll(getModules(AppConstants.GRAND_TOTAL_TICKET));
        return grandTotalTickets;
    }

    /**
     * use to return list of Duplicata by reading duplicatas.csv
     *
     * @return Duplicata List
     * @throws IOException 
     */
    public List<Duplicata> getDuplicatas() throws IOException {
        duplicatas.clear();
        duplicatas.addAll(getModules(AppConstants.DUPLICATA));
        return duplicatas;
    }

    /**
     * use to return list of Facture by reading factures.csv
     *
     * @return Facture List
     * @throws IOException 
     */
    public List<Facture> getFactures() throws IOException {
        factures.clear();
        factures.addAll(getModules(AppConstants.FACTURE));
        return factures;
    }

    /**
     * use to return list of DuplicataJustificatifPayment by reading
     * duplicatas_justificatif_payment.csv
     *
     * @return DuplicataJustificatifPayment List
     * @throws IOException 
     */
    public List<DuplicataJustificatifPayment> getDuplicatasJustificatifPayment() throws IOException {
        this.duplicatasJustificatifPayment.clear();
        this.duplicatasJustificatifPayment.addAll(getModules(AppConstants.DUPLICATA_JUSTIFICATIF_PAYMENT));
        return duplicatasJustificatifPayment;
    }

    /**
     * use to return list of JustificatifPayment by reading
     * justificatif_payment.csv
     *
     * @return JustificatifPayment List
     * @throws IOException 
     */
    public List<JustificatifPayment> getJustificatifPayment() throws IOException {
        this.justificatifPayments.clear();
        this.justificatifPayments.addAll(getModules(AppConstants.JUSTIFICATIF_PAYMENT));
        return justificatifPayments;
    }

}
